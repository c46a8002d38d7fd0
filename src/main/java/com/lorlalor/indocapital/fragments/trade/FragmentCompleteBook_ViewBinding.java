/*
 * Connects the complete-book fragment to fifteen views in its layout: a LinearLayout search
 * button, two ListViews and twelve TextViews. The constructor looks up and casts each view,
 * failing on any missing id. unbind releases them and works only once.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentCompleteBook_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and the guard in unbind tests that state.
     */
    private FragmentCompleteBook target;

    public FragmentCompleteBook_ViewBinding(FragmentCompleteBook target, View source) {
        this.target = target;

        // The search button is looked up as a LinearLayout, so the fragment's btnSearch field must
        // be declared as LinearLayout or one of its supertypes.
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", LinearLayout.class);
        target.txtStockName = Utils.findRequiredViewAsType(source, R.id.txt_stock_name, "field 'txtStockName'", TextView.class);
        // The two lists come from different ids: mListView is lv_top and mListView1 is lv_bottom.
        // Swapping the ids would swap which list each field drives.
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
        // Field and id names are spelled differently here (txtMarketCap and txt_marketcap); the id
        // is what decides the lookup.
        target.txtMarketCap = Utils.findRequiredViewAsType(source, R.id.txt_marketcap, "field 'txtMarketCap'", TextView.class);
        target.txtBuyPercent = Utils.findRequiredViewAsType(source, R.id.txt_buy_percent, "field 'txtBuyPercent'", TextView.class);
        target.txtSector = Utils.findRequiredViewAsType(source, R.id.txt_sector, "field 'txtSector'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentCompleteBook target = this.target;
        // Prevents a double unbind: the first call sets target to null, so a second call throws
        // instead of clearing fields silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on, every bound field is null. Any late callback in the fragment that touches
        // them would throw.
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
        target.txtBuyPercent = null;
        target.txtSector = null;
    }
}
