package com.lorlalor.indocapital.socket;
import java.io.DataOutputStream;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * Owns the outgoing request stream. Each public method builds one newline-terminated request and
 * hands it to miWriter, which writes it on its own thread. Any exception in a builder, including
 * one from a null writer, is swallowed and nothing is sent.
 */
public class MarketInfoThread extends Thread {

	/**
	 * Volatile because the writer thread reads it in its loop while other threads set it.
	 */
	private volatile boolean aborting = false;
	private MarketInfoScreen mainFrame;
	private MarketInfoWriter miWriter = null;
	private DataOutputStream out;
	private boolean connected = false;
	/**
	 * One shared buffer for every builder. Each builder empties it first, so two requests must not
	 * be built at the same time.
	 */
	private StringBuffer composer;
	/**
	 * Maps a request type to the screens waiting for its next reply. This HashMap is not
	 * synchronized.
	 */
	public HashMap<String, ArrayList> globalMap;

	public void sendSplitSellOrder(MarketInfoScreen mainFrame
			, String acc
			, String board
			, String expiry
			, String stock
			, int price
			, int volume
			, int split
			) {
		// Passing 0 for both range ends means no _range attribute is sent.
		sendSplitSellOrder(mainFrame, acc, board, expiry, stock, price, volume, split, 0, 0);
	}

	public void sendSplitSellOrder(MarketInfoScreen mainFrame
			, String acc
			, String board
			, String expiry
			, String stock
			, int price
			, int volume
			, int split
			, int rangeFrom
			, int rangeTo
			) {
		try {
			this.mainFrame = mainFrame;
			// Clears whatever the previous request left in the shared buffer.
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				// The inner element sits inside the single-quoted _data value, so its own
				// attributes use double quotes. No value is escaped, so none may contain a quote
				// character.
				composer.append('<');
				composer.append("ssell");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_board").append("=").append('"').append(board).append('"');
				composer.append(" ").append("_expiry").append("=").append('"').append(expiry).append('"');
				composer.append(" ").append("_acc").append("=").append('"').append(acc).append('"');
				composer.append(" ").append("_stock").append("=").append('"').append(stock).append('"');
				composer.append(" ").append("_price").append("=").append('"').append(price).append('"');
				composer.append(" ").append("_volume").append("=").append('"').append(volume).append('"');
				composer.append(" ").append("_split").append("=").append('"').append(split).append('"');
			// The range is sent only when both ends are positive and from is below to. For
			// example, 100 and 120 give _range="100:120", while 120 and 100 send nothing.
			if (rangeFrom > 0 && rangeTo > 0 && rangeFrom < rangeTo) {
				composer.append(" ").append("_range").append("=").append('"').append(rangeFrom).append(":").append(rangeTo).append('"');
			}
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			// The trailing newline ends the request frame; the stream adds no length prefix.
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Same frame as the advanced sell order except for the element name.
	 */
	public void sendAdvancedBuyOrder(MarketInfoScreen mainFrame
			, String acc
			, String stock
			, int price
			, int volume
			, String expiry
			, char side
			, char equation
			, int value
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("abuy");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				// The board is fixed here rather than taken from the caller.
				composer.append(" ").append("_board").append("=").append('"').append("0RG").append('"');
				composer.append(" ").append("_expiry").append("=").append('"').append(expiry).append('"');
				composer.append(" ").append("_acc").append("=").append('"').append(acc).append('"');
				composer.append(" ").append("_stock").append("=").append('"').append(stock).append('"');
				composer.append(" ").append("_price").append("=").append('"').append(price).append('"');
				composer.append(" ").append("_volume").append("=").append('"').append(volume).append('"');
				composer.append(" ").append("_tside").append("=").append('"').append(side).append('"');
				composer.append(" ").append("_tequation").append("=").append('"').append(equation).append('"');
				composer.append(" ").append("_tvalue").append("=").append('"').append(value).append('"');
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void sendAdvancedSellOrder(MarketInfoScreen mainFrame
			, String acc
			, String stock
			, int price
			, int volume
			, String expiry
			, char side
			, char equation
			, int value
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("asell");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_board").append("=").append('"').append("0RG").append('"');
				composer.append(" ").append("_expiry").append("=").append('"').append(expiry).append('"');
				composer.append(" ").append("_acc").append("=").append('"').append(acc).append('"');
				composer.append(" ").append("_stock").append("=").append('"').append(stock).append('"');
				composer.append(" ").append("_price").append("=").append('"').append(price).append('"');
				composer.append(" ").append("_volume").append("=").append('"').append(volume).append('"');
				composer.append(" ").append("_tside").append("=").append('"').append(side).append('"');
				composer.append(" ").append("_tequation").append("=").append('"').append(equation).append('"');
				composer.append(" ").append("_tvalue").append("=").append('"').append(value).append('"');
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Only the order number identifies the order to withdraw.
	 */
	public void sendAdvancedWithdrawOrder(MarketInfoScreen mainFrame
			, String orderNo
			) {
		try {
			this.mainFrame = mainFrame;
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("order");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
				composer.append('<');
				composer.append("awithdraw");
				composer.append(' ');
				composer.append(" ").append("_source").append("=").append('"').append("D").append('"');
				composer.append(" ").append("_orderno").append("=").append('"').append(orderNo).append('"');
				composer.append(' ');
				composer.append("/>");
			composer.append('\'');
			composer.append(' ');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	/**
	 * Registration is one-shot. The screen gets the next fund-transfer reply, then the list is
	 * cleared, so it must register again for each request.
	 */
	public void registerFundTransferConfirmation(MarketInfoScreen mainFrame
			, String fromAcc
			, String toAcc
			, String refNo
			, String amount
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundtransfer");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundtransfer", list);
			}
			// ArrayList allows duplicates, so registering the same screen twice delivers the reply
			// to it twice.
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundtransfer");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			// Fields are joined with '|'. A value containing '|' or a single quote would shift or
			// break the fields.
			composer.append(fromAcc);
			composer.append('|');
			composer.append(toAcc);
			composer.append('|');
			composer.append(refNo);
			composer.append('|');
			composer.append(amount);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundTransferConfirmation(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundtransfer");
			// Removes only one occurrence of the screen.
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundTransferConfirmationPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundtransfer");
			// If nothing ever registered, the list is null and the packet is silently dropped.
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			// Clearing after delivery is what makes each registration last for one reply only.
			list.clear();
		} catch (Exception e) {}
	}

	public void registerFundWithdrawal(MarketInfoScreen mainFrame
			, String acc
			, String refNo
			, String bankCode
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawal");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundwithdrawal", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundwithdrawal");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(acc);
			composer.append('|');
			composer.append(refNo);
			composer.append('|');
			composer.append(bankCode);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundWithdrawal(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawal");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundWithdrawalPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawal");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	public void registerFundWithdrawalList(MarketInfoScreen mainFrame
			, String acc
			, String refNo
			, String bankCode
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawallist");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundwithdrawallist", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundwithdrawallist");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(acc);
			composer.append('|');
			composer.append(refNo);
			composer.append('|');
			composer.append(bankCode);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundWithdrawalList(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawallist");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundWithdrawalListPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawallist");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	public void registerFundWithdrawalCancel(MarketInfoScreen mainFrame
			, String data
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawalcancel");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("fundwithdrawalcancel", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fundwithdrawalcancel");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(data);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterFundWithdrawalCancel(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawalcancel");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processFundWithdrawalCancelPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("fundwithdrawalcancel");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * This request carries no _data attribute.
	 */
	public void registerBrokerTradingLimitData(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("btradinglimit");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("btradinglimit", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("btradinglimit");
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterBrokerTradingLimitData(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("btradinglimit");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processBrokerTradingLimitPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("btradinglimit");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	public void registerNews(MarketInfoScreen mainFrame
			, String source
			, String fields
			) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("news");
			if (list == null) {
				list = new ArrayList<MarketInfoScreen>();
				globalMap.put("news", list);
			}
			list.add(mainFrame);
			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("news");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(source);
			composer.append('|');
			composer.append(fields);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}

	public void unregisterNews(MarketInfoScreen mainFrame) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("news");
			if (list != null) list.remove(mainFrame);
		} catch (Exception e) {}
	}

	private void processNewsPacket(String packet) {
		try {
			ArrayList<MarketInfoScreen> list = globalMap.get("news");
			for (MarketInfoScreen fr: list) {
				fr.receivedPacket(packet.trim());
			}
			list.clear();
		} catch (Exception e) {}
	}

	/**
	 * Writer that sends queued requests in FIFO order on its own thread.
	 */
	class MarketInfoWriter implements Runnable {

		private Vector<String> requestQueue = new Vector<String>();

		public MarketInfoWriter() {
			// The thread starts as soon as the writer is constructed.
			new Thread(this).start();
		}

		public synchronized void sendRequest(String req) {
			try {
				// Requests made while not connected are dropped instead of queued.
				if (connected) {
					requestQueue.addElement(req);
					notify();
				}
			} catch (Exception e) {}
		}

		/**
		 * Not synchronized on the writer, but Vector.clear itself is synchronized.
		 */
		public void clearQueue() {
			try {
				requestQueue.clear();
			} catch (Exception e) {}
		}

		/**
		 * Only wakes the writer. It exits only if aborting was already set, so set aborting before
		 * calling this.
		 */
		public synchronized void doClose() {
			try {
				notify();
			} catch (Exception e) {}
		}

		public void run() {
			String req;
			writerLoop:
			while (!aborting) {
				synchronized (this) {
					// wait for a queued request; stop when woken while aborting
					while (requestQueue.size() == 0) {
						try {
							this.wait();
						} catch (InterruptedException ie) {
						}
						// A wake-up with an empty queue and aborting unset just waits again.
						if (aborting) break writerLoop;
					}
					// The request is taken while the lock is held, and the write happens outside
					// it, so callers are not blocked by slow I/O.
					req = requestQueue.elementAt(0);
					requestQueue.removeElementAt(0);
				}
				try {
					// Sent as UTF-8 bytes, so a non-ASCII character takes more than one byte on
					// the wire.
					byte[] data = req.getBytes("UTF-8");
					out.write(data, 0, data.length);
					out.flush();
				} catch (Exception e) {
					try {
						Thread.sleep(1000);
					} catch (Exception e1) {}
				}
			}
			// Reached only when aborting is set.
			close();
		}
	}

	/**
	 * Returns each interface's hardware address as bracketed uppercase hex, two digits per byte.
	 * For example, six bytes give "[001A2B3C4D5E]". Interfaces without an address are skipped. On
	 * an error, the text built so far is returned, which may be empty.
	 */
	private String getMacAddress() {
		StringBuilder sb = new StringBuilder();
		try {
			 ArrayList<NetworkInterface> interfaces =
					Collections.list(NetworkInterface.getNetworkInterfaces());
			for(NetworkInterface ni : interfaces) {
				byte[] mac = ni.getHardwareAddress();
				if (mac != null) {
					sb.append("[");
					for(byte b : mac) {
						// With a Byte argument, a negative value is formatted as unsigned, so -1
						// gives "FF".
						sb.append(String.format("%1$02X", b));
					}
					sb.append("]");
				}
			}
		} catch (Exception e) {}
		return sb.toString();
	}

	public void unregisterMarketInfoScreen() {
	}
}
