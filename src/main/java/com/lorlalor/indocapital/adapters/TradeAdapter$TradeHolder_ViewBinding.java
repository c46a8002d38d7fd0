/*
 * Fills the five text views of TradeAdapter.TradeHolder from an inflated trade row when the holder
 * calls ButterKnife.bind, and clears them in unbind.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class TradeAdapter$TradeHolder_ViewBinding implements Unbinder {
  private TradeAdapter.TradeHolder target;

  public TradeAdapter$TradeHolder_ViewBinding(TradeAdapter.TradeHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, throws IllegalStateException naming the
    // field.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtStock = Utils.findRequiredViewAsType(source, R.id.txt_stock, "field 'txtStock'", TextView.class);
    target.txtBs = Utils.findRequiredViewAsType(source, R.id.txt_bs, "field 'txtBs'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtQty = Utils.findRequiredViewAsType(source, R.id.txt_qty, "field 'txtQty'", TextView.class);
  }

  @Override
  public void unbind() {
    TradeAdapter.TradeHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtStock = null;
    target.txtBs = null;
    target.txtPrice = null;
    target.txtQty = null;
  }
}
