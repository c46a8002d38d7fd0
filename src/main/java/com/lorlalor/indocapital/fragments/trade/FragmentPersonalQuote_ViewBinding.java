/*
 * Fills a FragmentPersonalQuote's view fields from an inflated layout and clears them again on
 * unbind. The constructor looks up every field by its resource id in the source view, and
 * Utils.findRequiredViewAsType throws if a view is missing or has a different type. unbind drops
 * the target first, so a second call fails with IllegalStateException, then sets each field it
 * bound back to null so the fragment no longer holds the views.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentPersonalQuote_ViewBinding implements Unbinder {
  private FragmentPersonalQuote target;

  /**
   * All nineteen lookups are required, so the layout passed as source must contain every id below
   * with the matching widget type.
   */
  public FragmentPersonalQuote_ViewBinding(FragmentPersonalQuote target, View source) {
    this.target = target;

    target.btnStock = Utils.findRequiredViewAsType(source, R.id.btn_stock, "field 'btnStock'", Button.class);
    // btn_setting is looked up as an ImageView, not a Button, so the layout element must be an
    // ImageView or a subclass of it.
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    // This field's id does not follow the pattern of the others: txtChgPercent maps to
    // txt_percentchg, not txt_chgpercent.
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
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_personal, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    FragmentPersonalQuote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same nineteen fields the constructor set, so a field added to one list needs the
    // matching line in the other.
    target.btnStock = null;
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
