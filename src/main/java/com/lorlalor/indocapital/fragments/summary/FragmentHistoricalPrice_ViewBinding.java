/*
 * Wires a FragmentHistoricalPrice instance to the views of an inflated layout and later releases
 * them. The constructor looks each id up under the given root view and stores the typed result in
 * the fragment's package-visible fields. unbind() reverses this by nulling the same fields.
 * unbind() must follow construction and may run only once per binding.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentHistoricalPrice_ViewBinding implements Unbinder {
  private FragmentHistoricalPrice target;

  /**
   * Each findRequiredViewAsType call searches source for the id. ButterKnife throws
   * IllegalStateException if the view is absent or of another type, and uses the quoted field name
   * in the message. Binding fails as a whole rather than leaving a field null.
   */
  public FragmentHistoricalPrice_ViewBinding(FragmentHistoricalPrice target, View source) {
    this.target = target;

    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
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

  /**
   * Clears target before nulling the fields, so a second call finds null and throws "Bindings
   * already cleared." instead of silently repeating. Nulling lets the fragment drop references to
   * views that belong to a destroyed layout.
   */
  @Override
  public void unbind() {
    FragmentHistoricalPrice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSetting = null;
    target.btnSearch = null;
    target.txtStockName = null;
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
