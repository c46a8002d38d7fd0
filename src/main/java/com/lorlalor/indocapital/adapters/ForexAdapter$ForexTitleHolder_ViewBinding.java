/*
 * Binds ForexTitleHolder's single title text view to a row's view through ButterKnife and releases
 * it on unbind.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class ForexAdapter$ForexTitleHolder_ViewBinding implements Unbinder {
  private ForexAdapter.ForexTitleHolder target;

  public ForexAdapter$ForexTitleHolder_ViewBinding(ForexAdapter.ForexTitleHolder target, View source) {
    this.target = target;

    // Throws if txt_title is absent or is not a TextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForexAdapter.ForexTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the check above.
    this.target = null;

    target.txtTitle = null;
  }
}
