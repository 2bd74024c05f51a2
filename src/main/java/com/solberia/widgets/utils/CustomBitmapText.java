/*
 * Renders one string into a fixed-size ARGB_4444 bitmap. The constructor allocates the bitmap and
 * a canvas over it, then loads default paint settings from resources. Chainable setters change the
 * paint's colour, size, typeface, bold flag and horizontal placement, and getBitmap draws the text
 * and returns that same bitmap. Because the paint is right-aligned, each placement computes where
 * the text's right edge goes.
 */
package com.solberia.widgets.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;

import com.solberia.R;
import com.solberia.app.AppController;

public class CustomBitmapText {

    /**
     * Placement codes read by getBitmap; its switch has no default, so any other value draws
     * nothing.
     */
    public static final int GRAVITY_RIGHT = 0;
    public static final int GRAVITY_CENTER_HORIZONTAL = 1;
    public static final int GRAVITY_LEFT = 2;

    private Canvas canvas;
    private Bitmap myBitmap;
    private Paint paint;
    private String text;
    private int width;
    private int height;

    private int gravity = GRAVITY_RIGHT;

    private Context context;


    public CustomBitmapText(Context context, String text, int width, int height) {
        this.context = context;
        this.text = text;
        this.width = width;
        this.height = height;
        // createBitmap throws IllegalArgumentException unless width and height are both positive.
        myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        canvas = new Canvas(myBitmap);
        applyDefaultSetting();
    }

    private void applyDefaultSetting() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setTypeface(AppController.getInstance().iran_new);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.custom_bitmap_default_text_color));
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.custom_bitmap_text_default_font_size));
        // With right alignment, the x passed to drawText is where the text ends, which every
        // gravity case in getBitmap relies on.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setFakeBoldText(false);
    }


    public CustomBitmapText setTextColor(@ColorRes int color) {
        paint.setColor(ContextCompat.getColor(context, color));
        return this;
    }

    public CustomBitmapText setTextSize(@DimenRes int textSizeDimen) {
        paint.setTextSize(context.getResources().getDimensionPixelSize(textSizeDimen));
        return this;
    }

    public CustomBitmapText setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public CustomBitmapText setFakeBoldText(boolean value) {
        paint.setFakeBoldText(value);

        return this;
    }

    public CustomBitmapText setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Bitmap getBitmap() {
        Rect bounds = new Rect();
        // Measures the text with the current paint, so size, typeface and bold changes must be
        // made before this call.
        paint.getTextBounds(text, 0, text.length(), bounds);

        switch (gravity) {
            case GRAVITY_RIGHT:
                // The baseline sits 10 pixels below the vertical middle; for example, a height of
                // 60 gives y = 40.
                canvas.drawText(text, width, height / 2 + 10, paint);
                break;
            case GRAVITY_CENTER_HORIZONTAL:
                // Example: with width 200 and a text width of 80, the right edge is 100 + 40 =
                // 140, so the text spans 60 to 140.
                canvas.drawText(text, width / 2 + bounds.width() / 2, height / 2 + 10, paint);
                break;
            case GRAVITY_LEFT:
                // The right edge is the text width plus the doubled margin, so the text starts
                // about one such margin from the left edge.
                canvas.drawText(text, bounds.width()+context.getResources().getDimensionPixelSize(R.dimen.product_list_standard_margin_x2)
                        , height / 2 + 10, paint);
                break;
        }


        // The same bitmap is returned on every call, and each call draws over its existing pixels.
        return myBitmap;
    }
}
