/*
 * Lets the user change their PIN, with the same flow as the password screen. The input is checked,
 * a dialog the user cannot cancel is shown and the request is registered with MarketInfoThread;
 * the "<changepin " reply closes the dialog and shows the server's text. Meanwhile, composite
 * index packets and timer ticks update the activity header. Packets come in through
 * receivedPacket, are queued on PacketThread and handed out by processPacket, and view work is
 * posted to mHandler. setConnected sets the color that doShowTimer uses for the time.
 */
package com.lorlalor.indocapital.fragments.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.Vector;

public class FragmentChangePin extends BaseFragment implements MarketInfoScreen {
    /**
     * Consumer for feed packets; created in initializePacketThread and stopped in onDestroy.
     */
    private PacketThread packetThread = null;

    EditText fieldOld;

    EditText fieldNew;

    EditText fieldConfirm;

    Button btnSubmit;

    /**
     * Last nonzero previous close of the composite index, the fallback for packets whose _p is
     * zero or bad.
     */
    private double compositePrev = 0;
    /**
     * Whole-number grouped format, used for the turnover frequency in zzzprocessIndicesPacket.
     */
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    /**
     * Written by setConnected and read by doShowTimer to pick the time color.
     */
    private boolean connected = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_pin, container, false);

        ButterKnife.bind(this, v);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChangePin();
            }
        });

        // The thread starts before registration, so packets sent right after registering have a
        // live queue.
        initializePacketThread();
        initializeConnection();

        ((ActMain) getActivity()).setTime("CHANGE PIN");

        return v;
    }

    private void doChangePin() {
        try {
            String oldPin = fieldOld.getText().toString();
            String newPin = fieldNew.getText().toString();
            String confirmPin = fieldConfirm.getText().toString();

            // Checked in this order: a mismatch is reported first, then a new PIN shorter than six
            // characters; for example "12345" entered twice fails the length check. Both errors go
            // on the confirm field.
            if (!newPin.equals(confirmPin)) {
                fieldConfirm.setError("Confirm PIN not Same.");

                Toast.makeText(getActivity(), "Confirm Pin not Same.", Toast.LENGTH_SHORT).show();

                return;
            }

            if (newPin.length() < 6) {
                fieldConfirm.setError("New PIN length must be at least 6.");

                Toast.makeText(getActivity(), "New PIN length must be at least 6.", Toast.LENGTH_SHORT).show();

                return;
            }

            // The dialog is closed only by processChangePinPacket when the reply arrives.
            showProgressDialog();

            MarketInfoThread.getMarketInfoThread().registerChangePinData(this, oldPin, newPin);
        } catch (Exception e) {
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
            // When a thread is replaced, only the thread is stopped here; the index subscription
            // stays in place.
            if (packetThread != null) {
                packetThread.closeThread();
            }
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
            // Unregistering before closeThread stops new packets from reaching a thread that is
            // exiting. Errors are swallowed, so super.onDestroy always runs.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            packetThread.closeThread();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // Dismisses and forgets the dialog only while it is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();

            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog shows a spinner and cannot be cancelled by the user.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.",
                true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // This only queues the packet; the parsing happens later on PacketThread.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processPacket(String packet) {
        try {
            // Routing is by tag prefix, including the trailing space; packets with any other tag
            // are ignored.
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<changepin ")) {
                processChangePinPacket(packet);
            }
        } catch (Exception e) {
        }
    }

    public void processChangePinPacket(final String packet) {

        // Unregistered first, so each PIN request gets one result; the next submit registers
        // again.
        MarketInfoThread.getMarketInfoThread().unregisterChangePinData(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The server's _data text is shown as is, whether the change succeeded or failed.
                String data = PacketUtil.getValue(packet, " _data=");
                closeProgressDialog();
                Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void processIndicesPacket(final String packet) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    double prev = 0;

                    try {
                        prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
                        // Only a nonzero _p is cached. Otherwise prev stays 0 and is replaced
                        // below by the close from an earlier packet.
                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {
                    }

                    if (prev == 0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        // A zero last price is shown as unchanged from prev.
                        if (last == 0) {
                            last = prev;
                        }

                        // Example: prev 7000 and last 6930 give chg -70 and persen -1, so the
                        // header reads "IDX: 6,930.00  -70.00  (-1.00)" in red. Green means up and
                        // yellow means equal. A failure anywhere in this block leaves the header
                        // unchanged.
                        double chg = last - prev;

                        double persen = 100 * chg / prev;

                        ((ActMain) getActivity()).setUsername("IDX: "
                                + dfPersen.format(last) + "  " + dfPersen.format(chg)
                                + "  (" + dfPersen.format(persen) + ")");

                        if (last > prev) {
                            ((ActMain) getActivity()).setUsernameTextColor(getResources().getColor(R.color.green));
                        } else if (last < prev) {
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
     * Fills a fuller index panel on the activity: the previous close in yellow, and last, change
     * and percent in the color from Information.getPriceColor. It also sets a direction icon, the
     * turnover, and the open, high and low. Each item sits in its own try block, so a missing or
     * bad field skips only that item.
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

                        ((ActMain) getActivity()).setIhsgPrev(dfPersen.format(prev), getResources().getColor(R.color.yellow));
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

                        // A single color is taken from last against prev and used for the last,
                        // change and percent values, so all three always agree.
                        int color = Information.getInformation().getPriceColor(getResources(), last, prev);

                        ((ActMain) getActivity()).setIhsgLast(dfPersen.format(last), color);
                        ((ActMain) getActivity()).setIhsgChg(dfPersen.format(chg), color);
                        ((ActMain) getActivity()).setIhsgChgPersen(dfPersen.format(100 * chg / prev) + "%", color);

                        if (last > prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_up);
                        } else if (last < prev) {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_down);
                        } else {
                            ((ActMain) getActivity()).setIhsgImgDirection(R.drawable.ic_unchg);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // _to is split on a literal pipe, escaped because split takes a regex.
                        // Item 0 is shown as the frequency and item 2 as the value in billions;
                        // for example "1200|x|2500000000" gives "1,200" and "2.50 B".
                        String[] split = PacketUtil.getValue(packet, " _to=").split("\\|");

                        ((ActMain) getActivity()).setIhsgFreq(dfValue.format(Double.parseDouble(split[0])),
                                getResources().getColor(R.color.blue));
                        ((ActMain) getActivity()).setIhsgValue(dfPersen.format(Double.parseDouble(split[2]) / 1000000000) + " B",
                                getResources().getColor(R.color.blue));
                    } catch (Exception e) {
                    }

                    try {
                        // Open, high and low are each colored against prev, not against last.
                        double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));

                        ((ActMain) getActivity()).setIhsgOpen(dfPersen.format(open),
                                Information.getInformation().getPriceColor(getResources(), open, prev));
                    } catch (Exception e) {
                    }

                    try {
                        double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));

                        ((ActMain) getActivity()).setIhsgHigh(dfPersen.format(high),
                                Information.getInformation().getPriceColor(getResources(), high, prev));
                    } catch (Exception e) {
                    }

                    try {
                        double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));

                        ((ActMain) getActivity()).setIhsgLow(dfPersen.format(low),
                                Information.getInformation().getPriceColor(getResources(), low, prev));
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
        // Handled by BaseFragment's showForceLogout.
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
                    // The posted work can run after the fragment has detached, so a null activity
                    // ends it early.
                    if (getActivity() == null) return;
                    ((ActMain) getActivity()).setTime("IDX Time: " + time);

                    // The time turns green after setConnected(true) and red after
                    // setConnected(false); it starts green because connected begins as true.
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

    // Queues incoming packets and hands them to processPacket on a background thread.
    class PacketThread extends Thread {
        /**
         * Shared by the caller of sendRequest and by run; it is changed only while holding this
         * object's lock.
         */
        private Vector<String> requestQueue = new Vector<>();
        /**
         * volatile, so the unlocked loop check sees closeThread's write.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        public synchronized void sendRequest(String packet) {
            requestQueue.addElement(packet);
            // Wakes run if it is blocked on an empty queue.
            notify();
        }

        public synchronized void closeThread() {
            try {
                aborting = true;
                // A waiting run wakes, sees aborting and returns. A run that is busy finishes its
                // current packet and leaves any queued packets unprocessed.
                notify();
            } catch (Exception e) {
            }
        }

        public void run() {
            String packet;

            while (!aborting) {
                synchronized (this) {
                    // The loop re-checks the queue after a spurious wake-up or an interrupt.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                        }

                        if (aborting) return;
                    }
                    // Packets are handled oldest first.
                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // This is called outside the lock, so new packets can be queued meanwhile.
                    // Errors are dropped, so the thread keeps running.
                    processPacket(packet);
                } catch (Exception e) {
                }
            }
        }
    }
}
