/*
 * Fills the fragment's six view fields by looking up ids in the inflated layout, and nulls them
 * again on unbind. ButterKnife.bind in the fragment's onCreateView uses this class.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentForeignActivity_ViewBinding implements Unbinder {
  private FragmentForeignActivity target;

  public FragmentForeignActivity_ViewBinding(FragmentForeignActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the error message names the field.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_brokerquote, "field 'mListView'", ListView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
    target.txtSell = Utils.findRequiredViewAsType(source, R.id.txt_sell, "field 'txtSell'", TextView.class);
    target.txtNett = Utils.findRequiredViewAsType(source, R.id.txt_nett, "field 'txtNett'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txtTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentForeignActivity target = this.target;
    // Each binding can be unbound only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.btnRefresh = null;
    target.txtBuy = null;
    target.txtSell = null;
    target.txtNett = null;
    target.txtTotal = null;
  }
}
