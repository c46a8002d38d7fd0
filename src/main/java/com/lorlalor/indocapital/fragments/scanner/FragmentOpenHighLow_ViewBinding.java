/*
 * Finds the fragment's views in an inflated layout and stores them in its fields, then sets those
 * fields back to null on unbind. The constructor does every lookup at once, and unbind may run
 * only once per binding object.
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

public class FragmentOpenHighLow_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings are already
   * cleared.
   */
  private FragmentOpenHighLow target;

  public FragmentOpenHighLow_ViewBinding(FragmentOpenHighLow target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. The quoted text only
    // labels the field in the error thrown when the view is absent or of another type, so a layout
    // lacking any of these ids fails here.
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    // The id txt_high_low must name a Spinner in the layout, not a TextView.
    target.spinHighLow = Utils.findRequiredViewAsType(source, R.id.txt_high_low, "field 'spinHighLow'", Spinner.class);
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
    // The field is read into a local and nulled before clearing, so a second call throws instead
    // of repeating.
    FragmentOpenHighLow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the fragment with no references to the old view tree.
    target.btnSetting = null;
    target.btnRefresh = null;
    target.spinHighLow = null;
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
