// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart.series.points;

/**
 * A point of a series, with an id such as its date.
 */
public abstract class AbstractPoint {

    private Object id;

    public void setID(Object id) {
        this.id = id;
    }
}
