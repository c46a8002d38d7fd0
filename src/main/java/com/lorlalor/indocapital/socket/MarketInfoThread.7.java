package com.lorlalor.indocapital.socket;

/**
 * Builds order requests as a req element whose _data attribute carries a second element, and
 * passes each finished string to miWriter.sendRequest. Every send method reuses the one composer
 * buffer and overwrites mainFrame with the screen it was given.
 */
public class MarketInfoThread extends Thread {

	private MarketInfoWriter miWriter = null;
	private MarketInfoScreen mainFrame = null;
	
	private StringBuffer composer;

	/**
	 * Replaces the five characters XML reserves with their entities and copies every other
	 * character as it is. A null value returns null, and an empty value returns an empty string.
	 */
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// The capacity is only a starting size: each escaped character adds up to five more, and
		// the buffer grows as needed.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Quotes of both kinds are escaped because the envelope quotes _data with ' and the
			// inner element quotes its values with ".
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// values sit in the markup carried inside the _data attribute, so they are escaped for both levels
	private static String attributeValue(String value) {
		// e.g. A&B becomes A&amp;B and then A&amp;amp;B. Reading the req attribute gives back
		// A&amp;B, and reading the inner element gives back A&B. A null passes through as null.
		return escapeXml(escapeXml(value));
	}

	/**
	 * Sends a buy order for the account and stock. String values go through attributeValue, and
	 * price and volume are written as plain decimal ints.
	 */
	public void sendRegularBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			// The buffer is cleared next because every send method shares it. Without the clear,
			// the previous request would go out again in front of this one.
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<buy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
	    composer.delete(0, composer.length());
	    // The envelope's _data value is opened with a single quote and holds the inner element
	    // written out in full. Inner values therefore use double quotes so they do not end the
	    // envelope attribute early.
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
	    composer.append("buy");
	    composer.append(' ');
	    // _source is always the fixed value D in every request this class builds.
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    // StringBuffer.append writes a null String as the four letters null, so a null board,
	    // expiry, account or stock reaches the message as that text.
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    // An int appends as decimal digits with an optional minus sign, none of which needs
	    // escaping; e.g. 1500 becomes _price="1500".
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    // This single quote closes the _data value. It must come after the inner " />" so the
	    // whole inner element stays inside the attribute.
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    // Closes the outer req element. The newline is the last character of every request.
	    composer.append("/>");
	    composer.append('\n');

	    // Any exception while building or sending is caught and dropped below, so the caller gets
	    // no return value or exception either way.
	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Shorthand that sends a regular sell with board 0RG and expiry 0.
	 */
	public void sendRegularSellOrder(MarketInfoScreen frame, String account, String stock,
			int price, int volume) {
		sendRegularSellOrder(frame, account, "0RG", "0", stock, price, volume);
	}
	
	/**
	 * Same layout as the regular buy, with the inner element named sell.
	 */
	public void sendRegularSellOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<sell  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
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
	    composer.append("sell");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * An amend names an existing order by orderno and carries only the new price and volume; no
	 * account or stock is sent.
	 */
	public void sendRegularAmendOrder(MarketInfoScreen frame, String orderno,
			int price, int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<amend  _source="D" _orderno="" _price="" _volume="" />'  />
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
	    composer.append("amend");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * A withdraw carries only the orderno of the order to remove.
	 */
	public void sendRegularWithdrawOrder(MarketInfoScreen frame, String orderno) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<withdraw  _source="D" _orderno="" />'  />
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
	    composer.append("withdraw");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Negotiated buy. The counter account's attribute name depends on negoflag, and any flag other
	 * than N or C sends no counter account at all.
	 */
	public void sendNegoBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, String counteracc, char negoflag) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<nbuy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" _negoflag="C" _counteracc="" />'  />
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
	    composer.append("nbuy");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(" _negoflag=");
	    composer.append('"');
	    // The flag is a single char but still goes through both escaping levels; e.g. & would be
	    // written as &amp;amp;.
	    composer.append(attributeValue(String.valueOf(negoflag)));
	    composer.append('"');
	    // N writes the value as _counter and C writes it as _counteracc. The two names differ, so
	    // whatever reads the message must accept both.
	    if (negoflag == 'N') {
		    composer.append(" _counter=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    } else if (negoflag == 'C') {
		    composer.append(" _counteracc=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    }
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Same layout as the negotiated buy, with the inner element named nsell and the same negoflag
	 * rules for the counter account.
	 */
	public void sendNegoSellOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, String counteracc, char negoflag) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<nsell  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" _negoflag="C" _counteracc="" />'  />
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
	    composer.append("nsell");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(" _negoflag=");
	    composer.append('"');
	    composer.append(attributeValue(String.valueOf(negoflag)));
	    composer.append('"');
	    if (negoflag == 'N') {
		    composer.append(" _counter=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    } else if (negoflag == 'C') {
		    composer.append(" _counteracc=");
		    composer.append('"');
		    composer.append(attributeValue(counteracc));
		    composer.append('"');
	    }
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
		
	/**
	 * Confirms a negotiated order by orderno on behalf of the given account.
	 */
	public void sendNegoConfirmationOrder(MarketInfoScreen frame, String orderno,
			String account) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<nconfirm  _source="D" _orderno="" _acc="" />'  />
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
	    composer.append("nconfirm");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Same attribute set as the regular buy, with the inner element named fbuy.
	 */
	public void sendDerivatifBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<fbuy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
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
	    composer.append("fbuy");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Same attribute set as the regular sell, with the inner element named fsell.
	 */
	public void sendDerivatifSellOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<fsell  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" />'  />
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
	    composer.append("fsell");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Same shape as the regular amend, with the inner element named famend.
	 */
	public void sendDerivatifAmendOrder(MarketInfoScreen frame, String orderno,
			int price, int volume) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<famend  _source="D" _orderno="" _price="" _volume="" />'  />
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
	    composer.append("famend");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Same shape as the regular withdraw, with the inner element named fwithdraw.
	 */
	public void sendDerivatifWithdrawOrder(MarketInfoScreen frame, String orderno) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<fwithdraw  _source="D" _orderno="" />'  />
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
	    composer.append("fwithdraw");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _orderno=");
	    composer.append('"');
	    composer.append(attributeValue(orderno));
	    composer.append('"');
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
	
	/**
	 * Passes 0 for both bounds, which fails the range check below, so this overload never sends
	 * _range.
	 */
	public void sendSplitBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, int split) {
		sendSplitBuyOrder(frame, account, board, expiry, stock, price, volume, split, 0, 0);
	}
		
	/**
	 * Split buy: _split is always sent as given, while _range is added only for a valid pair of
	 * volume bounds.
	 */
	public void sendSplitBuyOrder(MarketInfoScreen frame, String account,
			String board, String expiry, String stock, int price,
			int volume, int split, int minvol, int maxvol) {
		try {
			mainFrame = frame;
	    // Xml: <req _type='order' _data='<sbuy  _source="D" _board="" _expiry="" _acc="" _stock="" _price="" _volume="" _split="" _range="min:max" />'  />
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
	    composer.append("sbuy");
	    composer.append(' ');
	    composer.append(" _source=");
	    composer.append('"');
	    composer.append("D");
	    composer.append('"');
	    composer.append(" _board=");
	    composer.append('"');
	    composer.append(attributeValue(board));
	    composer.append('"');
	    composer.append(" _expiry=");
	    composer.append('"');
	    composer.append(attributeValue(expiry));
	    composer.append('"');
	    composer.append(" _acc=");
	    composer.append('"');
	    composer.append(attributeValue(account));
	    composer.append('"');
	    composer.append(" _stock=");
	    composer.append('"');
	    composer.append(attributeValue(stock));
	    composer.append('"');
	    composer.append(" _price=");
	    composer.append('"');
	    composer.append(price);
	    composer.append('"');
	    composer.append(" _volume=");
	    composer.append('"');
	    composer.append(volume);
	    composer.append('"');
	    composer.append(" _split=");
	    composer.append('"');
	    composer.append(split);
	    composer.append('"');
	    // the range is only sent when both bounds are set and ordered
	    if (minvol > 0 && maxvol > 0 && minvol < maxvol) {
		    composer.append(" _range=");
		    composer.append('"');
		    // e.g. minvol 100 and maxvol 500 give _range="100:500". Equal bounds, reversed bounds
		    // or any bound of zero or below leave _range out.
		    composer.append(minvol);
		    composer.append(":");
		    composer.append(maxvol);
		    composer.append('"');
	    }
	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\'');
	    composer.append(' ');

	    composer.append(' ');
	    composer.append("/>");
	    composer.append('\n');

	    miWriter.sendRequest(composer.toString());
		} catch(Exception e) {}
	}
		
}
