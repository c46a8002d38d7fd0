/*
 * Connects each view field of PortfolioAdapter.PortfolioHolder to its child in an inflated
 * portfolio row, and later releases those references. The constructor runs when PortfolioHolder
 * calls ButterKnife.bind: it looks up each id in the row view and stores the typed result in the
 * holder. unbind nulls the same thirteen fields and may be called only once.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class PortfolioAdapter$PortfolioHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private PortfolioAdapter.PortfolioHolder target;

  public PortfolioAdapter$PortfolioHolder_ViewBinding(PortfolioAdapter.PortfolioHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is missing from source or the view
    // there is not of the requested class, and the quoted field name appears in that message. A
    // layout change that drops or retypes a view therefore fails here, when the holder is bound,
    // rather than later in getView.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtAvg = Utils.findRequiredViewAsType(source, R.id.txt_avg, "field 'txtAvg'", TextView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_chgpercent, "field 'txtChgPercent'", TextView.class);
    target.txtHigh = Utils.findRequiredViewAsType(source, R.id.txt_high, "field 'txtHigh'", TextView.class);
    target.txtLow = Utils.findRequiredViewAsType(source, R.id.txt_low, "field 'txtLow'", TextView.class);
    target.txtPrev = Utils.findRequiredViewAsType(source, R.id.txt_prev, "field 'txtPrev'", TextView.class);
    target.txtVlot = Utils.findRequiredViewAsType(source, R.id.txt_vlot, "field 'txtVlot'", TextView.class);
    target.txtVshares = Utils.findRequiredViewAsType(source, R.id.txt_vshares, "field 'txtVshares'", TextView.class);
    target.txtSval = Utils.findRequiredViewAsType(source, R.id.txt_sval, "field 'txtSval'", TextView.class);
    target.txtGl = Utils.findRequiredViewAsType(source, R.id.txt_gl, "field 'txtGl'", TextView.class);
  }

  @Override
  public void unbind() {
    PortfolioAdapter.PortfolioHolder target = this.target;
    // Rejects a repeated call: target is cleared on the next line, so only the first unbind finds
    // it non-null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the holder from pinning the row's view tree; any later
    // use of these fields sees null.
    target.llContent = null;
    target.txtCode = null;
    target.txtAvg = null;
    target.txtLast = null;
    target.txtChg = null;
    target.txtChgPercent = null;
    target.txtHigh = null;
    target.txtLow = null;
    target.txtPrev = null;
    target.txtVlot = null;
    target.txtVshares = null;
    target.txtSval = null;
    target.txtGl = null;
  }
}
