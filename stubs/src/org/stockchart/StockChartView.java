// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import org.stockchart.core.Area;
import org.stockchart.series.Series;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chart view made of areas stacked from top to bottom, each of equal height. Every series of an
 * area is drawn over that area's whole rectangle.
 */
public class StockChartView extends View {

    private final Map<Area, List<Series>> areas = new LinkedHashMap<Area, List<Series>>();

    public StockChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Area addArea() {
        Area area = new Area();
        areas.put(area, new ArrayList<Series>());
        invalidate();
        return area;
    }

    public Series addSeries(Area area) {
        Series series = new Series();
        areas.get(area).add(series);
        invalidate();
        return series;
    }

    /** Every series, area by area from top to bottom. */
    public List<Series> getSeries() {
        List<Series> all = new ArrayList<Series>();
        for (List<Series> seriesList : areas.values()) {
            all.addAll(seriesList);
        }
        return all;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (areas.isEmpty()) return;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - getPaddingRight() - left;
        int height = getHeight() - getPaddingBottom() - top;
        int areaHeight = height / areas.size();
        int n = 0;
        for (List<Series> seriesList : areas.values()) {
            int areaTop = top + n * areaHeight;
            Rect bounds = new Rect(left, areaTop, left + width, areaTop + areaHeight);
            for (Series series : seriesList) {
                series.draw(canvas, bounds);
            }
            n++;
        }
    }
}
