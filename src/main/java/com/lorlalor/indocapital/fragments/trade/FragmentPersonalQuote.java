/*
 * Shows a watchlist of stock quotes picked by the user, with selectable columns, a detail popup
 * per stock with order and trade books, and a composite index line in the host activity. The
 * fragment subscribes to quote, index, order-book and trade-book feeds through MarketInfoThread.
 * Each incoming packet is queued by receivedPacket onto the inner PacketThread, which dispatches
 * it by prefix to a parser that posts UI updates through mHandler. The parsers update the
 * PersonalQuote objects in selectedStocks in place, and the list adapter and popup read those same
 * objects. The chosen codes are stored in shared preferences as a '#'-joined string, loaded when
 * the view is built and saved whenever the stock dialog is confirmed.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.PersonalQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogOption;
import com.lorlalor.indocapital.dialogs.DialogPersonalQuoteDetail;
import com.lorlalor.indocapital.dialogs.DialogStock1;
import com.lorlalor.indocapital.dialogs.listener.OptionListener;
import com.lorlalor.indocapital.dialogs.listener.PersonalQuoteListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.CompleteBook;
import com.lorlalor.indocapital.models.CompleteBook1;
import com.lorlalor.indocapital.models.Option;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;
import com.lorlalor.indocapital.socket.Stock;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * Receives feed callbacks as a MarketInfoScreen and handles both header buttons as their click
 * listener; onClick tells them apart by view id.
 */
public class FragmentPersonalQuote extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

    /**
     * Column header views; initTitle shows or hides each one to match the matching column flag on
     * the adapter, so the header lines up with the row layout.
     */
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_chg)
    TextView txtChg;
    @BindView(R.id.txt_chg_percent)
    TextView txtChgPercent;
    @BindView(R.id.txt_prev)
    TextView txtPrev;
    @BindView(R.id.txt_open)
    TextView txtOpen;
    @BindView(R.id.txt_high)
    TextView txtHigh;
    @BindView(R.id.txt_low)
    TextView txtLow;
    @BindView(R.id.txt_fbuy)
    TextView txtFbuy;
    @BindView(R.id.txt_fsell)
    TextView txtFsell;
    @BindView(R.id.txt_fnet)
    TextView txtFnet;
    @BindView(R.id.txt_vbuy)
    TextView txtVbuy;
    @BindView(R.id.txt_vsell)
    TextView txtVsell;
    @BindView(R.id.txt_vnet)
    TextView txtVnet;
    @BindView(R.id.txt_vol)
    TextView txtVol;
    @BindView(R.id.txt_val)
    TextView txtVal;
    @BindView(R.id.txt_freq)
    TextView txtFreq;
    @BindView(R.id.btn_stock)
    Button btnStock;
    @BindView(R.id.btn_setting)
    ImageView btnSetting;
    @BindView(R.id.listView)
    ListView mListView;

    /**
     * Created in onCreate, before any view exists, so it survives view recreation and is
     * reattached to the new ListView in onCreateView.
     */
    private PersonalQuoteAdapter mAdapter;
    /**
     * Kept so a second tap on the settings button does not stack a second dialog while one is
     * still showing.
     */
    private DialogOption mDialog;
    private DialogStock1 mDialogStock;
    /**
     * The open stock detail popup; the order-book and trade-book parsers and updatePopupInfo all
     * write into this instance.
     */
    private DialogPersonalQuoteDetail mDialogDetail;

    /**
     * Column options shown in the settings dialog; it starts as the defaults from getData1 and is
     * replaced by the list the dialog returns.
     */
    private List<Option> selectedItems = new ArrayList<Option>();
    /**
     * One PersonalQuote per known stock, selected or not; the selected flag decides watchlist
     * membership, and quote packets update these objects in place.
     */
    private List<PersonalQuote> selectedStocks = new ArrayList<PersonalQuote>();

    /**
     * Reference price for colouring popup book rows: updatePopupInfo sets it from the quote's
     * previous price, and each order-book packet carrying _p overwrites it.
     */
    private double prevPrice = 0;
    private PacketThread packetThread = null;
    /**
     * Last non-zero previous close of the composite index, used when an index packet arrives
     * without a usable _p value.
     */
    private double compositePrev = 0;
    /**
     * Whole numbers with grouping, e.g. 1234567.8 becomes "1,234,568"; separators follow the
     * default locale.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Two decimals with grouping, e.g. 1.005 or 7070 become "1.00" or "7,070.00"; used for index
     * figures.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Written by setConnected and read only by doShowTimer to pick the clock's text colour.
     */
    private boolean connected = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created per fragment instance, not per view, so its column flags and rows
        // persist across onCreateView calls.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_quote, container, false);
        ButterKnife.bind(this, rootView);

        btnStock.setOnClickListener(this);
        btnSetting.setOnClickListener(this);

        // Rows hold only selected stocks after doLoadQuote runs, so clicks always resolve to a
        // watchlist entry.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PersonalQuote objs = (PersonalQuote)mListView.getItemAtPosition(position);
                if (objs != null) {
                    // Only one detail popup at a time: a tap while it is showing is ignored
                    // instead of replacing it.
                    if (mDialogDetail == null || (!mDialogDetail.isShowing())) {
                        mDialogDetail = new DialogPersonalQuoteDetail(getActivity(), objs);
                        mDialogDetail.setCanceledOnTouchOutside(false);
                        mDialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mDialogDetail.show();

                        // Dismissing the popup drops the order-book and trade-book subscriptions,
                        // while the quote stays registered for the list row.
                        mDialogDetail.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                popupInfoDismiss();
                            }
                        });

                        // Subscribes to the books first and then fills the popup from the stock's
                        // current PersonalQuote, so the popup shows data before the first packet
                        // arrives.
                        registerPopupData();
                        updatePopupInfo();
                    }
                }
            }
        });

        // The four adapter flags set next match the four options getData1 marks true, so the
        // columns and the settings dialog start out in agreement.
        selectedItems = getData1();
        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setPrev(true);
        // At this point every known stock is loaded unselected and all of them are added;
        // doLoadQuote then narrows the adapter to the saved selection.
        selectedStocks = getData();
        mAdapter.addObjects(selectedStocks);

        // The worker thread must exist before registering with MarketInfoThread, because
        // receivedPacket forwards every packet to packetThread.
        initializePacketThread();
        initializeConnection();

        // Load marks the saved codes as selected, and only then does doStockQuote subscribe to
        // quotes for those codes.
        doLoadQuote();
        doStockQuote();

        ((ActMain)getActivity()).setTime("WATCHLIST");


        return rootView;
    }



    /**
     * Subscribes to the composite index feed and registers this fragment as the market-info
     * screen; failures are printed and the fragment carries on without live data.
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
     * Starts the worker and shows the logged-in username in the activity header until the first
     * index packet replaces that text.
     */
    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain)getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one unselected PersonalQuote per stock in Information's stocksMap, in that map's
     * iteration order; an empty map gives an empty watchlist.
     */
    private List<PersonalQuote> getData() {
        List<PersonalQuote> list = new ArrayList<PersonalQuote>();

        Collection<Stock> stocks = Information.getInformation().stocksMap.values();
        for (Stock o: stocks) {
            PersonalQuote p = new PersonalQuote();
            p.setCode(o.stockCode);
            p.setSelected(false);
            list.add(p);
        }

        return list;
    }

    /**
     * Opens the column picker on the current option list; on confirm the adapter's flags are
     * rebuilt from the returned options and the header is refreshed to match.
     */
    private void showSettingDialog() {
        if (mDialog == null || !mDialog.isShowing()) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();

            mDialog.setOptionListener(new OptionListener() {

                @Override
                public void onSelectedItem(List<Option> items) {
                    // Each flag is set only for options that are selected, and matching is by
                    // exact display name, so these strings must stay identical to those built in
                    // getData1.
                    selectedItems = items;
                    mAdapter.clearAll();

                    for (int i=0;i<selectedItems.size(); i++) {
                        Option o = selectedItems.get(i);

                        if (o.getName().equals("Last Price") && o.isSelected()) mAdapter.setLast(true);
                        if (o.getName().equals("Price Change") && o.isSelected()) mAdapter.setChg(true);
                        if (o.getName().equals("Percent Change") && o.isSelected()) mAdapter.setPercentchg(true);
                        if (o.getName().equals("Previous Price") && o.isSelected()) mAdapter.setPrev(true);
                        if (o.getName().equals("Open") && o.isSelected()) mAdapter.setOpen(true);
                        if (o.getName().equals("High") && o.isSelected()) mAdapter.setHigh(true);
                        if (o.getName().equals("Low") && o.isSelected()) mAdapter.setLow(true);
                        if (o.getName().equals("Foreign Buy") && o.isSelected()) mAdapter.setFbuy(true);
                        if (o.getName().equals("Foreign Sell") && o.isSelected()) mAdapter.setFsell(true);
                        if (o.getName().equals("Foreign Net") && o.isSelected()) mAdapter.setFnet(true);
                        if (o.getName().equals("Foreign Volume Buy") && o.isSelected()) mAdapter.setVbuy(true);
                        if (o.getName().equals("Foreign Volume Sell") && o.isSelected()) mAdapter.setVsell(true);
                        if (o.getName().equals("Foreign Volume Net") && o.isSelected()) mAdapter.setVnet(true);
                        if (o.getName().equals("Volume") && o.isSelected()) mAdapter.setVol(true);
                        if (o.getName().equals("Value") && o.isSelected()) mAdapter.setVal(true);
                        if (o.getName().equals("Frequence") && o.isSelected()) mAdapter.setFreq(true);
                    }

                    // Headers are refreshed before the list so both reflect the same flags after
                    // the change.
                    initTitle();
                    mAdapter.notifyDataSetChanged();
                }




                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * Opens the stock picker on the full selectedStocks list; the dialog returns a list whose
     * selected flags define the new watchlist.
     */
    private void showStockDialog() {
        if (mDialogStock == null || !mDialogStock.isShowing()) {
            mDialogStock = new DialogStock1(getActivity(), selectedStocks);
            mDialogStock.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialogStock.setCancelable(false);
            mDialogStock.show();

            mDialogStock.setPersonalQuoteListener(new PersonalQuoteListener() {

                @Override
                public void onSelectedItem(List<PersonalQuote> items) {
                    // The returned list becomes the master list, so later quote packets, saving
                    // and onDestroy all work on it.
                    selectedStocks = items;

                    List<PersonalQuote> list = new ArrayList<PersonalQuote>();

                    for (int i=0;i<selectedStocks.size(); i++) {
                        if (selectedStocks.get(i).isSelected()) {
                            list.add(selectedStocks.get(i));
                        }
                    }

                    mAdapter.clearObjects();
                    mAdapter.addObjects(list);

                    // Subscribes to quotes for every selected code, then saves the selection so
                    // the next doLoadQuote restores it.
                    doStockQuote();

                    doSaveQuote();
                }

                @Override
                public void onCancelDialog() {

                }
            });
        }
    }

    /**
     * Registers a quote subscription for each selected stock; unselected entries get no
     * subscription, and any exception ends the loop silently.
     */
    private void doStockQuote() {
        try {
            for (PersonalQuote o: selectedStocks) {
                String stockCode = o.getCode();
                if (o.isSelected()) {
                    MarketInfoThread.getMarketInfoThread().registerQuote(stockCode, this);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks every entry whose code equals stockCode; a code with no matching stock changes
     * nothing.
     */
    private void doSelectStock(String stockCode) {
        try {
            for (PersonalQuote o: selectedStocks) {
                if (o.getCode().equals(stockCode)) {
                    o.setSelected(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each header is VISIBLE when its adapter flag is on and GONE otherwise, so hidden columns
     * take no space.
     */
    private void initTitle() {
        txtLast.setVisibility(mAdapter.isLast() ? View.VISIBLE : View.GONE);
        txtChg.setVisibility(mAdapter.isChg() ? View.VISIBLE : View.GONE);
        txtChgPercent.setVisibility(mAdapter.isPercentchg() ? View.VISIBLE : View.GONE);
        txtPrev.setVisibility(mAdapter.isPrev() ? View.VISIBLE : View.GONE);
        txtOpen.setVisibility(mAdapter.isOpen() ? View.VISIBLE : View.GONE);
        txtHigh.setVisibility(mAdapter.isHigh() ? View.VISIBLE : View.GONE);
        txtLow.setVisibility(mAdapter.isLow() ? View.VISIBLE : View.GONE);
        txtFbuy.setVisibility(mAdapter.isFbuy() ? View.VISIBLE : View.GONE);
        txtFsell.setVisibility(mAdapter.isFsell() ? View.VISIBLE : View.GONE);
        txtFnet.setVisibility(mAdapter.isFnet() ? View.VISIBLE : View.GONE);
        txtVbuy.setVisibility(mAdapter.isVbuy() ? View.VISIBLE : View.GONE);
        txtVsell.setVisibility(mAdapter.isVsell() ? View.VISIBLE : View.GONE);
        txtVnet.setVisibility(mAdapter.isVnet() ? View.VISIBLE : View.GONE);
        txtVol.setVisibility(mAdapter.isVol() ? View.VISIBLE : View.GONE);
        txtVal.setVisibility(mAdapter.isVal() ? View.VISIBLE : View.GONE);
        txtFreq.setVisibility(mAdapter.isFreq() ? View.VISIBLE : View.GONE);
    }

    /**
     * Default column choices: the first four are on, the rest off; the names double as keys in the
     * settings listener.
     */
    private List<Option> getData1() {
        List<Option> list = new ArrayList<Option>();
        list.add(new Option("Last Price", true));
        list.add(new Option("Price Change", true));
        list.add(new Option("Percent Change", true));
        list.add(new Option("Previous Price", true));
        list.add(new Option("Open", false));
        list.add(new Option("High", false));
        list.add(new Option("Low", false));
        list.add(new Option("Foreign Buy", false));
        list.add(new Option("Foreign Sell", false));
        list.add(new Option("Foreign Net", false));
        list.add(new Option("Foreign Volume Buy", false));
        list.add(new Option("Foreign Volume Sell", false));
        list.add(new Option("Foreign Volume Net", false));
        list.add(new Option("Volume", false));
        list.add(new Option("Value", false));
        list.add(new Option("Frequence", false));
        return list;
    }

    /**
     * Saves selected codes joined with a trailing '#', e.g. "AAA#BBB#"; with nothing selected the
     * stored string is empty.
     */
    private void doSaveQuote() {
        try {
            String code = "";

            for (PersonalQuote o: selectedStocks) {
                if (o.isSelected()) {
                    code = code + o.getCode() + "#";
                }
            }

            // Mode 0 is MODE_PRIVATE; the same file and key are read back in doLoadQuote.
            SharedPreferences pref = getActivity().getSharedPreferences("STOCK_CODE_PREFS", 0); // 0 - for private mode
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("STOCK_CODE", code);
            editor.commit();
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the saved selection and narrows the adapter to it. If nothing was ever saved,
     * getString returns null, split throws, the catch prints the trace and the adapter keeps the
     * full list added in onCreateView.
     */
    private void doLoadQuote() {
        try {
            SharedPreferences pref = getActivity().getSharedPreferences("STOCK_CODE_PREFS", 0);

            String code = pref.getString("STOCK_CODE", null);
            // Splitting "AAA#BBB#" gives ["AAA","BBB"], since trailing empty strings are dropped;
            // an empty string gives [""], which the length check skips.
            String[] splitItems = code.split("#");
            for (int i=0;i<splitItems.length; i++) {
                if (splitItems[i].length() > 0) {
                    doSelectStock(splitItems[i]);
                }
            }

            // Rebuilds the adapter from the selected entries only, keeping the order of
            // selectedStocks.
            List<PersonalQuote> list = new ArrayList<PersonalQuote>();

            for (int i=0;i<selectedStocks.size(); i++) {
                if (selectedStocks.get(i).isSelected()) {
                    list.add(selectedStocks.get(i));
                }
            }

            mAdapter.clearObjects();
            mAdapter.addObjects(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_setting :
                showSettingDialog();
                break;
            case R.id.btn_stock :
                showStockDialog();
                break;
        }
    }

    /**
     * Unregisters the screen, a quote for every code in selectedStocks (selected or not) and the
     * composite index, then stops the worker; any exception is swallowed so super.onDestroy still
     * runs.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();

            for (PersonalQuote o: selectedStocks) {
                String stockCode = o.getCode();
                MarketInfoThread.getMarketInfoThread().unregisterQuote(stockCode, this);
            }

            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * Subscribes to the popup stock's books; the quote is unregistered and then registered again
     * after the book registrations.
     */
    private void registerPopupData() {
        try {
            String stockCode = mDialogDetail.getStockCode();

            MarketInfoThread.getMarketInfoThread().unregisterQuote(stockCode, this);
            MarketInfoThread.getMarketInfoThread().registerOrderBook(stockCode, this);
            MarketInfoThread.getMarketInfoThread().registerTradeBook(stockCode, this);
            MarketInfoThread.getMarketInfoThread().registerQuote(stockCode, this);
        } catch (Exception e) {
        }
    }

    /**
     * Drops the book subscriptions and empties both popup adapters so the next popup does not show
     * rows from this stock.
     */
    private void popupInfoDismiss() {
        try {
            String stockCode = mDialogDetail.getStockCode();

            MarketInfoThread.getMarketInfoThread().unregisterOrderBook(stockCode, this);
            MarketInfoThread.getMarketInfoThread().unregisterTradeBook(stockCode, this);

            mDialogDetail.getOrderBookAdapter().clearObjects();
            mDialogDetail.getTradeBookAdapter().clearObjects();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the popup stock's current PersonalQuote into the dialog. It returns early when no
     * popup is showing or the code is not in selectedStocks.
     */
    private void updatePopupInfo() {
        try {
            if (mDialogDetail == null || !mDialogDetail.isShowing()) {
                return;
            }

            String stockCode = mDialogDetail.getStockCode();

            PersonalQuote objs = null;
            for (PersonalQuote o: selectedStocks) {
                if (stockCode.equals(o.getCode())) {
                    objs = o;
                    break;
                }
            }

            if (objs == null) {
                return;
            }

            mDialogDetail.setName(Information.getInformation().getStockName(stockCode), Information.getInformation().getSectorColor(getResources(), stockCode));
            // Sets the shared reference price, so book rows parsed afterwards are coloured against
            // this stock's previous close.
            prevPrice = objs.getPrev();
            double lastPrice = objs.getLast();
            mDialogDetail.setPrev(prevPrice);

            mDialogDetail.setLast(objs.getLast(), Information.getInformation().getPriceColor(getResources(), objs.getLast(), prevPrice));
            mDialogDetail.setOpen(objs.getOpen(), Information.getInformation().getPriceColor(getResources(), objs.getOpen(), prevPrice));
            mDialogDetail.setHigh(objs.getHigh(), Information.getInformation().getPriceColor(getResources(), objs.getHigh(), prevPrice));
            mDialogDetail.setLow(objs.getLow(), Information.getInformation().getPriceColor(getResources(), objs.getLow(), prevPrice));
            mDialogDetail.setVolume(objs.getVolume());
            // Value is shown in millions: 2,500,000,000 becomes 2500.
            mDialogDetail.setValue(objs.getValue()/ 1000000);
            long listedShares = Information.getInformation().getStockListedShares(stockCode);
            // Market cap in billions: 1,000,000,000 listed shares at a last price of 500 gives
            // 500.0.
            double marketCap = (double)listedShares * (double)lastPrice / (double)1000000000;
            mDialogDetail.setMarketCap(marketCap);

        } catch (Exception e) {
        }
    }


    /**
     * Only enqueues the raw packet, so parsing runs on the worker thread and not on the caller's.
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
     * Dispatches by tag prefix; each prefix includes a trailing space, so "<ob " does not match
     * "<obc ...". Packets with other prefixes are ignored.
     */
    public void processPacket(String completePacket) {
        try {
            if (completePacket.startsWith("<in ")) {
                processIndicesPacket(completePacket);
            } else if (completePacket.startsWith("<qt ")) {
                processQuotePacket(completePacket);
            } else if (completePacket.startsWith("<obc ")) {
                processOrderBookPacket(completePacket);
            } else if (completePacket.startsWith("<ob ")) {
                processOrderBookPacket(completePacket);
            } else if (completePacket.startsWith("<tb ")) {
                processTradeBookPacket(completePacket);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates the matching PersonalQuote from fields _s code, _p previous, _l last, _op open, _i
     * freq|vol|val, _hi and _lo. Each field has its own try, so a missing or malformed field skips
     * only that field. If the code is not in selectedStocks, objs stays null and each block's
     * catch swallows the resulting exception.
     */
    public void processQuotePacket(final String packet) {
        mHandler.post(new Runnable() {
            public void run() {
                String stockCode = null;
                PersonalQuote objs = null;
                try {
                    stockCode = PacketUtil.getValue(packet, " _s=");

                    for (PersonalQuote o: selectedStocks) {
                        if (stockCode.equals(o.getCode())) {
                            objs = o;
                            break;
                        }
                    }

                    objs.setStockColor(Information.getInformation().getSectorColor(getResources(), stockCode));
                } catch (Exception e) {
                }

                try {
                    // Previous price is stored before last, open, high and low so their colours
                    // compare against the value from this same packet.
                    double prevPrice = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                    objs.setPrev(prevPrice);
                } catch (Exception e) {
                }

                try {
                    double lastPrice = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                    // A last price of 0 means no trade yet; showing the previous price instead,
                    // e.g. prev 1000 gives last 1000 with an unchanged colour.
                    if (lastPrice == 0)
                        lastPrice = objs.getPrev();

                    objs.getPrev();
                    objs.getPrev();
                    objs.setColor(Information.getInformation().getPriceColor(getResources(), lastPrice, objs.getPrev()));
                    objs.setLast(lastPrice);


                } catch (Exception e) {
                }

                try {
                    double open = Double.parseDouble(PacketUtil.getValue(packet, " _op="));
                    objs.setOpen(open);
                    objs.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, objs.getPrev()));
                } catch (Exception e) {
                }

                try {
                    String volume = PacketUtil.getValue(packet, " _i=");
                    // Field order is freq|volume|value; volume is divided by 100, e.g. "12500"
                    // becomes 125.0.
                    String volumeItems[] = volume.split("\\|");
                    objs.setFreq(Double.parseDouble(volumeItems[0])); //total freq
                    objs.setVolume(Double.parseDouble(volumeItems[1])/100); //total vol
                    objs.setValue(Double.parseDouble(volumeItems[2])); //total val
                    objs.setVolumeColor(getResources().getColor(R.color.volume));
                } catch (Exception e) {
                }

                try {
                    double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                    objs.setHigh(high);
                    objs.setHighColor(Information.getInformation().getPriceColor(getResources(), high, objs.getPrev()));
                } catch (Exception e) {
                }

                try {
                    double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                    objs.setLow(low);
                    objs.setLowColor(Information.getInformation().getPriceColor(getResources(), low, objs.getPrev()));
                } catch (Exception e) {
                }

                // Runs even when parsing failed, so the list redraws from whatever fields were
                // updated.
                mAdapter.notifyDataSetChanged();

                try {
                    // The popup is refreshed only when it shows this packet's stock; other stocks'
                    // quotes leave it as it is.
                    if (mDialogDetail != null && mDialogDetail.isShowing()) {
                        if (mDialogDetail.getStockCode().equals(stockCode)) {
                            updatePopupInfo();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Parses the composite index and writes a one-line summary with its colour and arrow into the
     * activity header.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prevPrice = 0;

                    try {
                        prevPrice = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // A previous close of 0 is not stored, so compositePrev keeps the last
                        // good value for later packets.
                        if (prevPrice != 0) compositePrev = prevPrice;
                    } catch (Exception e) {
                    }

                    if (prevPrice == 0)
                        prevPrice = compositePrev;

                    try {
                        double ihsgLast = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A last of 0 falls back to the previous close, giving a zero change.
                        if (ihsgLast == 0)
                            ihsgLast = prevPrice;

                        double ihsgDiff = ihsgLast - prevPrice;
                        // Example: prev 7000 and last 7070 give a difference of 70.00 and a
                        // percentage of 1.00, shown as "IDX: 7,070.00  70.00  (1.00%)".
                        double ihsgPct = (ihsgDiff * 100) / prevPrice;
                        ((ActMain)getActivity()).setUsername("IDX: " + dfPersen.format(ihsgLast) + "  " + dfPersen.format(ihsgDiff) + "  (" + dfPersen.format(ihsgPct)+ "%)");
                        // Green with an up arrow above the previous close, red with a down arrow
                        // below it, and yellow with the unchanged icon when equal.
                        if (ihsgLast > prevPrice) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (ihsgLast < prevPrice) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prevPrice = 0;

                    try {
                        prevPrice = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prevPrice != 0) compositePrev = prevPrice;
                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prevPrice), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {
                    }

                    if (prevPrice == 0)
                        prevPrice = compositePrev;

                    try {
                        double ihsgLast = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (ihsgLast == 0)
                            ihsgLast = prevPrice;

                        double ihsgDiff = ihsgLast - prevPrice;
                        int ihsgColor = Information.getInformation().getPriceColor(getResources(), ihsgLast, prevPrice);
                        ((ActMain)getActivity()).setIhsgLast(dfPersen.format(ihsgLast), ihsgColor);
                        ((ActMain)getActivity()).setIhsgChg(dfPersen.format(ihsgDiff), ihsgColor);
                        ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format((ihsgDiff*100)/prevPrice)+"%", ihsgColor);
                    } catch (Exception e) {
                    }

                    try {
                        String im = PacketUtil.getValue(packet, " _to=");
                        String volumeItems[] = im.split("\\|");
                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(volumeItems[0])), getResources().getColor(R.color.blue)); //total freq
                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(volumeItems[2])/1000000000) + " B", getResources().getColor(R.color.blue)); //total val
                    } catch (Exception e) {
                    }

                    try {
                        double cOpen = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(cOpen), Information.getInformation().getPriceColor(getResources(), cOpen, prevPrice));
                    } catch (Exception e) {
                    }

                    try {
                        double cHigh = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(cHigh), Information.getInformation().getPriceColor(getResources(), cHigh, prevPrice));
                    } catch (Exception e) {
                    }

                    try {
                        double cLow = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain)getActivity()).setIhsgLow(dfPersen.format(cLow), Information.getInformation().getPriceColor(getResources(), cLow, prevPrice));
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills up to 25 price levels of the popup order book in place, reusing existing rows and
     * adding new ones by index, with bids on the left and offers on the right.
     */
    public void processOrderBookPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        // A packet's _p replaces the shared reference price, so trade-book rows
                        // parsed later are coloured against it as well.
                        double obPrev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        prevPrice = obPrev;
                    } catch (Exception e) {
                    }

                    for (int i=0;i<25; i++) {
                        boolean bidOk = true;
                        boolean offerOk = true;

                        // Rows are reused by index; a missing row is created and inserted at
                        // position i, so the adapter grows up to 25 rows.
                        CompleteBook order = mDialogDetail.getOrderBookAdapter().getItem(i);
                        if (order == null) {
                            order = new CompleteBook();
                            mDialogDetail.getOrderBookAdapter().addObject(i, order);
                        }

                        try {
                            String bid = "";
                            // Level i's bid is field " _bi=" with price|lot|?|freq; index 2 is not
                            // read. Example: "1000|50|x|3" gives price 1,000, lot 50 and freq 3.
                            bid = PacketUtil.getValue(packet, " _b" + i + "=");

                            // Values shorter than 2 characters count as an empty level, and the
                            // row's bid cells are blanked.
                            if (bid == null || bid.length() < 2) {
                                bidOk = false;
                                order.setBfreq("");
                                order.setBprice("");
                                order.setBvol("");
                            } else {

                                String obItems[] = bid.split("\\|");
                                double obBuyVal = Double.parseDouble(obItems[0]);
                                double obBuyLot = Double.parseDouble(obItems[1]);
                                double obBuyFreq = Double.parseDouble(obItems[3]);


                                order.setBfreq(dfValue.format(obBuyFreq));
                                order.setBprice(dfValue.format(obBuyVal));
                                order.setBvol(dfValue.format(obBuyLot));
                                order.setBuyColor(Information.getInformation().getPriceColor(getResources(), obBuyVal, prevPrice));
                            }
                        } catch (Exception e) {
                            // A malformed bid blanks the side and marks it empty, just like a
                            // missing one.
                            bidOk = false;
                            order.setBfreq("");
                            order.setBprice("");
                            order.setBvol("");
                        }

                        try {
                            String offer = "";
                            // Offers use field " _oi=" with the same layout as bids.
                            offer = PacketUtil.getValue(packet, " _o" + i + "=");

                            if (offer == null || offer.length() < 2) {
                                offerOk = false;
                                order.setSfreq("");
                                order.setSprice("");
                                order.setSvol("");
                            } else {

                                String obItems[] = offer.split("\\|");
                                double obSellVal = Double.parseDouble(obItems[0]);
                                double obSellLot = Double.parseDouble(obItems[1]);
                                double obSellFreq = Double.parseDouble(obItems[3]);


                                order.setSfreq(dfValue.format(obSellFreq));
                                order.setSprice(dfValue.format(obSellVal));
                                order.setSvol(dfValue.format(obSellLot));
                                order.setSellColor(Information.getInformation().getPriceColor(getResources(), obSellVal, prevPrice));
                            }
                        } catch (Exception e) {
                            offerOk = false;
                            order.setSfreq("");
                            order.setSprice("");
                            order.setSvol("");
                        }

                        // Stops at the first level where both sides are empty and no older row
                        // follows, so rows left from a longer book are blanked too.
                        if (!bidOk && !offerOk && mDialogDetail.getOrderBookAdapter().getItem(i + 1) == null)
                            break;
                    }


                    // One redraw after all levels are written avoids a redraw per row.
                    mDialogDetail.getOrderBookAdapter().notifyDataSetChanged();

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Fills the popup trade book with price|volume|freq rows from fields " _bi=", stopping at the
     * first missing index, up to 50 rows.
     */
    public void processTradeBookPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    for (int i=0;i<50; i++) {
                        String trade = "";
                        trade = PacketUtil.getValue(packet, " _b" + i + "=");

                        // An empty or absent field ends the loop, so existing rows past this index
                        // keep their old values.
                        if (trade == null || trade.length() < 1) {
                            break;
                        }

                        String returnedData[] = trade.split("\\|");
                        double obPrice;
                        long obVolume;
                        int obFreq;
                        try {
                            obPrice = Double.parseDouble(returnedData[0]);
                            // The cast applies before the division, so the volume is truncated and
                            // then integer-divided: "250.7" gives 250 / 100 = 2.
                            obVolume = (long)Double.parseDouble(returnedData[1])/100;
                            obFreq = (int)Double.parseDouble(returnedData[2]);
                        } catch (Exception e) {
                            // A row that fails to parse is skipped and its adapter row is left as
                            // it was; later indices are still processed.
                            continue;
                        }

                        CompleteBook1 order = mDialogDetail.getTradeBookAdapter().getItem(i);
                        if (order == null) {
                            order = new CompleteBook1();
                            mDialogDetail.getTradeBookAdapter().addObject(i, order);
                        }

                        order.setPrice(dfValue.format(obPrice));
                        order.setFreq(dfValue.format(obFreq));
                        order.setVolume(dfValue.format(obVolume));
                        // Colours against prevPrice, the value last set by updatePopupInfo or an
                        // order-book packet.
                        order.setColor(Information.getInformation().getPriceColor(getResources(), obPrice, prevPrice));
                    }


                    mDialogDetail.getTradeBookAdapter().notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Single consumer queue: sendRequest appends under this thread's monitor and notifies, run
     * takes packets in arrival order and processes them outside the lock.
     */
    class PacketThread extends Thread {
        /**
         * Vector is synchronized itself, but every access here also holds the thread's monitor,
         * keeping the size check and removal together.
         */
        private Vector<String> requestQueue = new Vector<String>();
        /**
         * Volatile so the outer loop sees the flag set by closeThread without holding the lock.
         */
        private volatile boolean aborting = false;

        public PacketThread() {}

        public synchronized void sendRequest(String packet) {
            requestQueue.addElement(packet);
            notify();
        }

        /**
         * Setting the flag and notifying wakes a waiting run loop, which returns; a packet already
         * being processed finishes first, and queued packets are dropped.
         */
        public synchronized void closeThread()
        {
            try {
                aborting = true;
                notify();
            } catch (Exception e) {
            }
        }

        public void run()
        {
            while (!aborting) {

                String packet = null;

                synchronized (this) {
                    // Loops on the condition to handle spurious wakeups, and checks aborting after
                    // each wake so closeThread ends a thread idling on an empty queue.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                        }
                        if (aborting == true)
                            return;
                    }

                    // Removing from the front keeps packets in arrival order.
                    packet = (String)requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Exceptions from a single packet are swallowed so one bad packet does not end
                    // the thread.
                    processPacket(packet);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void setConnected(boolean bool) {
        connected = bool;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * Shows the exchange clock in the activity header, green while connected and red otherwise, as
     * last reported through setConnected.
     */
    @Override
    public void doShowTimer(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    // The posted task may run after the fragment is detached; then there is no
                    // activity to update and the tick is skipped.
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: " + packet);
                    if (connected)
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    else
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void gotDisconnected() {
    }
}
