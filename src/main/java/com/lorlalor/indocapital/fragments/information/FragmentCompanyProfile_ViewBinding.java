/*
 * Connects the view fields of FragmentCompanyProfile to the views of its inflated layout for
 * ButterKnife, and clears them again in unbind.
 */
package com.lorlalor.indocapital.fragments.information;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentCompanyProfile_ViewBinding implements Unbinder {
  private FragmentCompanyProfile target;

  @UiThread
  public FragmentCompanyProfile_ViewBinding(FragmentCompanyProfile target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type, so a
    // layout change fails here rather than later through a null field.
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
    target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
    target.btnProfile = Utils.findRequiredViewAsType(source, R.id.btn_profile, "field 'btnProfile'", Button.class);
    target.btnFinancial = Utils.findRequiredViewAsType(source, R.id.btn_financial, "field 'btnFinancial'", Button.class);
    target.btnRatio = Utils.findRequiredViewAsType(source, R.id.btn_ratio, "field 'btnRatio'", Button.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.llRatio = Utils.findRequiredViewAsType(source, R.id.ll_ratio, "field 'llRatio'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentCompanyProfile target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the fragment throws NullPointerException.
    target.btnSearch = null;
    target.txtStockName = null;
    target.btnProfile = null;
    target.btnFinancial = null;
    target.btnRatio = null;
    target.mWebView = null;
    target.llRatio = null;
  }
}
