/*
 * Shows a list of regional index quotes fed by the shared MarketInfoThread connection, with a
 * settings dialog that picks which price columns appear. onCreateView sets four default columns,
 * starts a PacketThread, registers this fragment as the screen and as listener for every code, and
 * fills the adapter. Incoming packets reach receivedPacket, are queued to the PacketThread,
 * filtered in processPacket and applied by processIndicesPacket through a Runnable posted to
 * mHandler. The dialog result resets the adapter's column flags, header visibility and rows.
 * onDestroy unregisters the screen and every listed code, then stops the thread.
 */
package com.lorlalor.indocapital.fragments.trade;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.CurrencyAdapter;
import com.lorlalor.indocapital.dialogs.DialogOption;
import com.lorlalor.indocapital.dialogs.DialogPersonalQuoteDetail;
import com.lorlalor.indocapital.dialogs.listener.OptionListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Option;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.socket.Constants;
import com.lorlalor.indocapital.socket.Information;
import com.lorlalor.indocapital.socket.MarketInfoScreen;
import com.lorlalor.indocapital.socket.MarketInfoThread;
import com.lorlalor.indocapital.socket.PacketUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FragmentRegionalIndices extends BaseFragment implements
		View.OnClickListener,  MarketInfoScreen {

	ImageView btnSetting;
	TextView txtLast;
	TextView txtChg;
	TextView txtChgPercent;
	TextView txtPrev;
	TextView txtOpen;
	TextView txtHigh;
	TextView txtLow;
	TextView txtFbuy;
	TextView txtFsell;
	TextView txtFnet;
	TextView txtVbuy;
	TextView txtVsell;
	TextView txtVnet;
	TextView txtVol;
	TextView txtVal;
	TextView txtFreq;
	ListView mListView;

	private CurrencyAdapter mAdapter;
	private DialogOption mDialog;
	private DialogPersonalQuoteDetail mDialogDetail;
	/**
	 * Column choices handed to DialogOption; replaced by getData1 in onCreateView and by each
	 * dialog result, so reopening the dialog shows the last selection.
	 */
	private List<Option> selectedItems = new ArrayList<>();

	/**
	 * Worker that owns the packet queue; initializePacketThread closes any earlier one before
	 * replacing it, so at most one worker is left running per fragment.
	 */
	private PacketThread packetThread = null;
	private double compositePrev = 0;

	private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
	private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
	/**
	 * Written by setConnected and read in doShowTimer to choose a green or red time colour; starts
	 * true so the clock is green before any status arrives.
	 */
	private boolean connected = true;

	public FragmentRegionalIndices() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so the rows and column flags outlive views that
		// onCreateView inflates again.
		mAdapter = new CurrencyAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View mView = inflater
				.inflate(R.layout.fragment_currencies, container, false);
		ButterKnife.bind(this, mView);

		btnSetting.setOnClickListener(this);
		mListView.setAdapter(mAdapter);

		// The first four defaults are selected, matching the four adapter flags set next;
		// initTitle is not called here, so header visibility stays as the layout defines it until
		// the dialog is used.
		selectedItems = getData1();
		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setPrev(true);
		// The worker is started before registration so packets arriving right after registering
		// have a queue to land in; otherwise sendRequest would hit a null thread and only print
		// the exception.
		initializePacketThread();
		initializeConnection();
		mAdapter.clearObjects();
		// getData also registers each code with MarketInfoThread, so filling the list and
		// subscribing happen together.
		mAdapter.addObjects(getData());
		((ActMain)getActivity()).setTime("WORLD INDICES");

		return mView;
	}

	private void initializeConnection() {
		try {
			// A failure is only printed; the fragment then receives no screen callbacks.
			MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializePacketThread() {
		try {
			// Closing first keeps an earlier worker from lingering after the field is reassigned.
			if (packetThread != null)
				packetThread.closeThread();
			packetThread = new PacketThread();
			packetThread.start();

			//Show Username
			((ActMain)getActivity()).setUsername(
					MarketInfoThread.getMarketInfoThread().getUsername().toUpperCase()
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one selected PersonalQuote per entry of Constants.REGIONAL_INDICES_LIST, in that
	 * order, and registers this fragment for each code; every call registers all codes again.
	 */
	private List<PersonalQuote> getData() {
		List<PersonalQuote> data = new ArrayList<>();

		PersonalQuote item;
		for(int i=0; i<Constants.REGIONAL_INDICES_LIST.length; i++){
			String code = Constants.REGIONAL_INDICES_LIST[i];
			item = new PersonalQuote();
			item.setCode(code);
			item.setSelected(true);
			data.add(item);
			MarketInfoThread.getMarketInfoThread().registerRegionalIndices(code, this);
		}

		return data;
	}

	private void showSettingDialog() {
		// Returns early while a dialog is already showing, so repeated taps do not stack dialogs.
		if (mDialog != null && mDialog.isShowing())
			return;

		mDialog = new DialogOption(getActivity(), selectedItems);
		mDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Not cancelable, so the dialog only closes through its own controls, which report back
		// via the listener.
		mDialog.setCancelable(false);
		mDialog.show();

		mDialog.setOptionListener(new OptionListener() {

			@Override
			public void onSelectedItem(List<Option> options) {
				selectedItems = options;

				// The loop below only ever sets flags to true; an option whose name does not
				// exactly match one of getData1's strings sets nothing.
				mAdapter.clearAll();

				for (int i = 0; i < options.size(); i++) {
					Option item = options.get(i);
					if (item.getName().equals("Last Price")
							&& item.isSelected()) {
						mAdapter.setLast(true);
					}
					if (item.getName().equals("Price Change")
							&& item.isSelected()) {
						mAdapter.setChg(true);
					}
					if (item.getName().equals("Percent Change")
							&& item.isSelected()) {
						mAdapter.setPercentchg(true);
					}
					if (item.getName().equals("Previous Price")
							&& item.isSelected()) {
						mAdapter.setPrev(true);
					}
					if (item.getName().equals("Open") && item.isSelected()) {
						mAdapter.setOpen(true);
					}
					if (item.getName().equals("High") && item.isSelected()) {
						mAdapter.setHigh(true);
					}
					if (item.getName().equals("Low") && item.isSelected()) {
						mAdapter.setLow(true);
					}
					if (item.getName().equals("Foreign Buy")
							&& item.isSelected()) {
						mAdapter.setFbuy(true);
					}
					if (item.getName().equals("Foreign Sell")
							&& item.isSelected()) {
						mAdapter.setFsell(true);
					}
					if (item.getName().equals("Foreign Net")
							&& item.isSelected()) {
						mAdapter.setFnet(true);
					}
					if (item.getName().equals("Foreign Volume Buy")
							&& item.isSelected()) {
						mAdapter.setVbuy(true);
					}
					if (item.getName().equals("Foreign Volume Sell")
							&& item.isSelected()) {
						mAdapter.setVsell(true);
					}
					if (item.getName().equals("Foreign Volume Net")
							&& item.isSelected()) {
						mAdapter.setVnet(true);
					}
					if (item.getName().equals("Volume") && item.isSelected()) {
						mAdapter.setVol(true);
					}
					if (item.getName().equals("Value") && item.isSelected()) {
						mAdapter.setVal(true);
					}
					if (item.getName().equals("Frequence") && item.isSelected()) {
						mAdapter.setFreq(true);
					}
				}

				// Headers are refreshed from the new flags, then rows are rebuilt so they render
				// with the same columns.
				initTitle();
				mAdapter.clearObjects();
				mAdapter.addObjects(getData());

			}

			@Override
			public void onCancelDialog() {
			}
		});
	}

	/**
	 * Each header TextView mirrors the adapter flag of the same column, keeping header and row
	 * columns aligned; a false flag uses GONE so the column takes no space.
	 */
	private void initTitle() {
		txtLast.setVisibility(mAdapter.isLast() ? View.VISIBLE : View.GONE);
		txtChg.setVisibility(mAdapter.isChg() ? View.VISIBLE : View.GONE);
		txtChgPercent.setVisibility(mAdapter.isPercentchg() ? View.VISIBLE
				: View.GONE);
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
	 * These names are the exact keys compared in onSelectedItem; renaming one here requires the
	 * same change there.
	 */
	private List<Option> getData1() {
		List<Option> data = new ArrayList<>();
		data.add(new Option("Last Price", true));
		data.add(new Option("Price Change", true));
		data.add(new Option("Percent Change", true));
		data.add(new Option("Previous Price", true));
		data.add(new Option("Open", false));
		data.add(new Option("High", false));
		data.add(new Option("Low", false));
		data.add(new Option("Foreign Buy", false));
		data.add(new Option("Foreign Sell", false));
		data.add(new Option("Foreign Net", false));
		data.add(new Option("Foreign Volume Buy", false));
		data.add(new Option("Foreign Volume Sell", false));
		data.add(new Option("Foreign Volume Net", false));
		data.add(new Option("Volume", false));
		data.add(new Option("Value", false));
		data.add(new Option("Frequence", false));
		return data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the settings button is handled; it is the only view given this listener.
		case R.id.btn_setting:
			showSettingDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Everything is in one try with an empty catch: if unregistering throws, the loop and
		// closeThread are skipped, but super.onDestroy still runs.
		try {
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			for(int i=0; i<mAdapter.getCount(); i++){
				String code = mAdapter.getItem(i).getCode();
				MarketInfoThread.getMarketInfoThread().unregisterRegionalIndices(code, this);
			}

			packetThread.closeThread();
		}catch (Exception e){}
		super.onDestroy();
	}

	@Override
	public void receivedPacket(String packet) {
		try {
			// Runs on the caller's thread and only enqueues, so parsing happens on the
			// PacketThread.
			packetThread.sendRequest(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void processPacket(String packet) {
		try {
			System.out.println("Packet ["+packet+"]");
			// Only packets starting with "<ri " are handled; all others, and any exception while
			// handling, are ignored after the println.
			if (packet.startsWith("<ri ")) {
				processIndicesPacket(packet);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Matches the " _c=" code against adapter rows by linear search; if no row matches,
	 * setStockColor throws on null, the catch swallows it and the null check returns without
	 * changes.
	 */
	public void processIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					PersonalQuote myStockInfo = null;
					try {
						String code = PacketUtil.getValue(packet, " _c=");
						for(int i=0; i<mAdapter.getCount(); i++){
							PersonalQuote info = mAdapter.getItem(i);
							if(info.getCode().equals(code)){
								myStockInfo = info;
								break;
							}
						}
						myStockInfo.setStockColor(getResources().getColor(R.color.defaultForeground));
					} catch (Exception e) {
					}
					if (myStockInfo == null)
						return;

					// When " _p=" is absent or unparseable, prev stays 0 and the stored value is
					// used; for example, a packet carrying only _l=105 on a row whose stored prev
					// is 100 colours last against 100.
					double prev = 0;
					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						myStockInfo.setPrev(prev);
					} catch (Exception e) {
					}

					if(prev == 0){
						prev = myStockInfo.getPrev();
					}

					// Last, open, high and low are parsed independently: a field missing from the
					// packet keeps its old value and colour, while the others still update.
					try {
						double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						int color = Information.getInformation().getPriceColor(getResources(), last, prev);
						myStockInfo.setLast(last);
						myStockInfo.setColor(color);
					} catch (Exception e) {
					}

					try {
						double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
						int color = Information.getInformation().getPriceColor(getResources(), open, prev);
						myStockInfo.setOpen(open);
						myStockInfo.setOpenColor(color);
					} catch (Exception e) {
					}

					try {
						double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
						int color = Information.getInformation().getPriceColor(getResources(), high, prev);
						myStockInfo.setHigh(high);
						myStockInfo.setHighColor(color);
					} catch (Exception e) {
					}

					try {
						double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
						int color = Information.getInformation().getPriceColor(getResources(), low, prev);
						myStockInfo.setLow(low);
						myStockInfo.setLowColor(color);
					} catch (Exception e) {
					}

					// Notified once after all fields, so the row redraws a single time per packet.
					mAdapter.notifyDataSetChanged();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void setConnected(boolean value) {
		this.connected= value;
	}

	@Override
	public void forceLogout() {
		showForceLogout();
	}

	@Override
	public void doShowTimer(final String time) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The posted Runnable may run after the fragment is detached, when getActivity
					// returns null and the cast would fail.
					if (getActivity() == null) return;
					((ActMain)getActivity()).setTime("IDX Time: "+time);
					if(connected)
						((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.green));
					else
						((ActMain)getActivity()).setTimeTextColor(getResources().getColor(R.color.red));
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * Single-consumer FIFO queue: sendRequest appends under the object's lock and wakes run, which
	 * removes packets from the front one at a time, so packets are processed in arrival order.
	 */
	class PacketThread extends Thread {
		private Vector<String> requestQueue = new Vector<>();
		private volatile boolean aborting = false;

		public PacketThread() {
		}

		public synchronized void sendRequest(String req) {
			requestQueue.addElement(req);
			notify();
		}

		/**
		 * Sets the flag and wakes a waiting run; a packet already being processed is finished
		 * first, and packets still queued are not processed.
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
			String packet = "";
			while (aborting != true) {
				synchronized (this) {
					// Waiting inside a loop re-checks the queue after every wake, and aborting is
					// checked each time so closeThread ends a thread that is idle.
					while (requestQueue.size() == 0) {
						try {
							wait();
						} catch (InterruptedException e) {
						}

						if (aborting) {
							return;
						}
					}

					// The packet is removed while holding the lock, but processed outside it, so
					// sendRequest is not blocked by slow processing.
					packet = requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				try {
					processPacket(packet);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Disconnection triggers no action here; the time colour follows only setConnected.
	 */
	@Override
	public void gotDisconnected() {

	}
}
