/*
 * Generated ButterKnife binding that fills the three view fields of a `DialogOption`
 * `OptionHolder` from a row view, and nulls them again on `unbind`.
 */
package com.lorlalor.indocapital.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class DialogOption$OptionAdapter$OptionHolder_ViewBinding implements Unbinder {
  private DialogOption.OptionAdapter.OptionHolder target;

  public DialogOption$OptionAdapter$OptionHolder_ViewBinding(
      DialogOption.OptionAdapter.OptionHolder target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from `source` or has another type. The
    // quoted text names the field in that error.
    target.llOption = Utils.findRequiredViewAsType(source, R.id.ll_option, "field 'llOption'", LinearLayout.class);
    target.cbOption = Utils.findRequiredViewAsType(source, R.id.cb_option, "field 'cbOption'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogOption.OptionAdapter.OptionHolder target = this.target;
    // A second `unbind` throws, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llOption = null;
    target.cbOption = null;
    target.txtName = null;
  }
}
