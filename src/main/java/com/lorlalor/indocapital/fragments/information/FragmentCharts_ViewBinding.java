/*
 * Connects FragmentCharts' view fields to the views with matching IDs in the inflated layout, and
 * clears them again on unbind.
 */
package com.lorlalor.indocapital.fragments.information;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;
import org.stockchart.StockChartView;

public class FragmentCharts_ViewBinding implements Unbinder {
  private FragmentCharts target;

  public FragmentCharts_ViewBinding(FragmentCharts target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of another type, so the layout must contain all
    // six IDs.
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
    target.btn6Months = Utils.findRequiredViewAsType(source, R.id.btn_6_months, "field 'btn6Months'", Button.class);
    target.btn1Year = Utils.findRequiredViewAsType(source, R.id.btn_1_year, "field 'btn1Year'", Button.class);
    target.btn3Years = Utils.findRequiredViewAsType(source, R.id.btn_3_years, "field 'btn3Years'", Button.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chart'", StockChartView.class);
  }

  @Override
  public void unbind() {
    // Unbinding clears the target first, so a second unbind throws; afterwards the fragment's view
    // fields are null and must not be used.
    FragmentCharts target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSearch = null;
    target.txtStockName = null;
    target.btn6Months = null;
    target.btn1Year = null;
    target.btn3Years = null;
    target.chart = null;
  }
}
