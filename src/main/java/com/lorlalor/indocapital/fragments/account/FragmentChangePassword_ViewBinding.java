/*
 * Connects FragmentChangePassword's three input fields and submit button to their views by id.
 * unbind nulls them all, so the fragment holds no views afterwards.
 */
package com.lorlalor.indocapital.fragments.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentChangePassword_ViewBinding implements Unbinder {
  private FragmentChangePassword target;

  public FragmentChangePassword_ViewBinding(FragmentChangePassword target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and type; otherwise ButterKnife fails and names the
    // quoted field in its error.
    target.fieldOld = Utils.findRequiredViewAsType(source, R.id.field_old, "field 'fieldOld'", EditText.class);
    target.fieldNew = Utils.findRequiredViewAsType(source, R.id.field_new, "field 'fieldNew'", EditText.class);
    target.fieldConfirm = Utils.findRequiredViewAsType(source, R.id.field_confirm, "field 'fieldConfirm'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentChangePassword target = this.target;
    // The first unbind cleared target, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldOld = null;
    target.fieldNew = null;
    target.fieldConfirm = null;
    target.btnSubmit = null;
  }
}
