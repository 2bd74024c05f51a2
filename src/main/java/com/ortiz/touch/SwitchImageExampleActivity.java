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
    
    /**
     * The array order is the display order. It must hold at least one entry, since setCurrentImage
     * indexes it before wrapping.
     */
    private static int[] images = {R.animator.design_fab_hide_motion_spec,
        R.animator.design_fab_show_motion_spec,
        R.animator.mtrl_btn_state_list_anim,
        R.animator.mtrl_btn_unelevated_state_list_anim
    };
    
    int index;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.array.spbColors);
        
        image = (TouchImageView) findViewById(R.bool.spb_default_mirror_mode);
        index = 0;
        // Showing the first image here leaves index at 1, so the first click shows the second
        // image.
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
        // index moves on after showing, so it always names the next image. With four entries it
        // runs 0, 1, 2, 3, then back to 0.
        index = ++index % images.length;
    }
}
