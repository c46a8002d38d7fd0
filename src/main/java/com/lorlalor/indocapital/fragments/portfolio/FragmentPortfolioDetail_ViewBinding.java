/*
 * Looks up views in a layout by resource id, stores each one in the matching field of a
 * FragmentPortfolioDetail, and clears those fields again on request. The constructor does every
 * lookup against the root view it is given, and unbind reverses that work. The private target
 * reference is the only state the two steps share. unbind succeeds once per instance, and a second
 * call throws. Every field set in the constructor must also be nulled in unbind, so both lists
 * need editing when a view is added or removed.
 */
package com.lorlalor.indocapital.fragments.portfolio;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlalor.indocapital.R;

public class FragmentPortfolioDetail_ViewBinding implements Unbinder {
  /**
   * Holds the object whose fields are filled. The constructor sets it and unbind resets it to
   * null, and that null is how an instance that is already unbound is detected.
   */
  private FragmentPortfolioDetail target;

  /**
   * Each findRequiredViewAsType call searches source for the id and casts the result to the given
   * class. It throws IllegalStateException if the view is absent or of another type, and the
   * quoted field name goes into that message. Lookups run top to bottom, so a failure leaves the
   * fields above it assigned and the rest untouched. The target fields are written directly, so
   * they cannot be private.
   */
  public FragmentPortfolioDetail_ViewBinding(FragmentPortfolioDetail target, View source) {
    this.target = target;

    // The refresh and setting controls are bound as ImageView and the account control as Button.
    // The layout must declare views compatible with those classes, or the cast check fails at bind
    // time.
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    target.btnAccount = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btnAccount'", Button.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txtAccount'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    // Ids do not always echo the field names: the list comes from lv_portfolio, and the
    // change-percent text further down comes from the all-lowercase txt_chgpercent.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_portfolio, "field 'mListView'", ListView.class);
    target.txtAvg = Utils.findRequiredViewAsType(source, R.id.txt_avg, "field 'txtAvg'", TextView.class);
    target.txtLast = Utils.findRequiredViewAsType(source, R.id.txt_last, "field 'txtLast'", TextView.class);
    target.txtChg = Utils.findRequiredViewAsType(source, R.id.txt_chg, "field 'txtChg'", TextView.class);
    target.txtChgPercent = Utils.findRequiredViewAsType(source, R.id.txt_chgpercent, "field 'txtChgPercent'", TextView.class);
    target.txtHigh = Utils.findRequiredViewAsType(source, R.id.txt_high, "field 'txtHigh'", TextView.class);
    target.txtLow = Utils.findRequiredViewAsType(source, R.id.txt_low, "field 'txtLow'", TextView.class);
    target.txtPrev = Utils.findRequiredViewAsType(source, R.id.txt_prev, "field 'txtPrev'", TextView.class);
    target.txtVlot = Utils.findRequiredViewAsType(source, R.id.txt_vlot, "field 'txtVlot'", TextView.class);
    target.txtVshares = Utils.findRequiredViewAsType(source, R.id.txt_vshares, "field 'txtVshares'", TextView.class);
    target.txtSval = Utils.findRequiredViewAsType(source, R.id.txt_sval, "field 'txtSval'", TextView.class);
    target.txtGl = Utils.findRequiredViewAsType(source, R.id.txt_gl, "field 'txtGl'", TextView.class);
    target.txtStartingBalance = Utils.findRequiredViewAsType(source, R.id.txt_startingBalance, "field 'txtStartingBalance'", TextView.class);
    target.txtCashRdn = Utils.findRequiredViewAsType(source, R.id.txt_cashRdn, "field 'txtCashRdn'", TextView.class);
    target.txtNetAp = Utils.findRequiredViewAsType(source, R.id.txt_netAp, "field 'txtNetAp'", TextView.class);
    target.txtNewOutstandingBalance = Utils.findRequiredViewAsType(source, R.id.txt_newOutstandingBalance, "field 'txtNewOutstandingBalance'", TextView.class);
    target.txtWithdrawal = Utils.findRequiredViewAsType(source, R.id.txt_withdrawal, "field 'txtWithdrawal'", TextView.class);
    target.txtOpenBuy = Utils.findRequiredViewAsType(source, R.id.txt_openBuy, "field 'txtOpenBuy'", TextView.class);
    target.txtOpenSell = Utils.findRequiredViewAsType(source, R.id.txt_openSell, "field 'txtOpenSell'", TextView.class);
    target.txtMatchedSell = Utils.findRequiredViewAsType(source, R.id.txt_matchedSell, "field 'txtMatchedSell'", TextView.class);
    target.txtShortSell = Utils.findRequiredViewAsType(source, R.id.txt_shortSell, "field 'txtShortSell'", TextView.class);
    target.txtDoneShortSell = Utils.findRequiredViewAsType(source, R.id.txt_doneShortSell, "field 'txtDoneShortSell'", TextView.class);
    target.txtCreditLimit = Utils.findRequiredViewAsType(source, R.id.txt_creditLimit, "field 'txtCreditLimit'", TextView.class);
    target.txtAvailableLimit = Utils.findRequiredViewAsType(source, R.id.txt_availableLimit, "field 'txtAvailableLimit'", TextView.class);
    target.txtFundingAvailable = Utils.findRequiredViewAsType(source, R.id.txt_fundingAvailable, "field 'txtFundingAvailable'", TextView.class);
    target.txtCurrentRatio = Utils.findRequiredViewAsType(source, R.id.txt_currentRatio, "field 'txtCurrentRatio'", TextView.class);
    target.txtMarketValue = Utils.findRequiredViewAsType(source, R.id.txt_marketValue, "field 'txtMarketValue'", TextView.class);
    target.txtMarketValueRa = Utils.findRequiredViewAsType(source, R.id.txt_marketValueRa, "field 'txtMarketValueRa'", TextView.class);
    target.txtTotalAsset = Utils.findRequiredViewAsType(source, R.id.txt_totalAsset, "field 'txtTotalAsset'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local so the fields can still be cleared after the shared reference is
    // dropped.
    FragmentPortfolioDetail target = this.target;
    // A repeated unbind lands here instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are released, so from this point on the instance counts as unbound.
    this.target = null;

    // Nulls the same 34 fields, in the same order, that the constructor set. A field left out here
    // would keep its view reachable from the target after unbind.
    target.btnRefresh = null;
    target.btnAccount = null;
    target.btnSetting = null;
    target.txtAccount = null;
    target.txtName = null;
    target.mListView = null;
    target.txtAvg = null;
    target.txtLast = null;
    target.txtChg = null;
    target.txtChgPercent = null;
    target.txtHigh = null;
    target.txtLow = null;
    target.txtPrev = null;
    target.txtVlot = null;
    target.txtVshares = null;
    target.txtSval = null;
    target.txtGl = null;
    target.txtStartingBalance = null;
    target.txtCashRdn = null;
    target.txtNetAp = null;
    target.txtNewOutstandingBalance = null;
    target.txtWithdrawal = null;
    target.txtOpenBuy = null;
    target.txtOpenSell = null;
    target.txtMatchedSell = null;
    target.txtShortSell = null;
    target.txtDoneShortSell = null;
    target.txtCreditLimit = null;
    target.txtAvailableLimit = null;
    target.txtFundingAvailable = null;
    target.txtCurrentRatio = null;
    target.txtMarketValue = null;
    target.txtMarketValueRa = null;
    target.txtTotalAsset = null;
  }
}
