// Part of the local market server replacement (see MarketServer): the INFORMATION screens' requests.
//
//   <req _type='loadchart' _data='STOCK' />
//       <loadchart _data='STOCK|YYYYMMDD,OPEN,HIGH,LOW,CLOSE,VOLUME|...' />  every daily bar of the
//       stock in history.txt, oldest first (the client skips the first segment); an unknown stock
//       gets only its code.
//   <req _type='news' _data='SOURCE|dd/MM/yyyy' />   SOURCE is OUTSOURCE_NEWS or RESEARCH_NEWS
//       <news _data='CODE#TITLE#YYYYMMDD#LINK|...' />   for OUTSOURCE_NEWS (the news screen reads the title in field 1)
//       <news _data='CODE#YYYYMMDD#TITLE#LINK|...' />   for RESEARCH_NEWS (the research screen reads it in field 2)
//       _data='' when the source has no item of that date.
// The day the server runs stands for the data set's trade date (the day of trades.txt), so a request
// for today's date gets the items of that date; any other date is read as it is.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class InfoHandler implements Handler {

    private static final DateTimeFormatter CLIENT_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Override
    public boolean handle(Session s, String element, Map<String, String> attrs) {
        if (!element.equals("req")) {
            return false;
        }
        String type = attrs.get("_type");
        String data = attrs.get("_data") == null ? "" : attrs.get("_data");
        if ("loadchart".equals(type)) {
            s.send(MarketServer.packet("loadchart", "_data", chart(data.trim())));
            return true;
        }
        if ("news".equals(type)) {
            String[] f = data.split("\\|", -1);
            s.send(MarketServer.packet("news", "_data", news(f[0], f.length > 1 ? f[1] : "")));
            return true;
        }
        return false;
    }

    /** The stock's code and its daily bars, oldest first. */
    static String chart(String code) {
        StringBuilder b = new StringBuilder(code);
        for (Data.Bar bar : MarketServer.data.history) {
            if (bar.stock.equals(code)) {
                b.append('|').append(bar.date.replace("-", "")).append(',').append(Data.num(bar.open))
                        .append(',').append(Data.num(bar.high)).append(',').append(Data.num(bar.low))
                        .append(',').append(Data.num(bar.close)).append(',').append(bar.volume);
            }
        }
        return b.toString();
    }

    /** The source's items of the date, in the data file's order, shaped as that source's screen reads them. */
    static String news(String source, String date) {
        LocalDate day = day(date);
        StringBuilder b = new StringBuilder();
        for (Data.News n : MarketServer.data.news) {
            if (!n.source.equals(source) || day == null || !n.date.equals(day.toString())) {
                continue;
            }
            String title = field(n.title);
            String stamp = n.date.replace("-", "");
            if (b.length() > 0) {
                b.append('|');
            }
            b.append(field(n.code)).append('#');
            b.append(source.equals("RESEARCH_NEWS") ? stamp + "#" + title : title + "#" + stamp);
            b.append('#').append(field(n.link));
        }
        return b.toString();
    }

    /** A client date (dd/MM/yyyy) on the data set's calendar: today is the trade date; null when unreadable. */
    static LocalDate day(String date) {
        try {
            LocalDate d = LocalDate.parse(date.trim(), CLIENT_DATE);
            return d.equals(LocalDate.now()) ? MarketServer.data.tradeDate : d;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String field(String v) {
        return v.replace("|", " ").replace("#", " ");
    }
}
