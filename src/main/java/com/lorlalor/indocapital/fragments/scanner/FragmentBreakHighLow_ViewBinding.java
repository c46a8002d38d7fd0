/*
 * Wires the views of a FragmentBreakHighLow's layout into that fragment's fields and later clears
 * them through the Unbinder contract. The constructor looks up each view by resource id under the
 * given root view and stores it on the fragment. unbind() runs once afterwards, nulling every
 * field it set so the fragment no longer holds views from that layout.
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

public class FragmentBreakHighLow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private FragmentBreakHighLow target;

  /**
   * source must be the root view that contains every listed id, or the lookup fails.
   */
  public FragmentBreakHighLow_ViewBinding(FragmentBreakHighLow target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an exception whose
    // message uses the quoted field description.
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    // The three Spinners sit under ids named like text views (txt_high_or_low, txt_term,
    // txt_price), so the ids cannot be inferred from the field names.
    target.spinBreak = Utils.findRequiredViewAsType(source, R.id.txt_high_or_low, "field 'spinBreak'", Spinner.class);
    target.spinTerm = Utils.findRequiredViewAsType(source, R.id.txt_term, "field 'spinTerm'", Spinner.class);
    target.spinPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'spinPrice'", Spinner.class);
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
    FragmentBreakHighLow target = this.target;
    // A second unbind() call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so the binding keeps no reference to the fragment.
    this.target = null;

    // Every field bound in the constructor is nulled here; a newly bound field needs a matching
    // line.
    target.btnSetting = null;
    target.btnRefresh = null;
    target.spinBreak = null;
    target.spinTerm = null;
    target.spinPrice = null;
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
