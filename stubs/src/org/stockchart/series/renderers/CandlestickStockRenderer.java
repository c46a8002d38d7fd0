// Small local stand-in for the stockchart library (org.stockchart), written from its callers in this
// project (fragments/information/FragmentCharts, fragments/trade/FragmentDerivatifBook and
// FragmentCompleteBook); it is not the library itself.
package org.stockchart.series.renderers;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.stockchart.core.Axis;
import org.stockchart.series.Series;
import org.stockchart.series.points.AbstractPoint;
import org.stockchart.series.points.StockPoint;

import java.text.DecimalFormat;

/**
 * Draws one candle per point, left to right: a line from low to high and a body from open to
 * close, green when the close is not below the open and red when it is. A point whose open, high,
 * low and close are all 0 holds no data: it keeps its place but draws nothing and does not count
 * for the price scale.
 */
public class CandlestickStockRenderer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat priceFormat = new DecimalFormat("###,###,##0.##");

    public void draw(Canvas canvas, Rect bounds, String name, Axis.Side yAxisSide,
                     Series.IPointAdapter adapter) {
        int count = adapter.getPointCount();
        if (count <= 0) return;

        float density = Resources.getSystem().getDisplayMetrics().density;
        paint.setTextSize(12 * density);

        // The adapter may hand back the same point object each time, so values are read at once.
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            AbstractPoint point = adapter.getPointAt(i);
            if (!hasData(point)) continue;
            StockPoint p = (StockPoint) point;
            min = Math.min(min, p.getLow());
            max = Math.max(max, p.getHigh());
        }

        float left = bounds.left;
        float right = bounds.right;
        float top = bounds.top + paint.getTextSize() + 4 * density;
        float bottom = bounds.bottom - 4 * density;

        if (name != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            canvas.drawText(name, left + 4 * density, bounds.top + paint.getTextSize(), paint);
        }
        if (min > max) return;
        if (max == min) {
            max += 1;
            min -= 1;
        }

        // The price scale: highest, middle and lowest price along the axis side.
        if (yAxisSide == Axis.Side.RIGHT) {
            String[] labels = {priceFormat.format(max), priceFormat.format((max + min) / 2),
                    priceFormat.format(min)};
            float labelWidth = 0;
            for (String label : labels) labelWidth = Math.max(labelWidth, paint.measureText(label));
            right -= labelWidth + 8 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            float textX = right + 4 * density;
            canvas.drawText(labels[0], textX, top + paint.getTextSize() / 2, paint);
            canvas.drawText(labels[1], textX, (top + bottom) / 2 + paint.getTextSize() / 2, paint);
            canvas.drawText(labels[2], textX, bottom, paint);
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (right <= left || bottom <= top) return;

        float slot = (right - left) / count;
        float halfBody = Math.max(0.5f, slot * 0.3f);
        float scale = (float) ((bottom - top) / (max - min));
        paint.setStrokeWidth(Math.max(1f, Math.min(density, slot * 0.15f)));
        for (int i = 0; i < count; i++) {
            AbstractPoint point = adapter.getPointAt(i);
            if (!hasData(point)) continue;
            StockPoint p = (StockPoint) point;
            double open = p.getOpen();
            double close = p.getClose();
            float x = left + slot * (i + 0.5f);
            float yHigh = top + (float) (max - p.getHigh()) * scale;
            float yLow = top + (float) (max - p.getLow()) * scale;
            float yBodyTop = top + (float) (max - Math.max(open, close)) * scale;
            float yBodyBottom = top + (float) (max - Math.min(open, close)) * scale;
            if (yBodyBottom - yBodyTop < 1) yBodyBottom = yBodyTop + 1;

            paint.setColor(close >= open ? Color.GREEN : Color.RED);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawLine(x, yHigh, x, yLow, paint);
            canvas.drawRect(x - halfBody, yBodyTop, x + halfBody, yBodyBottom, paint);
        }
    }

    private static boolean hasData(AbstractPoint point) {
        if (!(point instanceof StockPoint)) return false;
        StockPoint p = (StockPoint) point;
        return p.getOpen() != 0 || p.getHigh() != 0 || p.getLow() != 0 || p.getClose() != 0;
    }
}
