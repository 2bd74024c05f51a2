/*
 * Draws one tracked barcode on the overlay. updateItem stores the newest detection in a volatile
 * field and calls postInvalidate. draw reads that field once, passes each edge of the bounding box
 * through the overlay's translateX and translateY, strokes the box and writes the display value
 * under it. Each instance picks its colour from a static counter when it is constructed.
 */
package com.solberia.xei.vision;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.solberia.xei.vision.camera.GraphicOverlay;

/**
 * Draws a detected barcode on the overlay: a frame around it and its value under it.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private static final int[] COLOR_CHOICES = {Color.CYAN, Color.GREEN, Color.YELLOW};
    /**
     * Shared by all instances. The constructor increments it before indexing, so successive
     * graphics get green, yellow, cyan, green, and so on.
     */
    private static int currentColorIndex = 0;

    private int id;
    private final Paint rectPaint;
    private final Paint textPaint;
    /**
     * Written by updateItem and read by draw, which may run on different threads; volatile makes
     * the newest detection visible to draw.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        // Each new barcode takes the next colour, so barcodes side by side differ.
        currentColorIndex = (currentColorIndex + 1) % COLOR_CHOICES.length;
        final int selectedColor = COLOR_CHOICES[currentColorIndex];

        rectPaint = new Paint();
        rectPaint.setColor(selectedColor);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(36.0f);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Barcode getBarcode() {
        return barcode;
    }

    /**
     * Takes the barcode's latest detection and redraws.
     */
    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local, so an updateItem in between cannot swap the barcode between the
        // null check and its use.
        Barcode current = barcode;
        if (current == null)
            return;
        // Edges are translated one at a time, so afterwards left need not be the smaller x; that
        // is why the label starts at Math.min of the two.
        RectF rect = new RectF(current.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, rectPaint);
        // With no display value the frame is still drawn, just without a label. The baseline sits
        // one text size (36) below the box's bottom edge.
        if (current.displayValue != null)
            canvas.drawText(current.displayValue, Math.min(rect.left, rect.right), rect.bottom + textPaint.getTextSize(), textPaint);
    }
}
