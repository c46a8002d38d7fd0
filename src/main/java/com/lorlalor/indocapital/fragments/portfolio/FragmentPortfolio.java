/*
 * Shows a trading account's portfolio and cash summary in two tabs, and the composite index in the
 * host activity's header. An account pick, a refresh tap or the automatic first-account pick calls
 * doPortfolio, which shows a blocking progress dialog and registers for portfolio data with
 * MarketInfoThread. Packets handed to receivedPacket are queued to a PacketThread worker, which
 * sends them by prefix to the portfolio or indices parser. Both parsers post their view work
 * through mHandler, and the portfolio parser unregisters the request and closes the progress
 * dialog. The adapter's column flags, the header visibility set by initTitle and the settings
 * option list must be kept in step.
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
import android.widget.TabHost;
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
 * Acts as a MarketInfoScreen: MarketInfoThread calls back into it with packets, timer ticks,
 * connection state and forced logout, and it is registered and unregistered as such over the
 * view's lifetime.
 */
public class FragmentPortfolio extends BaseFragment implements View.OnClickListener, MarketInfoScreen {
    @BindView(R.id.txt_account) TextView txtAccount;
    @BindView(R.id.txt_account_name) TextView txtName;
    @BindView(R.id.txt_starting_balance) TextView txtStartingBalance;
    @BindView(R.id.txt_cash_in_rdn) TextView txtCashRdn;
    @BindView(R.id.txt_net_ap) TextView txtNetAp;
    @BindView(R.id.txt_new_outstanding_value) TextView txtNewOutstandingBalance;
    @BindView(R.id.txt_open_buy) TextView txtOpenBuy;
    @BindView(R.id.txt_open_sell) TextView txtOpenSell;
    @BindView(R.id.txt_done_short_sell) TextView txtDoneShortSell;
    @BindView(R.id.txt_matched_buy) TextView txtMatchedBuy;
    @BindView(R.id.txt_matched_sell) TextView txtMatchedSell;
    @BindView(R.id.txt_short_sell) TextView txtShortSell;
    @BindView(R.id.txt_withdrawal) TextView txtWithdrawal;
    @BindView(R.id.txt_funding_available) TextView txtFundingAvailable;
    @BindView(R.id.txt_credit_limit) TextView txtCreditLimit;
    @BindView(R.id.txt_available_credit_limit) TextView txtAvailableLimit;
    @BindView(R.id.txt_current_ratio) TextView txtCurrentRatio;
    @BindView(R.id.txt_mkt_value) TextView txtMarketValue;
    @BindView(R.id.txt_mkt_value_ra) TextView txtMarketValueRa;
    @BindView(R.id.txt_new_outstanding_balance) TextView txtTotalAsset;
    @BindView(R.id.txt_unrealize_gl) TextView txtUnrealizeGl;
    @BindView(R.id.txt_date_0) TextView txtDateT1;
    @BindView(R.id.txt_date_1) TextView txtDateT2;
    @BindView(R.id.txt_date_2) TextView txtDateT3;
    @BindView(R.id.txt_date_3) TextView txtDateT4;
    @BindView(R.id.txt_date_4) TextView txtDateT5;
    @BindView(R.id.txt_date_0v) TextView txtT1;
    @BindView(R.id.txt_date_1v) TextView txtT2;
    @BindView(R.id.txt_date_2v) TextView txtT3;
    @BindView(R.id.txt_date_3v) TextView txtT4;
    @BindView(R.id.txt_date_4v) TextView txtT5;
    @BindView(R.id.btn_setting) ImageView btnSetting;
    @BindView(R.id.list_view) ListView mListView;
    @BindView(R.id.btn_refresh) ImageView btnRefresh;
    @BindView(R.id.btn_account) Button btnAccount;

    /**
     * Created once in onCreate, so it survives view re-creation, and re-attached to the list in
     * each onCreateView; its column flags decide which fields each row shows.
     */
    private PortfolioAdapter mAdapter;
    private DialogPortfolio mDialog;
    private DialogAccount mDialogAccount;

    @BindView(R.id.tabHost) TabHost host;
    @BindView(R.id.txt_avg) TextView txtAvg;
    @BindView(R.id.txt_ltp) TextView txtLast;
    @BindView(R.id.txt_chg) TextView txtChg;
    @BindView(R.id.txt_chg_persen) TextView txtChgPercent;
    @BindView(R.id.txt_high) TextView txtHigh;
    @BindView(R.id.txt_low) TextView txtLow;
    @BindView(R.id.txt_prev) TextView txtPrev;
    @BindView(R.id.txt_vlot) TextView txtVlot;
    @BindView(R.id.txt_vshares) TextView txtVshares;
    @BindView(R.id.txt_sval) TextView txtSval;
    @BindView(R.id.txt_gl) TextView txtGl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built before any view exists because onCreateView and the packet
        // callbacks both assume it is non-null.
        mAdapter = new PortfolioAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portfolio, container, false);
        ButterKnife.bind(this, view);
        // This repeats the binding ButterKnife made for host, so both end up pointing at the same
        // view.
        host = view.findViewById(R.id.tabHost);

        // setup() has to run before any tab is added, or the TabHost cannot hold the tab content;
        // tab1 holds the portfolio list and tab2 the cash summary.
        host.setup();
        //Tab 1
        TabHost.TabSpec spec = host.newTabSpec("Portfolio");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Portfolio");
        host.addTab(spec);

        //Tab 2
        spec = host.newTabSpec("Cash");
        spec.setContent(R.id.tab2);
        spec.setIndicator("Cash");
        host.addTab(spec);

        btnRefresh.setOnClickListener(this);
        btnAccount.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        // The default options turn on Average, Last and Vol(Lot), which is why those three adapter
        // flags are set just below; the list and flags must agree or the settings dialog will open
        // showing ticks that do not match the columns.
        selectedItems = getData1();
        mListView.setAdapter(mAdapter);
        mAdapter.setAvg(true);
        mAdapter.setLast(true);
        mAdapter.setVlot(true);
        // The worker thread is started before registering with MarketInfoThread so that packets
        // arriving right after registration have a running queue; otherwise receivedPacket would
        // hit a null packetThread and the packet would be dropped in its catch.
        initializePacketThread();
        initializeConnection();
        initTitle();
        Toast.makeText(getActivity(), "Please Select Account on Top for Portfolio.", Toast.LENGTH_SHORT).show();

        // Fills the account fields from the first known account and requests its portfolio at
        // once, so the screen does not wait for a manual account pick.
        doSelectFirstAccount();
        ((ActMain)getActivity()).setTime("PORTFOLIO");
        return view;
    }

    /**
     * Builds the same two tabs as onCreateView; any exception, for example from a host that is not
     * yet bound, is printed and ignored.
     */
    private void initTab(){
        try {
            host.setup();
            //Tab 1
            TabHost.TabSpec spec = host.newTabSpec("Portfolio");
            spec.setContent(R.id.tab1);
            spec.setIndicator("Portfolio");
            host.addTab(spec);

            //Tab 2
            spec = host.newTabSpec("Cash");
            spec.setContent(R.id.tab2);
            spec.setIndicator("Cash");
            host.addTab(spec);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the three buttons registered in onCreateView fall
        // through with no action.
        switch (v.getId()){
            case R.id.btn_setting:
                showSettingDialog();
                break;
            case R.id.btn_refresh:
                doRefresh();
                break;
            case R.id.btn_account:
                showAccountDialog();
                break;
        }
    }

    private List<Portfolio> getData(){
        return new ArrayList<Portfolio>();
    }

    /**
     * Current state of the settings checklist; it starts empty, is replaced by getData1 in
     * onCreateView and then by whatever list the dialog returns, and is handed to each new
     * DialogPortfolio.
     */
    private List<PortfolioOption> selectedItems = new ArrayList<>();
    private void showSettingDialog(){
        // A tap while the dialog is already showing returns here, so repeated taps never stack
        // dialogs or attach a second listener.
        if (mDialog == null || !mDialog.isShowing()){
            mDialog = new DialogPortfolio(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();
        }else {
            return;
        }
        // The listener is attached after show(); the callbacks come from user input, so none can
        // fire before this line runs.
        mDialog.setPortfolioListener(new PortfolioListener() {
            @Override
            public void onCancelDialog() {

            }

            @Override
            public void onSelectedItem(List<PortfolioOption> options) {
                selectedItems = options;
                // The loop below only ever passes true, so any option that is not selected keeps
                // whatever value clearAll leaves it with; the order clear-then-set matters.
                mAdapter.clearAll();
                for (int i=0; i<options.size(); i++){
                    PortfolioOption option = options.get(i);
                    if (option.getName().equals("Average") && option.isSelected())
                        mAdapter.setAvg(true);
                    if (option.getName().equals("Last") && option.isSelected())
                        mAdapter.setLast(true);
                    if (option.getName().equals("Change") && option.isSelected())
                        mAdapter.setChg(true);
                    if (option.getName().equals("Change(%)") && option.isSelected())
                        mAdapter.setChgpercent(true);
                    if (option.getName().equals("High") && option.isSelected())
                        mAdapter.setHigh(true);
                    if (option.getName().equals("Low") && option.isSelected())
                        mAdapter.setLow(true);
                    if (option.getName().equals("Previous") && option.isSelected())
                        mAdapter.setPrev(true);

                    if (option.getName().equals("Vol(Lot)") && option.isSelected())
                        mAdapter.setVlot(true);
                    if (option.getName().equals("Vol(Shares)") && option.isSelected())
                        mAdapter.setVshares(true);
                    if (option.getName().equals("Stock Value") && option.isSelected())
                        mAdapter.setSval(true);
                    if (option.getName().equals("G/L Price") && option.isSelected())
                        mAdapter.setGl(true);
                }
                // Headers are updated before the refresh so the titles match the columns the
                // adapter will draw when the new data comes in.
                initTitle();
                doRefresh();
            }
        });
    }

    /**
     * Makes each column header match the adapter flag of the same name, GONE rather than INVISIBLE
     * so hidden columns take no width; with the defaults from getData1, High, Low and Previous
     * have no option entry and stay hidden.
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
     * Defines the initial checklist; the names must match the strings tested in onSelectedItem
     * exactly, since options are matched by equals and an unknown name simply turns nothing on.
     */
    private List<PortfolioOption> getData1(){
        List<PortfolioOption> options = new ArrayList<>();
        options.add(new PortfolioOption("Average", true));
        options.add(new PortfolioOption("Last", true));
        options.add(new PortfolioOption("Change", false));
        options.add(new PortfolioOption("Change(%)", false));
        options.add(new PortfolioOption("Vol(Lot)", true));
        options.add(new PortfolioOption("Vol(Shares)", false));
        options.add(new PortfolioOption("Stock Value", false));
        options.add(new PortfolioOption("G/L Price", false));
        return options;
    }

    private void showAccountDialog(){
        // As with the settings dialog, a tap while the account dialog is open returns without
        // doing anything.
        if (mDialogAccount == null || !mDialogAccount.isShowing()){
            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
            mDialogAccount.show();
        }else {
            return;
        }
        mDialogAccount.setAccountListener(new AccountListener() {
            @Override
            public void onCancelDialog() {

            }

            @Override
            public void onSelectedItem(Account account) {
                // The account id goes into txtAccount as well as the button because doRefresh and
                // the cash parser later read the account back from txtAccount.
                btnAccount.setText(account.getId());
                txtAccount.setText(account.getId());
                txtName.setText(account.getName());
                doPortfolio(account.getId());
            }
        });
    }

    private void doSelectFirstAccount(){
        try {
            // Takes the first key in the account map's key-set order; an empty map throws on index
            // 0 and the empty catch leaves the account fields as they were, with no request sent.
            String firstAccount = (String)Information.getInformation().accountMap.keySet().toArray()[0];
            btnAccount.setText(firstAccount);
            txtAccount.setText(firstAccount);
            txtName.setText(Information.getInformation().getAccountName(firstAccount));
            doRefresh();
        }catch (Exception e){
        }
    }

    private void doRefresh(){
        try {
            // The text must be longer than one character, so an empty or one-character account
            // field sends no request and shows no progress dialog.
            String acc = txtAccount.getText().toString();
            if (acc != null && acc.length() > 1){
                doPortfolio(acc);
            }
        }catch (Exception e){
        }
    }

    private void doPortfolio(String account){
        try{
            // The progress dialog is shown before the request and is closed only at the end of the
            // portfolio parser's posted work, so it stays up until a portfolio packet has been
            // handled.
            showProgressDialog();
            MarketInfoThread.getMarketInfoThread().registerPortfolioData(this, account);
        }catch (Exception e){
        }
    }

    /**
     * dfValue rounds to a whole number with grouping, so 1234567.8 shows as 1,234,568 in a locale
     * that groups with commas; dfPersen keeps two decimals, so 127.2727 shows as 127.27.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    private void initializeConnection(){
        try {
            // Subscribes to the COMPOSITE index, whose packets start with "<in " and go to
            // processIndicesPacket.
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initializePacketThread(){
        try {
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes every registration made in initializeConnection and doPortfolio before stopping
        // the worker; the single catch means a failure in an earlier step skips the later ones,
        // including closeThread.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);

            packetThread.closeThread();
        }catch (Exception e){
        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // Clearing the reference after dismiss lets showProgressDialog create a fresh dialog on
        // the next request.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // indeterminate is true and cancelable false, so the user cannot close the dialog; only
        // closeProgressDialog removes it, and a second call overwrites the reference to any dialog
        // still open.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try{
            // Only enqueues the packet, so the caller's thread is not held up by parsing.
            packetThread.sendRequest(packet);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private PacketThread packetThread = null;
    /**
     * A single consumer thread: producers add strings through sendRequest and it handles them one
     * at a time in arrival order, with the object's monitor guarding the queue and the wait/notify
     * handshake.
     */
    class PacketThread extends Thread{
        /**
         * Vector is already synchronized, but the size check and the take from index 0 in run also
         * need the outer lock so that no item is added between them unnoticed.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * volatile so that the loop test in run sees a value set by closeThread on another thread
         * even outside the lock.
         */
        private volatile boolean aborting = false;

        public PacketThread(){
        }

        public synchronized void sendRequest(String symbol){
            requestQueue.addElement(symbol);
            // Wakes the worker if it is blocked in wait because the queue was empty.
            notify();
        }

        public synchronized void closeThread(){
            try {
                // Setting the flag and notifying under the lock means a worker waiting on an empty
                // queue wakes and returns at once; a worker that is busy finishes its current
                // packet and then leaves at the loop test, dropping any items still queued.
                aborting = true;
                notify();
            }catch (Exception e){
            }
        }

        @Override
        public void run(){
            while (!aborting){
                String status;
                synchronized (this){
                    // Waiting in a loop rather than once handles spurious wakeups and the wake-up
                    // from closeThread, which adds nothing to the queue.
                    while (requestQueue.size() == 0){
                        try {
                            wait();
                        }catch (InterruptedException ex){
                        }
                        if (aborting)
                            return;
                    }
                    // The item is taken under the lock, but processPacket runs after the lock is
                    // released, so sendRequest is never blocked while a packet is parsed.
                    status = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try{
                    // Any exception from a packet is dropped here so that one bad packet cannot
                    // end the worker loop.
                    processPacket(status);
                }catch (Exception ex){
                }
            }
        }
    }

    public void processPacket(String packet){
        try {
            // Packets are dispatched on their leading tag; any other prefix is ignored.
            if (packet.startsWith("<in ")){
                processIndicesPacket(packet);
            }else if (packet.startsWith("<portfolio ")){
                processPortfolioPacket(packet);
            }
        }catch (Exception e){
        }
    }

    public void processPortfolioPacket(final String packet){
        // Unregisters first, so each doPortfolio registration serves only this reply; a later
        // refresh registers again.
        MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.clearObjects();
                // The _data value is a '|' separated list of records, each made of ':' separated
                // fields: record 0 is the cash summary, record 1 the settlement dates, and records
                // from index 2 on are one holding each.
                String data = PacketUtil.getValue(packet, " _data=");
                String[] array = data.split("\\|");
                double gl = 0.0;
                double marketValue = 0.0;
                double stockValueRa = 0.0;
                int pos = 0;
                // the first two records hold the cash summary and the settlement dates
                for (int i=2; i<array.length; i++){
                    String line = array[i];
                    // Skips near-empty records, such as a blank or very short segment between two
                    // separators.
                    if (line.length() <= 3)
                        continue;
                    try {

                    String[] arrdet = line.split(":");

                    // Holding fields used: 1 stock code, 2 average price, 3 shares, 4 ratio, 5
                    // last price; a field that does not parse as a number throws and only that
                    // holding is skipped.
                    double avg = Double.parseDouble(arrdet[2]);
                    double shares = Double.parseDouble(arrdet[3]);
                    double last = Double.parseDouble(arrdet[5]);

                    // Example: avg 1000, shares 500, last 1100 gives chg 100, glprice 50,000 and
                    // stockValue 550,000.
                    double chg = last - avg;
                    double glprice = shares * chg;
                    double stockValue = last * shares;
                    double ratio = Double.parseDouble(arrdet[4]);

                    // The value is not stored, but a field 6 that is missing or not numeric throws
                    // here, so such a holding is skipped.
                    Double.parseDouble(arrdet[6]);

                    Portfolio p = new Portfolio();
                    p.setCode(arrdet[1]);
                    p.setAverage(dfPersen.format(avg));
                    p.setVshares(dfValue.format(shares));
                    // Lots are whole hundreds of shares rounded down, so 550 shares gives 5 lots.
                    p.setVlot(dfValue.format(Math.floor(shares/100)));
                    p.setChange(dfValue.format(chg));
                    // Change percent is measured against the average price, so the example above
                    // gives 100*100/1000 = 10.00; an average of 0 makes the double division give
                    // Infinity or NaN instead of throwing.
                    p.setChangepercent(dfPersen.format((chg*100)/avg));
                    p.setLast(dfValue.format(last));
                    // High, Low and Previous are all filled with the last price here.
                    p.setHigh(dfValue.format(last));
                    p.setLow(dfValue.format(last));
                    p.setPrevious(dfValue.format(last));
                    p.setStockvalue(dfValue.format(stockValue));
                    p.setGlprice(dfValue.format(glprice));
                    p.setSelected(true);
                    p.setColor(Information.getInformation().getSectorColor(getResources(), arrdet[1]));
                    p.setChgColor(Information.getInformation().getPriceColor(getResources(), last, avg));
                    p.setVolumeColor(getResources().getColor(R.color.volume));

                    // pos only goes up for holdings that parsed, so adapter positions stay
                    // contiguous when a record is skipped.
                    mAdapter.addObject(pos, p);
                    pos++;

                    gl += glprice;
                    marketValue += stockValue;
                    // Each holding's market value is weighted by its ratio field; in the example a
                    // ratio of 0.5 adds 275,000 to stockValueRa.
                    stockValueRa += ratio*stockValue;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // The cash summary has its own try, so a malformed summary still leaves the
                // holdings list in place and the dialog still closes below.
                try {
                    String[] arr = array[0].split(":");

                    // Fees are looked up for the account shown in txtAccount, which is the same
                    // account that doPortfolio asked for.
                    String account = txtAccount.getText().toString();
                    double buyfee = Information.getInformation().getAccountBuyFeeUsingId(account);
                    double sellfee = Information.getInformation().getAccountSellFeeUsingId(account);

                    double openwithdrawable = Double.parseDouble(arr[6]);
                    double openselld = Double.parseDouble(arr[7]);
                    // The open-sell figure shown is taken from summary field 6 less the sell fee,
                    // while openselld from field 7 feeds the starting balance.
                    double openselldf = openwithdrawable - (openwithdrawable*sellfee);
                    double openpurchase = Double.parseDouble(arr[3]);
                    double BL2 = Double.parseDouble(arr[5]);
                    double BB4 = Double.parseDouble(arr[15]);
                    double BF1 = Double.parseDouble(arr[11]);
                    // Example: openpurchase 1,000,000, openselld 200,000, BB4 50,000 and BL2
                    // 1,500,000 give BB3 = (1,200,000 - 50,000) - 1,500,000 = -350,000.
                    double BB3 = (openpurchase+openselld-BB4) - BL2;
                    double fundingAvailable = Double.parseDouble(arr[2]);
                    double openbuy = Double.parseDouble(arr[4]);
                    // Example: openbuy 1,000,000 with a buyfee of 0.0015 gives 1,001,500.
                    double openbuyf = openbuy + (openbuy*buyfee);

                    double currentratio = 0.0;
                    // The ratio is only worked out when BB3 is negative; with BB3 of -350,000 and
                    // stockValueRa of 275,000 it is 350,000*100/275,000, shown as 127.27, and with
                    // no holdings the divisor is 0 and the result is Infinity.
                    if (BB3 < 0.0){
                        currentratio = ((0.0 - BB3) * 100.0) / stockValueRa;
                    }

                    try {
                        if (Information.getInformation().getClientType(account).charAt(0) == 'C'){
                            Double.parseDouble(arr[2]);
                        }
                    }catch (Exception e){
                    }

                    txtStartingBalance.setText(dfValue.format(openpurchase+openselld));
                    txtCashRdn.setText(dfValue.format(BL2));
                    txtNetAp.setText(dfValue.format(openpurchase));
                    txtNewOutstandingBalance.setText(dfValue.format(BB3));
                    txtWithdrawal.setText(dfValue.format(BB4));
                    txtOpenBuy.setText(dfValue.format(openbuyf));
                    txtOpenSell.setText(dfValue.format(openselldf));

                    try {
                        // Fields 18 and 19 are read in their own try so that a summary with fewer
                        // fields still fills everything else.
                        double shortsell = (Double.parseDouble(arr[18]));
                        txtShortSell.setText(dfValue.format(shortsell - (shortsell*sellfee)));
                        double doneshortsell = (Double.parseDouble(arr[19]));
                        txtDoneShortSell.setText(dfValue.format(doneshortsell - (doneshortsell*sellfee)));
                    }catch (Exception e){

                    }


                    txtCreditLimit.setText(dfValue.format(BF1));
                    txtFundingAvailable.setText(dfValue.format(fundingAvailable));
                    // Both rows show the same field 2 value.
                    txtAvailableLimit.setText(dfValue.format(fundingAvailable));
                    txtCurrentRatio.setText(dfPersen.format(currentratio));

                    //Total
                    txtMarketValue.setText(dfValue.format(marketValue));
                    txtMarketValueRa.setText(dfValue.format(stockValueRa));
                    // Market value plus BB3; with the examples, 550,000 + (-350,000) = 200,000.
                    txtTotalAsset.setText(dfValue.format(marketValue+BB3));
                    txtUnrealizeGl.setText(dfValue.format(gl));

                    // The date record holds date/value pairs at fields 2-3, 4-5 and 6-7, which
                    // fill the first three date rows only.
                    arr = array[1].split(":");
                    txtDateT1.setText(""+arr[2]);
                    txtT1.setText(dfValue.format(Double.parseDouble(arr[3])));
                    txtDateT2.setText(""+arr[4]);
                    txtT2.setText(dfValue.format(Double.parseDouble(arr[5])));
                    txtDateT3.setText(""+arr[6]);
                    txtT3.setText(dfValue.format(Double.parseDouble(arr[7])));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Runs after both try blocks, so the list redraws and the progress dialog closes
                // even when part of the packet failed to parse.
                mAdapter.notifyDataSetChanged();
                closeProgressDialog();
            }
        });
    }

    /**
     * Last nonzero previous close seen, kept across packets so that a packet with a missing or
     * zero _p can still work out a change.
     */
    private double compositePrev = 0.0;
    public void processIndicesPacket(final String packet){
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0.0;
                    try {
                        String token = " _p=";
                        String compositePrice = PacketUtil.getValue(packet, token); //[IdxPrev]
                        prev = Double.parseDouble(compositePrice);
                        // A zero is not cached, so one bad packet does not wipe out a good stored
                        // previous close.
                        if (prev != 0) compositePrev = prev;
                    }catch (Exception ex){
                    }

                    if (prev == 0.0){
                        prev = compositePrev;
                    }

                    try {
                        String token = " _l=";
                        String s = PacketUtil.getValue(packet, token); //[IdxLast]
                        double value = Double.parseDouble(s);

                        // A zero last price is treated as no trade yet, which gives a change of 0
                        // and the neutral colour.
                        if (value == 0.0){
                            value = prev;
                        }

                        double chg = value - prev;
                        // Example: prev 7,000 and last 7,070 give chg 70 and 1.00%, shown as "IDX:
                        // 7,070.00  70.00  (1.00%)"; if neither this packet nor the cache has a
                        // previous close, prev is 0 and the percent is NaN or Infinity.
                        double chgpersen = ((100*chg)/prev);
                        ((ActMain)getActivity()).setUsername("IDX: "+dfPersen.format(value) + "  " + dfPersen.format((chg)) + "  (" + dfPersen.format(chgpersen)+"%)");
                        // Colour shows direction against the previous close: green above, red
                        // below, yellow when equal.
                        if (value > prev){
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        }else if (value < prev){
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        }else {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    }catch (Exception e){}
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A fuller index display that sends previous, last, change, percent, direction icon,
     * frequency, value, open, high and low to separate ActMain setters, each field in its own try
     * so one missing token does not block the rest; it updates compositePrev the same way
     * processIndicesPacket does.
     */
    public void zzzprocessIndicesPacket(final String packet){
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0.0;
                    try {
                        String token = " _p=";
                        String compositePrice = PacketUtil.getValue(packet, token); //[IdxPrev]
                        prev = Double.parseDouble(compositePrice);
                        if (prev != 0) compositePrev = prev;
                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    }catch (Exception ex){
                    }

                    if (prev == 0.0){
                        prev = compositePrev;
                    }

                    try {
                        String token = " _l=";
                        String s = PacketUtil.getValue(packet, token); //[IdxLast]
                        double value = Double.parseDouble(s);
                        double persen = 0.0;
                        // As in processIndicesPacket, a zero last falls back to the previous
                        // close.
                        if (value == 0.0)
                            value = prev;
                        double chg = value - prev;
                        int color = Information.getInformation().getPriceColor(getResources(), value, prev);
                        ((ActMain)getActivity()).setIhsgLast(dfPersen.format(value), color);
                        ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        persen = (chg*100)/prev;
                        ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(persen)+"%", color);
                        if (value > prev){
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        }else if (value < prev){
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        }else {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    }catch (Exception e){}

                    try {
                        String token = " _to=";
                        String s = PacketUtil.getValue(packet, token); //[Freq|Volume|Value]
                        String[] stmp = s.split("\\|");
                        double frequent = Double.parseDouble(stmp[0]);
                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(frequent), getResources().getColor(R.color.blue));

                        double value = Double.parseDouble(stmp[2]);
                        // The traded value is shown in billions, so 12,345,678,901 shows as 12.35
                        // B.
                        String strValue = dfPersen.format(value/1000000000)+" B";
                        ((ActMain)getActivity()).setIhsgValue(strValue, getResources().getColor(R.color.blue));
                    }catch (Exception ex){}

                    try {
                        String token = " _o=";
                        String compositePrice = PacketUtil.getValue(packet, token);
                        double open = Double.parseDouble(compositePrice);
                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    }catch (Exception ex){}

                    try {
                        String token = " _hi=";
                        String compositePrice = PacketUtil.getValue(packet, token);
                        double high = Double.parseDouble(compositePrice);
                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    }catch (Exception ex){}

                    try {
                        String token = " _lo=";
                        String compositePrice = PacketUtil.getValue(packet, token);
                        double low = Double.parseDouble(compositePrice);
                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    }catch (Exception ex){}
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts true and is changed only by setConnected; doShowTimer reads it to colour the clock.
     */
    private boolean connected = true;

    @Override
    public void setConnected(boolean on) {
        // Written from whatever thread MarketInfoThread calls on and read inside a posted
        // Runnable; the field is not volatile.
        connected = on;
    }

    @Override
    public void forceLogout() {
        // Handled entirely by the base fragment's showForceLogout.
        showForceLogout();
    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The Runnable may run after the fragment has left its activity, so it returns
                    // at once rather than cast a null activity.
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: "+time);
                    // Green while connected and red otherwise, showing whether the clock is live.
                    if (connected){
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    }else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        }catch (Exception e){
        }
    }
}
