package com.ortiz.touch;

import android.app.Activity;
import android.os.Bundle;

import com.solberia.R;

/**
 * Example Activity demonstrating image mirroring by using the {@link TouchImageView#setZoom(TouchImageView)} function,
 * as well as the {@link TouchImageView.OnTouchImageViewListener} for receiving notifications when an image has changed.
 */
public class MirroringExampleActivity extends Activity {

    TouchImageView topImage;
    TouchImageView bottomImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirroring_example);
        
        topImage = (TouchImageView) findViewById(R.id.topImage);
        bottomImage = (TouchImageView) findViewById(R.id.bottomImage);
        
        // Each image's listener copies its zoom state onto the other, so panning or zooming either
        // one keeps both views showing the same region.
        topImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            
            @Override
            public void onMove() {
                // if this image is interacted with, update the other image to match it
                bottomImage.setZoom(topImage);
                
            }
        });
        
        // This is the mirror of the listener above. Together they keep the views in step whichever
        // one the user touches.
        bottomImage.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            
            @Override
            public void onMove() {
                topImage.setZoom(bottomImage);
            }
        });
    }
}
