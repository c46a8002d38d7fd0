/*
 * Connects FragmentStockWatch to its layout. The constructor looks up the required GridView with
 * id gv_stockwatch in the source view and assigns it to mGridView. unbind clears that field and
 * throws if called a second time.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentStockWatch_ViewBinding implements Unbinder {
  private FragmentStockWatch target;

  public FragmentStockWatch_ViewBinding(FragmentStockWatch target, View source) {
    this.target = target;

    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_stockwatch, "field 'mGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    FragmentStockWatch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGridView = null;
  }
}
