/*
 * Wires FragmentOrders' six view fields to their views by ID in the given root, and nulls them all
 * on unbind so the fragment no longer holds the views.
 */
package com.lorlalor.indocapital.fragments.orders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentOrders_ViewBinding implements Unbinder {
    private FragmentOrders target;

    public FragmentOrders_ViewBinding(FragmentOrders target, View source) {
        this.target = target;

        // Each lookup throws if its ID is missing from source or the view has a different type.
        // The order of assignments matches the order of the fields.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_order, "field 'mListView'", ListView.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'",
                ImageView.class);
        target.btnAccount = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btnAccount'", Button.class);
        target.txtBuy = Utils.findRequiredViewAsType(source, R.id.txt_buy, "field 'txtBuy'", TextView.class);
        target.txtSell = Utils.findRequiredViewAsType(source, R.id.txt_sell, "field 'txtSell'", TextView.class);
        target.txtNet = Utils.findRequiredViewAsType(source, R.id.txt_net, "field 'txtNet'", TextView.class);
    }

    @Override
    public void unbind() {
        FragmentOrders target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields keeps this binder unusable even if a later assignment
        // fails.
        this.target = null;

        target.mListView = null;
        target.btnRefresh = null;
        target.btnAccount = null;
        target.txtBuy = null;
        target.txtSell = null;
        target.txtNet = null;
    }
}
