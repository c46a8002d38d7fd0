/*
 * Shows a live depth order book, a trade book, a quote summary and a candlestick chart for one
 * selected derivative contract, plus the composite index line in the activity header. Feed packets
 * reach receivedPacket, are queued on a PacketThread worker, routed by processPacket on their tag
 * prefix, and each handler posts its view changes through mHandler. Picking a stock in the dialog
 * adds ".RF" to its code, drops the old code's feeds, blanks the views and registers the new
 * code's order book, trade book, quote and chart feeds. prevPrice, filled from order book and
 * quote packets, is the reference that getPriceColor compares book and quote prices against.
 * onCreateView starts the worker once, and onDestroy unregisters every feed before stopping it.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.CompleteBookAdapter;
import com.lorlalor.indocapital.adapters.CompleteBookAdapter1;
import com.lorlalor.indocapital.dialogs.DialogDerivatif;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.CompleteBook;
import com.lorlalor.indocapital.models.CompleteBook1;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.stockchart.StockChartView;
import org.stockchart.core.Area;
import org.stockchart.core.Axis;
import org.stockchart.series.Series;
import org.stockchart.series.points.AbstractPoint;
import org.stockchart.series.points.StockPoint;
import org.stockchart.series.renderers.CandlestickStockRenderer;
import org.stockchart.utils.StockDataGenerator;

/**
 * Registered with MarketInfoThread as a MarketInfoScreen, so it takes packets through
 * receivedPacket and connection status through setConnected, forceLogout and doShowTimer.
 */
public class FragmentDerivatifBook extends BaseFragment implements MarketInfoScreen {
    /**
     * Order book list: one CompleteBook row per depth level, each holding the bid side and the
     * offer side of that level.
     */
    @BindView(R.id.listView)
    ListView mListView;
    /**
     * Trade book list: one CompleteBook1 row per entry, up to 50.
     */
    @BindView(R.id.listView1)
    ListView mListView1;
    /**
     * Rows are indexed by depth level 0 to 24, and the order book handler creates them as it needs
     * them.
     */
    private CompleteBookAdapter mAdapter;
    private CompleteBookAdapter1 mAdapter1;
    /**
     * Built in initializeDialog; its selection callback is the only caller of doChangeOrderBook.
     */
    private DialogDerivatif mDialog;

    @BindView(R.id.txtStockName)
    TextView txtStockName;
    @BindView(R.id.btnSearch)
    LinearLayout btnSearch;

    /**
     * Quote summary labels, set by processQuotePacket and blanked by clearData when the contract
     * changes.
     */
    @BindView(R.id.txt_last)
    TextView txtLast;
    @BindView(R.id.txt_open)
    TextView txtOpen;
    @BindView(R.id.txt_high)
    TextView txtHigh;
    @BindView(R.id.txt_low)
    TextView txtLow;
    @BindView(R.id.txt_prev)
    TextView txtPrev;
    @BindView(R.id.txt_m_cap)
    TextView txtMarketCap;
    @BindView(R.id.txt_value)
    TextView txtVolume;
    @BindView(R.id.txt_volume)
    TextView txtValue;
    @BindView(R.id.txt_chg)
    TextView txtChg;

    /**
     * Draws the points array through the adapter set in initializeChart.
     */
    @BindView(R.id.stockChart)
    StockChartView chart;
    /**
     * Fixed 100 slots that the chart adapter reads by index; processChartPacket overwrites their
     * fields in place, so the array itself is never replaced.
     */
    private StockDataGenerator.Point[] points = new StockDataGenerator.Point[100];

    /**
     * Stays null until the first onCreateView; the null check there keeps a recreated view from
     * starting a second worker.
     */
    private PacketThread packetThread = null;

    /**
     * Last non-zero previous close seen for the composite index, used when an indices packet has
     * no _p or a zero _p.
     */
    private double compositePrev = 0;

    /**
     * Grouped with no decimals, e.g. 1234567.6 becomes "1,234,568"; dfPersen keeps two decimals,
     * e.g. 12.3 becomes "12.30".
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");

    /**
     * Written by setConnected and read by doShowTimer to pick the clock colour.
     */
    private boolean connected = true;

    /**
     * Subscribed contract code with the ".RF" suffix; null until the first selection, which is why
     * unsubscribe steps check it.
     */
    private String stockCode = null;

    /**
     * Previous close of the selected contract, taken from _p in order book and quote packets; it
     * stays 0 until one of them arrives.
     */
    private double prevPrice = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapters are made in onCreate, so they and their rows outlive a recreated view.
        mAdapter = new CompleteBookAdapter(getActivity());
        mAdapter1 = new CompleteBookAdapter1(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complete_book, container, false);
        // Binding has to come before any @BindView field is used below.
        ButterKnife.bind(this, v);

        initializeDialog();

        // Opens the contract picker unless it is already on screen.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null || mDialog.isShowing() == false) mDialog.show();
            }
        });

        mListView.setAdapter(mAdapter);
        // getData returns a new empty list, so both books start with no rows and fill as packets
        // arrive.
        mAdapter.addObjects(getData());

        mListView1.setAdapter(mAdapter1);
        mAdapter1.addObjects(getData1());

        // The worker is started before the feeds are registered, because receivedPacket hands
        // every packet to packetThread and would fail on a null worker.
        if (packetThread == null) {
            initializePacketThread();
            initializeConnection();
        }

        ((ActMain)getActivity()).setTime("DERIVATIVE BOOK");

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has bound chart.
        initializeChart();
    }

    /**
     * Gives every slot a zero-valued point, then adds one area with a candlestick series on the
     * right axis whose adapter reads straight from points.
     */
    private void initializeChart() {
        int n = points.length;

        int pos = 0;
        // pos always equals i here; every slot gets its own Point object, so processChartPacket
        // can write fields without null checks.
        for (int i=0; i<n; i++) {
            points[pos++] = new StockDataGenerator.Point();
        }


        Area area = chart.addArea();

        Series s = chart.addSeries(area);

        CandlestickStockRenderer renderer = new CandlestickStockRenderer();

        s.setRenderer(renderer);
        s.setName("price");

        s.setYAxisSide(Axis.Side.RIGHT);
        // The adapter hands back the same StockPoint object for every index, refilled with that
        // slot's open, high, low and close.
        s.setPointAdapter(new Series.IPointAdapter() {
            private final StockPoint fPoint = new StockPoint();

            @Override
            public int getPointCount() {
                // Always 100, so slots still at zero are part of the series.
                return points.length;
            }

            @Override
            public AbstractPoint getPointAt(int i) {
                StockDataGenerator.Point p = points[i];
                fPoint.setValues(p.o, p.h, p.l, p.c);

                return fPoint;
            }
        });
    }

    /**
     * Failures are printed and ignored, so the screen still opens without live data.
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
     * The thread is started before the username lookup, so if that lookup throws, the worker is
     * already running and the exception is only printed.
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
     * The selection callback shows "CODE - NAME" and switches the book to CODE plus ".RF"; any
     * exception during setup is swallowed and can leave mDialog unset.
     */
    private void initializeDialog() {
        try {
            mDialog = new DialogDerivatif(getActivity());
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
                @Override
                public void onSelectedItem(Object obj) {
                    Stock stock = (Stock) obj;

                    String stockName = stock.getCode() + " - " + stock.getName();
                    txtStockName.setText(stockName);

                    // For example, a stock whose code is ABCD is subscribed as "ABCD.RF".
                    doChangeOrderBook(stock.getCode() + ".RF");
                }

                @Override
                public void onCancelDialog() {}
            });
        } catch (Exception e) {}
    }

    /**
     * Old feeds are dropped while stockCode still holds the old code; once it is reassigned, that
     * code is gone and its feeds could not be unregistered.
     */
    private void doChangeOrderBook(String newStockCode) {
        try {
            if (stockCode != null) {
                MarketInfoThread.getMarketInfoThread().unregisterOrderBookComplete(stockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterTradeBook(stockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterQuote(stockCode, this);
            }

            // The clear is posted to mHandler before the new code is registered, so it runs on the
            // UI thread ahead of the new code's first packets. prevPrice and the chart points are
            // not reset.
            clearData();

            stockCode = newStockCode;
            MarketInfoThread.getMarketInfoThread().registerOrderBookComplete(stockCode, this);
            MarketInfoThread.getMarketInfoThread().registerTradeBook(stockCode, this);
            MarketInfoThread.getMarketInfoThread().registerQuote(stockCode, this);
            // Chart data is requested again on each selection; processChartPacket unregisters it
            // after the first chart packet, so the chart loads once per selection.
            MarketInfoThread.getMarketInfoThread().registerLoadChartData(this, stockCode);
        } catch (Exception e) {}
    }

    @Override
    public void onDestroy() {
        // The screen, contract feeds and composite feed are all unregistered before the worker
        // stops. An exception skips the remaining steps, but super.onDestroy still runs.
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();

            if (stockCode != null) {
                MarketInfoThread.getMarketInfoThread().unregisterOrderBookComplete(stockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterTradeBook(stockCode, this);
                MarketInfoThread.getMarketInfoThread().unregisterQuote(stockCode, this);
            }

            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            packetThread.closeThread();
        } catch (Exception e) {}

        super.onDestroy();
    }

    /**
     * Only queues the packet and returns; the parsing happens on PacketThread.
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
     * The prefixes include the trailing space, so "<obc " does not match "<ob "; both kinds go to
     * the same order book handler. A packet with any other prefix is dropped.
     */
    public void processPacket(String packet) {
        try {
            if (packet.startsWith("<in "))
                processIndicesPacket(packet);
            else if (packet.startsWith("<ob "))
                processOrderBookPacket(packet);
            else if (packet.startsWith("<obc "))
                processOrderBookPacket(packet);
            else if (packet.startsWith("<tb "))
                processTradeBookPacket(packet);
            else if (packet.startsWith("<qt "))
                processQuotePacket(packet);
            else if (packet.startsWith("<loadchart "))
                processChartPacket(packet);
        } catch (Exception e) {}
    }

    private void clearData() {
        try {
            // clearObjects removes the rows rather than blanking them, so the book handlers
            // rebuild them from index 0 for the new contract.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter1.clearObjects();
                    mAdapter.clearObjects();
                    mAdapter.notifyDataSetChanged();
                    mAdapter1.notifyDataSetChanged();

                    txtLast.setText("");
                    txtOpen.setText("");
                    txtHigh.setText("");
                    txtLow.setText("");
                    txtPrev.setText("");
                    txtMarketCap.setText("");
                    txtVolume.setText("");
                    txtValue.setText("");
                    txtChg.setText("");
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Each level i has values " _bN=" for the bid and " _oN=" for the offer, split on "|". Fields
     * 0, 1 and 3 are read as price, volume and frequency. For example, " _b0=1500|200|0|4" gives a
     * bid row of "1,500", "200" and "4".
     */
    public void processOrderBookPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // prevPrice is updated before the levels are drawn, so this packet's level
                        // colours already use the new previous close.
                        double prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        prevPrice = prev;
                    } catch (Exception e) {}

                    // At most 25 depth levels are read per packet.
                    for (int i=0; i<25; i++) {
                        CompleteBook data = mAdapter.getItem(i);
                        // When the adapter has no row at this level (getItem gives null), a blank
                        // row is inserted at index i.
                        if (data == null) {
                            data = new CompleteBook();
                            mAdapter.addObject(i, data);
                        }

                        boolean updated = false;

                        try {
                            String bStr = PacketUtil.getValue(packet, " _b" + i + "=");
                            // A missing value or one shorter than two characters blanks that side
                            // of the row.
                            if (bStr != null && bStr.length() >= 2) {
                                String[] bArr = bStr.split("\\|");

                                double bPrice = Double.parseDouble(bArr[0]);
                                double bVol = Double.parseDouble(bArr[1]);
                                // All three fields are parsed before any setter runs, so a value
                                // with fewer than four fields throws and leaves the whole side
                                // blank through the catch below.
                                double bFreq = Double.parseDouble(bArr[3]);

                                data.setBfreq(dfValue.format(bFreq));
                                data.setBprice(dfValue.format(bPrice));
                                data.setBvol(dfValue.format(bVol));
                                // The colour compares this level's price with prevPrice; a blanked
                                // side keeps the colour it had before.
                                data.setBuyColor(Information.getInformation().getPriceColor(getResources(), bPrice, prevPrice));
                                updated = true;
                            } else {
                                data.setBfreq("");
                                data.setBprice("");
                                data.setBvol("");
                            }
                        } catch (Exception e) {
                            data.setBfreq("");
                            data.setBprice("");
                            data.setBvol("");
                        }

                        try {
                            String oStr = PacketUtil.getValue(packet, " _o" + i + "=");
                            if (oStr != null && oStr.length() >= 2) {
                                String[] oArr = oStr.split("\\|");

                                double oPrice = Double.parseDouble(oArr[0]);
                                double oVol = Double.parseDouble(oArr[1]);
                                double oFreq = Double.parseDouble(oArr[3]);

                                data.setSfreq(dfValue.format(oFreq));
                                data.setSprice(dfValue.format(oPrice));
                                data.setSvol(dfValue.format(oVol));
                                data.setSellColor(Information.getInformation().getPriceColor(getResources(), oPrice, prevPrice));
                                updated = true;
                            } else {
                                data.setSfreq("");
                                data.setSprice("");
                                data.setSvol("");
                            }
                        } catch (Exception e) {
                            data.setSfreq("");
                            data.setSprice("");
                            data.setSvol("");
                        }

                        // The loop stops at the first level where neither side parsed and no later
                        // row exists. Such rows have already been blanked.
                        if (updated == false && i + 1 >= mAdapter.getCount()) break;
                    }

                    // One refresh covers every level changed in this packet.
                    mAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Reads up to 50 entries " _bN=" of the form price|volume|frequency and stops at the first one
     * that is missing or empty. Rows past the last entry keep their values from earlier packets
     * until clearData removes them.
     */
    public void processTradeBookPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                    for (int i=0; i<50; i++) {
                        String gStr = PacketUtil.getValue(packet, " _b" + i + "=");
                        if (gStr == null || gStr.length() <1) break;

                        String[] gArr = gStr.split("\\|");

                        double gPrice = Double.parseDouble(gArr[0]);
                        // The volume is cut to a long before the integer division, so 12345
                        // becomes 123 lots and 99 becomes 0.
                        long gLot = ((long)Double.parseDouble(gArr[1])) / 100;
                        int gFreq = (int)(Double.parseDouble(gArr[2]));

                        CompleteBook1 data = mAdapter1.getItem(i);
                        if (data == null) {
                            data = new CompleteBook1();
                            mAdapter1.addObject(i, data);
                        }

                        data.setPrice(dfValue.format(gPrice));
                        data.setFreq(dfValue.format(gFreq));
                        data.setVolume(dfValue.format(gLot));
                        data.setColor(Information.getInformation().getPriceColor(getResources(), gPrice, prevPrice));
                    }
                    } catch (Exception e) {}

                    mAdapter1.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Each field has its own try, so a missing or malformed key only leaves that label unchanged.
     * _p is read first so the later colours and the change value use it.
     */
    public void processQuotePacket(final String packet) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    double prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                    prevPrice = prev;

                    txtPrev.setText(dfValue.format(prev));
                    txtPrev.setTextColor(getResources().getColor(R.color.yellow));
                } catch (Exception e) {}

                try {
                    double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                    // A last price of 0 is shown as the previous close, which gives a change of 0.
                    if (last == 0) last = prevPrice;

                    int color = Information.getInformation().getPriceColor(getResources(), last, prevPrice);
                    txtLast.setText(dfValue.format(last));
                    txtLast.setTextColor(color);

                    double chg = last - prevPrice;
                    // For example, prevPrice 1000 and last 1050 give chg 50 and persen 5, shown as
                    // "50 (5.00%)".
                    double persen = 100*chg/prevPrice;

                    txtChg.setText(dfValue.format(chg)+" ("+dfPersen.format(persen)+"%)");
                    txtChg.setTextColor(color);
                } catch (Exception e) {}

                try {
                    double open = Double.parseDouble(PacketUtil.getValue(packet, " _op="));
                    txtOpen.setText(dfValue.format(open));
                    txtOpen.setTextColor(Information.getInformation().getPriceColor(getResources(), open, prevPrice));
                } catch (Exception e) {}

                try {
                    // Field 1 of _i must be whole-number text for Long.parseLong, and it is
                    // divided by 100 for txtVolume. Field 2 is shown in billions, e.g. 2500000000
                    // becomes "2.50 B". If field 1 does not parse, neither label is set.
                    String[] iArr = PacketUtil.getValue(packet, " _i=").split("\\|");
                    long value = Long.parseLong(iArr[1]) / 100;

                    txtVolume.setText(dfValue.format(value));
                    double volume = Double.parseDouble(iArr[2]);
                    txtValue.setText(dfPersen.format(volume/1000000000) + " B");
                } catch (Exception e) {}

                try {
                    double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                    txtHigh.setText(dfValue.format(high));
                    txtHigh.setTextColor(Information.getInformation().getPriceColor(getResources(), high, prevPrice));
                } catch (Exception e) {}

                try {
                    double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                    txtLow.setText(dfValue.format(low));
                    txtLow.setTextColor(Information.getInformation().getPriceColor(getResources(), low, prevPrice));
                } catch (Exception e) {}
            }
        });
    }

    public void processChartPacket(final String packet) {
        // Unregistering before posting means only the first chart packet after a registration is
        // drawn.
        MarketInfoThread.getMarketInfoThread().unregisterLoadChartData(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    for (StockDataGenerator.Point p : points) {
                        // Every slot is zeroed first, so a shorter history leaves no candles from
                        // the previous contract.
                        p.o = p.h = p.l = p.c = p.v = 0;
                    }

                    // Records are separated by "|", and each one is comma-separated with fields 1
                    // to 5 read as open, high, low, close and volume.
                    String[] dataArr = PacketUtil.getValue(packet, " _data=").split("\\|");

                    int pos = points.length - 1;
                    // newest entries come last; fill the chart points from the end, at most 100
                    for (int i = dataArr.length - 1; i >= dataArr.length - 100; i--) {
                        // Records shorter than 3 characters are skipped but still count toward the
                        // 100-record window. With fewer than 100 records, i reaches -1, and the
                        // exception caught below ends the loop. Slots that are not written stay
                        // cleared.
                        if (dataArr[i].length() >= 3) {
                            String[] infoStr = dataArr[i].split(",");

                            String date = infoStr[0];
                            double o = Double.parseDouble(infoStr[1]);
                            double h = Double.parseDouble(infoStr[2]);
                            double l = Double.parseDouble(infoStr[3]);
                            double c = Double.parseDouble(infoStr[4]);
                            double v = Double.parseDouble(infoStr[5]);

                            // pos starts at the last slot, so the newest record goes to the end and
                            // the chart's point order runs from oldest to newest.
                            points[pos].o = o;
                            points[pos].h = h;
                            points[pos].l = l;
                            points[pos].c = c;
                            points[pos].v = v;

                            pos--;
                        }
                    }
                } catch (Exception e) {}

                // The chart is redrawn even when parsing stopped early, so whatever was written so
                // far is shown.
                chart.invalidate();

            }
        });
    }

    /**
     * Sets the header to "IDX: last  change  (percent%)" in green, red or yellow, depending on
     * whether last is above, below or equal to the previous close. For example, prev 7000 and last
     * 7070 give "IDX: 7,070.00  70.00  (1.00%)" in green.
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
                    } catch (Exception e) {}
                    // A missing or zero _p falls back to the last good composite close.
                    if (prev == 0) prev = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        // A zero last is treated as unchanged, which gives a change of 0 and
                        // yellow.
                        if (last == 0) last = prev;

                        double chg = last - prev;
                        double persen = 100*chg/prev;

                        ((ActMain)getActivity()).setUsername("IDX: "+dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(persen)+"%)");

                        if (last > prev) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));

                        } else if (last < prev) {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));

                        } else {
                            ((ActMain)getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {}
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void zzzprocessIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0;
                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (prev != 0) compositePrev = prev;

                        ((ActMain)getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
                    } catch (Exception e) {}
                    if (prev == 0) prev = compositePrev;

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (last == 0) last = prev;

                        double chg = last - prev;

                        if (last > prev) {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prev) {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain)getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }

                        if (last > prev) {
                            ((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), getResources().getColor(R.color.green));
                            ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.green));
                            ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(100*chg/prev) + "%", getResources().getColor(R.color.green));
                        } else if (last < prev) {
                            ((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), getResources().getColor(R.color.red));
                            ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.red));
                            ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(100*chg/prev) + "%", getResources().getColor(R.color.red));
                        } else {
                            ((ActMain)getActivity()).setIhsgLast(dfPersen.format(last), getResources().getColor(R.color.yellow));
                            ((ActMain)getActivity()).setIhsgChg(dfPersen.format(chg), getResources().getColor(R.color.yellow));
                            ((ActMain)getActivity()).setIhsgChgPersen(dfPersen.format(100*chg/prev) + "%", getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {}

                    try {
                        String[] oArr = PacketUtil.getValue(packet, " _to=").split("\\|");
                        double oFreq = Double.parseDouble(oArr[0]);

                        ((ActMain)getActivity()).setIhsgFreq(dfValue.format(oFreq), getResources().getColor(R.color.blue));
                        double oValue = Double.parseDouble(oArr[2]);
                        ((ActMain)getActivity()).setIhsgValue(dfPersen.format(oValue/1000000000)+" B", getResources().getColor(R.color.blue));
                    } catch (Exception e) {}

                    try {
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
                        if (open > prev) {
                            ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), getResources().getColor(R.color.green));
                        } else if (open < prev) {
                            ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), getResources().getColor(R.color.red));
                        } else {
                            ((ActMain)getActivity()).setIhsgOpen(dfPersen.format(open), getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {}

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
                        if (high > prev) {
                            ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), getResources().getColor(R.color.green));
                        } else if (high < prev) {
                            ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), getResources().getColor(R.color.red));
                        } else {
                            ((ActMain)getActivity()).setIhsgHigh(dfPersen.format(high), getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {}

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
                        if (low > prev) {
                            ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), getResources().getColor(R.color.green));
                        } else if (low < prev) {
                            ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), getResources().getColor(R.color.red));
                        } else {
                            ((ActMain)getActivity()).setIhsgLow(dfPersen.format(low), getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception e) {}
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing; connection state reaches this screen through setConnected.
     */
    @Override
    public void gotDisconnected() {}

    /**
     * Only stores the flag; the colour change appears on the next doShowTimer.
     */
    @Override
    public void setConnected(boolean b) { connected = b; }

    @Override
    public void forceLogout() {
        // Handled by the inherited showForceLogout.
        showForceLogout();
    }

    /**
     * Shows "IDX Time: " plus the time in the header, green while connected and red otherwise. The
     * getActivity check skips the update once the fragment is detached.
     */
    @Override
    public void doShowTimer(final String time) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    ((ActMain)getActivity()).setTime("IDX Time: "+time);

                    if (connected) {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
                    } else {
                        ((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Always returns a new empty list, so the order book starts with no rows.
     */
    private List<CompleteBook> getData() {
        List<CompleteBook> data = new ArrayList<>();

        return data;
    }

    private List<CompleteBook1> getData1() {
        List<CompleteBook1> data = new ArrayList<>();

        return data;
    }

    /**
     * Single worker with a FIFO queue: packets are processed one at a time in arrival order. The
     * queue and the wake-ups use this thread object's monitor.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue = new Vector<String>();
        private volatile boolean aborting = false;
        public PacketThread(){ }

        public synchronized void sendRequest(String request) {
            requestQueue.addElement(request);
            // Wakes run if it is waiting on an empty queue.
            notify();
        }

        /**
         * A packet already being processed finishes first; packets still in the queue are dropped
         * once run sees aborting.
         */
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify();
            } catch (Exception e) {}
        }

        @Override
        public void run() {
            String packet;

            while(!aborting) {
                synchronized(this){
                    // Waiting inside a loop handles spurious wake-ups, and aborting is checked
                    // after each wake so closeThread can end an idle worker.
                    while(requestQueue.size() ==0) {
                        try {
                            wait();
                        }catch(InterruptedException ex){ }

                        if (aborting) {
                            return;
                        }
                    }

                    // The oldest packet is taken first, keeping arrival order.
                    packet = (String) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // Processing runs outside the synchronized block, so sendRequest is never held
                    // up while a packet is parsed.
                    processPacket(packet);
                } catch (Exception e) {}
            }
        }
    }
}
