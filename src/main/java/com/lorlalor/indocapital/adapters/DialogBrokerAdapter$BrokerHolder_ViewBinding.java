/*
 * Binds the two TextView fields of a DialogBrokerAdapter.BrokerHolder to the views with ids
 * txt_code and txt_name in a broker row, and clears them on unbind. Each lookup is required and
 * type-checked. A second unbind throws because target is already null.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class DialogBrokerAdapter$BrokerHolder_ViewBinding implements Unbinder {
  private DialogBrokerAdapter.BrokerHolder target;

  public DialogBrokerAdapter$BrokerHolder_ViewBinding(DialogBrokerAdapter.BrokerHolder target,
      View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogBrokerAdapter.BrokerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.txtName = null;
  }
}
