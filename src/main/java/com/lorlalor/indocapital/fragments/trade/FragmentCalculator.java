/*
 * Computes a trade's buy amount, profit and percent return from five input fields and recomputes
 * them on each text change, while also showing the composite index in the activity header. Each
 * watched field calls afterTextChanged, which reruns calculatorChanged over all the fields. Index
 * packets reach receivedPacket from MarketInfoThread and are queued on a PacketThread worker.
 * processPacket passes those tagged "<in " to a handler that posts the header update. onDestroy
 * removes the index and screen registrations and stops the worker.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.Vector;

public class FragmentCalculator extends BaseFragment implements MarketInfoScreen, TextWatcher {
    @BindView(R.id.et_buyprice)
    EditText fieldBuyPrice;
    @BindView(R.id.et_buyvolume)
    EditText fieldBuyVolume;
    @BindView(R.id.et_buyfee)
    EditText fieldBuyFee;
    /**
     * Output field: calculatorChanged writes it, and no listener is attached, so writing it does
     * not start another calculation; the same holds for profit and return.
     */
    @BindView(R.id.et_buyamount)
    EditText fieldBuyAmount;
    @BindView(R.id.et_sellprice)
    EditText fieldSellPrice;
    @BindView(R.id.et_sellfee)
    EditText fieldSellFee;
    @BindView(R.id.et_sellprofit)
    EditText fieldProfit;
    @BindView(R.id.et_sellreturn)
    EditText fieldReturn;

    /**
     * A new worker is assigned each time onCreateView runs, with no null check; onDestroy closes
     * only the one this field holds.
     */
    private PacketThread packetThread = null;
    /**
     * Last nonzero _p seen; it is the fallback when a packet's _p is absent, unparsable or zero.
     */
    private double compositePrev = 0;
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    private boolean connected = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calculator, container, false);
        ButterKnife.bind(this, rootView);


        // Only these five inputs are watched; the three output fields are not.
        fieldBuyPrice.addTextChangedListener(this);
        fieldBuyVolume.addTextChangedListener(this);
        fieldBuyFee.addTextChangedListener(this);
        fieldSellPrice.addTextChangedListener(this);
        fieldSellFee.addTextChangedListener(this);


        // The worker starts before the registrations so that packets arriving right away have a
        // queue to go to.
        initializePacketThread();
        initializeConnection();
        ((ActMain) getActivity()).setTime("CALCULATOR");
        return rootView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        calculatorChanged();
    }

    /**
     * The fee is a percentage, added on the buy side and subtracted on the sell side, and
     * buyVolume is used on both sides. For example, price 1000, volume 100 and fee 0.15 give
     * amount 100150. Sell price 1100 with fee 0.25 gives 109725, so profit is 9575 and return is
     * "9.56". An empty or non-numeric field throws in parseDouble. If only a sell field is bad,
     * buy amount has already been updated but profit and return keep their old text.
     */
    private void calculatorChanged() {
        try {
            double buyPrice = Double.parseDouble(fieldBuyPrice.getText().toString());
            double buyVolume = Double.parseDouble(fieldBuyVolume.getText().toString());
            double buyFee = Double.parseDouble(fieldBuyFee.getText().toString());
            double buy = buyPrice * buyVolume;
            double buyAmount = buy + (buyFee * buy) / 100;
            fieldBuyAmount.setText(dfValue.format(buyAmount));

            double sellPrice = Double.parseDouble(fieldSellPrice.getText().toString());
            double sellFee = Double.parseDouble(fieldSellFee.getText().toString());
            double sell = sellPrice * buyVolume;
            double sellAmount = sell - (sellFee * sell) / 100;
            double profit = sellAmount - buyAmount;
            fieldProfit.setText(dfValue.format(profit));
            fieldReturn.setText(dfPersen.format((100 * profit) / buyAmount));
        } catch (Exception e){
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

    private void initializePacketThread() {
        try {
            packetThread = new PacketThread();
            packetThread.start();
            ((ActMain) getActivity()).setUsername(MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the index and screen registrations are removed, since this fragment registers no
     * brokers; an exception skips closeThread.
     */
    @Override
    public void onDestroy() {
        try {
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
            packetThread.closeThread();
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    /**
     * Runs on the market thread and only enqueues; a null worker ends in the printed catch and the
     * packet is lost.
     */
    @Override
    public void receivedPacket(String input) {
        try {
            packetThread.sendRequest(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only index packets ("<in ") are handled; every other tag is dropped.
     */
    public void processPacket(String input) {
        try {
            if (input.startsWith("<in ")) {
                processIndicesPacket(input);
            }

        } catch (Exception e) {
        }

    }

    /**
     * A nonzero _p is saved, and a missing or zero _p uses the saved value. For example, after an
     * earlier p of 7000, a packet without _p and with l = 6930 gives c = -70 and "(-1.00%)" in
     * red.
     */
    public void processIndicesPacket(String input) {
        final String packet = input;
        try {
            mHandler.post(new Runnable() {
                public void run() {
                    double p = 0;
                    try {
                        p = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        if (p != 0) {
                            compositePrev = p;
                        }
                    } catch (Exception ignore) {
                    }
                    if (p == 0) {
                        p = compositePrev;
                    }
                    double c;
                    double l;
                    try {
                        l = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
                        if (l == 0) {
                            l = p;
                        }
                        c = l - p;
                        double persen = (100 * c) / p;
                        ((ActMain) getActivity()).setUsername("IDX: " + dfPersen.format(l) + "  " + dfPersen.format(c) + "  (" + dfPersen.format(persen) + "%)");
                        if (l > p) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (l < p) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.red));
                        } else {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.yellow));
                        }
                    } catch (Exception ignore) {
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setConnected(boolean bln) {
        this.connected = bln;
    }

    /**
     * Posts an empty runnable, so the header time text set to "CALCULATOR" in onCreateView is left
     * as it is.
     */
    @Override
    public void doShowTimer(final String indicesTime) {
        try {
            mHandler.post(new Runnable() {
                public void run() {
                }
            });
        } catch (Exception ignore) {
        }
    }

    @Override
    public void gotDisconnected() {
    }

    @Override
    public void forceLogout() {
        showForceLogout();
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference so a later call does
     * nothing.
     */
    @Override
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled and keeps it in mProgressDialog so
     * that closeProgressDialog can dismiss it.
     */
    @Override
    public void showProgressDialog() {
        mProgressDialog = ProgressDialog.show(getActivity(),
                "", "Please Wait.", true, false);
    }


    /**
     * The same single-consumer queue as in the broker screen: sendRequest and closeThread lock the
     * thread object and notify run, which waits while the queue is empty.
     */
    class PacketThread extends Thread {
        private Vector<String> requestQueue; // vector of strings

        private volatile boolean aborting;

        public PacketThread() {
            requestQueue = new Vector<String>();
            aborting = false;
        }

        // Adds a request and wakes the worker.
        public synchronized void sendRequest(String req) {
            requestQueue.addElement(req);
            notify();
        }

        // Closes the thread.
        public synchronized void closeThread() {
            try {
                aborting = true;
                notify(); // just to make sure the thread exits

            } catch (Exception ignore) {
            }
        }

        /**
         * The head is taken before aborting is checked inside the loop, so one more queued packet
         * can run after closeThread. Processing happens outside the lock, and its exceptions are
         * swallowed so the loop continues.
         */
        public void run() {
            while (true) {
                if (aborting) {
                    return;
                }
                // Get the next request from the vector.
                String req = null;
                synchronized (this) {
                    while (true) {
                        if (requestQueue.size() == 0) {
                            try {
                                wait();
                            } catch (InterruptedException ignore) {
                            }
                        } else {
                            req = requestQueue.elementAt(0);
                            requestQueue.removeElementAt(0);
                            break; // out of while(true) to process the request
                        }

                        if (aborting) {
                            return;
                        }
                    }
                }
                try {
                    processPacket(req);
                } catch (Exception ignore) {
                }
            }
        }
    }

}
