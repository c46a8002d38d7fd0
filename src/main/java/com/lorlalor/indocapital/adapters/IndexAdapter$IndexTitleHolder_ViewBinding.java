/*
 * Binds IndexTitleHolder's one title text view to a row's view through ButterKnife and releases it
 * on unbind.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class IndexAdapter$IndexTitleHolder_ViewBinding implements Unbinder {
  private IndexAdapter.IndexTitleHolder target;

  public IndexAdapter$IndexTitleHolder_ViewBinding(IndexAdapter.IndexTitleHolder target, View source) {
    this.target = target;

    // Throws if txt_title is missing or is not a TextView.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    IndexAdapter.IndexTitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind throws.
    this.target = null;

    target.txtTitle = null;
  }
}
