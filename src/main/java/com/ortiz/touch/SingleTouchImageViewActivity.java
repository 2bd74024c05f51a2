/*
 * Shows one zoomable image and, each time the image reports a move through its listener, reads the
 * view's scroll position, visible rectangle, zoom level and zoomed flag and writes them into three
 * text views. onCreate must set the content view before the findViewById calls, because the views
 * come from that layout. The listener is installed last, so the formatter and text views it uses
 * are already assigned when it first fires. Until then the text views keep whatever the layout
 * gives them.
 */
package com.ortiz.touch;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.TextView;

import com.solberia.R;

import java.text.DecimalFormat;

/**
 * Example Activity demonstrating different capabilities of a single {@link TouchImageView}, most specifically the {@link TouchImageView.OnTouchImageViewListener}
 * functionality.
 */
public class SingleTouchImageViewActivity extends Activity {
    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, so 1.5 shows as "1.5"
     * and 2.0 as "2".
     */
    private DecimalFormat df;
    private TouchImageView image;
    
    private TextView scrollPositionTextView;
    private TextView zoomedRectTextView;
    private TextView currentZoomTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_touchimageview);
        
        // format for UI display
        df = new DecimalFormat("#.##");
        
        // these text views display various pieces of information once the image has a scroll event
        scrollPositionTextView = (TextView) findViewById(R.id.scroll_position);
        zoomedRectTextView = (TextView) findViewById(R.id.zoomed_rect);
        currentZoomTextView = (TextView) findViewById(R.id.current_zoom);
        
        image = (TouchImageView) findViewById(R.id.img);
        image.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            
            @Override
            public void onMove() {
                PointF point = image.getScrollPosition();
                RectF rect = image.getZoomedRect();
                float currentZoom = image.getCurrentZoom();
                boolean isZoomed = image.isZoomed();
                // Point and rectangle values go through df, but the zoom level below is
                // concatenated directly and shows full float precision.
                scrollPositionTextView.setText("x: " + df.format(point.x) + " y: " + df.format(point.y));
                zoomedRectTextView.setText("left: " + df.format(rect.left) + " top: " + df.format(rect.top)
                        + "\nright: " + df.format(rect.right) + " bottom: " + df.format(rect.bottom));
                currentZoomTextView.setText("getCurrentZoom(): " + currentZoom + " isZoomed(): " + isZoomed);
                
            }
        });
    }
}
