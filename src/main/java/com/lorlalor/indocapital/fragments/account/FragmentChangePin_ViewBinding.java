/*
 * Binds the four views of the PIN change screen into a FragmentChangePin: the constructor looks up
 * each id in the given root view and assigns it to the matching field. unbind clears the same
 * fields and may succeed just once.
 */
package com.lorlalor.indocapital.fragments.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentChangePin_ViewBinding implements Unbinder {
  private FragmentChangePin target;

  public FragmentChangePin_ViewBinding(FragmentChangePin target, View source) {
    this.target = target;

    target.fieldOld = Utils.findRequiredViewAsType(source, R.id.field_old, "field 'fieldOld'", EditText.class);
    target.fieldNew = Utils.findRequiredViewAsType(source, R.id.field_new, "field 'fieldNew'", EditText.class);
    target.fieldConfirm = Utils.findRequiredViewAsType(source, R.id.field_confirm, "field 'fieldConfirm'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentChangePin target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fieldOld = null;
    target.fieldNew = null;
    target.fieldConfirm = null;
    target.btnSubmit = null;
  }
}
