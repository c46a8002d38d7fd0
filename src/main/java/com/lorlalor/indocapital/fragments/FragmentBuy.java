/*
 * Provides a buy-order entry screen for stock trading. It also keeps a live quote, an order book
 * and a buying limit on screen while the user fills in the order. Market data reaches
 * receivedPacket from MarketInfoThread, which queues the text on a private PacketThread. That
 * thread dispatches each packet by its prefix to a processor, and the processor posts its view
 * changes to mHandler. Portfolio packets fill the shared cash, usedLimit, liquidValue,
 * newOutstandingBalance and tempLimit fields, which recalculateTradingLimit later reuses when the
 * stock changes. An order runs through sendBuyOrder checks, then a confirmation dialog and a
 * progress dialog, and is finished by a "<buy " packet that reports the status.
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
import java.util.List;
import java.util.Vector;

/**
 * Acts as a MarketInfoScreen, so MarketInfoThread calls back into it with packets, connection
 * state, logout and timer ticks; it subscribes itself in onCreateView and unsubscribes in
 * onDestroy.
 */
public class FragmentBuy extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.field_account_id)
    EditText fieldAccountId;
    @BindView(R.id.field_stock_code)
    EditText fieldStockCode;
    @BindView(R.id.field_volume)
    EditText fieldVolume;
    @BindView(R.id.field_price)
    EditText fieldPrice;
    @BindView(R.id.txt_stock_value)
    TextView txtStockValue;
    @BindView(R.id.txt_trans_fee)
    TextView txtTransFee;
    @BindView(R.id.txt_payable)
    TextView txtPayable;
    @BindView(R.id.txt_max_buy)
    TextView txtMaxBuy;
    @BindView(R.id.btn_all_cash)
    Button btnAllCash;
    @BindView(R.id.btn_execute)
    Button btnExecute;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.radio_regular)
    RadioButton radioRegular;
    @BindView(R.id.radio_cash)
    RadioButton radioCash;
    @BindView(R.id.radio_day)
    RadioButton radioDay;
    @BindView(R.id.radio_session)
    RadioButton radioSession;

    private OrderBookAdapter mAdapter;
    private DialogAccount mDialogAccount;
    private DialogStock mDialogStock;
    /**
     * Created and started in onCreateView before any subscription is made; receivedPacket queues
     * onto it and onDestroy stops it.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero previous close of the index, reused when an index packet has no usable " _p="
     * value.
     */
    private double compositePrev = 0;
    /**
     * Whole-number format with grouping, e.g. 1234567.8 is shown as "1,234,568"; dfPersen keeps
     * two decimals for index values and percentages.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read only by doShowTimer to pick the time colour.
     */
    private boolean connected = true;
    /**
     * Set from the last portfolio packet as the outstanding balance minus the used limit;
     * doAllCash sizes the order from it and recalculateTradingLimit reuses it.
     */
    private double cash = 0;
    private double tradingLimit = 0;
    /**
     * Previous price of the current stock, taken from " _p=" in quote and order-book packets; both
     * processors colour and compute changes against it.
     */
    private double prevPrice = 0;
    /**
     * Stock whose quote and order book are currently subscribed, kept so the subscription can be
     * dropped on a stock change or in onDestroy; null until a stock is chosen.
     */
    private String orderBookStockCode = null;
    /**
     * These four values come only from portfolio packets and stay 0 until the first one arrives,
     * so a limit computed earlier comes out as 0.
     */
    private double liquidValue = 0.0;
    private double usedLimit = 0.0;
    private double newOutstandingBalance = 0.0;
    private double tempLimit = 0.0;

    public FragmentBuy() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_buy, container, false);
        ButterKnife.bind(this, v);

        // One listener, onClick, serves the two selection fields, the buttons and the four radio
        // buttons, dispatching on view id.
        fieldAccountId.setOnClickListener(this);
        fieldStockCode.setOnClickListener(this);
        btnAllCash.setOnClickListener(this);
        radioRegular.setOnClickListener(this);
        radioCash.setOnClickListener(this);
        radioDay.setOnClickListener(this);
        radioSession.setOnClickListener(this);
        btnExecute.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        // Price and volume share the same recalculation, so editing either one refreshes value,
        // fee and payable; clearing a field makes parsing fail and leaves the previous figures
        // shown.
        fieldPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                doVolumePriceChanged();
            }
        });
        fieldVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                doVolumePriceChanged();
            }
        });
        // The packet thread is started before subscribing, so packets that arrive once
        // registration is done have a queue to go into.
        initializePacketThread();
        initializeConnection();
        doSelectFirstAccount();
        // The adapter is created after the subscriptions; the packet processors only touch it
        // inside runnables posted to mHandler.
        mAdapter = new OrderBookAdapter(getActivity());

        mListView.setAdapter(mAdapter);

        // The eleven placeholder rows are loaded once, and the quote and order-book processors
        // then update them in place.
        List<OrderBook> data = getData();
        mAdapter.addObjects(data);
        ((ActMain) getActivity()).setTime("BUY");
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_all_cash:
                doAllCash();
                break;
            case R.id.btn_clear:
                doClear();
                break;
            case R.id.btn_execute:
                sendBuyOrder();
                break;
            case R.id.field_account_id:
                showAccountDialog();
                break;
            case R.id.field_stock_code:
                showStockDialog();
                break;
            // The radios are toggled by hand in two pairs, regular against cash and day against
            // session, so each pair keeps exactly one checked.
            case R.id.radio_cash:
                radioRegular.setChecked(false);
                radioCash.setChecked(true);
                break;
            case R.id.radio_day:
                radioDay.setChecked(true);
                radioSession.setChecked(false);
                break;
            case R.id.radio_regular:
                radioRegular.setChecked(true);
                radioCash.setChecked(false);
                break;
            case R.id.radio_session:
                radioDay.setChecked(false);
                radioSession.setChecked(true);
                break;

        }
    }

    /**
     * Eleven blank rows whose positions the quote and order-book processors write into by index. The
     * count and order must stay as they are.
     */
    private List<OrderBook> getData() {

        // Row 0 holds the last price, row 1 the bid header, rows 2 to 5 the bids, row 6 the offer
        // header and rows 7 to 10 the offers.
        List<OrderBook> data = new ArrayList<>();
        OrderBook orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        orb = new OrderBook();
        data.add(orb);

        return data;
    }


    private void showAccountDialog() {
        // Opens a new dialog only when none exists or the previous one is closed, so repeated taps
        // do not stack dialogs.
        if (mDialogAccount == null || !mDialogAccount.isShowing()) {
            mDialogAccount = new DialogAccount(getActivity());
            mDialogAccount.setCanceledOnTouchOutside(false);
            mDialogAccount.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogAccount.show();
            // On selection, the account id is written into the field and doAccountChanged requests
            // that account's portfolio, which in turn refreshes cash and the limit.
            mDialogAccount.setAccountListener(new AccountListener() {
                @Override
                public void onSelectedItem(Account item) {
                    fieldAccountId.setText(item.getId());
                    doAccountChanged();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    private void showStockDialog() {
        if (mDialogStock == null || !mDialogStock.isShowing()) {
            mDialogStock = new DialogStock(getActivity());
            mDialogStock.setCanceledOnTouchOutside(false);
            mDialogStock.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogStock.show();
            mDialogStock.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                @Override
                public void onSelectedItem(Object item) {
                    Stock s = (Stock) item;
                    fieldStockCode.setText(s.getCode());
                    // The subscription is switched first, then the limit is recomputed, because
                    // the multipliers depend on both account and stock while the cash figures are
                    // reused from the last portfolio packet.
                    doStockCodeChanged();
                    recalculateTradingLimit();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }


    /**
     * Subscribes to the "COMPOSITE" index and registers this screen for general callbacks; a
     * failure is printed and the screen keeps going without those updates.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Besides starting the packet thread, it shows the logged-in username in upper case through
     * ActMain until index packets replace that text.
     */
    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doSelectFirstAccount() {
        try {
            // Takes the first key in the key set's iteration order; an empty map throws, which is
            // swallowed and leaves the account field empty.
            Object accountId = Information.getInformation().accountMap.keySet().toArray()[0];
            fieldAccountId.setText((String) accountId);
            doAccountChanged();
        } catch (Exception e) {
        }
    }

    private void doClear() {
        try {
            fieldVolume.setText("");
            fieldPrice.setText("");
            fieldStockCode.setText("");
        } catch (Exception e) {
        }
    }

    /**
     * Requests portfolio data for the typed account; processPortfolioPacket unsubscribes after one
     * packet, so each account change yields one refresh.
     */
    private void doAccountChanged() {
        try {
            String accountIdBuy = fieldAccountId.getText().toString();
            MarketInfoThread.getMarketInfoThread().registerPortfolioData(this, accountIdBuy);
        } catch (Exception e) {
        }
    }

    private void doStockCodeChanged() {
        try {
            // The old stock is unsubscribed before the new one is registered, so only one stock's
            // quote and book feed this screen at a time.
            if (orderBookStockCode != null) {
                MarketInfoThread.getMarketInfoThread().unregisterQuote(orderBookStockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterOrderBook(orderBookStockCode, this);
            }
            String stockCodeBuy = fieldStockCode.getText().toString();
            orderBookStockCode = stockCodeBuy;
            MarketInfoThread.getMarketInfoThread().registerOrderBook(stockCodeBuy, this);
            MarketInfoThread.getMarketInfoThread().registerQuote(stockCodeBuy, this);

            // Acceleration-board stocks change the title and button text; the order itself is sent
            // the same way.
            if (Information.getInformation().isAccelerationBoardIndex(stockCodeBuy)) {
                txtTitle.setText("BUY ACCEL");
                btnExecute.setText("SUBMIT ACCEL");
            } else {
                txtTitle.setText("BUY");
                btnExecute.setText("SUBMIT");
            }

            // A notation is shown as a long toast only when it is longer than three characters.
            String stockNotation = Information.getInformation().getStockNotation(stockCodeBuy);
            if (stockNotation != null && stockNotation.length() > 3) {
                Toast.makeText(getActivity(), stockNotation, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Computes value, fee and payable for display only; any parse failure, such as an empty field,
     * is printed and the labels keep their old text.
     */
    private void doVolumePriceChanged() {
        try {
            System.out.println("Volume Price Change");
            String accountNo = fieldAccountId.getText().toString();
            double price = Double.parseDouble(fieldPrice.getText().toString());
            double volume = Double.parseDouble(fieldVolume.getText().toString());

            // Each volume unit is multiplied by 100 price units, e.g. price 500 and volume 2 give
            // a value of 100,000.
            double value = volume * price * 100;

            // The fee is a rate looked up for the entered account; with a rate of 0.0015 the
            // example gives a fee of 150 and a payable of 100,150.
            double fee = Information.getInformation().getAccountBuyFeeUsingAlt(accountNo);

            double transactionFee = value * fee;

            double payable = value + transactionFee;
            txtStockValue.setText(dfValue.format(value));
            txtTransFee.setText(dfValue.format(transactionFee));
            txtPayable.setText(dfValue.format(payable));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties price and volume after an order response and recomputes the totals.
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
     * Fills the volume with the largest whole count the cash covers, e.g. cash 1,000,000 at price
     * 2,500 gives floor(1,000,000 / 250,000) = 4.
     */
    private void doAllCash() {

        try {
            // The volume is cleared first, so a missing price or a cash value of 0 or less leaves
            // it empty rather than stale.
            fieldVolume.setText("");
            double price = Double.parseDouble(fieldPrice.getText().toString());
            if (price <= 0)
                return;
            if (cash <= 0)
                return;
            long maxLot = (long) Math.floor(cash / (price * 100));
            fieldVolume.setText(String.valueOf(maxLot));
            doVolumePriceChanged();

        } catch (Exception e) {
        }
    }

    /**
     * Validates the form in order and stops at the first failure with a field error and a toast;
     * only a fully valid form reaches the confirmation dialog.
     */
    private void sendBuyOrder() {
        try {
            String accountNo = fieldAccountId.getText().toString();
            // Any id shorter than two characters, including an empty field, counts as no account
            // chosen.
            if (accountNo == null || accountNo.length() < 2) {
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

            // Price and volume must parse as positive integers; a decimal or empty entry fails to
            // parse, stays 0 and is rejected.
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

            int volume = 0;
            try {
                volume = Integer.parseInt(fieldVolume.getText().toString());
            } catch (Exception e) {
            }
            if (volume <= 0) {
                fieldVolume.setError("Wrong Volume.");
                Toast.makeText(getActivity(), "Wrong volume.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The cash radio selects board "0TN" and the regular radio "0RG"; the session radio
            // selects expiry "S" and day selects "0".
            String board = radioCash.isChecked() ? "0TN" : "0RG";
            String expiry = radioSession.isChecked() ? "S" : "0";

            try {
                // Maps the displayed account to the id used for sending; if the lookup throws, the
                // entered text is sent unchanged.
                accountNo = Information.getInformation().getAccountIdUsingAlt(accountNo);
            } catch (Exception e) {
            }
            sendRegularBuyOrder(accountNo, board, expiry, stockCode, price, volume);


        } catch (Exception e) {
        }

    }

    /**
     * Sends nothing until the user confirms; cancelling only shows a toast and keeps the form as
     * it is.
     */
    private void sendRegularBuyOrder(final String accountValue, final String board, final String expiry, final String stockCode, final int price, final int volume) {
        try {
            AlertDialog.Builder dlgConfirm = new AlertDialog.Builder(getActivity());
            dlgConfirm.setTitle("Buy Order Confirmation?")
                    .setMessage("Are your sure to Buy " + stockCode + " " + volume + " Lot @" + price + "?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The progress dialog stays up until a "<buy " response reaches
                            // processOrderPacket, which closes it and clears the form.
                            showProgressDialog();
                            MarketInfoThread.getMarketInfoThread().sendRegularBuyOrder(FragmentBuy.this, accountValue, board, expiry, stockCode, price, volume);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Toast.makeText(getActivity(), "Order Canceled.", Toast.LENGTH_SHORT).show();
                        }
                    });
            dlgConfirm.create().show();
        } catch (Exception e) {
        }
    }


    /**
     * Removes every subscription made by this screen and then stops the packet thread; an
     * exception in any earlier step skips the steps after it.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);
            if (orderBookStockCode != null) {
                MarketInfoThread.getMarketInfoThread().unregisterOrderBook(orderBookStockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterQuote(orderBookStockCode, this);
            }
            packetThread.closeThread();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // The null and showing checks make a repeated close harmless; the field is reset so a
        // later show starts fresh.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Shows an indeterminate, non-cancelable dialog, so the user cannot dismiss it while the
        // order is pending.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Sending Buy Order. Please Wait.", true, false);
    }

    /**
     * Called by MarketInfoThread; only queues the packet so parsing happens on the packet thread,
     * and a null thread is caught and printed.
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
     * Reapplies the limit formula to the cached portfolio figures with the multipliers for the
     * current account and stock, e.g. liquid 10,000,000 × 0.5 + cash 2,000,000 × 1 − used 500,000
     * = 6,500,000.
     */
    private void recalculateTradingLimit() {
        try {
            String stockCode = fieldStockCode.getText().toString();
            String accountno = fieldAccountId.getText().toString();

            double[] multiplier = Information.getInformation().getAccountStockCashMultiplierUsingId(accountno, stockCode);
            tradingLimit = liquidValue * multiplier[1] + cash * multiplier[0] - usedLimit;
            char c = Information.getInformation().getClientType(accountno).charAt(0);
            // Client type 'C' replaces the formula with tempLimit plus the outstanding balance
            // minus the used limit, so the multipliers are ignored.
            if (c == 'C') {
                tradingLimit = tempLimit + newOutstandingBalance - usedLimit;
            }

            txtMaxBuy.setText(dfValue.format(tradingLimit));

        } catch (Exception e) {
        }
    }

    /**
     * Single consumer of a FIFO queue, guarded by the thread object's own monitor; producers call
     * sendRequest and the loop wakes on notify.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so run sees the flag set by closeThread, both inside the wait loop and at the
         * top of the outer loop.
         */
        private volatile boolean aborting = false;

        public PacketThread() {

        }

        /**
         * Appends the packet and wakes the waiting loop; it holds the same monitor as run's
         * synchronized block, so the add and the emptiness check cannot interleave.
         */
        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            notify();
        }

        /**
         * Sets the flag and wakes the thread; a thread stuck waiting on an empty queue returns at
         * once, while one busy with a packet exits at the next loop check.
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
            String req = null;
            while (!aborting) {
                synchronized (this) {
                    // Waits in a loop so a wakeup with an empty queue goes back to waiting unless
                    // aborting was set.
                    while (requestQueue.size() == 0) {
                        // wait
                        try {
                            wait();
                        } catch (InterruptedException e) {
                        }
                        if (aborting)
                            return;
                    }
                    // Takes the oldest packet inside the lock, then processes it outside the lock
                    // so producers are not blocked during parsing.
                    req = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                // A failure in one packet is swallowed so the loop keeps serving later packets.
                try {
                    processPacket(req);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Dispatches on the packet's leading tag, including its trailing space; packets with any other
     * prefix are dropped.
     */
    public void processPacket(String req) {
        try {
            if (req.startsWith("<in ")) {
                processIndicesPacket(req);
            } else if (req.startsWith("<buy ")) {
                processOrderPacket(req);
            } else if (req.startsWith("<portfolio ")) {
                processPortfolioPacket(req);
            } else if (req.startsWith("<ob ")) {
                processOrderBookPacket(req);
            } else if (req.startsWith("<qt ")) {
                processQuotePacket(req);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates row 0 with the last price and change; the work runs in a runnable posted to
     * mHandler, not on the packet thread.
     */
    public void processQuotePacket(String req) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    // A missing or unparsable " _p=" leaves prevPrice as it was, so the change is
                    // measured against the last known value.
                    double prev = Double.parseDouble(PacketUtil.getValue(req, " _p="));
                    prevPrice = prev;
                } catch (Exception e) {
                }
                try {
                    double last = Double.parseDouble(PacketUtil.getValue(req, " _l="));
                    // A last price of 0 is shown as the previous price, giving a change of 0.
                    if (last == 0)
                        last = prevPrice;
                    double chg = last - prevPrice;
                    // With prevPrice 0 the double division yields an infinite or NaN percentage;
                    // otherwise last 510 against previous 500 gives 10 and 2.00%.
                    double chgPercent = 100 * chg / prevPrice;
                    int color = Information.getInformation().getPriceColor(getResources(), last, prevPrice);
                    OrderBook ob0 = mAdapter.getItem(0);
                    ob0.setPrice(dfValue.format(last));
                    ob0.setVol(dfValue.format(chg) + " " + dfPersen.format(chgPercent) + "%");
                    ob0.setSellColor(color);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Rewrites rows 1 to 10 from the packet's four bid fields " _b0=" to " _b3=" and four offer
     * fields " _o0=" to " _o3=", each holding "price|lot".
     */
    public void processOrderBookPacket(String req) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        double prev = Double.parseDouble(PacketUtil.getValue(req, " _p="));
                        prevPrice = prev;
                    } catch (Exception e) {
                    }
                    // The two header rows are rewritten on every packet, so the header text does
                    // not depend on the initial blank rows.
                    OrderBook ob1 = mAdapter.getItem(1);
                    ob1.setPrice("Bid");
                    ob1.setVol("Lot");
                    ob1.setSellColor(Color.rgb(255, 255, 255));
                    OrderBook ob6 = mAdapter.getItem(6);
                    ob6.setPrice("Offer");
                    ob6.setVol("Lot");
                    ob6.setSellColor(Color.rgb(255, 255, 255));
                    int i;
                    for (i = 0; i < 4; i++) {
                        try {
                            try {
                                // Bids fill upward from row 5, so " _b0=" lands just above the
                                // offer header and " _b3=" in row 2.
                                OrderBook ob = mAdapter.getItem(5 - i);
                                String orderBook = PacketUtil.getValue(req, " _b" + i + "=");
                                // A value shorter than two characters blanks the row's price and
                                // volume but keeps its previous colour.
                                if (orderBook != null && orderBook.length() >= 2) {
                                    String[] fields = orderBook.split("\\|");
                                    double price = Double.parseDouble(fields[0]);
                                    double lot = Double.parseDouble(fields[1]);
                                    ob.setPrice(dfValue.format(price));
                                    ob.setVol(dfValue.format(lot));
                                    ob.setSellColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));
                                } else {
                                    ob.setPrice("");
                                    ob.setVol("");
                                }
                            } catch (Exception e) {
                            }
                            // Offers fill downward from row 7, so " _o0=" sits just below the
                            // offer header and " _o3=" in row 10; the inner try keeps a bad bid
                            // from skipping its offer.
                            OrderBook ob = mAdapter.getItem(i + 7);
                            String orderBook = PacketUtil.getValue(req, " _o" + i + "=");
                            if (orderBook != null && orderBook.length() >= 2) {
                                String[] fields = orderBook.split("\\|");
                                double price = Double.parseDouble(fields[0]);
                                double lot = Double.parseDouble(fields[1]);
                                ob.setPrice(dfValue.format(price));
                                ob.setVol(dfValue.format(lot));
                                ob.setSellColor(Information.getInformation().getPriceColor(getResources(), price, prevPrice));
                            } else {
                                ob.setPrice("");
                                ob.setVol("");
                            }
                        } catch (Exception e) {
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Recomputes cash, used limit and the trading limit from the account's portfolio packet and
     * shows the limit in txtMaxBuy.
     */
    public void processPortfolioPacket(String req) {
        // Unsubscribes as soon as one packet arrives, so another refresh needs a new
        // registerPortfolioData call.
        MarketInfoThread.getMarketInfoThread().unregisterPortfolioData(this);
        mHandler.post(new Runnable() {
            public void run() {
                String data = PacketUtil.getValue(req, " _data=");
                // Field 0 carries account figures separated by ':', and fields from index 2 on
                // carry one holding each.
                String[] dataField = data.split("\\|");
                liquidValue = 0.0;
                try {
                    // Holdings of three characters or fewer are skipped; each other one adds qty ×
                    // haircut × price, e.g. 10 × 0.5 × 1,000 = 5,000, and a parse failure stops
                    // the sum at what has been added so far.
                    for (int i = 2; i < dataField.length; i++) {
                        if (dataField[i].length() <= 3) {
                            continue;
                        }
                        String stksField[] = dataField[i].split(":");
                        double qtyLot = Double.parseDouble(stksField[3]);
                        double pctHaircut = Double.parseDouble(stksField[5]);
                        double price = Double.parseDouble(stksField[4]);
                        liquidValue += (qtyLot * pctHaircut * price);
                    }
                } catch (Exception e) {
                }
                String additionalData = dataField[0];
                String[] accountInfoField = additionalData.split(":");
                try {
                    String stockCode = fieldStockCode.getText().toString();
                    String accountno = fieldAccountId.getText().toString();
                    double sellFee = Information.getInformation().getAccountSellFeeUsingId(accountno);
                    double buyFee = Information.getInformation().getAccountBuyFeeUsingId(accountno);
                    // Cash balance is the sum of account fields 3 and 7; field 2 gives the
                    // starting limit, which stays on screen if a later parse fails.
                    double cashBalance = Double.parseDouble(accountInfoField[3]) + Double.parseDouble(accountInfoField[7]);
                    tradingLimit = Double.parseDouble(accountInfoField[2]);

                    // calculate outstanding Buy Sell
                    double buyPayable = Double.parseDouble(accountInfoField[16]);
                    double sellPayable = Double.parseDouble(accountInfoField[17]);
                    // Pending buys are charged with the buy fee and pending sells credited net of
                    // the sell fee, e.g. 1,000,000 − 200,000 × 1.001 + 100,000 × 0.997 = 899,900.
                    newOutstandingBalance = cashBalance - (buyPayable + buyPayable * buyFee) + (sellPayable - sellPayable * sellFee);
                    // The used limit from field 4 is grossed up by the buy fee, e.g. 100,000 at
                    // 0.001 becomes 100,100.
                    usedLimit = Double.parseDouble(accountInfoField[4]);
                    usedLimit += usedLimit * buyFee;

                    double[] multiplier = Information.getInformation().getAccountStockCashMultiplierUsingId(accountno, stockCode);
                    // cash is what doAllCash and recalculateTradingLimit reuse later; here it is
                    // the outstanding balance minus the grossed-up used limit.
                    cash = newOutstandingBalance - usedLimit;
                    tradingLimit = liquidValue * multiplier[1] + cash * multiplier[0] - usedLimit;

                    // client type 'C' uses the temporary limit
                    char c = Information.getInformation().getClientType(accountno).charAt(0);
                    if (c == 'C') {
                        // tempLimit is stored only for client type 'C', so recalculateTradingLimit
                        // can apply the same rule without a new packet.
                        tempLimit = Double.parseDouble(accountInfoField[11]);
                        tradingLimit = tempLimit + newOutstandingBalance - usedLimit;
                    }

                } catch (Exception e) {

                }


                // Runs even after a parse failure, showing whichever limit value was last
                // assigned.
                txtMaxBuy.setText(dfValue.format(tradingLimit));
            }
        });
    }

    /**
     * Shows the text mapped from the numeric " _status=" value, then closes the progress dialog
     * and empties price and volume.
     */
    public void processOrderPacket(String req) {
        mHandler.post(new Runnable() {
            public void run() {
                String statusString = PacketUtil.getValue(req, " _status=");
                int status = Integer.parseInt(statusString);
                Toast.makeText(getActivity(), Information.getInformation().getOrderResponseString(status), Toast.LENGTH_SHORT).show();

                closeProgressDialog();
                doClearForm();
            }
        });

    }

    /**
     * Shows the index's last value, change and percentage through ActMain's setUsername, replacing
     * the username shown at start.
     */
    public void processIndicesPacket(String req) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(req, " _p="));
                        // Only a nonzero previous value is cached, so a later packet with 0 or no
                        // " _p=" falls back to the last good one.
                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {
                    }
                    if (prev == 0)
                        prev = compositePrev;
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(req, " _l="));
                        if (last == 0)
                            last = prev;
                        double chg = last - prev;
                        // With last 7,100 and previous 7,000 the change is 100 and the percentage
                        // 1.43, and the text colour is then chosen from the sign.
                        double chgPercent = 100 * chg / prev;
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(chgPercent) + "%)");
                        if (last > prev)
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        else if (last < prev)
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        else
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills ActMain's separate index fields: previous, last, change, percent, a direction icon,
     * figures from " _to=", and open, high and low coloured against the previous value.
     */
    public void zzprocessIndicesPacket(String req) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(req, " _p="));
                        if (prev != 0) compositePrev = prev;
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }
                    if (prev == 0)
                        prev = compositePrev;
                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(req, " _l="));
                        if (last == 0)
                            last = prev;
                        double chg = last - prev;
                        int color = Information.getInformation().getPriceColor(getResources(), last, prev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(chg * 100 / prev) + "%", color);
                        if (last > prev)
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        else if (last < prev)
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        else
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                    } catch (Exception e) {
                    }
                    try {
                        // " _to=" is split on '|'; field 0 is shown as a whole number and field 2
                        // is divided by 1,000,000,000 and given a " B" suffix, e.g. 5,250,000,000
                        // shows as "5.25 B".
                        String trString[] = PacketUtil.getValue(req, " _to=").split("\\|");
                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(trString[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(trString[2]) / 1000000000) + " B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {
                    }
                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(req, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception e) {
                    }
                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(req, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception e) {
                    }
                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(req, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    @Override
    public void gotDisconnected() {

    }

    /**
     * Delegates to the base fragment's showForceLogout.
     */
    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * Shows the feed time through ActMain, green while connected and red otherwise, as last set by
     * setConnected.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // The activity is checked inside the runnable because the fragment may be
                    // detached by the time the post runs.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);
                    if (connected)
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    else
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                }
            });
        } catch (Exception e) {
        }
    }


}
