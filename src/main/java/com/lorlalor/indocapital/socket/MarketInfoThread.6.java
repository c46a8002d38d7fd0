package com.lorlalor.indocapital.socket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Routes server replies to listening screens, keyed by the same _type string that each register
 * method sends. Every method swallows its exceptions, so callers never learn whether a request was
 * sent.
 */
public class MarketInfoThread extends Thread {
	private MarketInfoWriter miWriter = null;
	private MarketInfoScreen mainFrame;
	private String username = null;
	private String password = null;

	/**
	 * Holds the summary listener lists under "sts", "hps", "tds" and "hls". A list is created on
	 * first registration and is never removed, only emptied.
	 */
	public HashMap<String, ArrayList> summaryMap;
	/**
	 * Holds the scanner listener lists under "bhlsc", "gdcsc", "srvsc", "ggudsc", "pabsc",
	 * "dissc", "ohlsc" and "ichsc".
	 */
	public HashMap<String, ArrayList> scannerMap;
	/**
	 * One buffer is reused for every summary and scanner request. Each builder empties it first,
	 * so text from an earlier request is never resent.
	 */
	private StringBuffer composer;

	
	// summary
	
	/**
	 * Register stock tracking request
	 */
	public void registerStockTrackingSummary (String stockCode, String boardCode, String period, MarketInfoScreen mainFrame) {
		// A null argument returns before anything is registered or sent. StringBuffer would
		// otherwise write the text "null" into _data.
		if (stockCode == null) return;
		if (boardCode == null) return;
		if (period == null) return;
		try {
			ArrayList notifier = summaryMap.get("sts");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("sts", notifier);
			}
			// The screen is registered before the request is sent, so it stays registered even if
			// the send throws. Registering the same screen twice adds it twice, and it then
			// receives each reply twice.
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			// Builds one line, for example stockCode "ABCD", boardCode "RG", period "1" gives:
			// <sum _type='sts' _data='ABCD|RG|1' />. The fields are joined by '|' in this fixed
			// order.
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("sts").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append("|").append(boardCode).append("|").append(period).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	/**
	 * ArrayList.remove drops only the first matching entry. A screen registered twice needs two
	 * calls. Unregistering sends nothing to the server.
	 */
	public void unregisterStockTrackingSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("sts");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
	
	/**
	 * Hands the reply to every registered screen in registration order. If no screen ever
	 * registered for this type, the list is null. The loop then throws, the exception is swallowed
	 * and the packet is dropped.
	 */
	private void processStockTrackingSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("sts");
			// If the list changes while this loop runs, the iterator throws. The catch then ends
			// delivery to the remaining screens.
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				// Each screen gets the packet without leading or trailing whitespace, such as the
				// newline that ends each line.
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}

	/**
	 * Register historical price request
	 */
	public void registerHistoricalPriceSummary (String stockCode, MarketInfoScreen mainFrame) {
		// Only stockCode is checked. The _data field holds that code alone.
		if (stockCode == null) return;
		try {
			ArrayList notifier = summaryMap.get("hps");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("hps", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("hps").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterHistoricalPriceSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("hps");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
	
	private void processHistoricalPriceSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("hps");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	

	/**
	 * Register stock trade detail request
	 */
	public void registerStockTradeDetailSummary (String stockCode, String boardCode, MarketInfoScreen mainFrame) {
		// Both codes go into _data as stockCode|boardCode, so both must be non-null.
		if (stockCode == null) return;
		if (boardCode == null) return;
		try {
			ArrayList notifier = summaryMap.get("tds");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("tds", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("tds").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append("|").append(boardCode).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterStockTradeDetailSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("tds");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processStockTradeDetailSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("tds");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register High Low Performance request
	 */
	public void registerHighLowPerformanceSummary (String stockCode, MarketInfoScreen mainFrame) {
		if (stockCode == null) return;
		try {
			ArrayList notifier = summaryMap.get("hls");
			if (notifier == null) {
				notifier = new ArrayList();
				summaryMap.put("hls", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("hls").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(stockCode).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterHighLowPerformanceSummary (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = summaryMap.get("hls");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
	
	private void processHighLowPerformanceSummaryPacket (String packet) {
		try {
			ArrayList notifier = summaryMap.get("hls");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}
	
	// scanner
	
	/**
	 * Register breaking high low price scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 * @param indexNo
	 */
	public void registerBreakingHighLowPriceScanner (MarketInfoScreen mainFrame, boolean enabled, int type, int indexNo) {
		// The scanner register methods take no object parameters apart from the screen. They do no
		// null checks, so a null screen is added to the list.
		try {
			ArrayList notifier = scannerMap.get("bhlsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("bhlsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			// Booleans are written as "true" or "false". For example, enabled true, type 1,
			// indexNo 2 gives _data='true|1|2'.
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("bhlsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append("|").append(indexNo).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterBreakingHighLowPriceScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("bhlsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processBreakingHighLowPriceScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("bhlsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register golden death cross scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 * @param indexNo
	 */
	public void registerGoldenDeathCrossScanner (MarketInfoScreen mainFrame, boolean enabled, int type, int indexNo) {
		try {
			ArrayList notifier = scannerMap.get("gdcsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("gdcsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("gdcsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append("|").append(indexNo).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterGoldenDeathCrossScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("gdcsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processGoldenDeathCrossScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("gdcsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register sharply rise by volume scanner
	 * @param mainFrame
	 * @param volume
	 */
	public void registerSharplyRiseByVolumeScanner (MarketInfoScreen mainFrame, int volume) {
		try {
			ArrayList notifier = scannerMap.get("srvsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("srvsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			// The int is written in decimal, so volume 5000 gives _data='5000'.
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("srvsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(volume).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterSharplyRiseByVolumeScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("srvsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processSharplyRiseByVolumeScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("srvsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	

	/**
	 * Register Gap Going Up Down Scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 */
	public void registerGapGoingUpDownScanner (MarketInfoScreen mainFrame, boolean enabled, int type) {
		try {
			ArrayList notifier = scannerMap.get("ggudsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("ggudsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			// This sends two fields, enabled|type. For example, false and 3 gives _data='false|3'.
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("ggudsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterGapGoingUpDownScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("ggudsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processGapGoingUpDownScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("ggudsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register price above below scanner
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 */
	public void registerPriceAboveBelowScanner (MarketInfoScreen mainFrame, boolean enabled, int type) {
		try {
			ArrayList notifier = scannerMap.get("pabsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("pabsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("pabsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterPriceAboveBelowScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("pabsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processPriceAboveBelowScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("pabsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register Disparity Scanner 
	 * @param mainFrame
	 * @param enabled
	 * @param type
	 */
	public void registerDisparityScanner (MarketInfoScreen mainFrame, boolean enabled, int type) {
		try {
			ArrayList notifier = scannerMap.get("dissc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("dissc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("dissc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(type).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterDisparityScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("dissc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processDisparityScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("dissc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register Open At High Low Scanner
	 * @param mainFrame
	 * @param enabled
	 */
	public void registerOpenAtHighLowScanner (MarketInfoScreen mainFrame, boolean enabled) {
		try {
			ArrayList notifier = scannerMap.get("ohlsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("ohlsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			// This sends a single field, for example _data='true'.
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("ohlsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterOpenAtHighLowScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("ohlsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processOpenAtHighLowScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("ohlsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	
	/**
	 * Register Ichimoku Scanner
	 * @param mainFrame
	 * @param enabled
	 * @param group
	 */
	public void registerIchimokuScanner (MarketInfoScreen mainFrame, boolean enabled, boolean group) {
		try {
			ArrayList notifier = scannerMap.get("ichsc");
			if (notifier == null) {
				notifier = new ArrayList();
				scannerMap.put("ichsc", notifier);
			}
			notifier.add(mainFrame);
			
			composer.delete(0, composer.length());
			// Both flags are written as words in enabled|group order. For example, true and false
			// gives _data='true|false'.
			composer.append('<').append("sum").append(' ')
				.append("_type").append('=').append('\'').append("ichsc").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(enabled).append("|").append(group).append('\'').append(' ')
				.append("/>").append('\n');
			miWriter.sendRequest(composer.toString());
		} catch (Exception e) {}
	}
	
	public void unregisterIchimokuScanner (MarketInfoScreen mainFrame) {
		try {
			ArrayList notifier = scannerMap.get("ichsc");
			if (notifier != null)
				notifier.remove(mainFrame);
		} catch (Exception e) {}
	}
		
	private void processIchimokuScannerPacket (String packet) {
		try {
			ArrayList notifier = scannerMap.get("ichsc");
			for (Iterator it = notifier.iterator(); it.hasNext();) {
				MarketInfoScreen centralFrame = (MarketInfoScreen) it.next();
				centralFrame.receivedPacket(packet.trim());
			}
		} catch (Exception e) {}
	}	
	/**
	 * Register login data
	 * @param mainFrame .
	 * @param username username
	 * @param password password
	 */
	public void registerLoginData (MarketInfoScreen mainFrame, String username, String password) {
		try {
			// The frame is stored before anything that can throw, so login replies reach this
			// frame even when the send below fails.
			this.mainFrame = mainFrame;
			StringBuffer tmpSb = new StringBuffer();
			StringBuffer tmpFinal = new StringBuffer();
			// The plain request carries username, password and MAC address joined by '|', and
			// _time holds epoch milliseconds. Only its encrypted form is ever sent.
			tmpSb.append('<').append("req").append(' ')
				.append("_type").append('=').append('\'').append("login").append('\'').append(' ')
				.append("_data").append('=').append('\'').append(username).append('|').append(password).append('|').append(getMacAddress()).append('\'').append(' ')
				.append("_time").append('=').append('\'').append(Calendar.getInstance().getTimeInMillis()).append('\'').append(' ')
				.append("/>")
				;
			// The encrypted text is wrapped in an <encrypt _data='...' /> line, which ends in a
			// newline like the other requests.
			tmpFinal.append('<').append("encrypt").append(' ')
				.append("_data").append('=').append('\'').append(CryptUtil.encrypt(tmpSb.toString())).append('\'').append(' ')
				.append("/>").append('\n')
				;
			// The queue is cleared before the login request, and the login is then the next
			// request handed to the writer.
			miWriter.clearQueue();
			miWriter.sendRequest(tmpFinal.toString());
			// The credentials are kept only when everything above succeeded. On any exception the
			// previous values stay.
			this.username = username;
			this.password = password;
		} catch (Exception e) {}
	}
	
	private void processLoginPacket (String packet) {
		try {
			// If no login was registered, mainFrame is null. The exception is swallowed and the
			// reply is dropped.
			mainFrame.receivedPacket(packet.trim());
		} catch (Exception e) {}
	}
	/**
	 * TRADING REQUEST
	 * send regular BUY order
	 * @param screen
	 * @param stockCode
	 * @param launchPrice
	 * @param lotValue
	 * @param shareValue
	 */
	public void sendRegularBuyOrder (MarketInfoScreen screen, String stockCode, String launchPrice, int lotValue, int shareValue) {
		// Delegates to the seven-argument overload, passing "0RG" and "0" as fixed values for the
		// two extra arguments. The other arguments are passed through unchanged.
		sendRegularBuyOrder(screen, stockCode, "0RG", "0", launchPrice, lotValue, shareValue);
	}
}
