/*
 * Binds the amount field and the submit and account buttons into a FragmentFundWithdrawal by
 * looking up each id in the given root view. unbind nulls those three fields and can succeed only
 * once.
 */
package com.lorlalor.indocapital.fragments.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentFundWithdrawal_ViewBinding implements Unbinder {
  private FragmentFundWithdrawal target;

  public FragmentFundWithdrawal_ViewBinding(FragmentFundWithdrawal target, View source) {
    this.target = target;

    target.fieldFunds = Utils.findRequiredViewAsType(source, R.id.field_funds, "field 'fieldFunds'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.btnAccount = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btnAccount'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentFundWithdrawal target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldFunds = null;
    target.btnSubmit = null;
    target.btnAccount = null;
  }
}
