/*
 * Binds FragmentLeftMenu's menu list from R.id.lv_menu and clears it on unbind. The lookup throws
 * if the view is missing or is not an ExpandableListView, and a second unbind throws
 * IllegalStateException.
 */
package com.lorlalor.indocapital.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentLeftMenu_ViewBinding implements Unbinder {
  private FragmentLeftMenu target;

  public FragmentLeftMenu_ViewBinding(FragmentLeftMenu target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    FragmentLeftMenu target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
