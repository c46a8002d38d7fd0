/*
 * Binds the six TextView and two Button fields of an OrderAdapter OrderHolder to the views of an
 * order row, and clears them all in unbind. The constructor runs when OrderHolder calls
 * ButterKnife.bind; unbind can run only once, because it nulls target before clearing the fields.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class OrderAdapter$OrderHolder_ViewBinding implements Unbinder {
  private OrderAdapter.OrderHolder target;

  public OrderAdapter$OrderHolder_ViewBinding(OrderAdapter.OrderHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view is not of the expected
    // TextView or Button class; the quoted field name appears in the message.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtStock = Utils.findRequiredViewAsType(source, R.id.txt_stock, "field 'txtStock'", TextView.class);
    target.txtBs = Utils.findRequiredViewAsType(source, R.id.txt_bs, "field 'txtBs'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
    target.txtVol = Utils.findRequiredViewAsType(source, R.id.txt_vol, "field 'txtVol'", TextView.class);
    target.txtSts = Utils.findRequiredViewAsType(source, R.id.txt_sts, "field 'txtSts'", TextView.class);
    target.btnA = Utils.findRequiredViewAsType(source, R.id.btn_a, "field 'btnA'", Button.class);
    target.btnW = Utils.findRequiredViewAsType(source, R.id.btn_w, "field 'btnW'", Button.class);
  }

  @Override
  public void unbind() {
    OrderAdapter.OrderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtStock = null;
    target.txtBs = null;
    target.txtPrice = null;
    target.txtVol = null;
    target.txtSts = null;
    target.btnA = null;
    target.btnW = null;
  }
}
