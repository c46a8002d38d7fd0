/*
 * Binds the seven TextView fields of a LiveTradeAdapter row holder to views of a row layout, and
 * clears them again. The constructor runs when the holder calls ButterKnife.bind and looks up each
 * id under the given source view; unbind nulls the same fields and can run only once per binding.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class LiveTradeAdapter$LiveTradeHolder_ViewBinding implements Unbinder {
  private LiveTradeAdapter.LiveTradeHolder target;

  public LiveTradeAdapter$LiveTradeHolder_ViewBinding(LiveTradeAdapter.LiveTradeHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not a TextView; the
    // quoted field name goes into that error message.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtVol = Utils.findRequiredViewAsType(source, R.id.txt_vol, "field 'txtVol'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtBuyer = Utils.findRequiredViewAsType(source, R.id.txt_buyer, "field 'txtBuyer'", TextView.class);
    target.txtSeller = Utils.findRequiredViewAsType(source, R.id.txt_seller, "field 'txtSeller'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveTradeAdapter.LiveTradeHolder target = this.target;
    // Target is set to null just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtCode = null;
    target.txtPrice = null;
    target.txtVol = null;
    target.txtChg = null;
    target.txtBuyer = null;
    target.txtSeller = null;
  }
}
