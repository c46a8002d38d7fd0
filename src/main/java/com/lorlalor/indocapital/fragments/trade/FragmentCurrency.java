/*
 * Shows a list of currency quotes, one row for each code in Constants.CURRENCY_LIST, and keeps it
 * current from packets delivered by the shared MarketInfoThread. onCreateView binds the views,
 * starts a PacketThread worker, registers this screen and each currency code, then fills the
 * adapter. Packets come in through receivedPacket and are queued to the worker. The worker passes
 * those starting with "<ri " to processIndicesPacket, which posts a Runnable to mHandler that
 * updates the matching quote and refreshes the list. A settings dialog chooses which columns the
 * adapter and the header titles show. onDestroy unregisters everything and stops the worker.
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

public class FragmentCurrency extends BaseFragment implements View.OnClickListener, MarketInfoScreen {

	/**
	 * These view fields are filled by ButterKnife.bind in onCreateView and are null before that
	 * call. The txt* views are header titles whose visibility initTitle sets from the adapter's
	 * column flags.
	 */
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

	private DialogPersonalQuoteDetail mDialogDetail;

	private CurrencyAdapter mAdapter;

	/**
	 * The current column choices. They are given to DialogOption and replaced by the list the
	 * dialog returns. onCreateView resets them to the defaults from getData1.
	 */
	private List<Option> selectedItems = new ArrayList<>();

	private DialogOption mDialog;
	
	/**
	 * Stays null until initializePacketThread runs. If that start fails, receivedPacket and
	 * onDestroy hit the null, and their catch blocks absorb it.
	 */
	private PacketThread packetThread = null;
	
	private double compositePrev = 0.0;
	
	private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");;
	private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");;

	/**
	 * Written by setConnected and read inside doShowTimer's posted Runnable to choose green or red
	 * for the time text.
	 */
	private boolean connected = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter is created here so it already exists when onCreateView attaches it to the
		// list.
		mAdapter = new CurrencyAdapter(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_currencies, container, false);

		// Must come before any use of the view fields, because bind is what assigns them.
		ButterKnife.bind(this, view);

		btnSetting.setOnClickListener(this);

		mListView.setAdapter(mAdapter);

		selectedItems = getData1();

		// These four flags match the four options getData1 marks as true, so the starting columns
		// agree with the dialog's defaults.
		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setPrev(true);

		// The worker is started before the screen is registered. That way packets reaching
		// receivedPacket find packetThread already set.
		initializePacketThread();
		initializeConnection();

		// Besides building the rows, getData registers each code with MarketInfoThread, so the
		// subscriptions match the adapter's rows.
		List<PersonalQuote> data = getData();
		mAdapter.addObjects(data);

		((ActMain)getActivity()).setTime("CURRENCIES");

		return view;
	}

	/**
	 * Registers this screen to receive receivedPacket, setConnected, doShowTimer and forceLogout.
	 * A failure is only printed, which leaves the screen without live updates.
	 */
	private void initializeConnection() {
		try {
			MarketInfoThread.getMarketInfoThread().registerMarketInfoScreen(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The worker starts first, so an exception from the username lookup, which is caught, still
	 * leaves the thread running.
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
	 * Builds one selected PersonalQuote per currency code, in list order, and calls
	 * registerRegionalIndices for each code. The dialog listener calls this again, repeating the
	 * registration for every code.
	 */
	private List<PersonalQuote> getData() {
		List<PersonalQuote> datas = new ArrayList<>();
		for (int i = 0; i < Constants.CURRENCY_LIST.length; i++) {
			String s = Constants.CURRENCY_LIST[i];
			
			PersonalQuote data = new PersonalQuote();
			data.setCode(s);
			data.setSelected(true);
			datas.add(data);
			
			MarketInfoThread.getMarketInfoThread().registerRegionalIndices(s, this);
		}
		return datas;
	}

	private void showSettingDialog() {

		// A new dialog is built only when none exists or the previous one is no longer showing, so
		// taps while it is open do nothing.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new DialogOption(getActivity(), selectedItems);

			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setOptionListener(new OptionListener() {
				@Override
				public void onSelectedItem(List<Option> items) {
					// Column flags are re-derived from names only. An option whose name matches
					// none of the strings below sets no flag, so names must stay identical to
					// those in getData1.
					selectedItems = items;

					mAdapter.clearAll();

					for (int i = 0; i < items.size(); i++) {
						Option item = items.get(i);

						if (item.getName().equals("Last Price") && item.isSelected()) {
							mAdapter.setLast(true);
						}

						if (item.getName().equals("Price Change") && item.isSelected()) {
							mAdapter.setChg(true);
						}

						if (item.getName().equals("Percent Change") && item.isSelected()) {
							mAdapter.setPercentchg(true);
						}

						if (item.getName().equals("Previous Price") && item.isSelected()) {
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

						if (item.getName().equals("Foreign Buy") && item.isSelected()) {
							mAdapter.setFbuy(true);
						}

						if (item.getName().equals("Foreign Sell") && item.isSelected()) {
							mAdapter.setFsell(true);
						}

						if (item.getName().equals("Foreign Net") && item.isSelected()) {
							mAdapter.setFnet(true);
						}

						if (item.getName().equals("Foreign Volume Buy") && item.isSelected()) {
							mAdapter.setVbuy(true);
						}

						if (item.getName().equals("Foreign Volume Sell") && item.isSelected()) {
							mAdapter.setVsell(true);
						}

						if (item.getName().equals("Foreign Volume Net") && item.isSelected()) {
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

					// Headers must be updated after the flags are set, so titles and row cells
					// stay aligned.
					initTitle();

					// Rows are rebuilt as fresh PersonalQuote objects, so prices already received
					// are no longer shown until the next packet for each code arrives.
					mAdapter.clearObjects();
					mAdapter.addObjects(getData());
				}

				@Override
				public void onCancelDialog() {

				}
			});
		}
	}

	/**
	 * Shows or hides each header title according to the matching adapter flag. It reads the flags,
	 * so call it after they change.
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
	 * The default column options, with only the first four turned on. The dialog listener matches
	 * these names as exact strings.
	 */
	private List<Option> getData1() {
		List<Option> datas = new ArrayList<>();
		datas.add(new Option("Last Price", true));
		datas.add(new Option("Price Change", true));
		datas.add(new Option("Percent Change", true));
		datas.add(new Option("Previous Price", true));
		datas.add(new Option("Open", false));
		datas.add(new Option("High", false));
		datas.add(new Option("Low", false));

		datas.add(new Option("Foreign Buy", false));
		datas.add(new Option("Foreign Sell", false));
		datas.add(new Option("Foreign Net", false));

		datas.add(new Option("Foreign Volume Buy", false));
		datas.add(new Option("Foreign Volume Sell", false));
		datas.add(new Option("Foreign Volume Net", false));
		datas.add(new Option("Volume", false));
		datas.add(new Option("Value", false));
		datas.add(new Option("Frequence", false));
		return datas;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_setting) {
			showSettingDialog();
		}

	}

	/**
	 * The order is: stop new packets by unregistering the screen, unregister each row's code, then
	 * stop the worker. Any exception is swallowed so that super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			for (int i=0; i<mAdapter.getCount(); i++) {
				PersonalQuote quote = mAdapter.getItem(i);
				String code = quote.getCode();
				MarketInfoThread.getMarketInfoThread().unregisterRegionalIndices(code, this);
			}
			
			packetThread.closeThread();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Only queues the packet for the worker; parsing and UI updates happen later, off this call.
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
	 * A single worker that takes queued packets in FIFO order, using wait/notify on its own
	 * monitor to sleep while the queue is empty.
	 */
	class PacketThread extends Thread {

		private Vector<String> requestQueue = new Vector<>();

		private volatile boolean aborting = false;

		public PacketThread() {

		}

		public synchronized void sendRequest(String strRequest) {
			requestQueue.addElement(strRequest);
			// Wakes the worker if it is blocked in wait inside run.
			notify();
		}

		/**
		 * Sets aborting and wakes the worker. A waiting worker returns at once. A worker that is
		 * busy or still has queued items handles at most one more packet before the outer loop
		 * check ends it.
		 */
		public synchronized void closeThread() {
			try {
				aborting = true;
				notify();
			} catch (Exception ignored) {
			}
		}

		@Override
		public void run() {
			while (!aborting) {
				String request;
				synchronized (this) {
					// A while loop, not an if, so the worker waits again after a spurious wakeup
					// and checks aborting after every wakeup.
					while (requestQueue.size() == 0) {
						try {
							wait();
						} catch (InterruptedException ignored) {
						}

						if (aborting) {
							return;
						}
					}

					// The head is read and removed while holding the lock, so sendRequest cannot
					// change the queue between the two steps.
					request = requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}

				// Processing happens outside the lock, so sendRequest is not blocked while a
				// packet is handled. A failing packet is dropped and the loop continues.
				try {
					processPacket(request);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Prints every packet, then passes on only those starting with "<ri "; all other packets are
	 * ignored here.
	 */
	public void processPacket(String packet) {
		try {
			System.out.println("Packet [" + packet + "]");
			if (packet.startsWith("<ri ")) {
				processIndicesPacket(packet);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * All quote and adapter changes run inside a Runnable posted to mHandler, so they happen on
	 * that handler's thread rather than the worker's.
	 */
	public void processIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					PersonalQuote quote=null;
					try {
						// The code comes from the " _c=" field, and the first row with an equal
						// code is used. If no row matches, quote stays null, so every later setter
						// throws and is caught, and only the refresh at the end happens.
						String code = PacketUtil.getValue(packet, " _c=");
						for (int i=0; i<mAdapter.getCount(); i++) {
							PersonalQuote item = mAdapter.getItem(i);
							if (item.getCode().equals(code)) {
								quote = item;
								break;
							}
						}
						
						quote.setStockColor(getResources().getColor(R.color.defaultForeground));
					} catch (Exception ignored) {
					}
					
					// prev keeps 0 when " _p=" is missing or fails to parse. For example, with no
					// _p, a stored prev of 14900 and _l=15000, prev becomes 14900 and the
					// last-price colour compares 15000 with 14900. A packet with _p=0 stores 0
					// first, so the fallback then also reads 0.
					double prev = 0;
					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet, " _p="));
						quote.setPrev(prev);
					} catch (Exception ignored) {}
					
					// Fall back to the stored previous price when the packet has none
					try {
						if (prev == 0) {
							prev = quote.getPrev();
						}
					} catch (Exception ignored) {}
					
					// Each price field has its own try block, so a missing field leaves its value
					// and colour unchanged while the other fields still update.
					try {
						double last = Double.parseDouble(PacketUtil.getValue(packet, " _l="));
						
						// The colour is computed by comparing last against prev, which may have
						// come from the fallback above.
						int color = Information.getInformation().getPriceColor(getResources(), last, prev);
						
						quote.setLast(last);
						quote.setColor(color);
					} catch (Exception ignored) {}

					try {
						double open = Double.parseDouble(PacketUtil.getValue(packet, " _o="));
						int openColor = Information.getInformation().getPriceColor(getResources(), open, prev);
						
						quote.setOpen(open);
						quote.setOpenColor(openColor);
					} catch (Exception ignored) {
					}

					try {
						double high = Double.parseDouble(PacketUtil.getValue(packet, " _hi="));
						int highColor = Information.getInformation().getPriceColor(getResources(), high, prev);
						
						quote.setHigh(high);
						quote.setHighColor(highColor);
					} catch (Exception ignored) {
					}

					try {
						double low = Double.parseDouble(PacketUtil.getValue(packet, " _lo="));
						int lowColor = Information.getInformation().getPriceColor(getResources(), low, prev);
						
						quote.setLow(low);
						quote.setLowColor(lowColor);
					} catch (Exception ignored) {
					}

					// Runs even when nothing changed, for example when no row matched, which still
					// triggers a redraw.
					mAdapter.notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setConnected(boolean status) {
		this.connected = status;
	}

	@Override
	public void forceLogout() {
		showForceLogout();
	}

	/**
	 * Posted to mHandler so ActMain is updated on that thread. The getActivity check skips the
	 * update once the fragment is detached.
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
		} catch (Exception ignored) {
		}
	}

	@Override
	public void gotDisconnected() {

	}
}
