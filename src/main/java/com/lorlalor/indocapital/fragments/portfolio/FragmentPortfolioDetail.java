/*
 * Shows a trading account's holdings and cash summary, plus a composite index readout and a clock
 * in the host activity's header. Choosing an account (the first known account at start, or one
 * picked in the account dialog) leads to doPortfolio, which registers with MarketInfoThread for
 * one portfolio reply. Every incoming packet reaches receivedPacket, is queued on a PacketThread
 * worker, and is routed by processPacket to a parser that posts its view updates through mHandler.
 * The column dialog toggles adapter flags, and initTitle mirrors those flags in the header row.
 * The registrations made while creating the view are removed in onDestroy, which also stops the
 * worker.
 */
package com.lorlalor.indocapital.fragments.portfolio;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.PortfolioAdapter;
import com.lorlalor.indocapital.dialogs.DialogAccount;
import com.lorlalor.indocapital.dialogs.DialogPortfolio;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.dialogs.listener.PortfolioListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.models.Portfolio;
import com.lorlalor.indocapital.models.PortfolioOption;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the MarketInfoScreen callback target: MarketInfoThread pushes packets, timer ticks and
 * connection state into it.
 */
public class FragmentPortfolioDetail extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    @BindView(R.id.txt_account)
    TextView txtAccount;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.btn_account)
    Button btnAccount;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.btn_refresh)
    ImageView btnRefresh;
    @BindView(R.id.txt_avg)
    TextView txtAvg;
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_chg)
    TextView txtChg;
    @BindView(R.id.txt_chg_percent)
    TextView txtChgPercent;
    @BindView(R.id.txt_high)
    TextView txtHigh;
    @BindView(R.id.txt_low)
    TextView txtLow;
    @BindView(R.id.txt_prev)
    TextView txtPrev;
    @BindView(R.id.txt_vlot)
    TextView txtVlot;
    @BindView(R.id.txt_vshares)
    TextView txtVshares;
    @BindView(R.id.txt_sval)
    TextView txtSval;
    @BindView(R.id.txt_gl)
    TextView txtGl;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.txt_starting_balance)
    TextView txtStartingBalance;
    @BindView(R.id.txt_cash_rdn)
    TextView txtCashRdn;
    @BindView(R.id.txt_net_ap)
    TextView txtNetAp;
    @BindView(R.id.txt_new_outstanding_balance)
    TextView txtNewOutstandingBalance;
    @BindView(R.id.txt_withdrawal)
    TextView txtWithdrawal;
    @BindView(R.id.txt_open_buy)
    TextView txtOpenBuy;
    @BindView(R.id.txt_open_sell)
    TextView txtOpenSell;
    @BindView(R.id.txt_matched_sell)
    TextView txtMatchedSell;
    @BindView(R.id.txt_short_sell)
    TextView txtShortSell;
    @BindView(R.id.txt_done_short_sell)
    TextView txtDoneShortSell;
    @BindView(R.id.txt_credit_limit)
    TextView txtCreditLimit;
    @BindView(R.id.txt_available_limit)
    TextView txtAvailableLimit;
    @BindView(R.id.txt_funding_available)
    TextView txtFundingAvailable;
    @BindView(R.id.txt_current_ratio)
    TextView txtCurrentRatio;
    @BindView(R.id.txt_market_value)
    TextView txtMarketValue;
    @BindView(R.id.txt_market_value_ra)
    TextView txtMarketValueRa;
    @BindView(R.id.txt_total_asset)
    TextView txtTotalAsset;
    /**
     * Holds both the rows and the per-column visibility flags; the header TextViews are shown or
     * hidden from those flags.
     */
    private PortfolioAdapter mAdapter;
    private DialogPortfolio mDialog;
    private DialogAccount mDialogAccount;
    /**
     * Column choices handed to the settings dialog; replaced with the dialog's list on each
     * confirm, so the next opening shows the last selection.
     */
    private List<PortfolioOption> selectedItems = new ArrayList<>();
    /**
     * Worker that drains incoming packets; created in initializePacketThread and stopped in
     * onDestroy.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero composite previous close seen; used when a later index packet carries no
     * previous value or a zero one.
     */
    private double compositePrev = 0;
    /**
     * Whole-number format with thousands grouping, e.g. 1234567.6 becomes "1,234,568".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two-decimal format with grouping, e.g. 1.5 becomes "1.50"; used for averages, percentages
     * and index values.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected from MarketInfoThread and read by doShowTimer to color the clock.
     */
    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once here, so its rows and column flags outlive a recreation of
        // the view.
        mAdapter = new PortfolioAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portfolio, container, false);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this, view);
        btnRefresh.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        // Default column set; the three options marked true match the three adapter flags turned
        // on next, so the header and the dialog agree at start.
        selectedItems = getData1();
        mListView.setAdapter(mAdapter);
        mAdapter.setAvg(true);
        mAdapter.setLast(true);
        mAdapter.setVlot(true);

        // The worker is started before registering with MarketInfoThread because receivedPacket
        // hands every packet to packetThread; a packet arriving earlier would throw on a null
        // thread and be lost in the catch.
        initializePacketThread();
        initializeConnection();
        // Runs after the adapter flags are set, so the header shows exactly Average, Last and
        // Vol(Lot).
        initTitle();

        Toast.makeText(getActivity(), "Please Select Account on Top for Order List.", Toast.LENGTH_SHORT).show();
        // Loads the portfolio of the first known account without the user opening the account
        // dialog; if there is none, the labels stay as laid out.
        doSelectFirstAccount();

        ((ActMain)getActivity()).setTime("PORTFOLIO");

        return view;
    }

    @Override
    public void onClick(View view) {
        // Routes the three header controls; any other view id falls through with no action.
        switch (view.getId()) {
            case R.id.btn_account:
                showAccountDialog();
                break;

            case R.id.btn_setting:
                showSettingDialog();
                break;

            case R.id.btn_refresh:
                doRefresh();
                break;
        }
    }

    private List<Portfolio> getData() {
        return new ArrayList<>();
    }

    private void showSettingDialog() {
        // Opens a new dialog only if none is on screen, so repeated taps do not stack dialogs.
        if (this.mDialog == null || !this.mDialog.isShowing()) {
            this.mDialog = new DialogPortfolio(getActivity(), selectedItems);
            this.mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog cannot be dismissed with the back button; it closes through its own
            // controls, which report back through the listener.
            this.mDialog.setCancelable(false);
            this.mDialog.show();
            mDialog.setPortfolioListener(new PortfolioListener() {
                @Override
                public void onSelectedItem(List<PortfolioOption> portfolioOptions) {
                    // Adopting the returned list keeps these choices for the next opening of the
                    // dialog.
                    selectedItems = portfolioOptions;

                    // Flags are reset first and then set only for selected options, so deselected
                    // columns disappear; names must match the option labels exactly, e.g.
                    // "Change(%)".
                    mAdapter.clearAll();
                    for (int i = 0; i < portfolioOptions.size(); i++) {
                        PortfolioOption o = portfolioOptions.get(i);
                        if (o.getName().equals("Average") && o.isSelected()) {
                            mAdapter.setAvg(true);
                        }
                        if (o.getName().equals("Last") && o.isSelected()) {
                            mAdapter.setLast(true);
                        }
                        if (o.getName().equals("Change") && o.isSelected()) {
                            mAdapter.setChg(true);
                        }
                        if (o.getName().equals("Change(%)") && o.isSelected()) {
                            mAdapter.setChgpercent(true);
                        }
                        if (o.getName().equals("High") && o.isSelected()) {
                            mAdapter.setHigh(true);
                        }
                        if (o.getName().equals("Low") && o.isSelected()) {
                            mAdapter.setLow(true);
                        }
                        if (o.getName().equals("Previous") && o.isSelected()) {
                            mAdapter.setPrev(true);
                        }
                        if (o.getName().equals("Vol(Lot)") && o.isSelected()) {
                            mAdapter.setVlot(true);
                        }
                        if (o.getName().equals("Vol(Shares)") && o.isSelected()) {
                            mAdapter.setVshares(true);
                        }
                        if (o.getName().equals("Stock Value") && o.isSelected()) {
                            mAdapter.setSval(true);
                        }
                        if (o.getName().equals("G/L Price") && o.isSelected()) {
                            mAdapter.setGl(true);
                        }
                    }

                    // Header visibility is refreshed to the new flags, and the data is requested
                    // again so the rows are rebuilt for the chosen columns.
                    initTitle();
                    doRefresh();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    private void initTitle() {
        // Each header cell follows one adapter flag; GONE rather than INVISIBLE removes hidden
        // columns from the row's width.
        txtAvg.setVisibility(mAdapter.isAvg() ? View.VISIBLE : View.GONE);
        txtLast.setVisibility(mAdapter.isLast() ? View.VISIBLE : View.GONE);
        txtChg.setVisibility(mAdapter.isChg() ? View.VISIBLE : View.GONE);
        txtChgPercent.setVisibility(mAdapter.isChgpercent() ? View.VISIBLE : View.GONE);
        txtHigh.setVisibility(mAdapter.isHigh() ? View.VISIBLE : View.GONE);
        txtLow.setVisibility(mAdapter.isLow() ? View.VISIBLE : View.GONE);
        txtPrev.setVisibility(mAdapter.isPrev() ? View.VISIBLE : View.GONE);
        txtVlot.setVisibility(mAdapter.isVlot() ? View.VISIBLE : View.GONE);
        txtVshares.setVisibility(mAdapter.isVshares() ? View.VISIBLE : View.GONE);
        txtSval.setVisibility(mAdapter.isSval() ? View.VISIBLE : View.GONE);
        txtGl.setVisibility(mAdapter.isGl() ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fresh list on every call, so edits made in the dialog never touch these defaults.
     */
    private List<PortfolioOption> getData1() {
        List<PortfolioOption> portfolios = new ArrayList<>();
        portfolios.add(new PortfolioOption("Average", true));
        portfolios.add(new PortfolioOption("Last", true));
        portfolios.add(new PortfolioOption("Change", false));
        portfolios.add(new PortfolioOption("Change(%)", false));
        portfolios.add(new PortfolioOption("Vol(Lot)", true));
        portfolios.add(new PortfolioOption("Vol(Shares)", false));
        portfolios.add(new PortfolioOption("Stock Value", false));
        portfolios.add(new PortfolioOption("G/L Price", false));
        return portfolios;
    }

    private void showAccountDialog() {
        // Same guard as the settings dialog: only one account dialog at a time.
        if (this.mDialogAccount == null || !this.mDialogAccount.isShowing()) {
            this.mDialogAccount = new DialogAccount(getActivity());
            this.mDialogAccount.setCanceledOnTouchOutside(false);
            this.mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.mDialogAccount.show();
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account2) {
                    // The chosen id goes to both the button and the label; doRefresh later reads
                    // the account from the label.
                    btnAccount.setText(account2.getId());
                    txtAccount.setText(account2.getId());
                    txtName.setText(account2.getName());

                    // Requests that account's portfolio at once instead of waiting for a manual
                    // refresh.
                    doPortfolio(account2.getId());
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    private void doSelectFirstAccount() {
        try {
            // Takes whichever key the account map's key set yields first; with an empty map the
            // index 0 lookup throws, and the catch leaves the screen without an account.
            String selAccount = (String) Information.getInformation().accountMap.keySet().toArray()[0];
            btnAccount.setText(selAccount);
            txtAccount.setText(selAccount);
            txtName.setText(Information.getInformation().getAccountName(selAccount));
            // doRefresh reads the label set just above, so these steps must run in this order.
            doRefresh();
        } catch (Exception e) {
        }
    }

    private void doRefresh() {
        try {
            String selAccount = txtAccount.getText().toString();
            // An empty label or one of a single character means no account has been chosen, so no
            // request is made.
            if (selAccount == null || selAccount.length() <= 1) return;
            doPortfolio(selAccount);
        } catch (Exception e) {
        }
    }

    private void doPortfolio(String account) {
        try {
            // The progress dialog opened here is closed at the end of processPortfolioPacket, once
            // the reply has been drawn.
            showProgressDialog();
            // Registers for this account's portfolio data; the registration is dropped again when
            // the reply arrives.
            MarketInfoThread.getMarketInfoThread().registerPortfolioData(this, account);
        } catch (Exception e) {
        }
    }

    private void initializeConnection() {
        try {
            // Subscribes to "COMPOSITE" index updates and to screen callbacks; onDestroy undoes
            // both using the same name.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The registrations are removed first and the worker is stopped afterwards, so
            // deliveries end before the queue is abandoned; exceptions are swallowed so that
            // super.onDestroy always runs.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // Nulling the field after dismiss makes a second call a no-op.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so the user waits until closeProgressDialog runs.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Only queues the packet; parsing runs on PacketThread, so the calling thread returns
            // at once.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processPacket(String packet) {
        try {
            // Dispatch is by the packet's opening tag and any other packet is ignored; an
            // exception raised while dispatching is swallowed so the worker keeps running.
            if (packet.startsWith("<in ")) processIndicesPacket(packet);
            else if (packet.startsWith("<portfolio ")) processPortfolioPacket(packet);
        } catch (Exception e) {
        }
    }

    public void processPortfolioPacket(final String packet) {
        // Unregistering on the first reply makes each doPortfolio call yield one update; a refresh
        // registers again.
        MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);
        // The adapter and views are changed inside a Runnable posted to mHandler rather than on
        // PacketThread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Old rows are dropped first, so a refresh never mixes holdings from two replies.
                mAdapter.clearObjects();
                // Element 0 of the _data field carries colon-separated account totals, element 1
                // is skipped, and each later element is one holding.
                String[] a = PacketUtil.getValue(packet, " _data=").split("\\|");
                int j = 0;
                double _subtotal = 0;
                double _total = 0;
                // Elements of three characters or fewer are skipped as empty entries; j counts
                // only the kept rows, so positions stay contiguous.
                for (int i = 2; i < a.length; i++) {
                    String p = a[i];
                    if (p.length() > 3) {
                        String pp[] = p.split(":");
                        double _avg = Double.parseDouble(pp[2]);
                        double _vol = Double.parseDouble(pp[3]);
                        double _last = Double.parseDouble(pp[5]);
                        // Example: average 1,000, volume 500 and last 1,100 give a change of 100,
                        // a gain/loss of 50,000 and a stock value of 550,000.
                        double _chg = _last - _avg;
                        double _gls = _vol * _chg;
                        double _stock = _vol * _last;
                        double _rating = Double.parseDouble(pp[4]);
                        Double.parseDouble(pp[6]);

                        Portfolio o = new Portfolio();
                        // The weighted value sums weight times stock value; with a weight of 0.5
                        // the holding above adds 275,000. _total sums the plain stock values.
                        _subtotal += _rating * _stock;
                        o.setCode(pp[1]);
                        _total += _stock;
                        o.setAverage(dfPersen.format(_avg));
                        o.setVshares(dfValue.format(_vol));
                        // Volume in lots divides shares by 100, so 500 shares shows as "5".
                        o.setVlot(dfValue.format(_vol / 100));
                        o.setChange(dfValue.format(_chg));
                        // Change percent is change over average: 100 * 100 / 1,000 shows as
                        // "10.00".
                        o.setChangepercent(dfPersen.format(_chg * 100 / _avg));
                        o.setLast(dfValue.format(_last));
                        // No separate high, low or previous value is read from the holding, so all
                        // three show the last price.
                        o.setHigh(dfValue.format(_last));
                        o.setLow(dfValue.format(_last));
                        o.setPrevious(dfValue.format(_last));
                        o.setStockvalue(dfValue.format(_stock));
                        o.setGlprice(dfValue.format(_gls));
                        o.setSelected(true);
                        // The row color comes from the code's sector, the change color from last
                        // versus average, and the volume color from a fixed resource.
                        o.setColor(Information.getInformation().getSectorColor(getResources(), pp[1]));
                        o.setChgColor(Information.getInformation().getPriceColor(getResources(), _last, _avg));
                        o.setVolumeColor(getResources().getColor(R.color.volume));

                        mAdapter.addObject(j, o);
                        j++;
                    }
                }
                // Account totals are read by position; indices 2 to 7, 11 and 15 to 17 are all
                // parsed below, so each must be present and numeric for the update to complete.
                String[] s = a[0].split(":");

                String accountId = txtAccount.getText().toString();

                // Fees are looked up for the account shown in the label, which is the account that
                // was requested.
                double accountBuyFee = Information.getInformation().getAccountBuyFeeUsingId(accountId);
                double accountSellFee = Information.getInformation().getAccountSellFeeUsingId(accountId);
                double credit_CreditValue = Double.parseDouble(s[6]);

                //Cash Balance
                double starting_balance = Double.parseDouble(s[3]) + Double.parseDouble(s[7]);
                // The starting balance computed just above is field 3 plus field 7; e.g. 2,000,000
                // and 500,000 give 2,500,000.
                double cashRdn = Double.parseDouble(s[7]);
                double netAp = Double.parseDouble(s[3]);

                //Outstanding Balance
                double withdrawaL = Double.parseDouble(s[15]);
                double openbuy = Double.parseDouble(s[5]);
                double matchsell = Double.parseDouble(s[11]);
                // Open sell is shown net of the sell fee: 1,000,000 with a fee of 0.003 shows as
                // 997,000.
                double openSellNett = credit_CreditValue - credit_CreditValue * accountSellFee;
                // The credit limit shown is field 11 converted to text and back, so it equals the
                // matched sell value.
                double limit = Double.parseDouble(matchsell + "");
                Double.parseDouble(s[16]);
                double matchSellGross = Double.parseDouble(s[17]);
                // Example: a starting balance of 2,500,000, open buy of 3,000,000 and withdrawal
                // of 0 give -500,000; a negative value feeds the current ratio below.
                double neworuotstandingbalance = starting_balance - openbuy - withdrawaL;
                // Matched sell is shown net of the sell fee, taken from the gross value in field
                // 17.
                double mathcSellNett = matchSellGross - matchSellGross * accountSellFee;

                //Current Ratio
                double totalsell = 0;

                // The current ratio is filled only when the outstanding balance is negative and
                // the weighted value is not zero; otherwise it shows 0.00. Example: a balance of
                // -250,000 against a weighted value of 1,000,000 gives 25.00.
                if (neworuotstandingbalance < 0 && _subtotal != 0) {
                    totalsell = -neworuotstandingbalance * 100 / _subtotal;
                }

                //Funding Available
                double fundingavail_ = Double.parseDouble(s[2]);

                //Available Limits
                double availablelimits_ = 0;
                // The available limit is the outstanding balance plus field 11 minus field 4; with
                // -500,000, 800,000 and 100,000 this gives 200,000.
                availablelimits_ = neworuotstandingbalance + Double.parseDouble(s[11]) - Double.parseDouble(s[4]);

                //Check if Cash
                double opensell = Double.parseDouble(s[4]);
                try {
                    // For a client type starting with 'C', the available limit is replaced by
                    // field 2, the same value shown as funding available; if the type lookup
                    // throws, the computed limit stays.
                    if (Information.getInformation().getClientType(accountId).charAt(0) == 'C') {
                        availablelimits_ = Double.parseDouble(s[2]);
                    }
                } catch (Exception e) {
                }

                txtStartingBalance.setText(dfValue.format(starting_balance));
                txtCashRdn.setText(dfValue.format(cashRdn));
                txtNetAp.setText(dfValue.format(netAp));
                txtNewOutstandingBalance.setText(dfValue.format(neworuotstandingbalance));
                txtWithdrawal.setText(dfValue.format(withdrawaL));

                txtOpenBuy.setText(dfValue.format(openbuy));
                txtOpenSell.setText(dfValue.format(openSellNett));
                txtMatchedSell.setText(dfValue.format(mathcSellNett));

                // Fields 18 and 19 are read in a separate try, so a reply without them still fills
                // the other views; in that case the two short sell views keep their previous text.
                try {
                    double shortSellGross = Double.parseDouble(s[18]);
                    double shortSellGross_ = shortSellGross - shortSellGross * accountSellFee;
                    txtShortSell.setText(dfValue.format(shortSellGross_));
                    double doneShortSell2 = Double.parseDouble(s[19]);
                    doneShortSell2 = doneShortSell2 - doneShortSell2 * accountSellFee;
                    txtDoneShortSell.setText(dfValue.format(doneShortSell2));
                } catch (Exception e) {
                }

                txtCreditLimit.setText(dfValue.format(limit));
                txtAvailableLimit.setText(dfValue.format(availablelimits_));
                txtFundingAvailable.setText(dfValue.format(fundingavail_));
                txtCurrentRatio.setText(dfPersen.format(totalsell));
                // Market value is the plain sum of stock values; the next line shows the weighted
                // sum.
                txtMarketValue.setText(dfValue.format(_total));
                txtMarketValueRa.setText(dfValue.format(_subtotal));
                // Total asset adds the outstanding balance to market value, so a negative balance
                // lowers it.
                txtTotalAsset.setText(dfValue.format(_total + neworuotstandingbalance));

                // Rows were added with addObject, so the list redraws only after this notify.
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }
        });
    }

    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double previous = 0;
                    try {
                        // Composite previous close from the _p field; a nonzero value refreshes
                        // the cache.
                        previous = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (previous != 0) compositePrev = previous;
                    } catch (Exception e) {
                    }

                    // A missing, unparsable or zero previous value falls back to the last cached
                    // one.
                    if (previous == 0) previous = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last value is treated as unchanged, giving a change of 0.
                        if (last == 0) last = previous;
                        double change = last - previous;
                        double k = change * 100;
                        // Example: previous 7,000 and last 7,070 give a change of 70 and 1.00%,
                        // shown as "IDX: 7,070.00  70.00  (1.00%)" in green.
                        double changepercent = k / previous;
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(change) + "  (" + dfPersen.format(changepercent) + "" + "%)");
                        // Green above the previous close, red below it, yellow when equal.
                        if (last > previous) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < previous) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills separate header fields for the composite index instead of the single text used by
     * processIndicesPacket; previous, last with change, turnover, open, high and low are each read
     * in their own try, so a missing field affects only its own views.
     */
    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double previous = 0;
                    try {
                        previous = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (previous != 0) compositePrev = previous;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(previous), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }

                    if (previous == 0) previous = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0) last = previous;
                        double change = last - previous;
                        int currentColor = Information.getInformation().getPriceColor(getResources(), last, previous);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), currentColor);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(change), currentColor);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(100 * change / previous) + "%", currentColor);
                        // The arrow image follows the same three-way comparison used for the
                        // colors.
                        if (last > previous) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < previous) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // The _to field is split on '|': element 0 is shown as frequency and
                        // element 2 as value in billions, e.g. 2,500,000,000 shows as "2.50 B".
                        String[] s = PacketUtil.getValue(packet, " _to=").split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(s[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(s[2]) / 1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        // Open, high and low are each colored by comparing them with the previous
                        // close.
                        int currentColor = Information.getInformation().getPriceColor(getResources(), last, previous);
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(last), currentColor);
                    } catch (Exception e) {
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        int currentColor = Information.getInformation().getPriceColor(getResources(), last, previous);
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(last), currentColor);
                    } catch (Exception e) {
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        int currentColor = Information.getInformation().getPriceColor(getResources(), last, previous);
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(last), currentColor);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void forceLogout() {
    }

    @Override
    public void gotDisconnected() {
    }

    /**
     * A single worker processes packets in arrival order, so parsing never blocks the thread that
     * delivers them.
     */
    class PacketThread extends Thread {
        /**
         * FIFO queue; every access is guarded by this thread object's monitor.
         */
        private Vector<String> requestQueue = new Vector<>();
        /**
         * Volatile so the run loop sees a stop request set from another thread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Appends the packet and wakes the worker if it is waiting; notify suffices because only
         * this thread waits on the monitor.
         */
        public synchronized void sendRequest(String request) {
            this.requestQueue.addElement(request);
            this.notify();
        }

        public synchronized void closeThread() {
            try {
                // Setting the flag inside the monitor and then notifying wakes a waiting worker,
                // which then returns.
                this.aborting = true;
                this.notify();
            } catch (Exception ex) {
            }
        }

        @Override
        public void run() {
            // The stop flag is checked only between packets, so a packet already being processed
            // completes first.
            while (!this.aborting) {
                String request;
                synchronized (this) {
                    // Waiting in a loop guards against spurious wakeups; an interrupt is ignored
                    // and the wait repeats unless a stop was requested.
                    while (this.requestQueue.size() == 0) {
                        try {
                            this.wait();
                        } catch (InterruptedException e) {
                        }

                        if (this.aborting) {
                            return;
                        }
                    }

                    // Takes the oldest packet; removal happens inside the monitor, so sendRequest
                    // cannot interleave with it.
                    request = this.requestQueue.elementAt(0);
                    this.requestQueue.removeElementAt(0);
                }

                try {
                    // Processing runs outside the monitor so new packets can be queued meanwhile;
                    // exceptions are swallowed so the loop keeps running.
                    processPacket(request);
                } catch (Exception ex) {
                }
            }
        }
    }

    @Override
    public void setConnected(boolean connected) {
        // Only stored; doShowTimer uses it on the next tick.
        this.connected = connected;
    }

    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The fragment may already be detached when the post runs, and then there is
                    // no activity to update.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    // Green while connected, red otherwise.
                    if (connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
