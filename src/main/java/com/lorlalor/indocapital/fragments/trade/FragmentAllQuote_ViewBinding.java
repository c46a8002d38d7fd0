/*
 * Binds the indices screen's header labels, settings button and list to FragmentAllQuote's fields
 * and releases them later. The constructor looks up eighteen views by id under the given root and
 * assigns them to the target's package-visible fields. unbind nulls those same fields and forgets
 * the target.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentAllQuote_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind.
   */
  private FragmentAllQuote target;

  /**
   * Each lookup throws, with the quoted field name in its message, if the id is missing from
   * source or the view is not of the requested class. The layout the fragment inflates must
   * therefore supply all eighteen ids, and btn_setting must be usable as an ImageView.
   */
  public FragmentAllQuote_ViewBinding(FragmentAllQuote target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_percentchg, "field 'txtChgPercent'", TextView.class);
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
    target.txtVol = Utils.findRequiredViewAsType(source, R.id.txt_vol, "field 'txtVol'", TextView.class);
    target.txtVal = Utils.findRequiredViewAsType(source, R.id.txt_val, "field 'txtVal'", TextView.class);
    target.txtFreq = Utils.findRequiredViewAsType(source, R.id.txt_freq, "field 'txtFreq'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_all, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentAllQuote target = this.target;
    // Guards against a double unbind: the second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after the target reference is dropped. Fragment code that touches
    // these views after unbinding will see null.
    target.btnSetting = null;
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
    target.txtVol = null;
    target.txtVal = null;
    target.txtFreq = null;
    target.mListView = null;
  }
}
