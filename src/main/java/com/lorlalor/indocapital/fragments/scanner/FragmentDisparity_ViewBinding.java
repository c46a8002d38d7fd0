/*
 * Connects FragmentDisparity's view fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in source and assigns the view to the matching field.
 * ButterKnife's findRequiredViewAsType throws if an id is absent or the view has another type.
 * unbind nulls every field and drops the target.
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

public class FragmentDisparity_ViewBinding implements Unbinder {
  private FragmentDisparity target;

  /**
   * Every field the fragment uses in onCreateView must be set here, or that later use meets null.
   */
  public FragmentDisparity_ViewBinding(FragmentDisparity target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.spinDisparity = Utils.findRequiredViewAsType(source, R.id.txt_disparity, "field 'spinDisparity'", Spinner.class);
    target.spinTerm = Utils.findRequiredViewAsType(source, R.id.txt_term, "field 'spinTerm'", Spinner.class);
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
    FragmentDisparity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSetting = null;
    target.btnRefresh = null;
    target.spinDisparity = null;
    target.spinTerm = null;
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
