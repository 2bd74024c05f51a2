// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
// Draws its data sets as lines on a Canvas, scaled to the view: grid, axis labels, filled areas,
// circles, an optional legend, an x animation, drag/pinch zoom and a tapped-point marker.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * onDraw derives the y range and its label values first, then the data rectangle from those
 * labels' widths, and then clamps the pan offset, because every later step maps entries through
 * xToPixel and yToPixel using the shared zoom and translation. Touches go to the scale detector
 * and then the gesture detector, which change zoom, pan or the highlighted entry and ask for a
 * redraw. Unlike MPAndroidChart, only the left axis's settings shape the y range, so an enabled
 * right axis repeats the left axis's labels.
 */
public class LineChart extends View {

    private static final int Y_LABEL_COUNT = 6;
    private static final float MAX_ZOOM = 20f;
    private static final float ZOOM_OUT_FACTOR = 0.7f;

    private final float density;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final DecimalFormat valueFormat = new DecimalFormat("#,##0.##");

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Path path = new Path();
    private final RectF content = new RectF();

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private LineData data;
    private String description = "";
    private String noDataText = "";
    private String noDataTextDescription;
    private boolean drawGridBackground = true;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float extraRightOffset;
    private MarkerView markerView;
    private Highlight highlight;

    private float phaseX = 1f;
    private ValueAnimator animator;

    private float zoomX = 1f;
    private float zoomY = 1f;
    private float transX;
    private float transY;

    private float yMin;
    private float yMax = 1f;
    private final List<Float> yLabelValues = new ArrayList<>();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(10 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        circlePaint.setStyle(Paint.Style.FILL);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(Color.rgb(240, 240, 240));
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Removes the data; the chart then shows the no-data text.
     */
    public void clearValues() {
        data = null;
        highlight = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        invalidate();
    }

    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
        invalidate();
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * On: a pinch scales both axes alike. Off: each axis follows the pinch's own direction.
     */
    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    /**
     * Extra space, in dp, between the data area and the right edge.
     */
    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
        invalidate();
    }

    /**
     * Multiplies the zoom of each axis (kept between 1 and 20) around the view point (x, y).
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float newZoomX = Math.max(1f, Math.min(MAX_ZOOM, zoomX * scaleX));
        float newZoomY = Math.max(1f, Math.min(MAX_ZOOM, zoomY * scaleY));
        float baseX = (x - content.left - transX) / zoomX;
        float baseY = (y - content.top - transY) / zoomY;
        transX = x - content.left - baseX * newZoomX;
        transY = y - content.top - baseY * newZoomY;
        zoomX = newZoomX;
        zoomY = newZoomY;
        clampTranslation();
        invalidate();
    }

    public void zoomOut() {
        zoom(ZOOM_OUT_FACTOR, ZOOM_OUT_FACTOR, content.centerX(), content.centerY());
    }

    /**
     * Reveals the lines from left to right over durationMillis.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        if (animator != null) {
            animator.cancel();
        }
        phaseX = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set != null && set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            drawNoData(canvas);
            return;
        }
        computeYRange();
        computeContent();
        clampTranslation();

        if (drawGridBackground) {
            canvas.drawRect(content, backgroundPaint);
        }
        drawGrid(canvas);

        int saveId = canvas.save();
        float inset = 6 * density;
        canvas.clipRect(content.left - inset, content.top - inset, content.right + inset, content.bottom + inset);
        List<ILineDataSet> sets = data.getDataSets();
        for (ILineDataSet set : sets) {
            if (set != null) {
                drawDataSet(canvas, set);
            }
        }
        drawHighlightLines(canvas);
        canvas.restoreToCount(saveId);

        drawAxisLabels(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    private void drawNoData(Canvas canvas) {
        labelPaint.setColor(Color.rgb(120, 120, 120));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (noDataText != null && !noDataText.isEmpty()) {
            canvas.drawText(noDataText, cx, cy, labelPaint);
        }
        if (noDataTextDescription != null && !noDataTextDescription.isEmpty()) {
            canvas.drawText(noDataTextDescription, cx, cy + labelPaint.getFontSpacing(), labelPaint);
        }
    }

    private void computeYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            for (int i = 0; i < set.getEntryCount(); i++) {
                float v = set.getEntryForIndex(i).getVal();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // Every set is scaled against this one range, built from the left axis's minimum, maximum
        // and start-at-zero settings. MPAndroidChart instead computes a separate range for the
        // left and the right axis, each from the sets that depend on it.
        YAxis axis = axisLeft;
        if (axis.getAxisMinValue() != null) {
            min = axis.getAxisMinValue();
        } else if (axis.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
        }
        if (axis.getAxisMaxValue() != null) {
            max = axis.getAxisMaxValue();
        } else if (axis.isStartAtZeroEnabled()) {
            max = Math.max(0f, max);
        }
        if (max <= min) {
            float pad = min == 0f ? 1f : Math.abs(min) * 0.1f;
            max = min + pad;
            min = min - pad;
        }
        yMin = min;
        yMax = max;

        yLabelValues.clear();
        double range = yMax - yMin;
        double rawStep = range / (Y_LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double normalized = rawStep / magnitude;
        double step = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        double first = Math.ceil(yMin / step) * step;
        for (double v = first; v <= yMax + step * 1e-6 && yLabelValues.size() <= 2 * Y_LABEL_COUNT; v += step) {
            yLabelValues.add((float) v);
        }
    }

    private void computeContent() {
        float pad = 8 * density;
        float left = getPaddingLeft() + pad;
        float right = getWidth() - getPaddingRight() - pad - extraRightOffset * density;
        float top = getPaddingTop() + pad;
        float bottom = getHeight() - getPaddingBottom() - pad;
        float textHeight = labelPaint.getFontSpacing();

        float labelWidth = 0f;
        for (Float v : yLabelValues) {
            labelWidth = Math.max(labelWidth, labelPaint.measureText(valueFormat.format(v)));
        }
        if (axisLeft.isEnabled()) {
            left += labelWidth + pad / 2;
        }
        if (axisRight.isEnabled()) {
            right -= labelWidth + pad / 2;
        }
        if (xAxis.isEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= textHeight + pad / 2;
            } else {
                top += textHeight + pad / 2;
            }
        }
        if (legend.isEnabled()) {
            bottom -= textHeight + pad;
        }
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private void clampTranslation() {
        transX = Math.min(0f, Math.max(content.width() * (1f - zoomX), transX));
        transY = Math.min(0f, Math.max(content.height() * (1f - zoomY), transY));
    }

    private float xToPixel(float xIndex) {
        int count = data != null ? data.getXVals().size() : 0;
        float base = count <= 1 ? content.width() / 2f : xIndex / (count - 1) * content.width();
        return content.left + base * zoomX + transX;
    }

    private float yToPixel(float value) {
        float base = (yMax - value) / (yMax - yMin) * content.height();
        return content.top + base * zoomY + transY;
    }

    private void setUpGridPaint(AxisBase axis) {
        gridPaint.setColor(axis.getGridColor());
        gridPaint.setStrokeWidth(axis.getGridLineWidth() * density);
        gridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawGrid(Canvas canvas) {
        if (axisLeft.isEnabled() || axisRight.isEnabled()) {
            YAxis axis = axisLeft.isEnabled() ? axisLeft : axisRight;
            setUpGridPaint(axis);
            for (Float v : yLabelValues) {
                float y = yToPixel(v);
                if (y < content.top - 1 || y > content.bottom + 1) {
                    continue;
                }
                path.reset();
                path.moveTo(content.left, y);
                path.lineTo(content.right, y);
                canvas.drawPath(path, gridPaint);
            }
            if (axis.isDrawZeroLineEnabled() && yMin <= 0f && yMax >= 0f) {
                gridPaint.setPathEffect(null);
                gridPaint.setColor(Color.GRAY);
                float y = yToPixel(0f);
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
        }
        if (xAxis.isEnabled()) {
            setUpGridPaint(xAxis);
            int step = xLabelStep();
            List<String> xVals = data.getXVals();
            for (int i = 0; i < xVals.size(); i += step) {
                float x = xToPixel(i);
                if (x < content.left - 1 || x > content.right + 1) {
                    continue;
                }
                path.reset();
                path.moveTo(x, content.top);
                path.lineTo(x, content.bottom);
                canvas.drawPath(path, gridPaint);
            }
        }
    }

    /**
     * Every how many x labels one is drawn, so that the drawn ones do not overlap.
     */
    private int xLabelStep() {
        List<String> xVals = data.getXVals();
        if (xVals.size() < 2 || content.width() <= 0) {
            return 1;
        }
        float widest = 0f;
        for (String label : xVals) {
            if (label != null) {
                widest = Math.max(widest, labelPaint.measureText(label));
            }
        }
        float slot = content.width() * zoomX / (xVals.size() - 1);
        float needed = widest + 4 * density;
        return Math.max(1, (int) Math.ceil(needed / slot));
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        int visible = phaseX >= 1f ? count : (int) Math.ceil(count * phaseX);
        if (visible == 0) {
            return;
        }
        path.reset();
        float firstX = 0f;
        float lastX = 0f;
        for (int i = 0; i < visible; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getXIndex());
            float y = yToPixel(e.getVal());
            if (i == 0) {
                path.moveTo(x, y);
                firstX = x;
            } else {
                path.lineTo(x, y);
            }
            lastX = x;
        }

        if (set.isDrawFilledEnabled()) {
            float floor = Math.min(content.bottom, yToPixel(yMin));
            Path fill = new Path(path);
            fill.lineTo(lastX, floor);
            fill.lineTo(firstX, floor);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
        }

        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, linePaint);

        float radius = set.getCircleRadius() * density;
        valuePaint.setTextSize(set.getValueTextSize() * density);
        // Value text here is always dark gray, whereas MPAndroidChart draws it in the data set's
        // value text color.
        valuePaint.setColor(Color.DKGRAY);
        for (int i = 0; i < visible; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = xToPixel(e.getXIndex());
            float y = yToPixel(e.getVal());
            if (radius > 0) {
                circlePaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, circlePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    circlePaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, circlePaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(valueFormat.format(e.getVal()), x, y - radius - 4 * density, valuePaint);
            }
        }
    }

    private Entry highlightedEntry() {
        if (highlight == null || data == null || highlight.getDataSetIndex() >= data.getDataSets().size()) {
            return null;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        for (int i = 0; set != null && i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getXIndex() == highlight.getXIndex()) {
                return e;
            }
        }
        return null;
    }

    private void drawHighlightLines(Canvas canvas) {
        Entry e = highlightedEntry();
        if (e == null) {
            return;
        }
        ILineDataSet set = data.getDataSets().get(highlight.getDataSetIndex());
        float x = xToPixel(e.getXIndex());
        float y = yToPixel(e.getVal());
        // The highlight cross takes the set's line color here, whereas MPAndroidChart draws it in
        // the set's own highlight color.
        gridPaint.setColor(set.getColor());
        gridPaint.setStrokeWidth(density);
        gridPaint.setPathEffect(set.getDashPathEffectHighlight());
        path.reset();
        path.moveTo(x, content.top);
        path.lineTo(x, content.bottom);
        path.moveTo(content.left, y);
        path.lineTo(content.right, y);
        canvas.drawPath(path, gridPaint);
    }

    private void drawAxisLabels(Canvas canvas) {
        float pad = 4 * density;
        float textHalf = (labelPaint.descent() + labelPaint.ascent()) / 2f;
        if (axisLeft.isEnabled() || axisRight.isEnabled()) {
            for (Float v : yLabelValues) {
                float y = yToPixel(v);
                if (y < content.top - 1 || y > content.bottom + 1) {
                    continue;
                }
                String text = valueFormat.format(v);
                if (axisLeft.isEnabled()) {
                    labelPaint.setColor(axisLeft.getTextColor());
                    labelPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, content.left - pad, y - textHalf, labelPaint);
                }
                if (axisRight.isEnabled()) {
                    labelPaint.setColor(axisRight.getTextColor());
                    labelPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, content.right + pad, y - textHalf, labelPaint);
                }
            }
        }
        if (xAxis.isEnabled()) {
            labelPaint.setColor(xAxis.getTextColor());
            labelPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + pad - labelPaint.ascent()
                    : content.top - pad - labelPaint.descent();
            int step = xLabelStep();
            List<String> xVals = data.getXVals();
            for (int i = 0; i < xVals.size(); i += step) {
                String label = xVals.get(i);
                float x = xToPixel(i);
                if (label == null || x < content.left - 1 || x > content.right + 1) {
                    continue;
                }
                canvas.drawText(label, x, baseline, labelPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float formSize = 8 * density;
        float x = getPaddingLeft() + 8 * density;
        float baseline = getHeight() - getPaddingBottom() - 8 * density - labelPaint.descent();
        float centerY = baseline + (labelPaint.ascent() + labelPaint.descent()) / 2f;
        labelPaint.setColor(legend.getTextColor());
        labelPaint.setTextAlign(Paint.Align.LEFT);
        for (ILineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            fillPaint.setColor(set.getColor());
            switch (legend.getForm()) {
                case LINE:
                    linePaint.setColor(set.getColor());
                    linePaint.setStrokeWidth(2 * density);
                    canvas.drawLine(x, centerY, x + formSize * 1.5f, centerY, linePaint);
                    x += formSize * 1.5f;
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + formSize / 2, centerY, formSize / 2, fillPaint);
                    x += formSize;
                    break;
                default:
                    canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, fillPaint);
                    x += formSize;
                    break;
            }
            x += 4 * density;
            String label = set.getLabel() != null ? set.getLabel() : "";
            canvas.drawText(label, x, baseline, labelPaint);
            x += labelPaint.measureText(label) + 12 * density;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || description.isEmpty()) {
            return;
        }
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - 8 * density,
                getHeight() - getPaddingBottom() - 8 * density - labelPaint.descent(), labelPaint);
    }

    private void drawMarker(Canvas canvas) {
        Entry e = highlightedEntry();
        if (markerView == null || e == null || phaseX < 1f) {
            return;
        }
        float x = xToPixel(e.getXIndex());
        float y = yToPixel(e.getVal());
        if (x < content.left - 1 || x > content.right + 1 || y < content.top - 1 || y > content.bottom + 1) {
            return;
        }
        markerView.refreshContent(e, highlight);
        markerView.measureAndLayout();
        float left = x + markerView.getXOffset(x);
        float top = y + markerView.getYOffset(y);
        float dx = 0f;
        float dy = 0f;
        if (left < 0) {
            dx = -left;
        } else if (left + markerView.getWidth() > getWidth()) {
            dx = getWidth() - markerView.getWidth() - left;
        }
        if (top < 0) {
            dy = -top;
        } else if (top + markerView.getHeight() > getHeight()) {
            dy = getHeight() - markerView.getHeight() - top;
        }
        markerView.draw(canvas, x + dx, y + dy);
    }

    /**
     * Highlights the entry nearest to the touched point, or clears the highlight when the same
     * entry is touched again.
     */
    private void highlightAt(float touchX, float touchY) {
        if (!hasEntries()) {
            return;
        }
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            for (int i = 0; set != null && i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(xToPixel(e.getXIndex()) - touchX);
                float dy = Math.abs(yToPixel(e.getVal()) - touchY);
                float distance = dx * 1000f + dy;
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getXIndex(), s);
                }
            }
        }
        highlight = nearest != null && nearest.equals(highlight) ? null : nearest;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Only taps and drags are handled here; MPAndroidChart also zooms in on a double tap, which
     * this stub does not do.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            highlightAt(e.getX(), e.getY());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled || scaleDetector.isInProgress() || (zoomX <= 1f && zoomY <= 1f)) {
                return false;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            transX -= distanceX;
            transY -= distanceY;
            clampTranslation();
            invalidate();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleX;
            float scaleY;
            if (pinchZoom) {
                scaleX = detector.getScaleFactor();
                scaleY = scaleX;
            } else {
                scaleX = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
                scaleY = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            zoom(scaleX, scaleY, detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
