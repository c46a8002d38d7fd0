/*
 * Connects FragmentJCICharts's five view fields to its inflated layout for ButterKnife, and clears
 * them again in unbind.
 */
package com.lorlalor.indocapital.fragments.information;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentJCICharts_ViewBinding implements Unbinder {
  private FragmentJCICharts target;

  @UiThread
  public FragmentJCICharts_ViewBinding(FragmentJCICharts target, View source) {
    this.target = target;

    // Every lookup throws if its id is absent from source or the view has another type. The search
    // row must be a LinearLayout and the three range views must be Buttons.
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
    target.btn6Months = Utils.findRequiredViewAsType(source, R.id.btn_6_months, "field 'btn6Months'", Button.class);
    target.btn1Year = Utils.findRequiredViewAsType(source, R.id.btn_1_year, "field 'btn1Year'", Button.class);
    target.btn3Years = Utils.findRequiredViewAsType(source, R.id.btn_3_years, "field 'btn3Years'", Button.class);
  }

  @Override
  public void unbind() {
    FragmentJCICharts target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind throw instead of doing nothing.
    this.target = null;

    // From here on the fragment's view fields are null, so a click or reset handled later would
    // throw NullPointerException.
    target.btnSearch = null;
    target.txtStockName = null;
    target.btn6Months = null;
    target.btn1Year = null;
    target.btn3Years = null;
  }
}
