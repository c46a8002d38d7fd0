/*
 * Binds the broker activity fragment's list, search button, broker label and four sortable header
 * labels to its fields by resource id, and unbind nulls them again. ButterKnife.bind in the
 * fragment's onCreateView constructs this binding, so the fields are set before any listener is
 * attached.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentBrokerActivity_ViewBinding implements Unbinder {
  private FragmentBrokerActivity target;

  public FragmentBrokerActivity_ViewBinding(FragmentBrokerActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws during construction, and the error names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_brokerquote, "field 'mListView'", ListView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_broker_name, "field 'txtStockName'", TextView.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
    target.txtSell = Utils.findRequiredViewAsType(source, R.id.txt_sell, "field 'txtSell'", TextView.class);
    target.txtNett = Utils.findRequiredViewAsType(source, R.id.txt_nett, "field 'txtNett'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so calling unbind a second time throws.
    FragmentBrokerActivity target = this.target;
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
