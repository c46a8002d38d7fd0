/*
 * Binds IndexHolder's four text views for name, value, change and change percent to a row through
 * ButterKnife, and clears them on unbind.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class IndexAdapter$IndexHolder_ViewBinding implements Unbinder {
  private IndexAdapter.IndexHolder target;

  public IndexAdapter$IndexHolder_ViewBinding(IndexAdapter.IndexHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not a TextView, and names the field
    // in the message.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_chgpercent, "field 'txtChgPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexAdapter.IndexHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.txtName = null;
    target.txtValue = null;
    target.txtChg = null;
    target.txtChgPercent = null;
  }
}
