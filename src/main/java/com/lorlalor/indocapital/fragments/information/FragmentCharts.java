/*
 * Shows a candlestick price chart for a chosen stock and keeps the composite index, the clock and
 * the connection state in the hosting activity's header. It registers with MarketInfoThread for
 * composite index updates and screen callbacks. Every packet it receives is queued to a
 * PacketThread, which hands packets one at a time to processPacket, and the parsers post their UI
 * work through mHandler. Picking a stock in the search dialog requests chart data, whose reply
 * fills chartMap, and the chart's point adapter reads the newest max entries from that map; the
 * range buttons change only max, so they narrow or widen the window over data already loaded.
 */
package com.lorlalor.indocapital.fragments.information;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.dialogs.DialogStock;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Stock;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;
import org.stockchart.core.Area;
import org.stockchart.series.Series;
import org.stockchart.core.Axis;
import org.stockchart.StockChartView;
import org.stockchart.series.points.AbstractPoint;
import org.stockchart.series.points.StockPoint;
import org.stockchart.series.renderers.CandlestickStockRenderer;
import org.stockchart.utils.StockDataGenerator;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TreeMap;
import java.util.Vector;

public class FragmentCharts extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

  private int pos = 2;
  @BindView(R.id.btn_search)
  LinearLayout btnSearch;
  @BindView(R.id.txt_stock_name)
  TextView txtStockName;
  @BindView(R.id.btn_6_months)
  Button btn6Months;
  @BindView(R.id.btn_1_year)
  Button btn1Year;
  @BindView(R.id.btn_3_years)
  Button btn3Years;
  @BindView(R.id.chart_view)
  StockChartView chart;
  private PacketThread packetThread = null;
  /**
   * Holds the last non-zero previous close of the composite index, so that packets without one
   * still have a baseline.
   */
  private double compositePrev = 0;
  private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
  /**
   * Two-decimal format with grouping, used for index values; 6030 prints as 6,030.00.
   */
  private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
  /**
   * Set through setConnected and read only to colour the clock.
   */
  private boolean connected = true;
  private DialogStock mDialog;
  /**
   * Keyed by the yyyyMMdd date string; because the digits are fixed-width, the key order is
   * chronological and values() come out oldest first.
   */
  private TreeMap<String, StockDataGenerator.Point> chartMap = new TreeMap<String, StockDataGenerator.Point>();

  public FragmentCharts() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Binds the views, then registers with the market feed and starts the packet thread; any
   * exception is printed and no view is returned.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      View view = inflater.inflate(R.layout.fragment_charts, container, false);
      ButterKnife.bind(this, view);

      btnSearch.setOnClickListener(this);
      btn6Months.setOnClickListener(this);
      btn1Year.setOnClickListener(this);
      btn3Years.setOnClickListener(this);

      initializeConnection();
      initializePacketThread();

      ((ActMain) getActivity())
              .setTime("CHART");

      return view;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs after onCreateView has bound chart, so the chart area and series can be added here.
    initializeChart();
  }

  private void initializeChart() {
    try {
      Area area;
      Series series;

      area = chart.addArea();
      series = chart.addSeries(area);
      series.setRenderer(new CandlestickStockRenderer());
      series.setName("price");
      series.setYAxisSide(Axis.Side.RIGHT);
      series.setPointAdapter(new Series.IPointAdapter() {

        // One StockPoint is refilled and returned by every getPointAt call, so the chart must read
        // its values before asking for the next point.
        private final StockPoint fPoint = new StockPoint();

        @Override
        public int getPointCount() {
          // The adapter reports at most max points, limited to what chartMap holds.
          return Math.min(max, chartMap.size());
        }

        @Override
        public AbstractPoint getPointAt(int i) {
          try {
            Object[] chartObj = chartMap.values().toArray();
            // show the last "max" points of the loaded data
            StockDataGenerator.Point p = (StockDataGenerator.Point)chartObj[chartObj.length - Math.min(max, chartObj.length) + i];
            fPoint.setValues(p.o, p.h, p.l, p.c);
            fPoint.setID(p.dt);
            return fPoint;
          } catch (Exception e) {

          }
          // If a point cannot be read, the exception lands here and a default point stands in.
          StockDataGenerator.Point p = new StockDataGenerator.Point();
          fPoint.setValues(p.o, p.h, p.l, p.c);

          return fPoint;
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Number of newest points the chart shows: 100, 200 or 600 depending on the range button,
   * starting at 100.
   */
  private int max = 100;

  /**
   * Each range button clears all three highlights, marks itself blue, sets max and redraws; no new
   * data is requested.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_1_year:
        pos = 1;
        reset();
        btn1Year.setTextColor(getResources().getColor(R.color.blue));
        max = 200;
        chart.invalidate();
        break;
      case R.id.btn_3_years:
        pos = 2;
        reset();
        btn3Years.setTextColor(getResources().getColor(R.color.blue));
        max = 600;
        chart.invalidate();
        break;
      case R.id.btn_6_months:
        pos = 0;
        reset();
        btn6Months.setTextColor(getResources().getColor(R.color.blue));
        max = 100;
        chart.invalidate();
        break;
      case R.id.btn_search:
        // Opens a new search dialog only when none is showing, so repeated taps do not stack
        // dialogs.
        if (mDialog == null || !mDialog.isShowing()) {
          mDialog = new DialogStock(getActivity());
          mDialog.setCanceledOnTouchOutside(false);
          mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          mDialog.show();
          mDialog.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {
            @Override
            public void onSelectedItem(Object object) {
              Stock stock = (Stock) object;
              String stockName = stock.getCode() + " - " + stock.getName();
              txtStockName.setText(stockName);
              // The stock label updates at once, while the chart keeps its old points until the
              // reply is parsed.
              doChangeStock(stock.getCode());
            }

            @Override
            public void onCancelDialog() {
            }
          });
        }
        break;
    }

  }

  /**
   * Sets all three range buttons back to white before the selected one is highlighted.
   */
  private void reset() {
    try {
      btn6Months.setTextColor(getResources().getColor(android.R.color.white));
      btn1Year.setTextColor(getResources().getColor(android.R.color.white));
      btn3Years.setTextColor(getResources().getColor(android.R.color.white));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initializeConnection() {
    try {
      MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE", this);
      MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops any earlier packet thread before starting a new one, so repeated view creation does not
   * leave an old consumer waiting. It also shows the upper-cased username in the header until
   * index packets replace it.
   */
  private void initializePacketThread() {
    try {
      if (packetThread != null)
        packetThread.closeThread();
      packetThread = new PacketThread();
      packetThread.start();

      ((ActMain) getActivity())
              .setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void doChangeStock(String stock) {
    try {
      // The progress dialog is closed in processChartPacket once the reply is parsed.
      showProgressDialog();
      MarketInfoThread.getMarketInfoThread().registerLoadChartData(this, stock);
    } catch (Exception e) {

    }
  }

  /**
   * Unregisters from the feed and stops the packet thread; exceptions are swallowed so that
   * super.onDestroy always runs.
   */
  @Override
  public void onDestroy() {
    try {
      MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
      MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
      packetThread.closeThread();
    } catch (Exception e) {

    }
    super.onDestroy();
  }

  @Override
  public void receivedPacket(String packet) {
    try {
      packetThread.sendRequest(packet);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Single consumer of a FIFO queue guarded by the thread object's own monitor: sendRequest
   * appends and notifies, and run waits while the queue is empty, then takes the oldest entry.
   */
  class PacketThread extends Thread {
    private Vector<String> requestQueue = new Vector<String>();
    private volatile boolean aborting = false;

    public PacketThread() {
    }

    public synchronized void sendRequest(String packet) {
      requestQueue.addElement(packet);
      notify();
    }

    /**
     * Sets the flag and wakes a waiting run; packets still queued after the current one are not
     * processed.
     */
    public synchronized void closeThread() {
      try {
        aborting = true;
        notify();
      } catch (Exception e) {

      }
    }

    public void run() {
      String request;

      while (!aborting) {
        synchronized (this) {
          while (requestQueue.size() == 0) {
            try {
              wait();
            } catch (InterruptedException e) {

            }

            // A wake-up with an empty queue is checked for abort, so closeThread ends the wait;
            // otherwise the thread keeps waiting.
            if (aborting)
              return;
          }

          request = requestQueue.elementAt(0);
          requestQueue.removeElementAt(0);
        }

        // Processed outside the lock so that sendRequest can queue new packets meanwhile;
        // exceptions are dropped so that one bad packet does not end the thread.
        try {
          processPacket(request);
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * Dispatches by tag prefix: "<in " goes to the index parser, "<loadchart " goes to the chart
   * parser, and anything else is ignored.
   */
  public void processPacket(String packet) {
    try {
      if (packet.startsWith("<in ")) {
        processIndicesPacket(packet);
      } else if (packet.startsWith("<loadchart ")) {
        processChartPacket(packet);
      }
    } catch (Exception e) {
    }
  }

  public void processChartPacket(final String packet) {
    // Drops the chart-data registration made in doChangeStock as soon as its reply arrives.
    MarketInfoThread.getMarketInfoThread().unregisterLoadChartData(this);

    mHandler.post(new Runnable() {
      @Override
      public void run() {
        // The _data value is split on '|'; entry 0 is skipped, and each later entry is
        // date,open,high,low,close,volume.
        String data = PacketUtil.getValue(packet, " _data=");
        String[] dataSplit = data.split("\\|");
        // A new stock's reply replaces the previous stock's points.
        chartMap.clear();

        // A parse error stops the loop, but points already stored stay, and the chart is still
        // redrawn and the progress dialog closed.
        try {
          Calendar cal = Calendar.getInstance();
          for (int i = 1; i < dataSplit.length; i++) {
            // Entries shorter than three characters, such as an empty piece between two '|', are
            // skipped.
            if (dataSplit[i].length() < 3)
              continue;

            String[] itemSplit = dataSplit[i].split(",");
            String date = itemSplit[0];
            double op = Double.parseDouble(itemSplit[1]);
            double hi = Double.parseDouble(itemSplit[2]);
            double lo = Double.parseDouble(itemSplit[3]);
            double cl = Double.parseDouble(itemSplit[4]);
            double vo = Double.parseDouble(itemSplit[5]);
            StockDataGenerator.Point point = new StockDataGenerator.Point();
            point.o = op;
            point.h = hi;
            point.l = lo;
            point.c = cl;
            point.v = vo;
            chartMap.put(date, point);

            // date is yyyyMMdd
            int t = Integer.parseInt(date);
            // Splits yyyyMMdd arithmetically, and month - 1 is needed because MONTH is zero-based.
            // The one Calendar is reused, so only the year, month and day change, while the time
            // of day stays that of getInstance.
            int year = (int) (t / 10000);
            int month = (int) ((t / 100) % 100);
            int day   = (int) (t % 100);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month - 1);
            cal.set(Calendar.DATE, day);
            point.dt = cal.getTime();
          }
        } catch (Exception e) {
        }

        chart.invalidate();
        closeProgressDialog();
      }
    });
  }

  /**
   * Computes the change against the previous close and shows "IDX: last  change  (percent%)" in
   * the header, in green when up, red when down and yellow when unchanged.
   */
  public void processIndicesPacket(final String packet) {
    try {
      mHandler.post(new Runnable() {
        public void run() {
          double prv = 0;
          try {
            prv = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
            if (prv != 0)
              compositePrev = prv;
          } catch (Exception e) {
          }
          // A missing or zero _p falls back to the stored compositePrev.
          if (prv == 0)
            prv = compositePrev;

          double last = 0;
          try {
            last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
            // A zero last price is treated as unchanged, giving a change of 0.
            if (last == 0)
              last = prv;

            double chg  = last - prv;
            // For prv 6000 and last 6030, chg is 30 and per is 0.5, shown as 30.00 and (0.50%) in
            // green.
            double per  = 100 * chg / prv;

            ((ActMain) getActivity())
                    .setUsername("IDX: " + dfPersen.format(last) + "  " + dfPersen.format(chg) + "  (" + dfPersen.format(per) + "%)");

            if (last > prv)
              ((ActMain) getActivity())
                      .setUsernameTextColor(getResources().getColor(R.color.green));
            else if (last < prv)
              ((ActMain) getActivity())
                      .setUsernameTextColor(getResources().getColor(R.color.red));
            else
              ((ActMain) getActivity())
                      .setUsernameTextColor(getResources().getColor(R.color.yellow));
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
          double prv = 0;
          try {
            prv = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
            if (prv != 0) compositePrev = prv;
            ((ActMain) getActivity())
                    .setIhsgPrev(dfPersen.format(prv), getResources().getColor(R.color.yellow));
          } catch (Exception e) {
          }
          if (prv == 0)
            prv = compositePrev;

          double last = 0;
          try {
            last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
            if (last == 0)
              last = prv;

            double chg = last - prv;
            double per = 100 * chg / prv;
            int color = Information.getInformation().getPriceColor(getResources(), last, prv);

            ((ActMain) getActivity())
                    .setIhsgLast(dfPersen.format(last), color);
            ((ActMain) getActivity())
                    .setIhsgChg(dfPersen.format(chg), color);
            ((ActMain) getActivity())
                    .setIhsgChgPersen(dfPersen.format(per) + "%", color);
          } catch (Exception e) {
          }

          try {
            String val = PacketUtil.getValue(packet, " _to=");
            String[] valSplit = val.split("\\|");
            double cFreq = Double.parseDouble(valSplit[0]);

            ((ActMain) getActivity())
                    .setIhsgFreq(dfValue.format(cFreq), getResources().getColor(R.color.blue));
            double cVal = Double.parseDouble(valSplit[2]);
            ((ActMain) getActivity())
                    .setIhsgValue(dfPersen.format(cVal / 1000000000) + " B", getResources().getColor(R.color.blue));
          } catch (Exception e) {
          }

          try {
            double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
            ((ActMain) getActivity())
                    .setIhsgOpen(dfPersen.format(open), Information.getInformation().getPriceColor(getResources(), open, prv));
          } catch (Exception e) {
          }

          try {
            double hi = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
            ((ActMain) getActivity())
                    .setIhsgHigh(dfPersen.format(hi), Information.getInformation().getPriceColor(getResources(), hi, prv));
          } catch (Exception e) {
          }

          try {
            double lo = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
            ((ActMain) getActivity())
                    .setIhsgLow(dfPersen.format(lo), Information.getInformation().getPriceColor(getResources(), lo, prv));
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
  public void forceLogout() {
    showForceLogout();
  }

  /**
   * Posted to mHandler and skipped if the fragment is no longer attached; the clock turns green
   * while connected and red otherwise.
   */
  @Override
  public void doShowTimer(final String time) {
    try {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          if (getActivity() == null)
            return;
          ((ActMain) getActivity())
                  .setTime("IDX Time: " + time);

          if (connected)
            ((ActMain) getActivity())
                    .setTimeTextColor(getResources().getColor(R.color.green));
          else
            ((ActMain) getActivity())
                    .setTimeTextColor(getResources().getColor(R.color.red));
        }
      });
    } catch (Exception e) {

    }
  }

  @Override
  public void gotDisconnected() {

  }
}
