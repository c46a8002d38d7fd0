/*
 * Runs a sell-order screen: it fills account and stock from pickers, recomputes stock value, fee
 * and receivable whenever price or volume changes, and after a confirmation dialog hands the order
 * to MarketInfoThread. It also subscribes to MarketInfoThread for composite index, portfolio,
 * order book and quote packets. receivedPacket only queues each raw packet on a PacketThread,
 * which takes them oldest first and dispatches by prefix in processPacket, and each handler posts
 * its UI work to mHandler. prevPrice, compositePrev, portoMap, cash and tradingLimit are written
 * only inside those posted runnables. onDestroy unregisters every subscription and stops the
 * PacketThread.
 */
package com.lorlalor.indocapital.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.OrderBookAdapter;
import com.lorlalor.indocapital.dialogs.DialogAccount;
import com.lorlalor.indocapital.dialogs.DialogStock;
import com.lorlalor.indocapital.dialogs.listener.AccountListener;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Account;
import com.lorlalor.indocapital.models.OrderBook;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own click listener for every form control, and as the MarketInfoScreen that
 * MarketInfoThread calls back with packets, timer ticks, connection state and forced logout.
 */
public class FragmentSell extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    /**
     * Created in initializePacketThread before any subscription is made; if it is still null,
     * receivedPacket throws on it, catches the exception, prints it and drops the packet.
     */
    private PacketThread packetThread = null;

    @BindView(R.id.list_view) ListView mListView;

    @BindView(R.id.field_account_id) EditText fieldAccountId;
    @BindView(R.id.field_stock_code) EditText fieldStockCode;
    @BindView(R.id.field_volume) EditText fieldVolume;
    @BindView(R.id.btn_all_lot) Button btnAllLot;
    @BindView(R.id.field_price) EditText fieldPrice;

    @BindView(R.id.radio_regular) RadioButton radioRegular;
    @BindView(R.id.radio_cash) RadioButton radioCash;
    @BindView(R.id.radio_day) RadioButton radioDay;
    @BindView(R.id.radio_session) RadioButton radioSession;

    @BindView(R.id.txt_stock_value) TextView txtStockValue;
    @BindView(R.id.txt_trans_fee) TextView txtTransFee;
    @BindView(R.id.txt_receivable) TextView txtReceivable;
    @BindView(R.id.txt_max_sell) TextView txtMaxSell;

    @BindView(R.id.btn_execute) Button btnExecute;
    @BindView(R.id.btn_clear) Button btnClear;

    @BindView(R.id.txt_title) TextView txtTitle;

    private DialogAccount mDialogAccount;
    private DialogStock mDialogStock;

    /**
     * Last nonzero previous value of the composite index, reused when an index packet has no _p or
     * carries zero.
     */
    private double compositePrev = 0.0;

    /**
     * Rounds to whole units with grouping, for example 1234567.6 formats as 1,234,568; dfPersen
     * below keeps two decimals.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Written by MarketInfoThread through setConnected and read only by doShowTimer to choose the
     * clock colour.
     */
    private boolean connected = true;

    /**
     * cash and tradingLimit are taken from the first record of each portfolio packet.
     */
    private double cash = 0;

    private double tradingLimit = 0;

    /**
     * Maps stock code to whole lots held for the selected account; it is rebuilt on each portfolio
     * packet and read by doAllLot and doStockChanged.
     */
    private HashMap<String, Long> portoMap = new HashMap<String, Long>();

    /**
     * Previous price of the subscribed stock, kept across packets so a quote or order book packet
     * without _p still colours against the last known value.
     */
    private double prevPrice = 0.0;
    private OrderBookAdapter mAdapter;
    /**
     * Stock whose order book and quote feeds are currently subscribed; null until a stock is first
     * chosen, and used to unregister that stock when another is picked or the screen is destroyed.
     */
    private String orderBookStockCode = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated and bound before any listener or subscription below, because
        // the callbacks touch the bound views.
        View rootView = inflater.inflate(R.layout.fragment_sell, container, false);

        ButterKnife.bind(this, rootView);

        fieldAccountId.setOnClickListener(this);
        fieldStockCode.setOnClickListener(this);
        btnAllLot.setOnClickListener(this);
        radioRegular.setOnClickListener(this);
        radioCash.setOnClickListener(this);
        radioDay.setOnClickListener(this);
        radioSession.setOnClickListener(this);
        btnExecute.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Both watchers recompute the totals after every change, including programmatic setText
        // from doAllLot, doClear and doClearForm.
        fieldPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doVolumePriceChanged();
            }
        });

        fieldVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doVolumePriceChanged();
            }
        });

        // The packet thread is started before registering with MarketInfoThread so that packets
        // arriving right after registration already have a queue; selecting the first account then
        // requests its portfolio.
        initializePacketThread();
        initializeConnection();
        doSelectFirstAccount();

        // The adapter starts with eleven placeholder rows. The quote and order book handlers
        // overwrite rows by index and never add any.
        mAdapter = new OrderBookAdapter(getActivity());

        mListView.setAdapter(mAdapter);
        mAdapter.addObjects(getData());

        ((ActMain)getActivity()).setTime("SELL");

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The radio pairs are toggled by hand so that after any click exactly one of regular/cash
        // and one of day/session is checked; sendSellOrder reads only radioCash and radioSession.
        switch(v.getId()){

            case R.id.field_account_id:
                showAccountDialog();
                break;

            case R.id.field_stock_code:
                showStockDialog();
                break;

            case R.id.radio_regular:
                radioRegular.setChecked(true);
                radioCash.setChecked(false);
                break;

            case R.id.radio_cash:
                radioRegular.setChecked(false);
                radioCash.setChecked(true);
                break;

            case R.id.radio_day:
                radioDay.setChecked(true);
                radioSession.setChecked(false);
                break;
            case R.id.radio_session:
                radioDay.setChecked(false);
                radioSession.setChecked(true);
                break;

            case R.id.btn_execute:
                sendSellOrder();
                break;

            case R.id.btn_clear:
                doClear();
                break;

            case R.id.btn_all_lot:
                doAllLot();
                break;
        }
    }

    /**
     * Eleven rows are needed because one quote row, one bid header, four bid levels, one offer
     * header and four offer levels occupy indexes 0 to 10.
     */
    private List<OrderBook> getData(){
        List<OrderBook> orderBooks = new ArrayList<>();

        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());
        orderBooks.add(new OrderBook());

        return orderBooks;
    }


    /**
     * A new dialog is built only when none is showing, so repeated taps do not stack dialogs; a
     * chosen account is written to the field and its portfolio is requested through
     * doAccountChanged.
     */
    private void showAccountDialog(){
        if(mDialogAccount == null || !mDialogAccount.isShowing()){

            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();

            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account account) {
                    fieldAccountId.setText(account.getId());
                    doAccountChanged();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * Same guard as the account picker; the picked item is cast to Stock, and its code drives
     * doStockChanged, which switches the order book and quote subscriptions.
     */
    private void showStockDialog(){
        if(mDialogStock == null || !mDialogStock.isShowing()){

            mDialogStock = new DialogStock(getActivity());
            mDialogStock.setCanceledOnTouchOutside(false);
            mDialogStock.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogStock.show();

            mDialogStock.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                @Override
                public void onSelectedItem(Object o) {
                    Stock stock = (Stock) o;
                    fieldStockCode.setText(stock.getCode());
                    doStockChanged();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * Any failure is only printed, leaving the screen without index or screen callbacks.
     */
    private void initializeConnection(){
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The username shown in the activity here is later overwritten by the index line from
     * processIndicesPacket.
     */
    private void initializePacketThread(){
        try {
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the account and the order book subscription unchanged; clearing price and volume
     * fires the watchers, whose parse of the empty text fails, so the total labels keep their last
     * values.
     */
    private void doClear(){
        try {
            fieldVolume.setText("");
            fieldPrice.setText("");
            fieldStockCode.setText("");
        } catch (Exception e) {
        }
    }

    /**
     * Takes whichever key the account map's key set yields first; with an empty map the array
     * index throws, the exception is swallowed, and the field stays empty.
     */
    private void doSelectFirstAccount(){
        try {
            String accountName = (String) Information.getInformation().accountMap.keySet().toArray()[0];
            fieldAccountId.setText(accountName);
            doAccountChanged();
        } catch (Exception e) {

        }
    }

    /**
     * Registers with the text shown in the field; the portfolio handler unregisters on the first
     * reply, so each account change yields one portfolio snapshot.
     */
    private void doAccountChanged(){
        try {
            String accountId = fieldAccountId.getText().toString();
            MarketInfoThread.getMarketInfoThread().registerPortfolioData(this, accountId);
        } catch (Exception e) {

        }
    }

    /**
     * If either field is empty or not a number, Double.parseDouble throws, the catch swallows it,
     * and the three labels keep their previous text.
     */
    private void doVolumePriceChanged() {
        try {

            String accountId = fieldAccountId.getText().toString();

            double price = Double.parseDouble(fieldPrice.getText().toString());
            double volume = Double.parseDouble(fieldVolume.getText().toString());

            // one lot is 100 shares
            double result = price * volume * 100.0;

            // The sell fee is applied as a fraction of the stock value.
            double sellFee = Information.getInformation().getAccountSellFeeUsingAlt(accountId);

            // For example, price 1500 and volume 10 lots give 1500 × 10 × 100 = 1,500,000; a fee
            // fraction of 0.003 gives a fee of 4,500 and a receivable of 1,495,500.
            double transFee = sellFee * result;

            double receivable = result - transFee;

            txtStockValue.setText(dfValue.format(result));
            txtTransFee.setText(dfValue.format(transFee));
            txtReceivable.setText(dfValue.format(receivable));

        } catch (Exception e) {
        }
    }

    /**
     * Runs after an order reply; it keeps account and stock so the next order for the same stock
     * needs only a new price and volume.
     */
    private void doClearForm() {
        try {
            fieldPrice.setText("");
            fieldVolume.setText("");

            doVolumePriceChanged();
        } catch (Exception e) {

        }
    }

    /**
     * The volume is cleared first, so when the stock is not in portoMap the null returned by get
     * fails to unbox to long, and the field is left empty rather than holding a stale value.
     */
    private void doAllLot(){
        try {
            fieldVolume.setText("");

            String stockCode = fieldStockCode.getText().toString();

            long lotSize = portoMap.get(stockCode);

            fieldVolume.setText(String.valueOf(lotSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The max-sell label reflects portoMap at the moment of selection; a portfolio packet arriving
     * later refills the map but does not update this label.
     */
    private void doStockChanged(){
        try {
            String stockCode = fieldStockCode.getText().toString();

            try {
                long lotSize = portoMap.get(stockCode);
                txtMaxSell.setText(String.valueOf(lotSize));
            } catch (Exception e) {
                txtMaxSell.setText("");
            }

            // Unregistering the previous stock first means only one stock's order book and quote
            // packets reach this screen; picking the same stock again unregisters and re-registers
            // it.
            if(orderBookStockCode != null){
                MarketInfoThread.getMarketInfoThread().unregisterOrderBook(orderBookStockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterQuote(orderBookStockCode, this);
            }

            orderBookStockCode = stockCode;

            MarketInfoThread.getMarketInfoThread().registerOrderBook(orderBookStockCode, this);
            MarketInfoThread.getMarketInfoThread().registerQuote(orderBookStockCode, this);

            // The title and button text are the only changes for an acceleration board stock; the
            // order itself is sent the same way.
            if(Information.getInformation().isAccelerationBoardIndex(stockCode)){
                txtTitle.setText("SELL ACCEL");
                btnExecute.setText("SUBMIT ACCEL");
            }
            else{
                txtTitle.setText("SELL");
                btnExecute.setText("SUBMIT");
            }

            String notation = Information.getInformation().getStockNotation(stockCode);

            // Notations of three characters or fewer are not shown.
            if(notation != null && notation.length() > 3){
                Toast.makeText(getActivity(), notation, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates in a fixed order (account, stock, price, volume) and stops at the first failure,
     * marking that field and showing a toast.
     */
    private void sendSellOrder() {

        try {
            String accountId = fieldAccountId.getText().toString();

            if (accountId == null || accountId.length() < 2) {
                fieldAccountId.setError("Choose Account.");
                Toast.makeText(getActivity(), "Choose Account.", Toast.LENGTH_SHORT).show();
                return;
            }

            String stockCode = fieldStockCode.getText().toString();

            if (stockCode == null || stockCode.length() < 2) {
                fieldStockCode.setError("Choose Stock Code.");
                Toast.makeText(getActivity(), "Choose Stock COde.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Price and volume are parsed as integers, so text such as 1500.5 fails the parse,
            // stays 0 and is rejected as a wrong price; volume is counted in lots.
            int price = 0;

            try {
                price = Integer.parseInt(fieldPrice.getText().toString());
            } catch (Exception e) {

            }

            if (price <= 0) {
                fieldPrice.setError("Wrong Price.");
                Toast.makeText(getActivity(), "Wrong Price.", Toast.LENGTH_SHORT).show();
                return;
            }

            int vol = 0;

            try {
                vol = Integer.parseInt(fieldVolume.getText().toString());
            } catch (Exception e) {

            }

            if (vol <= 0) {
                fieldVolume.setError("Wrong Volume.");
                Toast.makeText(getActivity(), "Wrong volume.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Regular and day are the defaults; only the cash and session radios change the board
            // and expiry codes sent.
            String board = "0RG";

            if (radioCash.isChecked()) {
                board = "0TN";
            }

            String expiry = "0";

            if (radioSession.isChecked()) {
                expiry = "S";
            }


            // The displayed id is converted just before sending; if the conversion throws, the
            // displayed id is sent unchanged.
            try {
                accountId = Information.getInformation().getAccountIdUsingAlt(accountId);
            } catch (Exception e) {

            }

            sendRegularSellOrder(accountId, board, expiry, stockCode, price, vol);

        } catch (Exception e) {
        }
    }

    /**
     * Only the positive button sends anything; the progress dialog it opens is closed by
     * processOrderPacket when the reply packet arrives.
     */
    private void sendRegularSellOrder(final String accountValue, final String board, final String expiry,
                                      final String stockCode, final int price, final int volume){

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Sell Order Confirmation?")
                    .setMessage("Are your sure to Sell " + stockCode + " " + volume + " Lot @" + price + "?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showProgressDialog();

                            MarketInfoThread.getMarketInfoThread().sendRegularSellOrder(FragmentSell.this, accountValue, board, expiry, stockCode, price, volume);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(getActivity(), "Order Canceled.", Toast.LENGTH_SHORT).show();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Single-consumer FIFO queue: sendRequest appends from the caller's thread and wakes run,
     * which removes the oldest packet under the lock and processes it outside the lock so
     * producers are not blocked while a packet is parsed.
     */
    class PacketThread extends Thread {

        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;

        public PacketThread() {

        }

        /**
         * Synchronized so that notify is called while holding the monitor that run waits on.
         */
        public synchronized void sendRequest(String query) {
            requestQueue.addElement(query);
            notify();
        }

        /**
         * Setting the flag under the same monitor and notifying wakes a waiting run so it can
         * return; a thread busy with a packet stops at the next loop check, and queued packets are
         * then discarded.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
            while (!aborting) {
                String request;

                synchronized (this) {
                    // The loop guards against spurious wakeups and interrupts; the abort check
                    // inside lets the thread exit while the queue is still empty.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {

                        }

                        if (aborting) {
                            return;
                        }
                    }

                    request = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Each packet's failure is swallowed so one bad packet does not end the
                    // thread.
                    processPacket(request);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Cleanup runs in one try block, so an early failure skips the remaining unregisters, but
     * super.onDestroy is outside it and always runs.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            if(orderBookStockCode != null){
                MarketInfoThread.getMarketInfoThread().unregisterOrderBook(orderBookStockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterQuote(orderBookStockCode, this);
            }

            packetThread.closeThread();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * mProgressDialog is inherited; it is nulled after dismissing so repeated calls do nothing.
     */
    @Override
    public void closeProgressDialog() {
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog is indeterminate and not cancelable, so only closeProgressDialog, reached
        // through an order reply, removes it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Sending Sell Order. Please Wait.", true, false);
    }

    /**
     * Called by MarketInfoThread; queuing keeps that caller from waiting on parsing or UI work.
     */
    @Override
    public void receivedPacket(String packet) {
        try {
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes include the trailing space so only whole tags match; packets with any other prefix
     * are ignored.
     */
    public void processPacket(String packet) {
        try {

            if (packet.startsWith("<in ")) {

                processIndicesPacket(packet);

            } else if (packet.startsWith("<sell ")) {

                processOrderPacket(packet);

            } else if (packet.startsWith("<portfolio ")) {

                processPortfolioPacket(packet);

            } else if (packet.startsWith("<ob ")) {

                processOrderBookPacket(packet);

            } else if (packet.startsWith("<qt ")) {

                processQuotePacket(packet);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Worked example: previous price 1000 and last 1050 give a change of 50 and 5.00%, shown as
     * "50 5.00%"; a last of 0 falls back to prevPrice and shows zero change.
     */
    public void processQuotePacket(final String packet) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    double prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                    prevPrice = prev;
                } catch (Exception e) {

                }

                try {
                    double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                    if (last == 0) {
                        last = prevPrice;
                    }

                    double chg = last - prevPrice;
                    double chgP = (chg * 100) / prevPrice;

                    int clrLast = Information.getInformation().getPriceColor(getResources(), last, prevPrice);

                    // Row 0 is changed in place without notifyDataSetChanged, so its new text
                    // appears when the list next redraws, for example after an order book packet.
                    OrderBook obData = mAdapter.getItem(0);
                    obData.setPrice(dfValue.format(last));
                    obData.setVol(dfValue.format(chg) + " " + dfPersen.format(chgP) + "%");
                    obData.setSellColor(clrLast);

                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Each bid and offer level arrives as price|volume, for example "1500|250", which shows 1,500
     * and 250 and is coloured against prevPrice.
     */
    public void processOrderBookPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        double prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        prevPrice = prev;
                    } catch (Exception e) {

                    }

                    // row 0 is the quote, rows 1 and 6 are headers; bids fill rows 5 down to 2, offers from row 7 on
                    OrderBook obData = mAdapter.getItem(1);
                    obData.setPrice("Bid");
                    obData.setVol("Lot");
                    obData.setSellColor(Color.rgb(255, 255, 255));

                    obData = mAdapter.getItem(6);
                    obData.setPrice("Offer");
                    obData.setVol("Lot");
                    obData.setSellColor(Color.rgb(255, 255, 255));

                    // Level i of the bids goes to row 5 − i, so the best bid sits next to the
                    // offer header at row 6 and deeper bids move up; level i of the offers goes to
                    // row 7 + i.
                    for (int i = 0; i < 4; i++) {

                        try {
                            obData = mAdapter.getItem(5 - i);

                            String b = PacketUtil.getValue(packet, " _b" + i + "=");

                            if (b != null && b.length() >= 2) {
                                String[] bSplit = b.split("\\|");

                                double bPrice = Double.parseDouble(bSplit[0]);
                                double bVol = Double.parseDouble(bSplit[1]);

                                obData.setPrice(dfValue.format(bPrice));
                                obData.setVol(dfValue.format(bVol));

                                int clr = Information.getInformation().getPriceColor(getResources(), bPrice, prevPrice);

                                obData.setSellColor(clr);

                            } else {
                                // A missing or too-short level clears the row's text but leaves
                                // its previous colour.
                                obData.setPrice("");
                                obData.setVol("");
                            }
                        } catch (Exception e) {

                        }


                        try {
                            obData = mAdapter.getItem(7 + i);

                            String o = PacketUtil.getValue(packet, " _o" + i + "=");

                            if (o != null && o.length() >= 2) {
                                String[] oVal = o.split("\\|");

                                double oPrice = Double.parseDouble(oVal[0]);
                                double oVol = Double.parseDouble(oVal[1]);

                                obData.setPrice(dfValue.format(oPrice));
                                obData.setVol(dfValue.format(oVol));

                                int clr = Information.getInformation().getPriceColor(getResources(), oPrice, prevPrice);

                                obData.setSellColor(clr);

                            } else {
                                obData.setPrice("");
                                obData.setVol("");
                            }
                        } catch (Exception e) {

                        }

                    }

                    // One notify after all rows are set redraws the whole list, including any
                    // pending quote change in row 0.
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Unregistering happens on the packet thread before the UI work is posted, so each
     * registration yields exactly one snapshot.
     */
    public void processPortfolioPacket(final String packet) {

        MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Records are separated by | and fields by :; record 0 holds cash and trading
                // limit in fields 1 and 2, record 1 is skipped, and each record from index 2 holds
                // a stock code in field 1 and a share count in field 6.
                String data = PacketUtil.getValue(packet, " _data=");
                String[] data1 = data.split("\\|");

                String[] data2 = data1[0].split(":");

                cash = Double.parseDouble(data2[1]);

                tradingLimit = Double.parseDouble(data2[2]);

                // The map is cleared before the loop, so a malformed record partway through leaves
                // only the stocks parsed before it; nothing in this runnable catches parse
                // failures.
                portoMap.clear();
                for (int i = 2; i < data1.length; i++) {
                    String[] pData = data1[i].split(":");

                    String stockCode = pData[1];
                    // Shares are turned into whole lots by dividing by 100 and truncating, for
                    // example 2550 shares become 25.5 and then 25 lots.
                    double lot = Double.parseDouble(pData[6]) / 100f;
                    portoMap.put(stockCode, (long) lot);
                }

            }
        });
    }

    public void processOrderPacket(final String packet) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                // The numeric status is turned into a message by Information, then the progress
                // dialog is closed and price and volume are cleared.
                int status = Integer.parseInt(PacketUtil.getValue(packet, " _status="));
                Toast.makeText(getActivity(),
                        Information.getInformation().getOrderResponseString(status), Toast.LENGTH_SHORT).show();

                closeProgressDialog();

                doClearForm();
            }
        });

    }

    /**
     * Worked example: previous 7000 and last 7070 give a change of 70 and 1.00%, displayed as
     * "IDX: 7,070.00  70.00  (1.00%)" in green; an equal value shows yellow, a lower one red.
     */
    public void processIndicesPacket(final String packet) {

        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    double prev = 0;

                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {

                    }

                    // A missing or zero previous value falls back to compositePrev, and a zero
                    // last value falls back to prev, which then shows zero change.
                    if (prev == 0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0) {
                            last = prev;
                        }

                        double chg = last - prev;

                        double chgP = (chg * 100) / prev;

                        ((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(chgP) + "%)");

                        if (last > prev) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < prev) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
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
     * Spreads the same index packet over separate activity fields: previous, last, change,
     * percent, direction icon, frequency, value, open, high and low, each coloured against the
     * previous value.
     */
    public void zzzprocessIndicesPacket(final String packet) {

        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    double prev = 0;

                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;
                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev),
                                getResources().getColor(R.color.yellow));
                    } catch (Exception e) {

                    }

                    if (prev == 0) {
                        prev = compositePrev;

                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0) {
                            last = prev;
                        }

                        double chg = last - prev;

                        int clrLast = Information.getInformation().getPriceColor(getResources(), last, prev);


                        ((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), clrLast);
                        ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), clrLast);
                        ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format((chg * 100) / prev) + "%", clrLast);

                        if (last > prev) {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prev) {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }

                    } catch (Exception e) {

                    }

                    // The _to field is split on |; part 0 is shown as the frequency, and part 2 is
                    // divided by 1,000,000,000 and suffixed with B, for example 2,500,000,000,000
                    // becomes 2,500.00 B.
                    try {
                        String to_val = PacketUtil.getValue(packet, " _to=");
                        String[] toSplit = to_val.split("\\|");
                        double to = Double.parseDouble(toSplit[0]);
                        double val = Double.parseDouble(toSplit[2]) / 1000000000;

                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(to),
                                getResources().getColor(R.color.blue));

                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(val) + " B",
                                getResources().getColor(R.color.blue));

                    } catch (Exception e) {

                    }

                    // Open, high and low are parsed in separate try blocks, so a missing field
                    // skips only its own display.
                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        int clrOpen = Information.getInformation().getPriceColor(getResources(), open, prev);

                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open),
                                clrOpen);
                    } catch (Exception e) {

                    }

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        int clrHigh = Information.getInformation().getPriceColor(getResources(), high, prev);

                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high),
                                clrHigh);
                    } catch (Exception e) {

                    }

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        int clrLow = Information.getInformation().getPriceColor(getResources(), low, prev);

                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low),
                                clrLow);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes effect only on the clock colour at the next doShowTimer tick.
     */
    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * The null check covers a runnable that runs after the fragment has left its activity, where
     * getActivity returns null.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + time);

                    if (connected) {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Disconnection shows up on this screen only through setConnected and the clock colour.
     */
    @Override
    public void gotDisconnected() {
    }
}
