// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart.core;

public class Axis {

    /** The side of an area where a series' value axis is drawn. */
    public enum Side {
        RIGHT
    }
}
