/*
 * Shows one stock's daily price history in a sortable list, with the composite index summary in
 * the activity header. Packets from MarketInfoThread arrive through receivedPacket and are queued
 * to a PacketThread. That thread hands each one to processPacket, which picks a parser by the
 * packet prefix, and the parser posts its view updates to mHandler. Picking a stock in the search
 * dialog shows a progress dialog and registers a one-shot history request; the matching response
 * unregisters it and refills the adapter. The adapter's column flags decide which header cells
 * initTitle shows, and tapping a header sorts by that column.
 */
package com.lorlalor.indocapital.fragments.summary;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalor.indocapital.R;
import com.lorlalor.indocapital.activities.ActMain;
import com.lorlalor.indocapital.adapters.PersonalQuoteAdapter;
import com.lorlalor.indocapital.dialogs.DialogOption;
import com.lorlalor.indocapital.dialogs.DialogPersonalQuoteDetail;
import com.lorlalor.indocapital.dialogs.DialogStock;
import com.lorlalor.indocapital.dialogs.listener.OnReceivedDialogResponse;
import com.lorlalor.indocapital.dialogs.listener.OptionListener;
import com.lorlalor.indocapital.fragments.base.BaseFragment;
import com.lorlalor.indocapital.models.Option;
import com.lorlalor.indocapital.models.PersonalQuote;
import com.lorlalor.indocapital.models.Stock;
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

public class FragmentHistoricalPrice extends BaseFragment implements
		OnClickListener, MarketInfoScreen {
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
	@BindView(R.id.list_view)
	ListView mListView;
	@BindView(R.id.txt_stock_name)
	TextView txtStockName;
	/**
	 * Holds the history rows and the per-column visibility flags that initTitle and
	 * showSettingDialog read and write.
	 */
	private PersonalQuoteAdapter mAdapter;
	private DialogStock mDialogStock;
	@BindView(R.id.txt_code)
	TextView txtCode;
	private DialogPersonalQuoteDetail mDialogDetail;
	private DialogOption mDialog;
	@BindView(R.id.btn_setting)
	ImageView btnSetting;
	@BindView(R.id.btn_search)
	LinearLayout btnSearch;
	/**
	 * Passed to DialogOption so the dialog opens with the current choices; replaced by the list
	 * the dialog returns.
	 */
	private List<Option> selectedItems = new ArrayList<Option>();
	private PacketThread packetThread = null;
	/**
	 * Last non-zero previous close of the composite index, so a later index packet without a
	 * usable _p value can still compute change.
	 */
	private double compositePrev = 0;
	private DecimalFormat dfValue = new DecimalFormat("###,###,###,##0");
	private DecimalFormat dfPersen = new DecimalFormat("###,###,###,##0.00");
	/**
	 * Written by setConnected; doShowTimer reads it to colour the time text green or red.
	 */
	private boolean connected = true;
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Single-consumer queue that moves packet parsing off the caller's thread. sendRequest,
	 * closeThread and the wait in run share this object's monitor, so a notify always wakes the
	 * waiting loop.
	 */
	class PacketThread extends Thread {
		private Vector<String> _requestQueue = new Vector<String>();
		/**
		 * Volatile because the outer loop reads it without holding the lock.
		 */
		private volatile boolean _aborting = false;

		public PacketThread() {
		}

		public synchronized void sendRequest(String request) {
			_requestQueue.addElement(request);
			notify();
		}

		public synchronized void closeThread() {
			try {
				_aborting = true;
				notify();
			} catch (Exception e) {

			}
		}

		public void run() {
			while (!_aborting) {
				String data;
				synchronized (this) {
					// Loops rather than waiting once, so a wake-up with an empty queue waits
					// again; the abort check after each wake lets closeThread end an idle thread.
					while (_requestQueue.size() == 0) {
						try {
							wait();
						} catch (InterruptedException e) {

						}
						if (_aborting) {
							return;
						}
					}
					data = _requestQueue.elementAt(0);
					_requestQueue.removeElementAt(0);
				}
				// Runs outside the synchronized block so sendRequest is not blocked while a packet
				// is parsed; any exception is dropped, which keeps the thread alive for the next
				// packet.
				try {
					processPacket(data);
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new PersonalQuoteAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_historical_price,
				container, false);
		ButterKnife.bind(this, v);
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

		btnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDialogStock == null || !mDialogStock.isShowing()) {
					mDialogStock = new DialogStock(getActivity());
					mDialogStock.setCanceledOnTouchOutside(false);
					mDialogStock.getWindow().setBackgroundDrawable(
							new ColorDrawable(
									Color.TRANSPARENT));
					mDialogStock.show();
					mDialogStock
							.setOnReceivedDialogResponse(new OnReceivedDialogResponse() {

								@Override
								public void onSelectedItem(Object object) {
									Stock stock = (Stock) object;
									String stockName = stock.getCode() + " - "
											+ stock.getName();
									txtStockName.setText(stockName);
									doChangeStock(stock.getCode());
								}

								@Override
								public void onCancelDialog() {
								}
							});
				}

			}
		});

		mListView.setAdapter(mAdapter);
		// These defaults must agree with the four adapter flags set just below (Last Price, Price
		// Change, Percent Change and Volume are the options marked true), or the dialog would open
		// showing a state that differs from the visible columns.
		selectedItems = getData1();
		mAdapter.setLast(true);
		mAdapter.setChg(true);
		mAdapter.setPercentchg(true);
		mAdapter.setVol(true);
		// The packet thread is started before registering with MarketInfoThread, so packets that
		// arrive right after registration have a queue to go to.
		initializePacketThread();
		initializeConnection();
		mAdapter.addObjects(getData());
		initTitle();
		((ActMain) getActivity()).setTime("HISTORICAL PRICE");
		return v;
	}

	private void initializeConnection() {
		try {
			MarketInfoThread.getMarketInfoThread().registerIndices("COMPOSITE",
					FragmentHistoricalPrice.this);
			MarketInfoThread.getMarketInfoThread()
					.registerMarketInfoScreen(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializePacketThread() {
		try {
			// Stops any earlier thread so a repeated onCreateView does not leave two consumers
			// running.
			if (packetThread != null) {
				packetThread.closeThread();
			}
			packetThread = new PacketThread();
			packetThread.start();
			((ActMain) getActivity()).setUsername(MarketInfoThread
					.getMarketInfoThread().getUsername().toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<PersonalQuote> getData() {
		List<PersonalQuote> items = new ArrayList<>();
		return items;
	}

	private void showSettingDialog() {
		// Guards against stacking a second dialog while one is already showing.
		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new DialogOption(getActivity(), selectedItems);
			mDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setOptionListener(new OptionListener() {

				@Override
				public void onSelectedItem(List<Option> list) {
					selectedItems = list;
					// The loop below only ever turns flags on, so any column the user deselects
					// can only be hidden through this clearAll call.
					mAdapter.clearAll();
					for (int i = 0; i < list.size(); i++) {
						Option option = list.get(i);
						// Matching is by exact option name, so these strings must stay identical
						// to the ones built in getData1.
						if (option.getName().equals("Last Price")
								&& option.isSelected()) {
							mAdapter.setLast(true);
						}
						if (option.getName().equals("Price Change")
								&& option.isSelected()) {
							mAdapter.setChg(true);
						}
						if (option.getName().equals("Percent Change")
								&& option.isSelected()) {
							mAdapter.setPercentchg(true);
						}
						if (option.getName().equals("Previous Price")
								&& option.isSelected()) {
							mAdapter.setPrev(true);
						}
						if (option.getName().equals("Open")
								&& option.isSelected()) {
							mAdapter.setOpen(true);
						}
						if (option.getName().equals("High")
								&& option.isSelected()) {
							mAdapter.setHigh(true);
						}
						if (option.getName().equals("Low")
								&& option.isSelected()) {
							mAdapter.setLow(true);
						}
						if (option.getName().equals("Volume")
								&& option.isSelected()) {
							mAdapter.setVol(true);
						}
						if (option.getName().equals("Value")
								&& option.isSelected()) {
							mAdapter.setVal(true);
						}
						if (option.getName().equals("Frequence")
								&& option.isSelected()) {
							mAdapter.setFreq(true);
						}
					}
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
	 * Hides each header cell whose adapter flag is off, so the header shows the same columns as
	 * the rows.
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
		txtVol.setVisibility(mAdapter.isVol() ? View.VISIBLE : View.GONE);
		txtVal.setVisibility(mAdapter.isVal() ? View.VISIBLE : View.GONE);
		txtFreq.setVisibility(mAdapter.isFreq() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Default column options, in the order the settings dialog lists them; the names double as
	 * keys in showSettingDialog.
	 */
	private List<Option> getData1() {
		List<Option> items = new ArrayList<>();
		items.add(new Option("Last Price", true));
		items.add(new Option("Price Change", true));
		items.add(new Option("Percent Change", true));
		items.add(new Option("Previous Price", false));
		items.add(new Option("Open", false));
		items.add(new Option("High", false));
		items.add(new Option("Low", false));
		items.add(new Option("Volume", true));
		items.add(new Option("Value", false));
		items.add(new Option("Frequence", false));
		return items;
	}

	@Override
	public void onClick(View v) {
		// Header taps sort the list by that column; the settings icon opens the column picker.
		switch (v.getId()) {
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
		case R.id.btn_setting:
			showSettingDialog();
			break;
		default:
			break;
		}
	}

	private void showInfo() {
		try {
			Toast.makeText(getActivity(), "Click on Header for Sort Data",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {

		}
	}

	/**
	 * The progress dialog opened here is closed only when the "<hps " response is handled in
	 * processHistoricalPricePacket.
	 */
	public void doChangeStock(String stockCode) {
		try {
			showProgressDialog();
			sdf.format(Calendar.getInstance().getTime());
			MarketInfoThread.getMarketInfoThread()
					.registerHistoricalPriceSummary(stockCode,
							FragmentHistoricalPrice.this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		try {
			// Exceptions are swallowed so super.onDestroy always runs, even if the packet thread
			// was never created.
			MarketInfoThread.getMarketInfoThread().unregisterMarketInfoScreen();
			packetThread.closeThread();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void closeProgressDialog() {
		if (mProgressDialog != null) {
			// The reference is cleared only after a dismiss; a dialog that is not showing keeps
			// its reference.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	@Override
	public void showProgressDialog() {
		// Indeterminate and not cancelable, so the user waits until the response packet closes it.
		mProgressDialog = ProgressDialog.show(getActivity(), "",
				"Please Wait.", true, false);
	}

	@Override
	public void receivedPacket(String packet) {
		try {
			// Called on the market thread; this only queues the packet, so that thread is not held
			// up while it is parsed.
			packetThread.sendRequest(packet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void processPacket(String packet) {
		try {
			// Index packets start with "<in " and history packets with "<hps "; anything else is
			// ignored.
			if (packet.startsWith("<in ")) {
				processIndicesPacket(packet);
			} else if (packet.startsWith("<hps ")) {
				processHistoricalPricePacket(packet);
			}
		} catch (Exception e) {
		}
	}

	public void processHistoricalPricePacket(final String packet) {
		try {
			// Unregistering first makes the history request one-shot, so later packets do not
			// replace the loaded list.
			MarketInfoThread.getMarketInfoThread()
					.unregisterHistoricalPriceSummary(
							FragmentHistoricalPrice.this);
			// Parsing and adapter changes run on the handler's thread, because the adapter and
			// views are changed here.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String dataValue = PacketUtil.getValue(packet, " _data=");
					// Rows are separated by "|" and fields within a row by "#".
					String[] list = dataValue.split("\\|");
					mAdapter.clearObjects();
					int count = 0;
					for (int i = 0; i < list.length; i++) {
						try {
							// Skips fragments too short to be a row, such as an empty piece left
							// after a trailing separator.
							if (list[i].length() < 3) {
								continue;
							}
							// Each row needs nine fields: date number, open, high, low, prev,
							// last, freq, volume, value; a short or non-numeric row throws and is
							// skipped by the catch below.
							String[] data = list[i].split("#");
							// The date number is shown as day, month, two-digit year
							int dt = (int) Double.parseDouble(data[0]);
							int hari = dt % 100;
							int bulan = (dt / 100) % 100;
							int tahun = (dt / 10000) % 100;
							String temp = String.format("%02d%02d%02d", hari,
									bulan, tahun);
							double open = Double.parseDouble(data[1]);
							double high = Double.parseDouble(data[2]);
							double low = Double.parseDouble(data[3]);
							double prev = Double.parseDouble(data[4]);
							double last = Double.parseDouble(data[5]);
							double freq = Double.parseDouble(data[6]);
							double vol = Double.parseDouble(data[7]);
							double val = Double.parseDouble(data[8]);

							PersonalQuote obj = new PersonalQuote();
							// The code field carries the formatted date text, so that is what the
							// row shows.
							obj.setCode(temp);
							obj.setLast(last);
							obj.setPrev(prev);
							obj.setOpen(open);
							obj.setHigh(high);
							obj.setLow(low);
							obj.setFreq(freq);
							obj.setVolume(vol);
							obj.setValue(val);
							obj.setSelected(true);
							// Last, open, high and low are each coloured against the previous
							// close.
							obj.setColor(Information.getInformation()
									.getPriceColor(getResources(), last, prev));
							obj.setStockColor(Information.getInformation()
									.getSectorColor(getResources(), temp));
							obj.setOpenColor(Information.getInformation()
									.getPriceColor(getResources(), open, prev));
							obj.setHighColor(Information.getInformation()
									.getPriceColor(getResources(), high, prev));
							obj.setLowColor(Information.getInformation()
									.getPriceColor(getResources(), low, prev));
							obj.setVolumeColor(getResources().getColor(
									R.color.volume));
							// count grows only for rows that parsed, so positions stay contiguous
							// when bad rows are skipped.
							mAdapter.addObject(count, obj);
							count++;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					mAdapter.notifyDataSetChanged();
					closeProgressDialog();
					// Closes the progress dialog from doChangeStock, then hints that headers sort.
					showInfo();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void processIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// A missing or zero _p falls back to compositePrev; a non-zero value also
					// refreshes it for later packets.
					double prev = 0;

					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet,
								" _p="));
						if (prev != 0) compositePrev = prev;
					} catch (Exception e) {
					}
					if (prev == 0)
						prev = compositePrev;
					try {
						double last = Double.parseDouble(PacketUtil.getValue(
								packet, " _l="));

						// A zero last is treated as unchanged, which gives zero change and the
						// yellow colour.
						if (last == 0)
							last = prev;

						double chg = last - prev;
						// For prev 7000 and last 7070, chg is 70 and chgPersen 1, shown as "IDX:
						// 7,070.00  70.00  (1.00%)" in green.
						double chgPersen = chg * 100 / prev;

						((ActMain) getActivity()).setUsername("IDX: "
										+ dfPersen.format(last) + "  "
										+ dfPersen.format(chg) + "  ("
										+ dfPersen.format(chgPersen) + "%)");
						if (last > prev)
							((ActMain) getActivity())
									.setUsernameTextColor(getResources()
											.getColor(R.color.green));
						else if (last < prev)
							((ActMain) getActivity())
									.setUsernameTextColor(getResources()
											.getColor(R.color.red));
						else
							((ActMain) getActivity())
									.setUsernameTextColor(getResources()
											.getColor(R.color.yellow));
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same prev and last handling as processIndicesPacket, but spreads the values over the
	 * activity's separate index fields. Each field sits in its own try, so a missing key skips
	 * only that field.
	 */
	public void zzzprocessIndicesPacket(final String packet) {
		try {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					double prev = 0;

					try {
						prev = Double.parseDouble(PacketUtil.getValue(packet,
								" _p="));
						if (prev != 0) compositePrev = prev;
						((ActMain) getActivity()).setIhsgPrev(
								dfPersen.format(prev),
								getResources().getColor(R.color.yellow));
					} catch (Exception e) {
					}
					if (prev == 0)
						prev = compositePrev;
					try {
						double last = Double.parseDouble(PacketUtil.getValue(
								packet, " _l="));

						if (last == 0)
							last = prev;

						double chg = last - prev;
						double chgPersen = chg * 100 / prev;

						int color = Information.getInformation()
								.getPriceColor(getResources(), last, prev);

						((ActMain) getActivity()).setIhsgLast(
								dfPersen.format(last), color);
						((ActMain) getActivity())
								.setIhsgChg(dfPersen.format(chg), color);
						((ActMain) getActivity()).setIhsgChgPersen(
								dfPersen.format(chgPersen) + "%", color);
						if (last > prev)
							((ActMain) getActivity())
									.setIhsgImgDirection(R.drawable.ic_up);
						else if (last < prev)
							((ActMain) getActivity())
									.setIhsgImgDirection(R.drawable.ic_down);
						else
							((ActMain) getActivity())
									.setIhsgImgDirection(R.drawable.ic_unchg);
					} catch (Exception e) {
					}
					try {
						// The _to value is "|"-separated; index 0 is shown as frequency and index
						// 2 as value.
						String data = PacketUtil.getValue(packet, " _to=");
						String[] list = data.split("\\|");

						double freq = Double.parseDouble(list[0]);
						((ActMain) getActivity()).setIhsgFreq(
								dfValue.format(freq),
								getResources().getColor(R.color.blue));
						double val = Double.parseDouble(list[2]);
						((ActMain) getActivity()).setIhsgValue(
								dfPersen.format(val / 1000000000.0) + " B",
								getResources().getColor(R.color.blue));
					} catch (Exception e) {
					}
					try {
						double open = Double.parseDouble(PacketUtil.getValue(
								packet, " _o="));
						// Open, high and low are coloured against the resolved prev, so the
						// compositePrev fallback applies here too.
						int color = Information.getInformation()
								.getPriceColor(getResources(), open, prev);
						((ActMain) getActivity()).setIhsgOpen(
								dfPersen.format(open), color);
					} catch (Exception e) {
					}
					try {
						double high = Double.parseDouble(PacketUtil.getValue(
								packet, " _hi="));
						int color = Information.getInformation()
								.getPriceColor(getResources(), high, prev);
						((ActMain) getActivity()).setIhsgHigh(
								dfPersen.format(high), color);
					} catch (Exception e) {
					}
					try {
						double low = Double.parseDouble(PacketUtil.getValue(
								packet, " _lo="));
						int color = Information.getInformation()
								.getPriceColor(getResources(), low, prev);
						((ActMain) getActivity()).setIhsgLow(
								dfPersen.format(low), color);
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
		// Only stored here; its effect is the time colour in doShowTimer.
		this.connected = connected;
	}

	@Override
	public void gotDisconnected() {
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
					// The post may run after the fragment has detached, when getActivity returns
					// null and the casts below would fail.
					if (getActivity() == null) return;
					((ActMain) getActivity()).setTime("IDX Time: " + time);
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
}
