// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart.utils;

import java.util.Date;

public class StockDataGenerator {

    /** One day of price data: open, high, low, close, volume and date. */
    public static class Point {
        public double o;
        public double h;
        public double l;
        public double c;
        public double v;
        public Date dt;

        public Point() {
        }
    }
}
