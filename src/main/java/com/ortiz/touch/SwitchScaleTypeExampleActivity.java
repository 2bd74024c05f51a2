/*
 * Cycles a zoomable view's scale type through five values, one step per click, and shows the
 * chosen type in a short toast. The index starts at 0 but is advanced before it is used. Clicks
 * therefore apply CENTER_CROP, CENTER_INSIDE, FIT_XY, FIT_CENTER and then CENTER, and the cycle
 * repeats.
 */
package com.ortiz.touch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.solberia.R;

public class SwitchScaleTypeExampleActivity extends Activity {
    private int index = 0;
    private Activity activity;
    
    private static final ImageView.ScaleType[] scaleTypes = {
        ImageView.ScaleType.CENTER,
        ImageView.ScaleType.CENTER_CROP,
        ImageView.ScaleType.CENTER_INSIDE,
        ImageView.ScaleType.FIT_XY,
        ImageView.ScaleType.FIT_CENTER
    };
    
    private TouchImageView image;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_scale_type_example);
        // Kept so that the anonymous click listener can pass the activity as the toast's context.
        activity = this;
        
        image = (TouchImageView) findViewById(R.id.img);
        image.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                index = ++index % scaleTypes.length;
                ImageView.ScaleType currScaleType = scaleTypes[index];
                image.setScaleType(currScaleType);
                Toast.makeText(activity, "ScaleType: " + currScaleType, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
