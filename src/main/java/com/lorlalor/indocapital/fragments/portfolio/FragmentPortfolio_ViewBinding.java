/*
 * Fills the view fields of a FragmentPortfolio from a layout by id and clears them again on
 * unbind. It covers the same ids as the detail and limit bindings in this package. It also adds
 * txtMatchedBuy, txtUnrealizeGl and two rows of five: date views txt_date_t1 to txt_date_t5 and
 * value views txt_t1 to txt_t5, for 46 fields in all. The constructor does every lookup against
 * the root view it is given, unbind releases them, and the private target reference links the two
 * steps. unbind can succeed once, and both lists must name the same fields.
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

public class FragmentPortfolio_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind. A null value makes any further unbind
   * throw.
   */
  private FragmentPortfolio target;

  /**
   * findRequiredViewAsType looks up each id under source and casts it to the given class. It
   * throws IllegalStateException, with the quoted field name in the message, when the view is
   * missing or has an incompatible type. Because the assignments run in sequence, an exception
   * partway through leaves the earlier fields set and the later ones unset. Direct assignment
   * requires the target fields to be non-private.
   */
  public FragmentPortfolio_ViewBinding(FragmentPortfolio target, View source) {
    this.target = target;

    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", ImageView.class);
    // The account control is the only view bound as Button. The refresh and setting controls are
    // bound as ImageView, so the layout widgets must be compatible with those classes.
    target.btnAccount = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'btnAccount'", Button.class);
    target.btnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    target.txtAccount = Utils.findRequiredViewAsType(source, R.id.txt_account, "field 'txtAccount'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    // The id names here differ from the field names: mListView reads lv_portfolio, and
    // txtChgPercent reads txt_chgpercent.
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
    // Required only by this binding, between the open-sell and matched-sell views. The layout used
    // with FragmentPortfolio must contain txt_matchedBuy or binding fails.
    target.txtMatchedBuy = Utils.findRequiredViewAsType(source, R.id.txt_matchedBuy, "field 'txtMatchedBuy'", TextView.class);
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
    // txt_unrealizeGl is likewise required only here.
    target.txtUnrealizeGl = Utils.findRequiredViewAsType(source, R.id.txt_unrealizeGl, "field 'txtUnrealizeGl'", TextView.class);
    // The five date views and the five value views that follow are bound as ten separate fields,
    // and each of the ten ids must be present in the layout.
    target.txtDateT1 = Utils.findRequiredViewAsType(source, R.id.txt_date_t1, "field 'txtDateT1'", TextView.class);
    target.txtDateT2 = Utils.findRequiredViewAsType(source, R.id.txt_date_t2, "field 'txtDateT2'", TextView.class);
    target.txtDateT3 = Utils.findRequiredViewAsType(source, R.id.txt_date_t3, "field 'txtDateT3'", TextView.class);
    target.txtDateT4 = Utils.findRequiredViewAsType(source, R.id.txt_date_t4, "field 'txtDateT4'", TextView.class);
    target.txtDateT5 = Utils.findRequiredViewAsType(source, R.id.txt_date_t5, "field 'txtDateT5'", TextView.class);
    target.txtT1 = Utils.findRequiredViewAsType(source, R.id.txt_t1, "field 'txtT1'", TextView.class);
    target.txtT2 = Utils.findRequiredViewAsType(source, R.id.txt_t2, "field 'txtT2'", TextView.class);
    target.txtT3 = Utils.findRequiredViewAsType(source, R.id.txt_t3, "field 'txtT3'", TextView.class);
    target.txtT4 = Utils.findRequiredViewAsType(source, R.id.txt_t4, "field 'txtT4'", TextView.class);
    target.txtT5 = Utils.findRequiredViewAsType(source, R.id.txt_t5, "field 'txtT5'", TextView.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because the shared reference is set to null before the fields are cleared.
    FragmentPortfolio target = this.target;
    // Stops a second unbind with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so the instance counts as unbound from here on.
    this.target = null;

    // Clears all 46 fields the constructor assigned, in the same order, so the target keeps no
    // references to the bound views.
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
    // txtMatchedBuy must be removed here as well if its lookup is ever removed from the
    // constructor, and the same holds for every other field.
    target.txtMatchedBuy = null;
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
    target.txtUnrealizeGl = null;
    // The ten date and value fields are cleared last, matching the end of the constructor's list.
    target.txtDateT1 = null;
    target.txtDateT2 = null;
    target.txtDateT3 = null;
    target.txtDateT4 = null;
    target.txtDateT5 = null;
    target.txtT1 = null;
    target.txtT2 = null;
    target.txtT3 = null;
    target.txtT4 = null;
    target.txtT5 = null;
  }
}
