/*
 * Attaches the views of an inflated FragmentRsi layout to the fragment's fields, and later
 * detaches them, using ButterKnife's Unbinder contract. The constructor looks up each view inside
 * the given root by resource id and stores it in the matching target field. unbind() later clears
 * those same fields and the stored target, so binding and unbinding must happen as one pair per
 * bound view.
 */
package com.lorlalor.indocapital.fragments.scanner;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentRsi_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind(); null means the bindings were
   * already cleared.
   */
  private FragmentRsi target;

  /**
   * Each lookup fails with an exception if the id is missing under source or the view is not of
   * the given class; the quoted field text names the field in that error.
   */
  public FragmentRsi_ViewBinding(FragmentRsi target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", Button.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    // These three lookups use ids with a txt_ prefix but require Spinner, so the layout must
    // declare Spinners at those ids.
    target.spinGoldenDeath = Utils.findRequiredViewAsType(source, R.id.txt_golden_death, "field 'spinGoldenDeath'", Spinner.class);
    target.spinShortMa = Utils.findRequiredViewAsType(source, R.id.txt_short_ma, "field 'spinShortMa'", Spinner.class);
    target.spinLongMa = Utils.findRequiredViewAsType(source, R.id.txt_long_ma, "field 'spinLongMa'", Spinner.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", TextView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_percentchg, "field 'txtChgPercent'", TextView.class);
    target.txtPrev = Utils.findRequiredViewAsType(source, R.id.txt_prev, "field 'txtPrev'", TextView.class);
    target.txtOpen = Utils.findRequiredViewAsType(source, R.id.txt_open, "field 'txtOpen'", TextView.class);
    target.txtHigh = Utils.findRequiredViewAsType(source, R.id.txt_high, "field 'txtHigh'", TextView.class);
    target.txtLow = Utils.findRequiredViewAsType(source, R.id.txt_low, "field 'txtLow'", TextView.class);
    target.txtVol = Utils.findRequiredViewAsType(source, R.id.txt_vol, "field 'txtVol'", TextView.class);
    target.txtVal = Utils.findRequiredViewAsType(source, R.id.txt_val, "field 'txtVal'", TextView.class);
    target.txtFreq = Utils.findRequiredViewAsType(source, R.id.txt_freq, "field 'txtFreq'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_all, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before nulling the field makes a second unbind() hit the check and throw.
    FragmentRsi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be garbage collected; the fragment must not use
    // them afterwards.
    target.btnSetting = null;
    target.btnRefresh = null;
    target.spinGoldenDeath = null;
    target.spinShortMa = null;
    target.spinLongMa = null;
    target.txtCode = null;
    target.txtLast = null;
    target.txtChg = null;
    target.txtChgPercent = null;
    target.txtPrev = null;
    target.txtOpen = null;
    target.txtHigh = null;
    target.txtLow = null;
    target.txtVol = null;
    target.txtVal = null;
    target.txtFreq = null;
    target.mListView = null;
  }
}
