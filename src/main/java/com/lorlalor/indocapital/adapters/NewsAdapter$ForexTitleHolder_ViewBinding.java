/*
 * Binds the single txtTitle field of a NewsAdapter ForexTitleHolder to the txt_title view of a
 * header row, and nulls it again in unbind.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class NewsAdapter$ForexTitleHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ForexTitleHolder target;

  public NewsAdapter$ForexTitleHolder_ViewBinding(NewsAdapter.ForexTitleHolder target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.ForexTitleHolder target = this.target;
    // Target is nulled just below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
