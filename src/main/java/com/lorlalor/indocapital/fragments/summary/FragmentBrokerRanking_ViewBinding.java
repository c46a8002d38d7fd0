/*
 * Copies the five views of FragmentBrokerRanking's layout into its package-private fields when
 * constructed, and nulls them again on unbind. findRequiredViewAsType looks up each id under the
 * source view and throws if the view is missing or has the wrong type.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentBrokerRanking_ViewBinding implements Unbinder {
  private FragmentBrokerRanking target;

  public FragmentBrokerRanking_ViewBinding(FragmentBrokerRanking target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_brokerquote, "field 'mListView'", ListView.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
    target.txtSell = Utils.findRequiredViewAsType(source, R.id.txt_sell, "field 'txtSell'", TextView.class);
    target.txtNett = Utils.findRequiredViewAsType(source, R.id.txt_nett, "field 'txtNett'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentBrokerRanking target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.txtBuy = null;
    target.txtSell = null;
    target.txtNett = null;
    target.txtTotal = null;
  }
}
