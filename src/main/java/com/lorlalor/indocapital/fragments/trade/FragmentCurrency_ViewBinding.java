/*
 * Connects the currency fragment to eighteen views in its layout: the settings ImageView, sixteen
 * header TextViews and the ListView lv_all. The constructor fills them all in one pass and fails
 * on any missing or mistyped view. unbind nulls them and may run only once.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentCurrency_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the guard in unbind relies on that.
     */
    private FragmentCurrency target;

    public FragmentCurrency_ViewBinding(FragmentCurrency target, View source) {
        this.target = target;

        // The same btn_setting id that FragmentCurrency.onClick checks before opening the column
        // dialog.
        target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
        target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
        target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
        // The field and id names differ here: txtChgPercent is found under txt_percentchg.
        // Renaming the layout id requires changing this line.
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
        // The quote list is found under lv_all; onCreateView attaches the adapter to it right
        // after binding.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_all, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        FragmentCurrency target = this.target;
        // Prevents a second unbind from passing silently: the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, initTitle, onClick handling and list access in the fragment would meet
        // null fields.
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
