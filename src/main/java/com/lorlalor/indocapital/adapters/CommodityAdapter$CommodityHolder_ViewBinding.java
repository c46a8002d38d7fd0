/*
 * Binds the commodity row holder's code, value and change-percent text views and clears them on
 * unbind. The constructor finds each view by id in the row and requires it to be a TextView,
 * failing at once with the field name if it is absent.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class CommodityAdapter$CommodityHolder_ViewBinding implements Unbinder {
  private CommodityAdapter.CommodityHolder target;

  public CommodityAdapter$CommodityHolder_ViewBinding(CommodityAdapter.CommodityHolder target, View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_chgpercent, "field 'txtChgPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    CommodityAdapter.CommodityHolder target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.txtValue = null;
    target.txtChgPercent = null;
  }
}
