/*
 * Connects a FragmentStockSummary to the views of its inflated layout. The constructor looks up
 * the broker list, the search button, the stock name label and the four column headers, and stores
 * them in the fragment. unbind later sets those fields back to null, and may be called only once.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentStockSummary_ViewBinding implements Unbinder {
  private FragmentStockSummary target;

  /**
   * A missing view or one of the wrong type makes the lookup throw an exception naming the field,
   * so binding fails before any listener is set.
   */
  public FragmentStockSummary_ViewBinding(FragmentStockSummary target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_brokerquote, "field 'mListView'", ListView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
    target.txtSell = Utils.findRequiredViewAsType(source, R.id.txt_sell, "field 'txtSell'", TextView.class);
    target.txtNett = Utils.findRequiredViewAsType(source, R.id.txt_nett, "field 'txtNett'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears the stored target first, so a repeated unbind throws instead of touching the fragment
    // again.
    FragmentStockSummary target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.btnSearch = null;
    target.txtStockName = null;
    target.txtBuy = null;
    target.txtSell = null;
    target.txtNett = null;
    target.txtTotal = null;
  }
}
