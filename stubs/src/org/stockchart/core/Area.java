// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart.core;

/**
 * One area of a StockChartView: a horizontal band that the chart view draws its series into.
 */
public class Area {
}
