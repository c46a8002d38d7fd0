/*
 * Shows one stock's information screen: a web page loaded when the view is created, a ratio panel,
 * and a search row that opens a stock picker dialog. onCreateView inflates the layout and binds
 * the views through ButterKnife. It points the WebView at the fixed url and routes all four
 * clickable views to onClick. onClick either opens the picker, whose chosen stock's name goes into
 * the label, or swaps which of the WebView and the ratio panel is visible.
 */
package com.lorlalor.indocapital.fragments.information;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.dialogs.DialogStock;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.utils.SkytradeViewClient;

public class FragmentCompanyProfile extends BaseFragment implements View.OnClickListener {

    /**
     * The page is loaded once for each created view, so changing this value after onCreateView has
     * no effect on the page already shown.
     */
    private String url = "https://www.google.com/";
    /**
     * The last picker opened, kept so that a second tap while it is still showing does not open
     * another one.
     */
    private DialogStock mDialog;

    @BindView(R.id.btn_search)
    LinearLayout btnSearch;
    @BindView(R.id.txt_stock_name)
    TextView txtStockName;
    @BindView(R.id.btn_profile)
    Button btnProfile;
    @BindView(R.id.btn_financial)
    Button btnFinancial;
    @BindView(R.id.btn_ratio)
    Button btnRatio;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.ll_ratio)
    LinearLayout llRatio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company_profile, container, false);
        // The annotated fields stay null until binding runs, so it must come before any of them is
        // used below.
        ButterKnife.bind(this, v);
        btnSearch.setOnClickListener(this);
        // The client and JavaScript setting are applied before loadUrl so that they already hold
        // for this first load.
        mWebView.setWebViewClient(new SkytradeViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        btnProfile.setOnClickListener(this);
        btnFinancial.setOnClickListener(this);
        btnRatio.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_search :
                // A dialog that was dismissed or cancelled is not reshown; a new instance replaces
                // it.
                if(mDialog == null || !mDialog.isShowing()){
                    mDialog = new DialogStock(getActivity());
                    mDialog.setCanceledOnTouchOutside(false);
                    // Makes the window behind the dialog's own layout transparent.
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    // The listener is attached after show(). The response must be a Stock, or the
                    // cast below throws ClassCastException. Cancelling leaves the label unchanged.
                    mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                        @Override
                        public void onSelectedItem(Object response) {
                            Stock stock = (Stock)response;
                            txtStockName.setText(stock.getName());
                        }

                        @Override
                        public void onCancelDialog() {

                        }
                    });
                }
                break;
            // Profile and financial do the same thing here: they hide the ratio panel and show the
            // web page without reloading it.
            case R.id.btn_profile :
                llRatio.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_financial :
                llRatio.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                break;
            // After any of these three buttons, exactly one of the two panels is visible.
            case R.id.btn_ratio :
                llRatio.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                break;
        }
    }
}
