/*
 * Connects the calculator fragment's eight EditText fields to views found under a given root view,
 * and disconnects them again. The constructor fills every field at once. unbind clears the fields
 * and may be called only once per binding object.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentCalculator_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind. Once it is null, the binding is spent and a later
     * unbind fails.
     */
    private FragmentCalculator target;

    public FragmentCalculator_ViewBinding(FragmentCalculator target, View source) {
        this.target = target;

        // Each lookup throws if source has no view with this id or the view is not an EditText.
        // The quoted field name appears in that error message.
        target.fieldBuyPrice = Utils.findRequiredViewAsType(source, R.id.field_buy_price, "field 'fieldBuyPrice'", EditText.class);
        target.fieldBuyVolume = Utils.findRequiredViewAsType(source, R.id.field_buy_volume, "field 'fieldBuyVolume'", EditText.class);
        target.fieldBuyFee = Utils.findRequiredViewAsType(source, R.id.field_buy_fee, "field 'fieldBuyFee'", EditText.class);
        target.fieldBuyAmount = Utils.findRequiredViewAsType(source, R.id.field_buy_amount, "field 'fieldBuyAmount'", EditText.class);
        target.fieldSellPrice = Utils.findRequiredViewAsType(source, R.id.field_sell_price, "field 'fieldSellPrice'", EditText.class);
        target.fieldSellFee = Utils.findRequiredViewAsType(source, R.id.field_sell_fee, "field 'fieldSellFee'", EditText.class);
        target.fieldProfit = Utils.findRequiredViewAsType(source, R.id.field_profit, "field 'fieldProfit'", EditText.class);
        target.fieldReturn = Utils.findRequiredViewAsType(source, R.id.field_return, "field 'fieldReturn'", EditText.class);
    }

    @Override
    public void unbind() {
        FragmentCalculator target = this.target;
        // A second call lands here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the inflated views be collected. Code running after unbind
        // must not read these fields, since they are now null.
        target.fieldBuyPrice = null;
        target.fieldBuyVolume = null;
        target.fieldBuyFee = null;
        target.fieldBuyAmount = null;
        target.fieldSellPrice = null;
        target.fieldSellFee = null;
        target.fieldProfit = null;
        target.fieldReturn = null;
    }
}
