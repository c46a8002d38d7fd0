/*
 * Connects the views of an inflated layout to a FragmentIchimoku's fields by resource id, and
 * detaches them again on release. The constructor fills sixteen fields at once from the given root
 * view. unbind nulls those same fields and drops its hold on the fragment, so the fragment no
 * longer points at views after release. Each binding can be released only once.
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

public class FragmentIchimoku_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs; null afterwards marks this binding as released.
   */
  private FragmentIchimoku target;

  /**
   * source must be a root view containing every id below. Each lookup fails with an error naming
   * the field if its view is missing or is not of the requested class.
   */
  public FragmentIchimoku_ViewBinding(FragmentIchimoku target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    // The ids txt_cloud and txt_put resolve to Spinner views here, not TextViews.
    target.spinCloud = Utils.findRequiredViewAsType(source, R.id.txt_cloud, "field 'spinCloud'", Spinner.class);
    target.spinPutCloud = Utils.findRequiredViewAsType(source, R.id.txt_put, "field 'spinPutCloud'", Spinner.class);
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
    // Copying to a local lets the field be cleared first while the fragment is still reachable for
    // nulling its views.
    FragmentIchimoku target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even if the fragment object lives on.
    target.btnSetting = null;
    target.btnRefresh = null;
    target.spinCloud = null;
    target.spinPutCloud = null;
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
