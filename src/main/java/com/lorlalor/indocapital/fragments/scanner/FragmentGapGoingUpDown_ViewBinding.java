/*
 * Connects a scanner fragment's view fields to the views in its inflated layout, and lets the
 * fragment drop those references later through Butter Knife's Unbinder. The constructor fills
 * every field from the given root view. unbind() sets the same fields back to null, so the two
 * member lists must stay matched.
 */
package com.lorlalor.indocapital.fragments.scanner;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentGapGoingUpDown_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here means the bindings were already
   * released.
   */
  private FragmentGapGoingUpDown target;

  /**
   * Each id must exist under source with the stated type, or the lookup throws; the quoted text
   * names the field in that error, so adding a field means adding both a lookup here and a null in
   * unbind().
   */
  public FragmentGapGoingUpDown_ViewBinding(FragmentGapGoingUpDown target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.spinGapUpDown = Utils.findRequiredViewAsType(source, R.id.txt_gap_up_down, "field 'spinGapUpDown'", Spinner.class);
    target.spinGapPercent = Utils.findRequiredViewAsType(source, R.id.txt_gap_percent, "field 'spinGapPercent'", Spinner.class);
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
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    FragmentGapGoingUpDown target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field keeps the fragment from holding on to views after its layout is
    // gone.
    target.btnSetting = null;
    target.btnRefresh = null;
    target.spinGapUpDown = null;
    target.spinGapPercent = null;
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
