/*
 * Binds the views of FragmentDerivatifBook's layout to its fields and clears them again, following
 * ButterKnife's Unbinder contract. The constructor looks up each id in the source view and stores
 * the cast view in the matching field of the target. findRequiredViewAsType throws
 * IllegalStateException naming the field when a view is missing or has the wrong type, so the
 * layout must contain every listed id. unbind sets the same fields to null so the fragment no
 * longer holds its old views.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

import org.stockchart.StockChartView;

public class FragmentDerivatifBook_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; a null here marks the binding as already cleared.
   */
  private FragmentDerivatifBook target;

  public FragmentDerivatifBook_ViewBinding(FragmentDerivatifBook target, View source) {
    this.target = target;

    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_top, "field 'mListView'", ListView.class);
    target.mListView1 = Utils.findRequiredViewAsType(source, R.id.lv_bottom, "field 'mListView1'", ListView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtPrev = Utils.findRequiredViewAsType(source, R.id.txt_prev, "field 'txtPrev'", TextView.class);
    target.txtHigh = Utils.findRequiredViewAsType(source, R.id.txt_high, "field 'txtHigh'", TextView.class);
    target.txtOpen = Utils.findRequiredViewAsType(source, R.id.txt_open, "field 'txtOpen'", TextView.class);
    target.txtLow = Utils.findRequiredViewAsType(source, R.id.txt_low, "field 'txtLow'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtVolume = Utils.findRequiredViewAsType(source, R.id.txt_volume, "field 'txtVolume'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txtValue'", TextView.class);
    target.txtMarketCap = Utils.findRequiredViewAsType(source, R.id.txt_marketcap, "field 'txtMarketCap'", TextView.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chart'", StockChartView.class);
  }

  @Override
  public void unbind() {
    FragmentDerivatifBook target = this.target;
    // unbind may run only once per binding; a second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.txtStockName = null;
    target.mListView = null;
    target.mListView1 = null;
    target.txtLast = null;
    target.txtPrev = null;
    target.txtHigh = null;
    target.txtOpen = null;
    target.txtLow = null;
    target.txtChg = null;
    target.txtVolume = null;
    target.txtValue = null;
    target.txtMarketCap = null;
    target.chart = null;
  }
}
