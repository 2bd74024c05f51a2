// Stand-in for MPAndroidChart (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        Linear {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        },
        EaseInOutQuart {
            @Override
            public float getInterpolation(float t) {
                t *= 2f;
                if (t < 1f) {
                    return 0.5f * t * t * t * t;
                }
                t -= 2f;
                return -0.5f * (t * t * t * t - 2f);
            }
        }
    }
}
