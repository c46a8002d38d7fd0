/*
 * Generated ButterKnife binder that assigns ActRegister's ten @BindView fields, nine input widgets
 * and the submit button, from a view tree and clears them on unbind. Each lookup demands that the
 * view exists and has the stated class, so a layout missing one of these ids fails the bind rather
 * than leaving a null field. The one-argument constructor uses the activity window's decor view as
 * the root.
 */
package com.lorlalor.indocapital.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class ActRegister_ViewBinding implements Unbinder {
  private ActRegister target;

  @UiThread
  public ActRegister_ViewBinding(ActRegister target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActRegister_ViewBinding(ActRegister target, View source) {
    // Keeping target lets unbind reach the fields later, and a non-null target marks the binding
    // as still live.
    this.target = target;

    target.fieldFullname = Utils.findRequiredViewAsType(source, R.id.field_fullname, "field 'fieldFullname'", EditText.class);
    target.fieldTanggalLahir = Utils.findRequiredViewAsType(source, R.id.field_tanggallahir, "field 'fieldTanggalLahir'", EditText.class);
    target.fieldHandphone = Utils.findRequiredViewAsType(source, R.id.field_handphone, "field 'fieldHandphone'", EditText.class);
    target.fieldMotherName = Utils.findRequiredViewAsType(source, R.id.field_mothername, "field 'fieldMotherName'", EditText.class);
    // fieldIdtype is the only input that is not an EditText; it is bound as a Spinner, and
    // doRegister reads its selected item.
    target.fieldIdtype = Utils.findRequiredViewAsType(source, R.id.field_idtype, "field 'fieldIdtype'", Spinner.class);
    target.fieldIdnumber = Utils.findRequiredViewAsType(source, R.id.field_idnumber, "field 'fieldIdnumber'", EditText.class);
    target.fieldReferralCode = Utils.findRequiredViewAsType(source, R.id.field_referralcode, "field 'fieldReferralCode'", EditText.class);
    target.fieldUsername = Utils.findRequiredViewAsType(source, R.id.field_username, "field 'fieldUsername'", EditText.class);
    target.fieldEmail = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'fieldEmail'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActRegister target = this.target;
    // Throws on a second call, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity keeping references to its views after unbinding; any
    // code that reads them afterwards gets null.
    target.fieldFullname = null;
    target.fieldTanggalLahir = null;
    target.fieldHandphone = null;
    target.fieldMotherName = null;
    target.fieldIdtype = null;
    target.fieldIdnumber = null;
    target.fieldReferralCode = null;
    target.fieldUsername = null;
    target.fieldEmail = null;
    target.btnSubmit = null;
  }
}
