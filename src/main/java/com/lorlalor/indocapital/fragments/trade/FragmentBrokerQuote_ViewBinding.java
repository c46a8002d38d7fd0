/*
 * Sets the fragment's list view from the inflated layout by id and clears it on unbind. unbind may
 * run once only: a second call throws IllegalStateException, because target is already null.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentBrokerQuote_ViewBinding implements Unbinder {
  private FragmentBrokerQuote target;

  public FragmentBrokerQuote_ViewBinding(FragmentBrokerQuote target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_brokerquote, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentBrokerQuote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
