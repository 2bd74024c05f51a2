/*
 * Gives the MultiProcessor a new BarcodeGraphic and BarcodeGraphicTracker for each barcode it
 * starts tracking, all sharing the one overlay and listener passed in here.
 */
package com.solberia.xei.vision;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.solberia.xei.vision.camera.GraphicOverlay;

/**
 * Makes a tracker, with its own graphic on the overlay, for each barcode the detector finds.
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private final GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private final BarcodeGraphicTracker.NewDetectionListener listener;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> graphicOverlay, BarcodeGraphicTracker.NewDetectionListener listener) {
        this.graphicOverlay = graphicOverlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // A fresh graphic per call gives each tracked barcode its own colour and its own entry on
        // the overlay; the barcode argument itself is not used.
        BarcodeGraphic graphic = new BarcodeGraphic(graphicOverlay);
        return new BarcodeGraphicTracker(graphicOverlay, graphic, listener);
    }
}
