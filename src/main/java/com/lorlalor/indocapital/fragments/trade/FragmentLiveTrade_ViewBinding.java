/*
 * Connects FragmentLiveTrade to its layout by finding the lv_livetrade list view in the source
 * view and storing it in the fragment's mListView field.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentLiveTrade_ViewBinding implements Unbinder {
  private FragmentLiveTrade target;

  public FragmentLiveTrade_ViewBinding(FragmentLiveTrade target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_livetrade, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentLiveTrade target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
