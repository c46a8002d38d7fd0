/*
 * Lets the user change their password while the activity header keeps showing the live composite
 * index. Packets arrive through receivedPacket and are queued on a private PacketThread.
 * processPacket then sends each one by its tag to the index handler or the change-password
 * handler, and both post their view work to mHandler. The submit button checks the fields, shows a
 * dialog the user cannot cancel and registers the request with MarketInfoThread; the reply closes
 * the dialog and shows the server's text. onCreateView starts the thread before registering for
 * data, and onDestroy unregisters before stopping it.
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
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.Vector;

public class FragmentChangePassword extends BaseFragment implements MarketInfoScreen {
    /**
     * Consumer for feed packets; replaced in initializePacketThread and stopped in onDestroy.
     */
    private PacketThread packetThread = null;

    EditText fieldOld;

    EditText fieldNew;

    EditText fieldConfirm;

    Button btnSubmit;

    /**
     * Last nonzero previous close seen for the composite index, used when a packet's _p value is
     * zero or cannot be parsed.
     */
    private double compositePrev = 0;
    private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
    /**
     * Grouped two-decimal format for the index level, change and percent; for example 7070 becomes
     * 7,070.00.
     */
    private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
    private boolean connected = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_password, container, false);

        // The binding must come first, because the listener and the later code use the bound
        // fields.
        ButterKnife.bind(this, v);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doChangePassword();
            }
        });

        // The thread is started before registering with MarketInfoThread, so a packet delivered
        // right after registration already has a queue to land in.
        initializePacketThread();
        initializeConnection();

        ((ActMain) getActivity()).setTime("CHANGE PASSSWORD");

        return v;
    }

    private void doChangePassword() {
        try {
            String oldPassword = fieldOld.getText().toString();
            String newPassword = fieldNew.getText().toString();
            String confirmPassword = fieldConfirm.getText().toString();

            // The mismatch check comes before the length check, so "abc12" against "abc13" reports
            // the mismatch, while "abc12" entered twice then fails the six-character minimum. Both
            // errors are set on the confirm field, and the old password is sent without a local
            // check.
            if (!newPassword.equals(confirmPassword)) {
                fieldConfirm.setError("Confirm Password not Same.");

                Toast.makeText(getActivity(), "Confirm Password not Same.", Toast.LENGTH_SHORT).show();

                return;
            }

            if (newPassword.length() < 6) {
                fieldConfirm.setError("New Password length must be at least 6.");

                Toast.makeText(getActivity(), "New Password length must be at least 6.", Toast.LENGTH_SHORT).show();

                return;
            }

            // The dialog stays up until processChangePasswordPacket closes it when the server
            // reply arrives.
            showProgressDialog();

            MarketInfoThread.getMarketInfoThread().registerChangePasswordData(this, oldPassword, newPassword);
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
            // On a repeat call the index subscription is dropped and the old thread is stopped
            // before the new one starts. On the first call from onCreateView, packetThread is null
            // and this step is skipped.
            if (packetThread != null) {
                MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);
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
            // Unregistering comes before closeThread, so new packets stop being queued for a
            // thread that is exiting. Any exception is swallowed, so super.onDestroy still runs.
            MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
            MarketInfoThread.getMarketInfoThread().unregisterIndices("COMPOSITE", this);

            packetThread.closeThread();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    @Override
    public void closeProgressDialog() {
        // Only a dialog that is showing is dismissed and forgotten; with no dialog, nothing
        // happens.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();

            mProgressDialog = null;
        }
    }

    @Override
    public void showProgressDialog() {
        // An indeterminate spinner with cancelable set to false, so the back button cannot dismiss
        // it while the request is pending.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "Please Wait.",
                true, false);
    }

    @Override
    public void receivedPacket(String packet) {
        try {
            // This only enqueues, so the caller is not held up by parsing. If packetThread is
            // null, the exception is printed and the packet is dropped.
            packetThread.sendRequest(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void processPacket(String packet) {
        try {
            // Tags are matched with their trailing space, so a longer tag that merely begins with
            // "in" does not match. Packets with any other tag are ignored.
            if (packet.startsWith("<in ")) {
                processIndicesPacket(packet);
            } else if (packet.startsWith("<changepassword ")) {
                processChangePasswordPacket(packet);
            }
        } catch (Exception e) {
        }
    }

    public void processChangePasswordPacket(final String packet) {

        // The handler is unregistered before the result is shown, so each request gets one answer;
        // the next submit registers again.
        MarketInfoThread.getMarketInfoThread().unregisterChangePasswordData(this);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The text after _data= becomes the toast, so the server's wording decides what
                // the user reads about success or failure.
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
                        // Only nonzero values are cached, so a zero or unparsable _p falls back to
                        // the close from an earlier packet.
                        if (prev != 0) compositePrev = prev;
                    } catch (Exception e) {
                    }

                    if (prev == 0) {
                        prev = compositePrev;
                    }

                    try {
                        double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));

                        // A zero last price is treated as no change from prev.
                        if (last == 0) {
                            last = prev;
                        }

                        // Worked case: prev 7000 and last 7070 give chg 70 and persen 1, shown as
                        // "IDX: 7,070.00  70.00  (1.00)". The text is green when last is above
                        // prev, red when below and yellow when equal. Any parse or view failure
                        // leaves the header as it was.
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
                }
            });
        } catch (Exception e) {
        }
    }

    // Queues incoming packets and hands them to processPacket on a background thread.
    class PacketThread extends Thread {
        /**
         * Shared by the caller of sendRequest and by run; every add and remove happens while
         * holding this thread object's lock.
         */
        private Vector<String> requestQueue = new Vector<>();
        /**
         * volatile, so the check in the outer loop, made outside the lock, sees the write from
         * closeThread.
         */
        private volatile boolean aborting = false;

        public PacketThread() {
        }

        public synchronized void sendRequest(String packet) {
            requestQueue.addElement(packet);
            // Wakes run if it is waiting on an empty queue.
            notify();
        }

        public synchronized void closeThread() {
            try {
                aborting = true;
                // The notify wakes a waiting run, which then sees aborting and returns. If run is
                // inside processPacket, it stops after that packet, and anything still queued is
                // dropped.
                notify();
            } catch (Exception e) {
            }
        }

        public void run() {
            String packet;

            while (!aborting) {
                synchronized (this) {
                    // This is a loop rather than a single wait, so a spurious wake-up or an
                    // interrupt checks the queue again.
                    while (requestQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException ex) {
                        }

                        if (aborting) return;
                    }
                    // Packets are taken oldest first.
                    packet = requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }

                try {
                    // This runs outside the lock, so sendRequest is not blocked while a packet is
                    // processed. Errors are swallowed, so one bad packet does not end the thread.
                    processPacket(packet);
                } catch (Exception e) {
                }
            }
        }
    }
}
