/*
 * Connects one portfolio list row to its holder: the constructor finds the row layout, check box
 * and name text in the given row view by id and stores them in the holder's fields, and unbind
 * sets those fields back to null. Unbind works only once, because it clears the stored target
 * before touching the holder.
 */
package com.lorlalor.indocapital.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class DialogPortfolio$PortfolioAdapter$PortfolioHolder_ViewBinding implements Unbinder {
  private DialogPortfolio.PortfolioAdapter.PortfolioHolder target;

  public DialogPortfolio$PortfolioAdapter$PortfolioHolder_ViewBinding(DialogPortfolio.PortfolioAdapter.PortfolioHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row view or the view found is not
    // of the requested type, so a layout change shows up when the row is bound.
    target.llPortfolio = Utils.findRequiredViewAsType(source, R.id.ll_portfolio, "field 'llPortfolio'", LinearLayout.class);
    target.cbPortfolio = Utils.findRequiredViewAsType(source, R.id.cb_portfolio, "field 'cbPortfolio'", CheckBox.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogPortfolio.PortfolioAdapter.PortfolioHolder target = this.target;
    // A second unbind fails here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPortfolio = null;
    target.cbPortfolio = null;
    target.txtName = null;
  }
}
