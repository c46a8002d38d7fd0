/*
 * Binds the five text views of a broker quote row into the holder's fields and releases them on
 * unbind. Each view is looked up by id in the row and must exist and be a TextView; otherwise
 * binding throws with the field's name in the message.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class BrokerQuoteAdapter$BrokerQuoteHolder_ViewBinding implements Unbinder {
  private BrokerQuoteAdapter.BrokerQuoteHolder target;

  public BrokerQuoteAdapter$BrokerQuoteHolder_ViewBinding(BrokerQuoteAdapter.BrokerQuoteHolder target, View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtBval = Utils.findRequiredViewAsType(source, R.id.txt_bval, "field 'txtBval'", TextView.class);
    target.txtSval = Utils.findRequiredViewAsType(source, R.id.txt_sval, "field 'txtSval'", TextView.class);
    target.txtNval = Utils.findRequiredViewAsType(source, R.id.txt_nval, "field 'txtNval'", TextView.class);
    target.txtTval = Utils.findRequiredViewAsType(source, R.id.txt_tval, "field 'txtTval'", TextView.class);
  }

  @Override
  public void unbind() {
    BrokerQuoteAdapter.BrokerQuoteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.txtCode = null;
    target.txtBval = null;
    target.txtSval = null;
    target.txtNval = null;
    target.txtTval = null;
  }
}
