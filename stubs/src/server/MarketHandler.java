// Part of the local market server replacement (see MarketServer): the market feeds of the
// MARKET INFO screens. Each <reg .../> registers the connection (idempotent) and answers at once
// with a full snapshot; <unreg .../> with the same _type and _stock stops it. Every packet replaces
// what the screen shows.
//
//   <reg _type='rt' />                  every trade of the day in time order, then each new one:
//       <rt _s='TIME|CODE|PRICE|LOTS|PREV|BUYERTYPE|BUYER|SELLER|SELLERTYPE' />   (types F or D)
//   <reg _type='qt' _stock='C.RG' />    <qt _s='C' _p='PREV' _l='LAST' _op='OPEN' _hi='HIGH' _lo='LOW'
//                                           _i='FREQ|VOLUME|VALUE' _bt='FREQ|BUYVOLUME' />
//   <reg _type='ob' _stock='C.RG' />    <ob _s='C' _p='PREV' _b0='PRICE|LOTS|0|ORDERS' ... _o0='...' ... />
//   <reg _type='obc' _stock='C.RG' />   <obc ...> the same, up to 25 levels a side (best first)
//   <reg _type='tb' _stock='C.RG' />    <tb _s='C' _p='PREV' _b0='PRICE|VOLUME|FREQ|BUYVOLUME' ... />
//                                           one row per traded price, highest first
//   <reg _type='bs' _stock='B' />       <bs _c='B' _b='FREQ|VOLUME|VALUE' _s='...' _n='...' _t='...' />
//                                           what broker B bought, sold, net (buy-sell) and total (buy+sell)
//   <reg _type='ri' _stock='-DJIA' />   <ri _c='-DJIA' _p='PREV' _l='LAST' _o='OPEN' _hi='HIGH' _lo='LOW' />
//                                           from regional.txt (world indices and exchange rates)
// The ".RG" the client adds is dropped from the reply key; any other suffix stays. Volumes are in
// shares, values in IDR, except the live trade volume and the book's LOTS (lots of 100 shares).
// A trade counts as buy-initiated (BUYVOLUME) when its price is above the stock's price before it
// (the previous trade, or the previous close for the first), or equal to it after a buy-initiated
// trade (tick rule). Unknown codes get no answer.
//
// Other handlers that change the market call tradeAdded(trade) (or pushTrade) after a match (it pushes the trade
// to rt and the changed qt/ob/obc/tb/bs/in to their subscribers) and bookChanged(code) after an
// order enters or leaves the book (Data.book).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MarketHandler implements Handler {

    private static final String[] TYPES = {"rt", "qt", "ob", "obc", "tb", "bs", "ri"};

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        String type = attrs.get("_type");
        if (!(element.equals("reg") || element.equals("unreg")) || !java.util.Arrays.asList(TYPES).contains(type)) {
            return false;
        }
        String key = type.equals("rt") ? "" : attrs.get("_stock");
        if (key == null) {
            return true;
        }
        if (key.endsWith(".RG") && !type.equals("bs") && !type.equals("ri")) {
            key = key.substring(0, key.length() - 3);
        }
        if (element.equals("unreg")) {
            s.feeds.remove(type + ":" + key);
            return true;
        }
        s.feeds.add(type + ":" + key);
        if (type.equals("rt")) {
            for (Data.Trade t : trades()) {
                s.send(runningTrade(t));
            }
            return true;
        }
        String p = snapshot(type, key);
        if (p != null) {
            s.send(p);
        }
        return true;
    }

    /**
     * A new trade (from a matched order): adds it to the day's trades when it is not there yet,
     * sends it to every live trade subscriber and the new figures to the subscribers of its stock
     * (qt, ob, obc, tb), of its buyer and seller brokers (bs) and of the indices holding the stock (in).
     */
    public static void tradeAdded(Data.Trade t) {
        Data data = MarketServer.data;
        synchronized (data.trades) {
            if (!data.trades.contains(t)) {
                data.trades.add(t);
            }
        }
        MarketServer.broadcast("rt", "", runningTrade(t));
        for (String type : new String[] {"qt", "tb"}) {
            MarketServer.broadcast(type, t.stock, snapshot(type, t.stock));
        }
        bookChanged(t.stock);
        for (String broker : new String[] {t.buyer, t.seller}) {
            String p = snapshot("bs", broker);
            if (p != null) {
                MarketServer.broadcast("bs", broker, p);
            }
        }
        Data.Stock st = data.stocks.get(t.stock);
        for (Data.IndexDef x : data.indices.values()) {
            if (st != null && ("*".equals(x.members) || x.members.equals(st.sector))) {
                MarketServer.broadcast("in", x.code, IndexHandler.packet(x.code));
            }
        }
    }

    /** The same as tradeAdded (the name TradingHandler looks up). */
    public static void pushTrade(Data.Trade t) {
        tradeAdded(t);
    }

    /** The order book of a stock changed: sends it again to its ob and obc subscribers. */
    public static void bookChanged(String code) {
        for (String type : new String[] {"ob", "obc"}) {
            String p = snapshot(type, code);
            if (p != null) {
                MarketServer.broadcast(type, code, p);
            }
        }
    }

    /** The full reply of a feed for a key, or null for an unknown key. */
    static String snapshot(String type, String key) {
        Data data = MarketServer.data;
        if (type.equals("ri")) {
            String[] r = data.regional.get(key);
            return r == null ? null : MarketServer.packet("ri", "_c", key, "_p", r[2], "_l", r[6], "_o", r[3], "_hi", r[4], "_lo", r[5]);
        }
        if (type.equals("bs")) {
            return data.brokers.containsKey(key) ? brokerPacket(key) : null;
        }
        Data.Stock st = data.stocks.get(key);
        if (st == null) {
            return null;
        }
        String prev = Data.num(st.prevClose);
        if (type.equals("qt")) {
            Data.Quote q;
            synchronized (data.trades) {
                q = data.quote(key);
            }
            long buyFreq = 0, buyVolume = 0;
            for (Data.Trade t : buyInitiated(key)) {
                buyFreq++;
                buyVolume += t.volume;
            }
            return MarketServer.packet("qt", "_s", key, "_p", prev, "_l", Data.num(q.last), "_op", Data.num(q.open),
                    "_hi", Data.num(q.high), "_lo", Data.num(q.low), "_i", q.freq + "|" + q.volume + "|" + Data.num(q.value),
                    "_bt", buyFreq + "|" + buyVolume);
        }
        if (type.equals("tb")) {
            // price -> volume, freq, buy-initiated volume; highest price first
            TreeMap<Double, long[]> rows = new TreeMap<>(java.util.Collections.reverseOrder());
            List<Data.Trade> buys = buyInitiated(key);
            for (Data.Trade t : trades()) {
                if (t.stock.equals(key)) {
                    long[] r = rows.computeIfAbsent(t.price, k -> new long[3]);
                    r[0] += t.volume;
                    r[1]++;
                    if (buys.contains(t)) {
                        r[2] += t.volume;
                    }
                }
            }
            List<String> nv = new ArrayList<>(List.of("_s", key, "_p", prev));
            int i = 0;
            for (Map.Entry<Double, long[]> e : rows.entrySet()) {
                long[] r = e.getValue();
                nv.add("_b" + i++);
                nv.add(Data.num(e.getKey()) + "|" + r[0] + "|" + r[1] + "|" + r[2]);
            }
            return MarketServer.packet("tb", nv.toArray(new String[0]));
        }
        // ob / obc: the levels of Data.book, bids highest first, offers lowest first
        List<Data.Level> bids = new ArrayList<>(), offers = new ArrayList<>();
        synchronized (data.book) {
            for (Data.Level l : data.book) {
                if (l.stock.equals(key) && l.volume > 0) {
                    ("B".equals(l.side) ? bids : offers).add(l);
                }
            }
        }
        bids.sort((a, b) -> Double.compare(b.price, a.price));
        offers.sort((a, b) -> Double.compare(a.price, b.price));
        List<String> nv = new ArrayList<>(List.of("_s", key, "_p", prev));
        for (int i = 0; i < 25 && i < bids.size(); i++) {
            nv.add("_b" + i);
            nv.add(level(bids.get(i)));
        }
        for (int i = 0; i < 25 && i < offers.size(); i++) {
            nv.add("_o" + i);
            nv.add(level(offers.get(i)));
        }
        return MarketServer.packet(type, nv.toArray(new String[0]));
    }

    private static String level(Data.Level l) {
        return Data.num(l.price) + "|" + Data.num(l.volume / 100.0) + "|0|" + l.count;
    }

    /** A broker's day: freq|volume|value of what it bought (_b), sold (_s), net (_n) and total (_t). */
    private static String brokerPacket(String broker) {
        long[] n = new long[4];
        double buyValue = 0, sellValue = 0;
        for (Data.Trade t : trades()) {
            if (t.buyer.equals(broker)) {
                n[0]++;
                n[1] += t.volume;
                buyValue += t.price * t.volume;
            }
            if (t.seller.equals(broker)) {
                n[2]++;
                n[3] += t.volume;
                sellValue += t.price * t.volume;
            }
        }
        return MarketServer.packet("bs", "_c", broker,
                "_b", n[0] + "|" + n[1] + "|" + Data.num(buyValue),
                "_s", n[2] + "|" + n[3] + "|" + Data.num(sellValue),
                "_n", (n[0] - n[2]) + "|" + (n[1] - n[3]) + "|" + Data.num(buyValue - sellValue),
                "_t", (n[0] + n[2]) + "|" + (n[1] + n[3]) + "|" + Data.num(buyValue + sellValue));
    }

    /** The trades of a stock that were buy-initiated, by the tick rule (see the top). */
    static List<Data.Trade> buyInitiated(String code) {
        List<Data.Trade> out = new ArrayList<>();
        Data.Stock st = MarketServer.data.stocks.get(code);
        double ref = st == null ? 0 : st.prevClose;
        boolean buy = true;
        for (Data.Trade t : trades()) {
            if (!t.stock.equals(code)) {
                continue;
            }
            if (t.price != ref) {
                buy = t.price > ref;
            }
            ref = t.price;
            if (buy) {
                out.add(t);
            }
        }
        return out;
    }

    static String runningTrade(Data.Trade t) {
        Data.Stock st = MarketServer.data.stocks.get(t.stock);
        return MarketServer.packet("rt", "_s", t.time + "|" + t.stock + "|" + Data.num(t.price) + "|"
                + Data.num(t.volume / 100.0) + "|" + Data.num(st == null ? t.price : st.prevClose) + "|"
                + type(t.buyerType, t.buyer) + "|" + t.buyer + "|" + t.seller + "|" + type(t.sellerType, t.seller));
    }

    /** The trade's F/D mark of a side; without one, F for a foreign broker (type 1), else D. */
    private static String type(String t, String broker) {
        if (t != null && !t.isEmpty()) {
            return t;
        }
        Data.Broker b = MarketServer.data.brokers.get(broker);
        return b != null && b.type == 1 ? "F" : "D";
    }

    /** A copy of the day's trades, safe against a trade being added meanwhile. */
    private static List<Data.Trade> trades() {
        synchronized (MarketServer.data.trades) {
            return new ArrayList<>(MarketServer.data.trades);
        }
    }
}
