/*
 * Cycles a zoomable view through four drawables. onCreate shows the first one, and each click on
 * the view shows the next, wrapping back to the first after the last. The index field holds the
 * position of the image to show next. Apart from its reset to 0 in onCreate, only setCurrentImage
 * reads or advances it.
 */
package com.ortiz.touch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.solberia.R;

/**
 * Example activity demonstrating how a TouchImageView can be used in a gallery capacity.
 */
public class SwitchImageExampleActivity extends Activity {
    private TouchImageView image;
    
    private static int[] images = {R.drawable.touch_demo_1,
        R.drawable.touch_demo_2,
        R.drawable.touch_demo_3,
        R.drawable.touch_demo_4
    };
    
    int index;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_image_example);
        
        image = (TouchImageView) findViewById(R.id.img);
        index = 0;
        setCurrentImage();

        // each click on the image shows the next one
        image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setCurrentImage();
                
            }
        });
    }
    
    private void setCurrentImage() {
        image.setImageResource(images[index]);
        // Increments, then wraps: from 3, ++index gives 4, and 4 % 4 stores 0, so the fourth image
        // is followed by the first.
        index = ++index % images.length;
    }
}
