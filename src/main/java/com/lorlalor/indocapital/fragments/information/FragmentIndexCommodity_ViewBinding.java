/*
 * Sets and clears the two list fields of FragmentIndexCommodity for ButterKnife. Each lookup
 * throws if its id is missing from the layout or is not a ListView. unbind clears target first, so
 * a second call throws.
 */
package com.lorlalor.indocapital.fragments.information;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentIndexCommodity_ViewBinding implements Unbinder {
  private FragmentIndexCommodity target;

  @UiThread
  public FragmentIndexCommodity_ViewBinding(FragmentIndexCommodity target, View source) {
    this.target = target;

    target.mListViewIndex = Utils.findRequiredViewAsType(source, R.id.lv_index, "field 'mListViewIndex'", ListView.class);
    target.mListViewCommodity = Utils.findRequiredViewAsType(source, R.id.lv_commodity, "field 'mListViewCommodity'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentIndexCommodity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListViewIndex = null;
    target.mListViewCommodity = null;
  }
}
