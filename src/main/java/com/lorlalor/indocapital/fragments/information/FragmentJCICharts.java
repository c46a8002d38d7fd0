/*
 * Drives the controls of a chart screen: a search row that opens a stock picker and three buttons
 * that pick a time range. onCreateView binds the views and routes all four clicks to onClick. The
 * chosen stock's name is written into the label. A range button stores its index in pos, repaints
 * all three buttons white through reset, and then paints itself blue.
 */
package com.lorlalor.indocapital.fragments.information;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentJCICharts extends BaseFragment implements View.OnClickListener {

    private DialogStock mDialog;
    /**
     * Selected range: 0 is six months, 1 is one year and 2 is three years. It starts at 2, but no
     * button is recoloured until one is tapped, so the layout's own colours show first.
     */
    private int pos = 2;

    @BindView(R.id.btn_search)
    LinearLayout btnSearch;
    @BindView(R.id.txt_stock_name)
    TextView txtStockName;
    @BindView(R.id.btn_6_months)
    Button btn6Months;
    @BindView(R.id.btn_1_year)
    Button btn1Year;
    @BindView(R.id.btn_3_years)
    Button btn3Years;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_jci_charts, container, false);
        ButterKnife.bind(this, v);
        btnSearch.setOnClickListener(this);
        btn6Months.setOnClickListener(this);
        btn1Year.setOnClickListener(this);
        btn3Years.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_search:
                // A new picker opens only when none is showing, so repeated taps do not stack
                // dialogs.
                if(mDialog == null || !mDialog.isShowing()){
                    mDialog = new DialogStock(getActivity());
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    // The listener is attached after show(). The response must be a Stock, or the
                    // cast throws ClassCastException. Cancelling leaves the label as it was.
                    mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                        @Override
                        public void onSelectedItem(Object response) {
                            Stock stock = (Stock) response;
                            txtStockName.setText(stock.getName());
                        }

                        @Override
                        public void onCancelDialog() {

                        }
                    });
                }
                break;
            case R.id.btn_6_months :
                pos = 0;
                // reset must run before the highlight, or it would paint the tapped button white
                // again.
                reset();
                btn6Months.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.btn_1_year :
                pos = 1;
                reset();
                btn1Year.setTextColor(getResources().getColor(R.color.blue));
                break;
            case R.id.btn_3_years :
                pos = 2;
                reset();
                btn3Years.setTextColor(getResources().getColor(R.color.blue));
                break;
        }
    }

    /**
     * Turns all three range buttons white, so that after a tap exactly one of them is blue.
     */
    private void reset(){
        btn6Months.setTextColor(getResources().getColor(android.R.color.white));
        btn1Year.setTextColor(getResources().getColor(android.R.color.white));
        btn3Years.setTextColor(getResources().getColor(android.R.color.white));
    }
}
