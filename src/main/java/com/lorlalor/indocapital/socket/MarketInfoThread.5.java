package com.lorlalor.indocapital.socket;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

// Registers screens for server requests and hands the matching response packets back to them.
public class MarketInfoThread extends Thread {

	/**
	 * Every register method sends through this writer. While it is null, each send throws, the
	 * catch hides it, and the screen stays registered with nothing sent.
	 */
	private MarketInfoWriter miWriter = null;

	/**
	 * Holds the plain request text and is rebuilt from empty on each register call.
	 */
	private StringBuffer composer;
	/**
	 * Holds the encrypted wrapper around composer's text and is also rebuilt from empty on each
	 * use.
	 */
	private StringBuffer encryptComposer;

	/**
	 * Maps a request type such as "changepin" or "loadchart" to the screens awaiting its reply. A
	 * screen added twice receives each packet twice.
	 */
	public HashMap<String, ArrayList> globalMap;
	/**
	 * Same scheme for the "sum" requests, keyed "srs", "brs", "sss", "bas" and "fas".
	 */
	public HashMap<String, ArrayList> summaryMap;

    /**
     * One-shot dispatch: every screen waiting on "logintrading" gets the trimmed packet, then the
     * list is emptied. If no list exists, get returns null and the packet is silently dropped by
     * the catch.
     */
    private void processLoginTradingPacket(String packet)
    {
    	try
    	{

    		ArrayList al = (ArrayList)globalMap.get("logintrading");
    		Iterator i = al.iterator();
    		MarketInfoScreen mis;
    		while(i.hasNext())
    		{
    			mis = (MarketInfoScreen)i.next();
    			// If a screen unregisters from inside receivedPacket, the list changes during
    			// iteration and the iterator throws. The catch below then skips the remaining
    			// screens and also skips the clear, so they stay registered.
    			mis.receivedPacket(packet.trim());
    		}
    		al.clear();
    	}
    	catch(Exception ex)	{}
    }

    public void registerLogoutTradingData(MarketInfoScreen source)
    {
    	try
    	{

 			ArrayList al = (ArrayList)globalMap.get("logouttrading");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("logouttrading", al);
 			}
 			// The screen is added before the request is sent, so a reply that arrives at once
 			// still finds its listener. If building or sending throws afterwards, the screen
 			// remains registered with no request sent.
 			al.add(source);

 			// composer is shared by every register method and reset here before each use. Without
 			// the reset, the previous request's text would be sent again in front of this one.
 			composer.delete(0, composer.length());
 			composer.append('<');
 			composer.append("req");
 			composer.append(' ');
 			composer.append("_type");
 			composer.append('=');
 			composer.append('\'');
 			composer.append("logouttrading");
 			composer.append('\'');
 			composer.append(' ');
 			composer.append("_time");
 			composer.append('=');
 			composer.append('\'');
 			composer.append(Calendar.getInstance().getTimeInMillis());
 			composer.append('\'');
 			composer.append(' ');
 			composer.append("/>");

 			encryptComposer.delete(0, encryptComposer.length());
 			encryptComposer.append('<');
 			encryptComposer.append("encrypt");
 			encryptComposer.append(' ');
 			encryptComposer.append("_data");
 			encryptComposer.append('=');
 			encryptComposer.append('\'');
 			// Only the logout, change-password and change-PIN requests are wrapped this way. The
 			// plain request, e.g. <req _type='logouttrading' _time='…' />, is encrypted and sent
 			// as <encrypt _data='…' /> followed by a newline.
 			encryptComposer.append(CryptUtil.encrypt(composer.toString()));
 			encryptComposer.append('\'');
 			encryptComposer.append(' ');
 			encryptComposer.append("/>");
 			encryptComposer.append('\n');
 			miWriter.sendRequest(encryptComposer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLogoutTradingData(MarketInfoScreen source)
    {

    	try
    	{

    		ArrayList al = (ArrayList)globalMap.get("logouttrading");

    		if(al!=null)
    		{
    			// ArrayList.remove drops only the first occurrence, so a screen registered twice
    			// still gets one delivery after a single unregister.
    			al.remove(source);
    		}

    	}
        catch(Exception ex)	{}
    }
    /**
     * This only empties the logout list. No registered screen is passed this packet, so logout
     * listeners are dropped without a callback.
     */
    private void processLogoutTradingPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("logouttrading");
	    	al.clear();

    	}
    	catch(Exception ex)	{}
    }

    public void registerChangePasswordData(MarketInfoScreen source, String oldpin, String newpin)
    {
    	try
    	{

 			ArrayList al = (ArrayList)globalMap.get("changepassword");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("changepassword", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("changepassword");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			// oldpin and newpin are inserted without escaping and joined by '|', e.g. _data='a|b'.
			// A value containing ' or | would change where the fields split.
			composer.append(oldpin);
			composer.append('|');
			composer.append(newpin);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			encryptComposer.delete(0, encryptComposer.length());
			encryptComposer.append('<');
			encryptComposer.append("encrypt");
			encryptComposer.append(' ');
			encryptComposer.append("_data");
			encryptComposer.append('=');
			encryptComposer.append('\'');
			// Unlike the logout request, this inner request already ends in '\n' before it is
			// encrypted.
			encryptComposer.append(CryptUtil.encrypt(composer.toString()));
			encryptComposer.append('\'');
			encryptComposer.append(' ');
			encryptComposer.append("/>");
			encryptComposer.append('\n');
			miWriter.sendRequest(encryptComposer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterChangePasswordData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("changepassword");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }

    private void processChangePasswordPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("changepassword");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				// trim strips surrounding whitespace, such as a trailing newline, before screens
				// see the packet.
				mis.receivedPacket(packet.trim());
	    	}
	    	// Change-password listeners are one-shot; a screen must register again for the next
	    	// reply.
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    public void registerChangePinData(MarketInfoScreen source, String oldpin, String newpin)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("changepin");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("changepin", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("changepin");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(oldpin);
			composer.append('|');
			composer.append(newpin);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			encryptComposer.delete(0, encryptComposer.length());
			encryptComposer.append('<');
			encryptComposer.append("encrypt");
			encryptComposer.append(' ');
			encryptComposer.append("_data");
			encryptComposer.append('=');
			encryptComposer.append('\'');
			encryptComposer.append(CryptUtil.encrypt(composer.toString()));
			encryptComposer.append('\'');
			encryptComposer.append(' ');
			encryptComposer.append("/>");
			encryptComposer.append('\n');

			miWriter.sendRequest(encryptComposer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterChangePinData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("changepin");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processChangePinPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("changepin");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	// Change-PIN listeners are likewise cleared after a single reply.
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    public void registerSaveQuoteData(MarketInfoScreen source,  String stockCode)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("savequotes");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("savequotes", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("savequotes");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			// Quote, chart and summary requests are sent in plain text, e.g. <req
			// _type='savequotes' _data='ABCD' /> followed by a newline.
			composer.append(stockCode);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterSaveQuoteData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("savequotes");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processSaveQuotePacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("savequotes");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	// Save-quote listeners are cleared after one reply.
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    public void registerLoadQuoteData(MarketInfoScreen source)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("loadquotes");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("loadquotes", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("loadquotes");
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLoadQuoteData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("loadquotes");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processLoadQuotePacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("loadquotes");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
	    	// Load-quote listeners are cleared after one reply.
	    	al.clear();
    	}
    	catch(Exception ex)	{}
    }

    public void registerLoadChartData(MarketInfoScreen source, String chartParam)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("loadchart");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("loadchart", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("loadchart");
			composer.append('\'');
			composer.append(' ');

			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(chartParam);
			composer.append('\'');
			composer.append(' ');

			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLoadChartData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("loadchart");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    // Chart listeners stay registered after a packet; they are removed only on unregister.
    private void processLoadChartPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("loadchart");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    public void registerLoadChartMinuteData(MarketInfoScreen source, String chartParam)
    {
    	try
    	{
 			ArrayList al = (ArrayList)globalMap.get("loadchartminute");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				globalMap.put("loadchartminute", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("req");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("loadchartminute");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(chartParam);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterLoadChartMinuteData(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)globalMap.get("loadchartminute");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    /**
     * Like loadchart, minute-chart listeners are never cleared here; only
     * unregisterLoadChartMinuteData removes them.
     */
    private void processLoadChartMinutePacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)globalMap.get("loadchartminute");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    public void registerStockRankingSummary(String summaryParam, MarketInfoScreen source)
    {
    	// A null parameter returns before the screen is registered, so nothing is added to the
    	// list and nothing is sent.
    	if(summaryParam==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("srs");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("srs", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			// Summary requests use the "sum" tag instead of "req", and their screens live in
			// summaryMap.
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("srs");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(summaryParam);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterStockRankingSummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("srs");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    /**
     * Summary listeners persist across packets; each packet goes to every screen currently in the
     * "srs" list.
     */
    private void processStockRankingSummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("srs");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    public void registerBrokerRankingSummary(String summaryParam, MarketInfoScreen source)
    {
    	if(summaryParam==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("brs");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("brs", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("brs");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(summaryParam);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterBrokerRankingSummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("brs");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processBrokerRankingSummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("brs");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    public void registerStockSummarySummary(String stockID, String brokerID,  MarketInfoScreen source)
    {
    	// Both IDs are required. The data field joins them as stockID|brokerID, e.g. 'ABCD|XY'.
    	if(stockID==null) return;
    	if(brokerID==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("sss");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("sss", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("sss");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(stockID);
			composer.append("|");
			composer.append(brokerID);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterStockSummarySummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("sss");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processStockSummarySummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("sss");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }


    public void registerBrokerActivitySummary(String type, String stockID, String relStockID, MarketInfoScreen source)
    {
    	// All three values must be non-null. They are sent as type|stockID|relStockID.
    	if(type==null) return;
    	if(stockID==null) return;
    	if(relStockID==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("bas");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("bas", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("bas");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(type);
			composer.append("|");
			composer.append(stockID);
			composer.append("|");
			composer.append(relStockID);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterBrokerActivitySummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("bas");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    private void processBrokerActivitySummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("bas");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

    public void registerForeignActivitySummary(String stockID, String dateFrom, MarketInfoScreen source)
    {
    	// Both values are required and sent as stockID|dateFrom.
    	if(stockID==null) return;
    	if(dateFrom==null) return;

    	try
    	{
 			ArrayList al = (ArrayList)summaryMap.get("fas");

	      	if(al==null)
 			{
 				al = new ArrayList();
 				summaryMap.put("fas", al);
 			}
 			al.add(source);

			composer.delete(0, composer.length());
			composer.append('<');
			composer.append("sum");
			composer.append(' ');
			composer.append("_type");
			composer.append('=');
			composer.append('\'');
			composer.append("fas");
			composer.append('\'');
			composer.append(' ');
			composer.append("_data");
			composer.append('=');
			composer.append('\'');
			composer.append(stockID);
			composer.append("|");
			composer.append(dateFrom);
			composer.append('\'');
			composer.append(' ');
			composer.append("/>");
			composer.append('\n');

			miWriter.sendRequest(composer.toString());
    	}
    	catch(Exception ex){}
    }

    public void unregisterForeignActivitySummary(MarketInfoScreen source)
    {
    	try
    	{
    		ArrayList al = (ArrayList)summaryMap.get("fas");
    		if(al!=null)
    		{
    			al.remove(source);
    		}
    	}
        catch(Exception ex)	{}
    }
    /**
     * Foreign-activity listeners are not cleared after delivery; only
     * unregisterForeignActivitySummary removes them.
     */
    private void processForeignActivitySummaryPacket(String packet)
    {
    	try
    	{
	    	ArrayList al = (ArrayList)summaryMap.get("fas");
	    	Iterator i = al.iterator();
	    	MarketInfoScreen mis;
	    	while(i.hasNext())
	    	{
				mis = (MarketInfoScreen)i.next();
				mis.receivedPacket(packet.trim());
	    	}
    	}
    	catch(Exception ex)	{}
    }

}
