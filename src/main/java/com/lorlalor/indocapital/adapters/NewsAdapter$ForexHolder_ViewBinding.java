/*
 * Binds the three TextView fields of a NewsAdapter ForexHolder to the txt_name, txt_value and
 * txt_date views of a row, and clears them in unbind, which throws if called a second time.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class NewsAdapter$ForexHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ForexHolder target;

  public NewsAdapter$ForexHolder_ViewBinding(NewsAdapter.ForexHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent under source or the view is not a TextView.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAdapter.ForexHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtValue = null;
    target.txtDate = null;
  }
}
