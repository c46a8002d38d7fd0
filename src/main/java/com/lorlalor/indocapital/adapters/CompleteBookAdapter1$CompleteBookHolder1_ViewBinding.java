/*
 * Ties the five text fields of a row holder to views looked up by id inside a row view, then lets
 * them be released. The constructor fills each field and throws if an id is absent or not a
 * TextView; unbind nulls the same fields so the holder stops referencing the row.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class CompleteBookAdapter1$CompleteBookHolder1_ViewBinding implements Unbinder {
  private CompleteBookAdapter1.CompleteBookHolder1 target;

  public CompleteBookAdapter1$CompleteBookHolder1_ViewBinding(
      CompleteBookAdapter1.CompleteBookHolder1 target, View source) {
    // The target is kept so that unbind knows whose fields to clear.
    this.target = target;

    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtVolume = Utils.findRequiredViewAsType(source, R.id.txt_volume, "field 'txtVolume'", TextView.class);
    target.txtFreq = Utils.findRequiredViewAsType(source, R.id.txt_freq, "field 'txtFreq'", TextView.class);
    target.txtBuyVolume = Utils.findRequiredViewAsType(source, R.id.txt_buy_volume, "field 'txtBuyVolume'", TextView.class);
    target.txtSellVolume = Utils.findRequiredViewAsType(source, R.id.txt_sell_volume, "field 'txtSellVolume'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteBookAdapter1.CompleteBookHolder1 target = this.target;
    // Only one unbind is allowed: the first call nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrice = null;
    target.txtVolume = null;
    target.txtFreq = null;
    target.txtBuyVolume = null;
    target.txtSellVolume = null;
  }
}
