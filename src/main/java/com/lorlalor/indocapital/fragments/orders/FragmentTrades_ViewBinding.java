/*
 * Looks up the six views of FragmentTrades by id, assigns them to its fields, and sets those
 * fields back to null on unbind.
 */
package com.lorlalor.indocapital.fragments.orders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentTrades_ViewBinding implements Unbinder {
  private FragmentTrades target;

  public FragmentTrades_ViewBinding(FragmentTrades target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type; the string names
    // the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_trades, "field 'mListView'", ListView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.btnAccount = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btnAccount'", Button.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
    target.txtSell = Utils.findRequiredViewAsType(source, R.id.txt_sell, "field 'txtSell'", TextView.class);
    target.txtNet = Utils.findRequiredViewAsType(source, R.id.txt_net, "field 'txtNet'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentTrades target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.btnRefresh = null;
    target.btnAccount = null;
    target.txtBuy = null;
    target.txtSell = null;
    target.txtNet = null;
  }
}
