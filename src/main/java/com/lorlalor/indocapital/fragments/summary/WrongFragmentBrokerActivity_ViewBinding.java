/*
 * Wires the broker screen's widgets to the fields of WrongFragmentBrokerActivity and clears them
 * again later. The constructor looks up each view by its resource id inside the given root view
 * and stores it on the target. unbind nulls the same fields and drops the target, so each binding
 * can be unbound only once.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

/**
 * Holds the object whose fields get filled. unbind sets it to null, and a null value is what marks
 * the binding as cleared.
 */
public class WrongFragmentBrokerActivity_ViewBinding implements Unbinder {
  private WrongFragmentBrokerActivity target;

  /**
   * Each lookup throws an exception naming the quoted field if the id is absent from source or the
   * view is not of the requested class. The inflated layout must therefore contain all fifteen ids
   * with matching widget types. btnSearch is bound as a LinearLayout and btnSetting as a Button,
   * so the target's field types must agree.
   */
  public WrongFragmentBrokerActivity_ViewBinding(WrongFragmentBrokerActivity target, View source) {
    this.target = target;

    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtBrokerName = Utils.findRequiredViewAsType(source, R.id.txt_broker_name, "field 'txtBrokerName'", TextView.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", Button.class);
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
    WrongFragmentBrokerActivity target = this.target;
    // A second unbind call finds the target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, then every bound field is nulled so the target stops holding
    // references to the views.
    this.target = null;

    target.btnSearch = null;
    target.txtBrokerName = null;
    target.btnSetting = null;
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
