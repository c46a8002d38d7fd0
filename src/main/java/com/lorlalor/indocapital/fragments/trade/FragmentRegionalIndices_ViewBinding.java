/*
 * Binds views from the fragment's inflated layout to its fields and later clears them. The
 * constructor looks up each id in source and stores the view in the matching target field; unbind
 * nulls the same fields and may run only once per binding.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentRegionalIndices_ViewBinding implements Unbinder {
  private FragmentRegionalIndices target;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing or has another view type, naming the
   * field in the message, so the layout must contain all eighteen views with these types.
   */
  public FragmentRegionalIndices_ViewBinding(FragmentRegionalIndices target, View source) {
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
    // The ListView is bound last; the fragment gives it the adapter right after binding.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_all, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target is read and this.target cleared before nulling fields, so a second call finds
    // null and throws "Bindings already cleared."
    FragmentRegionalIndices target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the views, so the fragment no
    // longer holds them once its view is torn down.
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
