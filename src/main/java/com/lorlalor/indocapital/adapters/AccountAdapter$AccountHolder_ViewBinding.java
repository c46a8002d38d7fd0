/*
 * Binds the account row holder's two text views. The constructor finds each required view by id in
 * the row and assigns it, and unbind clears the fields. A missing or wrongly typed view fails at
 * bind time rather than later in getView.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class AccountAdapter$AccountHolder_ViewBinding implements Unbinder {
  private AccountAdapter.AccountHolder target;

  public AccountAdapter$AccountHolder_ViewBinding(AccountAdapter.AccountHolder target, View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountAdapter.AccountHolder target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.txtName = null;
  }
}
