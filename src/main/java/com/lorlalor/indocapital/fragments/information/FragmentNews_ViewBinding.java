/*
 * Binds FragmentNews's list view from the inflated layout by looking up R.id.lv_news as a required
 * ListView, and unbind clears it; a second unbind throws IllegalStateException because the target
 * is already null.
 */
package com.lorlalor.indocapital.fragments.information;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentNews_ViewBinding implements Unbinder {
  private FragmentNews target;

  public FragmentNews_ViewBinding(FragmentNews target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_news, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentNews target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
