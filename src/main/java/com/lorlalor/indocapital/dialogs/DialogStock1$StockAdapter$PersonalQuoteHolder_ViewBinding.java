/*
 * Fills a stock row holder's three view fields by finding each ID in the row view, and clears them
 * again on unbind.
 */
package com.lorlalor.indocapital.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class DialogStock1$StockAdapter$PersonalQuoteHolder_ViewBinding implements Unbinder {
  private DialogStock1.StockAdapter.PersonalQuoteHolder target;

  public DialogStock1$StockAdapter$PersonalQuoteHolder_ViewBinding(
      DialogStock1.StockAdapter.PersonalQuoteHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has another type, and the quoted field
    // name goes into that error.
    target.llStock = Utils.findRequiredViewAsType(source, R.id.ll_stock, "field 'llStock'", LinearLayout.class);
    target.cbStock = Utils.findRequiredViewAsType(source, R.id.cb_stock, "field 'cbStock'", CheckBox.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read and nulled before the fields are cleared, so a second unbind finds null
    // and throws.
    DialogStock1.StockAdapter.PersonalQuoteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStock = null;
    target.cbStock = null;
    target.txtCode = null;
  }
}
