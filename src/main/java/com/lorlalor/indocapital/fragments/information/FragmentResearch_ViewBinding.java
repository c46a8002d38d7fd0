/*
 * Finds the list view in the inflated layout by its id and assigns it to FragmentResearch's
 * mListView, then sets the field back to null on unbind.
 */
package com.lorlalor.indocapital.fragments.information;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentResearch_ViewBinding implements Unbinder {
  private FragmentResearch target;

  public FragmentResearch_ViewBinding(FragmentResearch target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_news, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentResearch target = this.target;
    // Unbinding works only once: the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
