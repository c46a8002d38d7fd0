/*
 * Assigns the five text views of StockWatchAdapter.StockWatchHolder from an inflated grid cell
 * when the holder calls ButterKnife.bind. unbind nulls them again and may be called only once.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class StockWatchAdapter$StockWatchHolder_ViewBinding implements Unbinder {
  private StockWatchAdapter.StockWatchHolder target;

  public StockWatchAdapter$StockWatchHolder_ViewBinding(StockWatchAdapter.StockWatchHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field, if any id is absent from the cell layout or
    // is not a TextView.
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtVal = Utils.findRequiredViewAsType(source, R.id.txt_val, "field 'txtVal'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_chgpercent, "field 'txtChgPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    StockWatchAdapter.StockWatchHolder target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCode = null;
    target.txtName = null;
    target.txtVal = null;
    target.txtChg = null;
    target.txtChgPercent = null;
  }
}
