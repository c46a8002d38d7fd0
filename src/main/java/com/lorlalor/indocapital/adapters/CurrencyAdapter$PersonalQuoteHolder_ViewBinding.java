/*
 * Binds each view field of a CurrencyAdapter.PersonalQuoteHolder to the child of a row view with
 * the matching id, and clears those fields again. The constructor looks up all eighteen views at
 * once and checks each against the field's type. unbind nulls the same eighteen fields and may run
 * only once per binding, because a second call finds target already null and throws.
 */
package com.lorlalor.indocapital.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class CurrencyAdapter$PersonalQuoteHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set in the constructor and set to null by unbind, so null marks a
   * binding that has already been cleared.
   */
  private CurrencyAdapter.PersonalQuoteHolder target;

  public CurrencyAdapter$PersonalQuoteHolder_ViewBinding(CurrencyAdapter.PersonalQuoteHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: the quoted field name is the description ButterKnife uses in its
    // error if source has no view with that id or the view is not of the given class.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_chgpercent, "field 'txtChgPercent'", TextView.class);
    target.txtPrev = Utils.findRequiredViewAsType(source, R.id.txt_prev, "field 'txtPrev'", TextView.class);
    target.txtOpen = Utils.findRequiredViewAsType(source, R.id.txt_open, "field 'txtOpen'", TextView.class);
    target.txtHigh = Utils.findRequiredViewAsType(source, R.id.txt_high, "field 'txtHigh'", TextView.class);
    target.txtLow = Utils.findRequiredViewAsType(source, R.id.txt_low, "field 'txtLow'", TextView.class);
    target.txtFbuy = Utils.findRequiredViewAsType(source, R.id.txt_fbuy, "field 'txtFbuy'", TextView.class);
    target.txtFsell = Utils.findRequiredViewAsType(source, R.id.txt_fsell, "field 'txtFsell'", TextView.class);
    target.txtFnet = Utils.findRequiredViewAsType(source, R.id.txt_fnet, "field 'txtFnet'", TextView.class);
    target.txtVbuy = Utils.findRequiredViewAsType(source, R.id.txt_vbuy, "field 'txtVbuy'", TextView.class);
    target.txtVsell = Utils.findRequiredViewAsType(source, R.id.txt_vsell, "field 'txtVsell'", TextView.class);
    target.txtVnet = Utils.findRequiredViewAsType(source, R.id.txt_vnet, "field 'txtVnet'", TextView.class);
    target.txtVolume = Utils.findRequiredViewAsType(source, R.id.txt_vol, "field 'txtVolume'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_val, "field 'txtValue'", TextView.class);
    target.txtFreq = Utils.findRequiredViewAsType(source, R.id.txt_freq, "field 'txtFreq'", TextView.class);
  }

  @Override
  public void unbind() {
    CurrencyAdapter.PersonalQuoteHolder target = this.target;
    // A second unbind on the same binding stops here with an exception instead of silently nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields ensures the check above catches every later call.
    this.target = null;

    target.llContent = null;
    target.txtCode = null;
    target.txtLast = null;
    target.txtChg = null;
    target.txtChgPercent = null;
    target.txtPrev = null;
    target.txtOpen = null;
    target.txtHigh = null;
    target.txtLow = null;
    target.txtFbuy = null;
    target.txtFsell = null;
    target.txtFnet = null;
    target.txtVbuy = null;
    target.txtVsell = null;
    target.txtVnet = null;
    target.txtVolume = null;
    target.txtValue = null;
    target.txtFreq = null;
  }
}
