/*
 * Sets and clears FragmentForex's list field for ButterKnife. The lookup throws if the layout
 * lacks the id or the view there is not a ListView. unbind throws on a second call.
 */
package com.lorlalor.indocapital.fragments.information;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentForex_ViewBinding implements Unbinder {
  private FragmentForex target;

  @UiThread
  public FragmentForex_ViewBinding(FragmentForex target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_forex, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentForex target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
