// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart.series;

import android.graphics.Canvas;
import android.graphics.Rect;

import org.stockchart.core.Axis;
import org.stockchart.series.points.AbstractPoint;
import org.stockchart.series.renderers.CandlestickStockRenderer;

/**
 * A named set of points, read through a point adapter each time the chart is drawn, and drawn by
 * its renderer.
 */
public class Series {

    /**
     * Supplies the points of a series, in drawing order from left to right. A returned point may be
     * reused by the next call.
     */
    public interface IPointAdapter {
        int getPointCount();

        AbstractPoint getPointAt(int i);
    }

    private CandlestickStockRenderer renderer;
    private String name;
    private Axis.Side yAxisSide;
    private IPointAdapter pointAdapter;

    public void setRenderer(CandlestickStockRenderer renderer) {
        this.renderer = renderer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYAxisSide(Axis.Side side) {
        this.yAxisSide = side;
    }

    public void setPointAdapter(IPointAdapter adapter) {
        this.pointAdapter = adapter;
    }

    public IPointAdapter getPointAdapter() {
        return pointAdapter;
    }

    /** Draws the series into the given rectangle of its area. */
    public void draw(Canvas canvas, Rect bounds) {
        if (renderer == null || pointAdapter == null) return;
        renderer.draw(canvas, bounds, name, yAxisSide, pointAdapter);
    }
}
