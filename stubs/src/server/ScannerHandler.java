// Part of the local market server replacement (see MarketServer): the eight scanners of the
// SCANNER menu. Each request is answered once, also when nothing matches:
//
//   <sum _type='TAG' _data='F1|F2|...' />  ->  <TAG _data='ROW|ROW|...|' />
//   ROW = code#prev#open#high#low#last#freq#volume#value   (today's quote; volume in shares, value in IDR)
//
// Rules run on today's quote (Data.quote; a stock with no trade today is skipped) and on the daily
// bars of history.txt (oldest first, so the last bar is yesterday); a stock whose history is shorter
// than the rule needs is skipped. Rows come strongest first.
//   bhlsc  B|N|K  break high (B true) / low, term N days, price K 1 open 2 high 3 low 4 last
//   gdcsc  G|S|L  golden (G true) / death cross of the S-day and L-day moving averages of closes
//   srvsc  P      today's volume at least P % above the previous day's
//   ggudsc U|P    gap up (U true) / down of the open against the previous close, at least P %
//   pabsc  A|N    last above (A true) / below the N-day moving average
//   dissc  D|N    disparity last / N-day MA x 100 below 100 (D true) / above 100
//   ohlsc  H      open equal to the day's high (H true) / low
//   ichsc  F1|F2  last above (F1 true) / below the Ichimoku cloud, and the cloud bullish (F2 true) / bearish
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ScannerHandler implements Handler {

    private static final String TAGS = " bhlsc gdcsc srvsc ggudsc pabsc dissc ohlsc ichsc ";

    /** A matching stock and the strength its rows are ordered by (largest first). */
    private static class Hit {
        final String code;
        final Data.Quote q;
        final double strength;

        Hit(String code, Data.Quote q, double strength) {
            this.code = code;
            this.q = q;
            this.strength = strength;
        }
    }

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        String tag = attrs.get("_type");
        if (!element.equals("sum") || tag == null || !TAGS.contains(" " + tag + " ")) {
            return false;
        }
        String[] f = attrs.getOrDefault("_data", "").split("\\|", -1);
        List<Hit> hits = new ArrayList<>();
        Data data = MarketServer.data;
        // matched orders add trades while the server runs
        synchronized (data.trades) {
            try {
                hits = scan(data, tag, f);
            } catch (RuntimeException e) {
                // bad fields: the empty answer still closes the client's "Please Wait."
                MarketServer.log("bad scanner request " + tag + ": " + e);
            }
        }
        hits.sort(Comparator.comparingDouble((Hit h) -> h.strength).reversed());
        StringBuilder b = new StringBuilder();
        for (Hit h : hits) {
            Data.Quote q = h.q;
            b.append(h.code).append('#').append(Data.num(q.prev)).append('#').append(Data.num(q.open))
                    .append('#').append(Data.num(q.high)).append('#').append(Data.num(q.low))
                    .append('#').append(Data.num(q.last)).append('#').append(q.freq)
                    .append('#').append(q.volume).append('#').append(Data.num(q.value)).append('|');
        }
        s.send(MarketServer.packet(tag, "_data", b.toString()));
        return true;
    }

    static List<Hit> scan(Data data, String tag, String[] f) {
        List<Hit> hits = new ArrayList<>();
        for (Data.Stock st : data.stocks.values()) {
            Data.Quote q = data.quote(st.code);
            if (q.freq == 0 || q.prev <= 0) {
                continue;
            }
            List<Data.Bar> bars = bars(data, st.code);
            Double strength = rule(tag, f, q, bars);
            if (strength != null) {
                hits.add(new Hit(st.code, q, strength));
            }
        }
        return hits;
    }

    /** The strength of the match, or null when the stock does not meet the rule. */
    private static Double rule(String tag, String[] f, Data.Quote q, List<Data.Bar> bars) {
        int n = bars.size();
        switch (tag) {
        case "bhlsc": {
            boolean high = Boolean.parseBoolean(f[0]);
            int term = Integer.parseInt(f[1]);
            int k = Integer.parseInt(f[2]);
            if (term < 1 || n < term) {
                return null;
            }
            double x = k == 1 ? q.open : k == 2 ? q.high : k == 3 ? q.low : q.last;
            double ref = high ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
            for (Data.Bar b : bars.subList(n - term, n)) {
                ref = high ? Math.max(ref, b.high) : Math.min(ref, b.low);
            }
            // break high: the chosen price above the highest high of the last N days; low: below the lowest low
            return high ? (x > ref ? x / ref - 1 : null) : (x < ref ? 1 - x / ref : null);
        }
        case "gdcsc": {
            boolean golden = Boolean.parseBoolean(f[0]);
            int sh = Integer.parseInt(f[1]);
            int lo = Integer.parseInt(f[2]);
            if (sh < 1 || sh >= lo || n < lo) {
                return null;
            }
            double s1 = sma(bars, q, sh, 1), l1 = sma(bars, q, lo, 1);
            double s0 = sma(bars, q, sh, 0), l0 = sma(bars, q, lo, 0);
            // golden: short MA at or below the long MA yesterday and above it today; death: the reverse
            boolean cross = golden ? s1 <= l1 && s0 > l0 : s1 >= l1 && s0 < l0;
            return cross ? Math.abs(s0 / l0 - 1) : null;
        }
        case "srvsc": {
            double p = Double.parseDouble(f[0]);
            long ref = n > 0 ? bars.get(n - 1).volume : 0;
            // today's volume at least P % above the previous day's volume
            return ref > 0 && q.volume >= ref * (1 + p / 100) ? (double) q.volume / ref : null;
        }
        case "ggudsc": {
            boolean up = Boolean.parseBoolean(f[0]);
            double p = Double.parseDouble(f[1]);
            double gap = (q.open - q.prev) / q.prev * 100;
            // gap up: open above the previous close by at least P %; gap down: below it by at least P %
            return up ? (gap > 0 && gap >= p ? gap : null) : (gap < 0 && -gap >= p ? -gap : null);
        }
        case "pabsc": {
            boolean above = Boolean.parseBoolean(f[0]);
            int term = Integer.parseInt(f[1]);
            if (term < 1 || n < term - 1) {
                return null;
            }
            double r = q.last / sma(bars, q, term, 0) - 1;
            // above: last above the N-day moving average of closes (today's close = last); below: under it
            return above ? (r > 0 ? r : null) : (r < 0 ? -r : null);
        }
        case "dissc": {
            boolean below = Boolean.parseBoolean(f[0]);
            int term = Integer.parseInt(f[1]);
            if (term < 1 || n < term - 1) {
                return null;
            }
            double di = q.last / sma(bars, q, term, 0) * 100;
            // first position: disparity last / N-day MA x 100 below 100, lowest first; else above 100, highest first
            return below ? (di < 100 ? 100 - di : null) : (di > 100 ? di - 100 : null);
        }
        case "ohlsc": {
            boolean high = Boolean.parseBoolean(f[0]);
            double chg = (q.last - q.prev) / q.prev;
            // open equal to the day's high (or to the day's low)
            return high ? (q.open == q.high ? -chg : null) : (q.open == q.low ? chg : null);
        }
        case "ichsc": {
            boolean above = Boolean.parseBoolean(f[0]);
            boolean bullish = Boolean.parseBoolean(f[1]);
            // today's cloud is the one drawn 26 days ahead on day -26 (bar n-26), from the bars up to it
            int end = n - 25;
            if (end < 52) {
                return null;
            }
            double tenkan = mid(bars, end, 9), kijun = mid(bars, end, 26);
            double spanA = (tenkan + kijun) / 2, spanB = mid(bars, end, 52);
            double top = Math.max(spanA, spanB), bottom = Math.min(spanA, spanB);
            // last above the cloud top (or below its bottom), and Span A above Span B (or below) on 9/26/52 days
            boolean side = above ? q.last > top : q.last < bottom;
            boolean colour = bullish ? spanA > spanB : spanA < spanB;
            return side && colour ? (above ? q.last / top - 1 : 1 - q.last / bottom) : null;
        }
        default:
            return null;
        }
    }

    /** The daily bars of a stock, oldest first. */
    private static List<Data.Bar> bars(Data data, String code) {
        List<Data.Bar> out = new ArrayList<>();
        for (Data.Bar b : data.history) {
            if (b.stock.equals(code)) {
                out.add(b);
            }
        }
        return out;
    }

    /** The mean of the term closes ending daysBack days before today (today's close is the last price). */
    private static double sma(List<Data.Bar> bars, Data.Quote q, int term, int daysBack) {
        double sum = 0;
        int n = bars.size();
        for (int i = 0; i < term; i++) {
            int back = daysBack + i;
            sum += back == 0 ? q.last : bars.get(n - back).close;
        }
        return sum / term;
    }

    /** (highest high + lowest low) / 2 of the term bars before index end. */
    private static double mid(List<Data.Bar> bars, int end, int term) {
        double hi = Double.NEGATIVE_INFINITY, lo = Double.POSITIVE_INFINITY;
        for (Data.Bar b : bars.subList(end - term, end)) {
            hi = Math.max(hi, b.high);
            lo = Math.min(lo, b.low);
        }
        return (hi + lo) / 2;
    }
}
