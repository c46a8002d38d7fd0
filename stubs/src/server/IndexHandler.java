// Part of the local market server replacement (see MarketServer): the index feed.
//
//   <reg _type='in' _stock='CODE' />    registers (idempotent) and answers at once with
//   <in _c='CODE' _t='HH:mm:ss' _p='PREV' _l='LAST' _o='OPEN' _hi='HIGH' _lo='LOW' _to='FREQ|VOLUME|VALUE' />
//   <unreg _type='in' _stock='CODE' />  stops it.
// Levels have two decimals; VOLUME is in shares, VALUE in IDR; _t is the time of the last trade.
// Every code of indices.txt works (a sector index over that sector's stocks); an unknown code gets no answer.
package server;

import java.util.Map;

public class IndexHandler implements Handler {

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        if (!"in".equals(attrs.get("_type")) || !(element.equals("reg") || element.equals("unreg"))) {
            return false;
        }
        String code = attrs.get("_stock");
        if (code == null) {
            return true;
        }
        if (element.equals("unreg")) {
            s.feeds.remove("in:" + code);
            return true;
        }
        s.feeds.add("in:" + code);
        String p = packet(code);
        if (p != null) {
            s.send(p);
        }
        return true;
    }

    /** The <in> snapshot of an index, or null for an unknown code. */
    public static String packet(String code) {
        Data data = MarketServer.data;
        Data.Quote q = data.indexQuote(code);
        if (q == null) {
            return null;
        }
        String time = data.trades.isEmpty() ? "09:00:00" : data.trades.get(data.trades.size() - 1).time;
        return MarketServer.packet("in", "_c", code, "_t", time, "_p", lvl(q.prev), "_l", lvl(q.last),
                "_o", lvl(q.open), "_hi", lvl(q.high), "_lo", lvl(q.low),
                "_to", q.freq + "|" + q.volume + "|" + Data.num(q.value));
    }

    private static String lvl(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
