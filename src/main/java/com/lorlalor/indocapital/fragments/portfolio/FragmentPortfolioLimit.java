/*
 * Shows a trading account's stock holdings and its limit summary, fed by text packets pushed from
 * the shared MarketInfoThread. Packets arrive through receivedPacket and are queued on a private
 * PacketThread. processPacket sends "<portfolio " packets to processPortfolioPacket and "<in "
 * packets to processIndicesPacket; each parses the packet and applies the view changes through
 * mHandler. A refresh shows a progress dialog and registers the fragment for a portfolio reply for
 * the account in txtAccount. The reply unregisters it, rebuilds the adapter rows and summary
 * labels, and closes the dialog. Column choices live as flags on the adapter, and initTitle copies
 * them onto the header labels.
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
 * Implements MarketInfoScreen so MarketInfoThread can push packets, timer ticks and connection
 * state into the fragment; each callback that touches views does so inside a Runnable posted to
 * mHandler.
 */
public class FragmentPortfolioLimit extends BaseFragment implements View.OnClickListener,MarketInfoScreen{
    @BindView(R.id.btn_refresh) ImageView btnRefresh;
    @BindView(R.id.btn_setting) ImageView btnSetting;
    @BindView(R.id.listview) ListView mListView;
    @BindView(R.id.btn_account) Button btnAccount;
    @BindView(R.id.txt_avg) TextView txtAvg;
    @BindView(R.id.txt_last) TextView txtLast;
    @BindView(R.id.txt_chg) TextView txtChg;
    @BindView(R.id.txt_chgpercent) TextView txtChgPercent;
    @BindView(R.id.txt_high) TextView txtHigh;
    @BindView(R.id.txt_low) TextView txtLow;
    @BindView(R.id.txt_prev) TextView txtPrev;
    @BindView(R.id.txt_vlot) TextView txtVlot;
    @BindView(R.id.txt_vshares) TextView txtVshares;
    @BindView(R.id.txt_sval) TextView txtSval;
    @BindView(R.id.txt_gl) TextView txtGl;

    /**
     * Column options shared with DialogPortfolio: replaced by getData1's defaults in onCreateView
     * and by the dialog's result on each confirm, so the next dialog opens with the last choice.
     */
    private List<PortfolioOption> selectedItems = new ArrayList<>();

    @BindView(R.id.txt_account) TextView txtAccount;
    @BindView(R.id.txt_name) TextView txtName;

    @BindView(R.id.txt_starting_balance) TextView txtStartingBalance;
    @BindView(R.id.txt_cash_rdn) TextView txtCashRdn;
    @BindView(R.id.txt_net_ap) TextView txtNetAp;
    @BindView(R.id.txt_new_outstanding_balance) TextView txtNewOutstandingBalance;
    @BindView(R.id.txt_withdrawal) TextView txtWithdrawal;
    @BindView(R.id.txt_open_buy) TextView txtOpenBuy;
    @BindView(R.id.txt_open_sell) TextView txtOpenSell;
    @BindView(R.id.txt_matched_sell) TextView txtMatchedSell;
    @BindView(R.id.txt_short_sell) TextView txtShortSell;
    @BindView(R.id.txt_credit_limit) TextView txtCreditLimit;
    @BindView(R.id.txt_available_limit) TextView txtAvailableLimit;
    @BindView(R.id.txt_current_ratio) TextView txtCurrentRatio;
    @BindView(R.id.txt_done_short_sell) TextView txtDoneShortSell;
    @BindView(R.id.txt_funding_available) TextView txtFundingAvailable;
    @BindView(R.id.txt_market_value) TextView txtMarketValue;
    @BindView(R.id.txt_market_value_ra) TextView txtMarketValueRa;
    @BindView(R.id.txt_total_asset) TextView txtTotalAsset;

    private DialogPortfolio mDialog;
    private DialogAccount mDialogAccount;

    private PortfolioAdapter mAdapter;
    /**
     * Created once in initializePacketThread; while it is null, receivedPacket throws inside its
     * own try and the packet is lost.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close of the composite index, kept as a fallback for indices packets
     * whose previous value is missing, unparsable or zero.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with comma grouping, e.g. 1234567.8 prints "1,234,568"; used for money,
     * volumes and prices.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Same grouping with two decimals, e.g. 25 prints "25.00"; used for average prices,
     * percentages and index values.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to pick the clock colour.
     */
    private boolean connected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so one adapter and its column flags serve every view this fragment
        // instance inflates.
        mAdapter = new PortfolioAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_portfolio,container,false);
        // Binding has to come before any use of the @BindView fields below.
        ButterKnife.bind(this,v);

        btnRefresh.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        // Resets the options to the defaults; the three entries marked true there match the three
        // adapter flags set just below.
        selectedItems = getData1();
        mListView.setAdapter(mAdapter);

        mAdapter.setAvg(true);
        mAdapter.setLast(true);
        mAdapter.setVlot(true);

        // The packet thread is started before the fragment registers with MarketInfoThread, so
        // packets pushed right after registration have a queue to land in.
        initializePacketThread();
        initializeConnection();

        // Runs after the flags are set so the header labels match the initial columns.
        initTitle();

        Toast.makeText(getActivity(),"Please Select Account on Top for Order List.",Toast.LENGTH_SHORT).show();
        // Loads the first account without waiting for the user to pick one.
        doSelectFirstAccount();

        ((ActMain)getActivity()).setTime("PORTFOLIO");
        return v;
    }

    @Override
    public void onClick(View v) {
        // Routes the three header buttons bound in onCreateView.
        switch (v.getId())
        {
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

    private List<Portfolio> getData(){
        List<Portfolio> list = new ArrayList<>();
        return list;
    }

    private void showSettingDialog()
    {
        // A new dialog is built only when none is on screen, so repeated taps do not stack
        // dialogs; a dismissed dialog is replaced rather than reused.
        if(null == mDialog || (mDialog != null && !mDialog.isShowing()))
        {
            // Receives the current selection so the dialog reflects the columns chosen last time.
            mDialog = new DialogPortfolio(getActivity(),selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();
            mDialog.setPortfolioListener(new PortfolioListener() {
                @Override
                public void onSelectedItem(List<PortfolioOption> selectedPortfolio) {
                    selectedItems = selectedPortfolio;
                    // Every check below can only turn a flag on; options are matched by exact
                    // name, so each name must equal its string in getData1. "High", "Low" and
                    // "Previous" only take effect if the dialog returns options with those names,
                    // and getData1 does not supply them.
                    mAdapter.clearAll();

                    for(int i = 0; i < selectedPortfolio.size(); i++) {
                        PortfolioOption tempPortfolio = selectedPortfolio.get(i);
                        if(tempPortfolio.getName().equals("Average") && tempPortfolio.isSelected())
                            mAdapter.setAvg(true);
                        if(tempPortfolio.getName().equals("Last") && tempPortfolio.isSelected())
                            mAdapter.setLast(true);
                        if(tempPortfolio.getName().equals("Change") && tempPortfolio.isSelected())
                            mAdapter.setChg(true);
                        if(tempPortfolio.getName().equals("Change(%)") && tempPortfolio.isSelected())
                            mAdapter.setChgpercent(true);
                        if(tempPortfolio.getName().equals("High") && tempPortfolio.isSelected())
                            mAdapter.setHigh(true);
                        if(tempPortfolio.getName().equals("Low") && tempPortfolio.isSelected())
                            mAdapter.setLow(true);
                        if(tempPortfolio.getName().equals("Previous") && tempPortfolio.isSelected())
                            mAdapter.setPrev(true);
                        if(tempPortfolio.getName().equals("Vol(Lot)") && tempPortfolio.isSelected())
                            mAdapter.setVlot(true);
                        if(tempPortfolio.getName().equals("Vol(Shares)") && tempPortfolio.isSelected())
                            mAdapter.setVshares(true);
                        if(tempPortfolio.getName().equals("Stock Value") && tempPortfolio.isSelected())
                            mAdapter.setSval(true);
                        if(tempPortfolio.getName().equals("G/L Price") && tempPortfolio.isSelected())
                            mAdapter.setGl(true);
                    }
                    // Header labels are re-synced to the new flags, then the current account is
                    // requested again so rows are rebuilt.
                    initTitle();
                    doRefresh();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden header labels take no space in the header row.
     */
    private void initTitle(){
        txtAvg.setVisibility(mAdapter.isAvg()?View.VISIBLE:View.GONE);
        txtLast.setVisibility(mAdapter.isLast()?View.VISIBLE:View.GONE);
        txtChg.setVisibility(mAdapter.isChg()?View.VISIBLE:View.GONE);
        txtChgPercent.setVisibility(mAdapter.isChgpercent()?View.VISIBLE:View.GONE);
        txtHigh.setVisibility(mAdapter.isHigh()?View.VISIBLE:View.GONE);
        txtLow.setVisibility(mAdapter.isLow()?View.VISIBLE:View.GONE);
        txtPrev.setVisibility(mAdapter.isPrev()?View.VISIBLE:View.GONE);
        txtVlot.setVisibility(mAdapter.isVlot()?View.VISIBLE:View.GONE);
        txtVshares.setVisibility(mAdapter.isVshares()?View.VISIBLE:View.GONE);
        txtSval.setVisibility(mAdapter.isSval()?View.VISIBLE:View.GONE);
        txtGl.setVisibility(mAdapter.isGl()?View.VISIBLE:View.GONE);
    }

    /**
     * Default column options in the order the settings dialog receives them.
     */
    private List<PortfolioOption> getData1(){
        List<PortfolioOption> list = new ArrayList<>();
        list.add(new PortfolioOption("Average",true));
        list.add(new PortfolioOption("Last",true));
        list.add(new PortfolioOption("Change",false));
        list.add(new PortfolioOption("Change(%)",false));
        list.add(new PortfolioOption("Vol(Lot)",true));
        list.add(new PortfolioOption("Vol(Shares)",false));
        list.add(new PortfolioOption("Stock Value",false));
        list.add(new PortfolioOption("G/L Price",false));

        return list;
    }

    private void showAccountDialog(){
        // Same guard as the settings dialog: only one account dialog on screen at a time.
        if(null == mDialogAccount || (mDialogAccount != null && !mDialogAccount.isShowing()))
        {
            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    // The id is written to both views; txtAccount is the one doRefresh and
                    // processPortfolioPacket read back as the current account.
                    btnAccount.setText(account.getId());
                    txtAccount.setText(account.getId());
                    txtName.setText(account.getName());

                    // Requests the chosen account's portfolio at once instead of waiting for a
                    // refresh.
                    doPortfolio(account.getId());
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    private void doSelectFirstAccount(){
        try {
            // Takes whichever key the account map's key set yields first. With an empty map,
            // toArray()[0] throws; the empty catch then leaves the labels unchanged and sends no
            // request.
            String accountId = (String) Information.getInformation().accountMap.keySet().toArray()[0];

            btnAccount.setText(accountId);
            txtAccount.setText(accountId);
            txtName.setText(Information.getInformation().getAccountName(accountId));

            doRefresh();
        } catch (Exception e) {

        }
    }

    private void doRefresh(){
        try {
            String accountId = txtAccount.getText().toString();
            // An id of zero or one character counts as no selection, so no request is made and no
            // progress dialog appears.
            if(null != accountId && accountId.length() > 1){
                doPortfolio(accountId);
            }
        } catch (Exception e) {

        }
    }

    private void doPortfolio(String accountId){
        try {
            // The dialog is shown before registering so it is already up when the reply arrives;
            // only the Runnable in processPortfolioPacket closes it.
            showProgressDialog();
            MarketInfoThread.getMarketInfoThread().registerPortfolioData(this, accountId);
        } catch (Exception e) {

        }
    }

    private void initializeConnection() {
        try {
            // Registers for "COMPOSITE" index updates and as the screen that receives packets and
            // timer ticks; onDestroy reverses both.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializePacketThread() {
        try {
            if (packetThread == null) {
                packetThread = new PacketThread();
                packetThread.start();
            }
            ((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Reverses the registrations from initializeConnection, then stops the packet thread;
            // all three share one try, so a throw in an earlier step skips the later ones.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog(){
        // Nulling the field makes later calls see no open dialog.
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog()
    {
        // Indeterminate and not cancelable, so the user waits for the portfolio reply or its
        // failure.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void forceLogout() {

    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // Only queues the packet and returns; parsing then runs on PacketThread, not on the
            // thread that delivered it.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single consumer with a FIFO queue. sendRequest and closeThread are the producer side; both
     * synchronize on this thread object, which run also waits on.
     */
    class PacketThread extends Thread
    {
        /**
         * Vector, used here only while holding this object's monitor.
         */
        private Vector<String> requestQueue = null;
        /**
         * Volatile so the unsynchronized check at the top of the outer loop sees the value set by
         * closeThread.
         */
        private volatile boolean aborting;

        public PacketThread()
        {
            super();
            requestQueue = new Vector<>();
            aborting = false;
        }

        public synchronized void sendRequest(String packet)
        {
            requestQueue.addElement(packet);
            // Wakes run if it is waiting on an empty queue.
            notify();
        }

        public synchronized void closeThread()
        {
            try
            {
                aborting = true;
                // Wakes a waiting run so it sees the flag; if run is busy processing, it sees the
                // flag at its next check.
                notify();
            }
            catch (Exception e)
            {
            }
        }

        public void run()
        {
            while ((aborting) == false)
            {
                String packet = null;
                synchronized (this)
                {
                    while (true)
                    {
                        // The queue is checked before the abort flag, so after closeThread one
                        // more queued packet can still be taken and processed before the outer
                        // loop ends; any others stay in the queue.
                        if (requestQueue.size() != 0)
                        {
                            packet = requestQueue.elementAt(0);
                            requestQueue.removeElementAt(0);
                            break;
                        }
                        try
                        {
                            // wait releases the monitor so sendRequest can add packets; an
                            // interrupt or spurious wake just loops back to the queue check.
                            wait();
                        }
                        catch (InterruptedException e)
                        {
                        }
                        if (aborting)
                        {
                            // Leaves run when an abort arrives while the queue is empty.
                            return;
                        }
                    }
                }
                try
                {
                    // Runs outside the lock so producers can keep queuing during parsing;
                    // exceptions are dropped so one bad packet does not end the thread.
                    processPacket(packet);
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public void processPacket(String packet)
    {
        try
        {
            // Routes by leading tag; packets with any other prefix are ignored.
            if (packet.startsWith("<in "))
            {
                processIndicesPacket(packet);
            }
            else if(packet.startsWith("<portfolio "))
            {
                processPortfolioPacket(packet);
            }
        }
        catch (Exception e)
        {

        }
    }

    public void processPortfolioPacket(final String packet)
    {
        // Unregistering before parsing means each doPortfolio call yields one rebuild; a later
        // refresh has to register again.
        MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);
        // This Runnable has its own catch. A missing or non-numeric field throws on the main
        // thread, not into the try in processPacket.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                mAdapter.clearObjects();

                int counter = 0;
                // The _data value is split on '|'. Piece 0 holds the account summary, read below
                // as pif2, and holdings start at piece 2; piece 1 is not read.
                String _data = PacketUtil.getValue(packet, " _data=");
                String _portfolio[] = _data.split("\\|");

                // Totals across rows; the Ra total weights each row's stock value by its ratio
                // field.
                double totalStockValueRa = 0;
                double totalStockValue = 0;

                for(int i=2; i<_portfolio.length; i++)
                {
                    // Pieces of three characters or fewer are skipped, such as an empty piece
                    // after a trailing '|'.
                    if(_portfolio[i].length() > 3)
                    {
                        // Holding fields by ':' position: 1 code, 2 average price, 3 quantity in
                        // shares, 4 ratio, 5 last price, 6 read into hc.
                        String pif3[] = _portfolio[i].split(":");

                        double stockAvgPrice = Double.parseDouble(pif3[2]);
                        double stockLot = Double.parseDouble(pif3[3]);
                        double stockLastPrice = Double.parseDouble(pif3[5]);

                        // Example: average 1000, last 1100, quantity 500 give chg 100, chgPercent
                        // 10.00, G/L 50,000, stock value 550,000 and 5 lots. An average of 0 makes
                        // the percent infinite or NaN in double arithmetic; it does not throw.
                        double chg = stockLastPrice - stockAvgPrice;
                        double chgPercent = (chg * 100.0) / stockAvgPrice;

                        double _gl_price = stockLot * (chg);
                        double _stock_value = stockLot * stockLastPrice;

                        double rasio = Double.parseDouble(pif3[4]);
                        double hc = Double.parseDouble(pif3[6]);

                        Portfolio portfolio = new Portfolio();
                        // With ratio 0.5, the example row adds 275,000 to the Ra total.
                        totalStockValueRa += (_stock_value * rasio);

                        portfolio.setCode(pif3[1]);
                        portfolio.setAverage(dfPersen.format(stockAvgPrice));
                        portfolio.setVshares(dfValue.format(stockLot));
                        // Lots are shares divided by 100, so 500 shares show as 5.
                        portfolio.setVlot(dfValue.format((stockLot/100.0)));
                        portfolio.setChange(dfValue.format(chg));
                        portfolio.setChangepercent(dfPersen.format(chgPercent));
                        portfolio.setLast(dfValue.format(stockLastPrice));
                        // High, Low and Previous are all filled from the last price.
                        portfolio.setHigh(dfValue.format(stockLastPrice));
                        portfolio.setLow(dfValue.format(stockLastPrice));
                        portfolio.setPrevious(dfValue.format(stockLastPrice));
                        portfolio.setStockvalue(dfValue.format(_stock_value));
                        portfolio.setGlprice(dfValue.format(_gl_price));
                        portfolio.setSelected(true);
                        portfolio.setColor(Information.getInformation().getSectorColor(getResources(), pif3[1]));
                        // The change colour compares the last price against the average price.
                        portfolio.setChgColor(Information.getInformation().getPriceColor(getResources(), stockLastPrice, stockAvgPrice));
                        portfolio.setVolumeColor(getResources().getColor(R.color.volume));

                        // Rows go in at increasing positions after clearObjects, so they keep
                        // packet order.
                        mAdapter.addObject(counter, portfolio);
                        counter ++;

                        totalStockValue += _stock_value;
                    }
                }

                // Summary fields by ':' position: 2 funding available, 3 and 7 summed as starting
                // balance, 4 open buy, 6 end balance, 11 credit limit, 15 withdrawal, 16 and 17
                // pending buy and sell.
                String pif2[] = _data.split("\\|")[0].split(":");

                String accountId = txtAccount.getText().toString();

                // Fees are used as fractions of an amount, e.g. a sell fee of 0.0025.
                double buyFee = Information.getInformation().getAccountBuyFeeUsingId(accountId);
                double sellFee = Information.getInformation().getAccountSellFeeUsingId(accountId);

                String endbalStr = pif2[6];
                String limitRdnStr = pif2[3];
                String casRdnStr = pif2[7];
                String casRdgPlStr = pif2[7];
                String netApStr = pif2[3];
                String withdrawalStr = pif2[15];
                String creditLimitStr = pif2[11];
                String pendingBuyStr = pif2[16];
                String pendingSellStr = pif2[17];

                double endbal = Double.parseDouble(endbalStr);
                double limitRdn = Double.parseDouble(limitRdnStr);
                double casRdn = Double.parseDouble(casRdnStr);
                double casRdgPl = Double.parseDouble(casRdgPlStr);
                // End balance net of the sell fee; 1,000,000 at 0.0025 gives 997,500.
                double openSellVal = endbal - (endbal * sellFee);
                double netAp = Double.parseDouble(netApStr);
                double withdrawal = Double.parseDouble(withdrawalStr);
                double startingBalance = limitRdn + casRdn;
                double creditLimit = Double.parseDouble(creditLimitStr);
                double buyPend = Double.parseDouble(pendingBuyStr);
                double sellPend = Double.parseDouble(pendingSellStr);

                // Fees push the two pending sides in opposite directions: sales lose the sell fee,
                // purchases add the buy fee.
                double sellVal = sellPend - (sellPend * sellFee);
                double buyVal = buyPend + (buyPend * buyFee);

                // Example: starting 10,000,000, pending buy 2,000,000 at fee 0.0015 (2,003,000),
                // pending sell 1,000,000 at 0.0025 (997,500) give 8,994,500.
                double newOutstandingBalance = startingBalance - buyVal + sellVal;

                // ratio of the negative balance to the haircut-weighted market value
                double currentRatio = 0;
                // Stays 0 when the balance is zero or positive; -1,000,000 against a weighted
                // value of 4,000,000 gives 25.00. A negative balance with a weighted total of 0
                // divides by zero and gives infinity.
                if(newOutstandingBalance < 0 ) {
                    currentRatio = (-newOutstandingBalance * 100.0) / totalStockValueRa;
                }

                double fundingAvailable = Double.parseDouble(pif2[2]);
                double openBuy = Double.parseDouble(pif2[4]);
                // Balance plus the credit limit field minus open buy; 8,994,500 + 5,000,000 -
                // 2,000,000 gives 11,994,500.
                double availableLimit =  newOutstandingBalance + Double.parseDouble(pif2[11]) - openBuy;

                try {
                    // A client type starting with 'C' uses funding available instead. A missing or
                    // empty type throws into the empty catch, which keeps the value just computed.
                    char cType = Information.getInformation().getClientType(accountId).charAt(0);
                    if(cType == 'C') //cash
                    {
                        availableLimit = Double.parseDouble(pif2[2]);
                    }
                } catch (Exception e) {

                }

                // Labels are written only after every required field has parsed; a missing index
                // or a non-numeric value above jumps to the catch, leaves the old label values and
                // skips notifyDataSetChanged.
                txtStartingBalance.setText(dfValue.format(startingBalance));
                txtCashRdn.setText(dfValue.format(casRdgPl));
                txtNetAp.setText(dfValue.format(netAp));
                txtNewOutstandingBalance.setText(dfValue.format(newOutstandingBalance));
                txtWithdrawal.setText(dfValue.format(withdrawal));

                txtOpenBuy.setText(dfValue.format(openBuy));
                txtOpenSell.setText(dfValue.format(openSellVal));
                txtMatchedSell.setText(dfValue.format(sellVal));

                // Fields 18 and 19 have their own try, so a packet without them still fills the
                // rest; if field 18 fails, both short-sell labels keep their old values.
                try {
                    String stockASellStr = pif2[18];
                    double stockA = Double.parseDouble(stockASellStr);
                    stockA = stockA - (stockA * sellFee);
                    txtShortSell.setText(dfValue.format(stockA));

                    String stockBSellStr = pif2[19];
                    double stockB = Double.parseDouble(stockBSellStr);
                    stockB = stockB - (stockB * sellFee);
                    txtDoneShortSell.setText(dfValue.format(stockB));
                } catch (Exception e) {

                }

                txtCreditLimit.setText(dfValue.format(creditLimit));
                txtAvailableLimit.setText(dfValue.format(availableLimit));
                txtFundingAvailable.setText(dfValue.format(fundingAvailable));
                txtCurrentRatio.setText(dfPersen.format(currentRatio));
                txtMarketValue.setText(dfValue.format(totalStockValue));
                txtMarketValueRa.setText(dfValue.format(totalStockValueRa));
                // Total asset adds the unweighted market value to the new outstanding balance.
                txtTotalAsset.setText(dfValue.format(totalStockValue + newOutstandingBalance));

                // Tells the list to redraw only after every row has been added.
                mAdapter.notifyDataSetChanged();

                // The dialog is closed when the rebuild succeeds, and also when it fails.
                closeProgressDialog();
                } catch (Exception e) {
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * Builds the index line shown in the activity header from the previous (_p) and last (_l)
     * values.
     */
    public void processIndicesPacket(final String packet)
    {
        try {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // This local hides the field; the field is updated only with a nonzero
                    // previous value.
                    double compositePrev = 0;
                    try {
                        String _previous = PacketUtil.getValue(packet, " _p=");
                        compositePrev = Double.parseDouble(_previous);
                        if (compositePrev != 0) FragmentPortfolioLimit.this.compositePrev = compositePrev;
                    } catch (Exception e) {

                    }

                    // Falls back to the stored previous; if that is also 0, the percent below
                    // becomes NaN or infinite.
                    if(compositePrev == 0)
                    {
                        compositePrev = FragmentPortfolioLimit.this.compositePrev;
                    }

                    try
                    {
                        String _last = PacketUtil.getValue(packet, " _l=");
                        double compositeLast = Double.parseDouble(_last);
                        // A last value of 0 counts as unchanged, so the change is 0 and the colour
                        // is yellow.
                        if(compositeLast == 0)
                            compositeLast = compositePrev;

                        // Example: previous 7000, last 7070 gives "IDX: 7,070.00  70.00  (1.00%)"
                        // in green.
                        double compositeChg = compositeLast - compositePrev;
                        double compositeChgPercent = (compositeChg * 100.0) / compositePrev;

                        ((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(compositeLast)+"  "+dfPersen.format(compositeChg)+"  ("+dfPersen.format(compositeChgPercent)+"%)");
                        if (compositeLast > compositePrev)
                        {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        }
                        else if (compositeLast < compositePrev)
                        {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        }
                        else
                        {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    }
                    catch (Exception e1)
                    {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the activity's separate index fields (previous, last, change, percent, arrow,
     * frequency, value, open, high, low) from one indices packet, with the same fallbacks for the
     * previous and last values.
     */
    public void zzzprocessIndicesPacket(final String packet)
    {
        try {
            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    double compositePrev = 0;
                    try {
                        String _previous = PacketUtil.getValue(packet, " _p=");
                        compositePrev = Double.parseDouble(_previous);
                        if (compositePrev != 0) FragmentPortfolioLimit.this.compositePrev = compositePrev;

                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(compositePrev), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {

                    }

                    if(compositePrev == 0)
                    {
                        compositePrev = FragmentPortfolioLimit.this.compositePrev;
                    }

                    try
                    {
                        String _last = PacketUtil.getValue(packet, " _l=");
                        double compositeLast = Double.parseDouble(_last);
                        if(compositeLast == 0)
                            compositeLast = compositePrev;

                        double compositeChg = compositeLast - compositePrev;

                        // One colour for last, change and percent, from getPriceColor comparing
                        // last with previous.
                        int textColor = Information.getInformation().getPriceColor(getResources(), compositeLast, compositePrev);

                        ((ActMain)getActivity()).setIhsgLast(dfPersen.format(compositeLast), textColor);
                        ((ActMain)getActivity()).setIhsgChg(dfPersen.format(compositeChg), textColor);
                        ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format((compositeChg * 100.0)/compositePrev)+"%", textColor);

                        if (compositeLast > compositePrev)
                        {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        }
                        else if (compositeLast < compositePrev)
                        {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        }
                        else
                        {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    }
                    catch (Exception e1)
                    {

                    }

                    // Each section has its own try, so a missing field skips only its own setter.
                    try
                    {
                        String _to = PacketUtil.getValue(packet, " _to=");
                        // Piece 0 is shown as frequency and piece 2 as a value in billions;
                        // 2,500,000,000 prints "2.50 B".
                        String to[] = _to.split("\\|");
                        double liq = Double.parseDouble(to[0]);
                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(liq), getResources().getColor(R.color.blue));

                        double value = Double.parseDouble(to[2]) / 1000000000.0;

                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(value) + " B", getResources().getColor(R.color.blue));
                    }
                    catch (Exception e1)
                    {

                    }

                    try
                    {
                        // Open, high and low are each coloured against the previous value.
                        String _open = PacketUtil.getValue(packet, " _o=");
                        double open = Double.parseDouble(_open);

                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, compositePrev));
                    }
                    catch (Exception e1)
                    {

                    }

                    try
                    {
                        String _high = PacketUtil.getValue(packet, " _hi=");
                        double high = Double.parseDouble(_high);

                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, compositePrev));
                    }
                    catch (Exception e1)
                    {

                    }

                    try
                    {
                        String _low = PacketUtil.getValue(packet, " _lo=");
                        double low = Double.parseDouble(_low);

                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, compositePrev));
                    }
                    catch (Exception e1)
                    {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConnected(boolean connected) {
        // Only stores the flag; the clock colour changes on the next doShowTimer.
        this.connected = connected;
    }

    @Override
    public void doShowTimer(final String time)
    {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // getActivity returns null once the fragment is detached, and the posted
                    // Runnable can run after that.
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);
                    // Green while connected, red otherwise, using the flag from setConnected.
                    if(connected)
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    else
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                }
            });
        } catch (Exception e) {

        }
    }
}
