/*
 * Fills a row holder's price and volume TextViews from the inflated row when the adapter's holder
 * calls ButterKnife.bind, and nulls them again on unbind.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class OrderBookAdapter$OrderBookHolder_ViewBinding implements Unbinder {
  private OrderBookAdapter.OrderBookHolder target;

  public OrderBookAdapter$OrderBookHolder_ViewBinding(OrderBookAdapter.OrderBookHolder target,
      View source) {
    this.target = target;

    // Fails at bind time if the row layout lacks this id or it is not a TextView.
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtVol = Utils.findRequiredViewAsType(source, R.id.txt_vol, "field 'txtVol'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderBookAdapter.OrderBookHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrice = null;
    target.txtVol = null;
  }
}
