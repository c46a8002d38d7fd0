/*
 * Shows one broker's trading activity for the current day as a sortable stock list, with the
 * composite index summary pushed to the hosting ActMain header. onCreateView binds the views, sets
 * the default columns, starts a PacketThread and then registers this screen with MarketInfoThread.
 * Packets come in through receivedPacket and are queued. PacketThread takes them one at a time and
 * passes them to processPacket, which sends index ("<in ") and broker-activity ("<bas ") packets
 * to handlers that post UI work to mHandler. Picking a broker calls doChangeBroker, which shows a
 * progress dialog and subscribes to that broker's summary. The reply packet fills the adapter,
 * closes the dialog and ends the subscription.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.PersonalQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogBroker;
import com.lorlalor.indocapital.dialogs.DialogOption;
import com.lorlalor.indocapital.dialogs.DialogPersonalQuoteDetail;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.dialogs.listener.OptionListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Broker;
import com.lorlalor.indocapital.models.Option;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Receives MarketInfoThread callbacks as a MarketInfoScreen and handles the settings button and
 * every column-header click through one onClick.
 */
public class WrongFragmentBrokerActivity extends BaseFragment implements View.OnClickListener, MarketInfoScreen {
    private PersonalQuoteAdapter mAdapter;
    private DialogOption mDialog;
    private DialogBroker mDialogBroker;
    private DialogPersonalQuoteDetail mDialogDetail;
    /**
     * Column options passed to DialogOption. They are replaced by getData1 in onCreateView and
     * then by whatever list the dialog returns.
     */
    private List<Option> selectedItems = new ArrayList<Option>();

    @BindView(R.id.btn_search)
    LinearLayout btnSearch;

    @BindView(R.id.btn_setting)
    Button btnSetting;

    @BindView(R.id.list)
    ListView mListView;

    @BindView(R.id.txt_last)
    TextView txtLast;

    @BindView(R.id.txt_chg)
    TextView txtChg;

    @BindView(R.id.txt_percentchg)
    TextView txtChgPercent;

    @BindView(R.id.txt_prev)
    TextView txtPrev;

    @BindView(R.id.txt_open)
    TextView txtOpen;

    @BindView(R.id.txt_high)
    TextView txtHigh;

    @BindView(R.id.txt_low)
    TextView txtLow;

    @BindView(R.id.txt_freq)
    TextView txtFreq;

    @BindView(R.id.txt_vol)
    TextView txtVol;

    @BindView(R.id.txt_val)
    TextView txtVal;

    @BindView(R.id.txt_broker_name)
    TextView txtBrokerName;

    @BindView(R.id.txt_code)
    TextView txtCode;

    /**
     * Worker that parses queued packets off the caller's thread. It is replaced on each
     * onCreateView, after any previous instance is closed.
     */
    private PacketThread packetThread = null;

    /**
     * Last non-zero composite previous close seen. It is used as the base when a later index
     * packet has no usable _p value.
     */
    private double compositePrev = 0;

    /**
     * Whole-number format with grouping, e.g. 1234567 gives "1,234,567". dfPersen keeps two
     * decimals, e.g. 1234.5 gives "1,234.50".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Set by setConnected and read by doShowTimer to colour the clock green when connected and red
     * when not.
     */
    private boolean connected = true;

    /**
     * Day format used for both the start and the end date of a broker summary request.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built in onCreate, not onCreateView, so the same adapter object and its
        // column flags are reused if the view is recreated.
        mAdapter = new PersonalQuoteAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wrong_fragment_broker_activity, container, false);
        // Binding must come before any listener setup, because the @BindView fields stay null
        // until this call.
        ButterKnife.bind(this, view);

        // The setting button and all ten header TextViews share this fragment's onClick, which
        // picks the action by view id.
        btnSetting.setOnClickListener(this);
        txtLast.setOnClickListener(this);
        txtChg.setOnClickListener(this);
        txtChgPercent.setOnClickListener(this);
        txtPrev.setOnClickListener(this);
        txtOpen.setOnClickListener(this);
        txtHigh.setOnClickListener(this);
        txtLow.setOnClickListener(this);
        txtFreq.setOnClickListener(this);
        txtVol.setOnClickListener(this);
        txtVal.setOnClickListener(this);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new broker dialog is built only when none is showing, so repeated taps don't
                // stack dialogs.
                if ((mDialogBroker == null) || (!mDialogBroker.isShowing())) {
                    mDialogBroker = new DialogBroker(getActivity());
                    mDialogBroker.setCanceledOnTouchOutside(false);
                    mDialogBroker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialogBroker.show();

                    mDialogBroker.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                        @Override
                        public void onSelectedItem(Object o) {
                            // Only the broker code is used. The name is read, but the value is
                            // discarded.
                            Broker broker = (Broker) o;
                            String code = broker.getCode();
                            broker.getName();

                            doChangeBroker(code);
                        }

                        @Override
                        public void onCancelDialog() {

                        }
                    });
                }
            }
        });

        mListView.setAdapter(mAdapter);

        // The four columns turned on below are the four options marked true in getData1 (Last
        // Price, Price Change, Percent Change, Volume). The two must be kept in step, or the
        // settings dialog will show ticks that don't match the visible columns.
        selectedItems = getData1();

        mAdapter.setLast(true);
        mAdapter.setChg(true);
        mAdapter.setPercentchg(true);
        mAdapter.setVol(true);

        // The worker is started before registration because receivedPacket hands packets to
        // packetThread. If registration came first, packets arriving before the first thread
        // existed would hit a null field and be dropped inside the catch.
        initializePacketThread();
        initializeConnection();

        // getData returns a new empty list, so the list starts empty until a broker is picked.
        mAdapter.addObjects(getData());

        // Brings header visibility in line with the adapter flags set just above.
        initTitle();

        return view;
    }

    /**
     * Subscribes to the "COMPOSITE" index and registers this screen for callbacks. On failure the
     * trace is printed and the fragment stays without live updates.
     */
    private void initializeConnection() {
        try {
            MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
            MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any existing worker is closed first so that two threads never drain packets for the same
     * screen. The cast assumes the host activity is ActMain; if it isn't, the exception is printed
     * after the thread has already started.
     */
    private void initializePacketThread() {
        try {
            if (packetThread != null) {
                packetThread.closeThread();
            }
            packetThread = new PacketThread();
            packetThread.start();

            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List<PersonalQuote> getData() {
        ArrayList<PersonalQuote> personalQuoteList = new ArrayList<PersonalQuote>();

        return personalQuoteList;
    }

    /**
     * Opens the column chooser unless one is already showing. setCancelable(false) means the
     * dialog can close only through its own buttons.
     */
    private void showSettingDialog() {
        if ((mDialog == null) || (!mDialog.isShowing())) {
            mDialog = new DialogOption(getActivity(), selectedItems);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCancelable(false);
            mDialog.show();

            mDialog.setOptionListener(new OptionListener() {
                @Override
                public void onSelectedItem(List<Option> list) {
                    // The returned list becomes the new selection, so the next dialog opens with
                    // these ticks.
                    selectedItems = list;
                    mAdapter.clearAll();
                    // The loop only ever turns flags on. Turning columns off depends on what
                    // clearAll does beforehand.
                    for (int i = 0 ; i < list.size() ; i++) {
                        Option option = list.get(i);
                        // Matching is by exact display text, so each string here must equal its
                        // getData1 label letter for letter, including "Frequence".
                        if ((option.getName().equals("Last Price")) && (option.isSelected())) {
                            mAdapter.setLast(true);
                        }
                        if ((option.getName().equals("Price Change")) && (option.isSelected())) {
                            mAdapter.setChg(true);
                        }
                        if ((option.getName().equals("Percent Change")) && (option.isSelected())) {
                            mAdapter.setPercentchg(true);
                        }
                        if ((option.getName().equals("Previous Price")) && (option.isSelected())) {
                            mAdapter.setPrev(true);
                        }
                        if ((option.getName().equals("Open")) && (option.isSelected())) {
                            mAdapter.setOpen(true);
                        }
                        if ((option.getName().equals("High")) && (option.isSelected())) {
                            mAdapter.setHigh(true);
                        }
                        if ((option.getName().equals("Low")) && (option.isSelected())) {
                            mAdapter.setLow(true);
                        }
                        if ((option.getName().equals("Volume")) && (option.isSelected())) {
                            mAdapter.setVol(true);
                        }
                        if ((option.getName().equals("Value")) && (option.isSelected())) {
                            mAdapter.setVal(true);
                        }
                        if ((option.getName().equals("Frequence")) && (option.isSelected())) {
                            mAdapter.setFreq(true);
                        }
                    }

                    // Headers are updated before the rows are redrawn, so header and cell columns
                    // agree.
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
     * Each header is GONE rather than INVISIBLE when its column is off, so the remaining headers
     * close up the same way the row cells do.
     */
    private void initTitle() {
        txtLast.setVisibility(((mAdapter.isLast()) ? View.VISIBLE : View.GONE));
        txtChg.setVisibility(((mAdapter.isChg()) ? View.VISIBLE : View.GONE));
        txtChgPercent.setVisibility(((mAdapter.isPercentchg()) ? View.VISIBLE : View.GONE));
        txtPrev.setVisibility(((mAdapter.isPrev()) ? View.VISIBLE : View.GONE));
        txtOpen.setVisibility(((mAdapter.isOpen()) ? View.VISIBLE : View.GONE));
        txtHigh.setVisibility(((mAdapter.isHigh()) ? View.VISIBLE : View.GONE));
        txtLow.setVisibility(((mAdapter.isLow()) ? View.VISIBLE : View.GONE));
        txtVol.setVisibility(((mAdapter.isVol()) ? View.VISIBLE : View.GONE));
        txtVal.setVisibility(((mAdapter.isVal()) ? View.VISIBLE : View.GONE));
        txtFreq.setVisibility(((mAdapter.isFreq()) ? View.VISIBLE : View.GONE));
    }

    /**
     * Default column set, in the order DialogOption receives it. Four entries start selected.
     */
    private List<Option> getData1() {
        List<Option> lists = new ArrayList<Option>();
        lists.add(new Option("Last Price", true));
        lists.add(new Option("Price Change", true));
        lists.add(new Option("Percent Change", true));
        lists.add(new Option("Previous Price", false));
        lists.add(new Option("Open", false));
        lists.add(new Option("High", false));
        lists.add(new Option("Low", false));
        lists.add(new Option("Volume", true));
        lists.add(new Option("Value", false));
        lists.add(new Option("Frequence", false));
        return lists;
    }

    @Override
    public void onClick(View v) {
        // Each header id maps to one adapter sort. Ids not listed here, such as the list itself,
        // fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_setting:
                showSettingDialog();
                break;

            case R.id.txt_last:
                mAdapter.sortLast();
                break;

            case R.id.txt_chg:
                mAdapter.sortChg();
                break;

            case R.id.txt_percentchg:
                mAdapter.sortPercentChg();
                break;

            case R.id.txt_prev:
                mAdapter.sortPrev();
                break;

            case R.id.txt_open:
                mAdapter.sortOpen();
                break;

            case R.id.txt_high:
                mAdapter.sortHigh();
                break;

            case R.id.txt_low:
                mAdapter.sortLow();
                break;

            case R.id.txt_freq:
                mAdapter.sortFreq();
                break;

            case R.id.txt_vol:
                mAdapter.sortVolume();
                break;

            case R.id.txt_val:
                mAdapter.sortValue();
                break;

            default:
                break;
        }
    }

    /**
     * Hint shown after broker data loads. Any exception, for example when the fragment is
     * detached, is swallowed.
     */
    private void showInfo() {
        try {
            Toast.makeText(getActivity(), "Click on Header for Sort Data", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {

        }
    }

    /**
     * The progress dialog shown here is closed only by processBrokerActivityPacket. The same date
     * string is used as start and end, so the request covers a single day.
     */
    private void doChangeBroker(String code) {
        try {
            showProgressDialog();

            String today = sdf.format(Calendar.getInstance().getTime());

            MarketInfoThread.getMarketInfoThread().registerBrokerActivitySummary(code, today, today, this);
        } catch (Exception ex) {

        }
    }

    /**
     * Unsubscribes and stops the worker before the base teardown. Both calls sit in one try, so
     * any failure is ignored.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            packetThread.closeThread();
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // The field is nulled after dismissal, so a second call does nothing.
        if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // Indeterminate and not cancelable, so the user cannot dismiss it. Only
        // closeProgressDialog removes it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.", true, false);
    }

    @Override
    public void receivedPacket(String s) {
        try {
            packetThread.sendRequest(s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches by prefix. Any other packet type is ignored, and exceptions are swallowed so one
     * bad packet cannot stop the worker loop.
     */
    public void processPacket(String s) {
        try {
            if (s.startsWith("<in ")) {
                processIndicesPacket(s);
            } else if (s.startsWith("<bas ")) {
                processBrokerActivityPacket(s);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Unsubscribes first, so each broker request yields one summary. The parsing and list update
     * run inside the posted Runnable on mHandler's thread.
     */
    public void processBrokerActivityPacket(final String packet) {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterBrokerActivitySummary(this);

            mHandler.post(new Runnable() {
                public void run() {
                    String dataPacket = PacketUtil.getValue(packet, " _data=");
                    // _data holds records separated by "|". Each record holds nine "#"-separated
                    // fields in the order code, prev, open, high, low, last, frequency, volume,
                    // value. For example, "AAA#100#101#105#99#104#12#5000#520000" gives prev 100
                    // and last 104.
                    String[] values = dataPacket.split("\\|");

                    // The old rows are cleared first, so the list is replaced per broker rather
                    // than appended to.
                    mAdapter.clearObjects();

                    int indx = 0;
                    for (int i=0 ; i < values.length ; i++) {
                        // Pieces shorter than three characters are skipped, such as the empty
                        // string left after a trailing "|".
                        if (values[i].length() >= 3) {
                            String[] data = values[i].split("#");

                            String code = data[0];
                            double prev = Double.parseDouble(data[1]);
                            double open = Double.parseDouble(data[2]);
                            double high = Double.parseDouble(data[3]);
                            double low = Double.parseDouble(data[4]);
                            double last = Double.parseDouble(data[5]);
                            double frequence = Double.parseDouble(data[6]);
                            double volume = Double.parseDouble(data[7]);
                            double value = Double.parseDouble(data[8]);

                            PersonalQuote quote = new PersonalQuote();
                            quote.setCode(code);
                            quote.setLast(last);
                            quote.setPrev(prev);
                            quote.setOpen(open);
                            quote.setHigh(high);
                            quote.setLow(low);
                            quote.setFreq(frequence);
                            quote.setVolume(volume);
                            quote.setValue(value);
                            quote.setSelected(true);
                            // Last, open, high and low are each coloured by comparison with prev,
                            // the stock code gets its sector colour, and volume always uses one
                            // fixed colour.
                            quote.setColor(Information.getInformation().getPriceColor(getResources(), last, prev));
                            quote.setStockColor(Information.getInformation().getSectorColor(getResources(), code));
                            quote.setOpenColor(Information.getInformation().getPriceColor(getResources(), open, prev));
                            quote.setHighColor(Information.getInformation().getPriceColor(getResources(), high, prev));
                            quote.setLowColor(Information.getInformation().getPriceColor(getResources(), low, prev));
                            quote.setVolumeColor(getResources().getColor(R.color.volume));

                            // indx grows only for accepted records, so rows take positions 0 to
                            // n-1 with no gaps left by skipped pieces.
                            mAdapter.addObject(indx++, quote);
                        }
                    }

                    // Notifies once after all rows are added, then closes the progress dialog from
                    // doChangeBroker.
                    mAdapter.notifyDataSetChanged();
                    closeProgressDialog();
                    showInfo();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the ActMain index header. Each field is parsed in its own try, so a missing or bad
     * field skips only that item.
     */
    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // A zero prev is displayed but not stored, so compositePrev keeps the last
                        // real previous close.
                        if (prev != 0) {
                            compositePrev = prev;
                        }
                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception ex) {
                    }

                    // If _p was missing or zero, for example when the parse threw and prev stayed
                    // 0, the stored compositePrev becomes the base for the change and the colours
                    // below.
                    if (prev == 0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last is treated as equal to prev, which gives zero change and the
                        // unchanged arrow.
                        if (last == 0) {
                            last = prev;
                        }

                        // Example: prev 7000 and last 7070 give ichg 70, and the percent
                        // 70*100/7000 shows "1.00%".
                        double ichg = last - prev;

                        int ccolor = Information.getInformation().getPriceColor(getResources(), last, prev);
                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), ccolor);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(ichg), ccolor);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format((ichg * 100) / prev) + "%", ccolor);

                        // The arrow shows the direction of last against prev, with equality giving
                        // the unchanged icon.
                        if (last > prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }

                    } catch (Exception ex) {
                    }

                    try {
                        // _to is split on "|". Index 0 is frequency, shown whole. Index 2 is
                        // value, shown in billions: 1234567890123 / 1e9 displays as "1,234.57 B".
                        String[] dataVF = PacketUtil.getValue(packet, " _to=").split("\\|");

                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(dataVF[0])), getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(dataVF[2]) / 1000000000f) + " B",
                                getResources().getColor(R.color.blue));
                    } catch (Exception ex) {
                    }

                    try {
                        // Open, high and low are each coloured against the same prev base used for
                        // the change.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception ex) {
                    }

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high), Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception ex) {
                    }

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low), Information.getInformation().getPriceColor(getResources(), low, prev));
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void gotDisconnected() {

    }

    @Override
    public void setConnected(boolean b) {
        // Only stores the flag. The clock colour changes on the next doShowTimer.
        connected = b;
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    @Override
    public void doShowTimer(final String s) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + s);
                    if (connected) {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain) getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Single-consumer queue guarded by this thread object's monitor. Packets are processed one at
     * a time in arrival order.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        /**
         * Synchronized so adding and notify() happen under the lock the waiting run() holds.
         */
        public synchronized void sendRequest(String message) {
            requestQueue.addElement(message);
            notify();
        }

        /**
         * Sets the flag and wakes a waiting run(). If a packet is being processed, the outer loop
         * exits after it, and any still-queued packets are left unprocessed.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception ex) {
            }
        }

        /**
         * The inner loop re-checks the queue after every wake-up, so spurious wake-ups are
         * harmless. It returns at once when woken with aborting set.
         */
        public void run() {
            while (!aborting) {
                String message;
                synchronized (this) {
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                        }
                        if (aborting) {
                            return;
                        }
                    }
                    // Takes from the head, giving first-in, first-out order.
                    message = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                // Processing runs outside the synchronized block, so sendRequest is not blocked
                // while a packet is parsed. Exceptions are swallowed to keep the loop alive.
                try {
                    processPacket(message);
                } catch (Exception ex) {
                }
            }
        }
    }

}
