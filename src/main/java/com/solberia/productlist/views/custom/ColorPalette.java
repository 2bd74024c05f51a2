/*
 * Shows a horizontal row of up to four round color swatches for a product, plus a white badge
 * reading "+n" when more colors exist. The constructor builds one shared size-and-margin
 * LayoutParams, the badge frame and its text once. attachProductColors clears the row through
 * detachProductColors and rebuilds it on each call. Every swatch and the badge get their circle
 * from getColorPlaceHolderDrawable.
 */
package com.solberia.productlist.views.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.productlist.models.ProductColor;

import java.util.List;

public class ColorPalette extends LinearLayout {

    /**
     * Swatches beyond this many are not drawn; they are only counted into the badge.
     */
    private static final int MAXIMUM_COLORS = 4;
    private FrameLayout colorCountFrame;
    /**
     * Number of colors past MAXIMUM_COLORS seen in the current attachProductColors pass; reset to
     * 0 at the start of each call.
     */
    private int moreColorCount;
    private TextView moreColorCountText;
    /**
     * One LayoutParams instance shared by every swatch and the badge frame, so all are the same
     * square size with a left margin of half the standard margin.
     */
    private LinearLayout.LayoutParams colorPlaceHolderLayoutParams;
    private int colorPlaceHolderSize;
    private Context context;

    public ColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        colorPlaceHolderSize = context.getResources().getDimensionPixelSize(R.dimen.product_list_color_container_size);
        colorPlaceHolderLayoutParams = new LayoutParams(colorPlaceHolderSize, colorPlaceHolderSize);
        colorPlaceHolderLayoutParams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.product_list_standard_margin) / 2, 0, 0, 0);

        // Must follow the LayoutParams setup, since the frame reuses colorPlaceHolderLayoutParams;
        // the text view is created here but only put into the frame when the first extra color
        // appears.
        setupMoreColorCountFrame();
        setupMoreColorCountTextView();
    }

    /**
     * Example: 6 colors give four swatches and a badge "+2". 15 colors give 11 extras, shown as
     * "+9" because the text is capped at 9. An empty list leaves the row empty.
     */
    public void attachProductColors(List<ProductColor> productColors) {

        // Clearing first lets the same palette be bound again, for example in a reused list row,
        // without stacking old swatches on new ones.
        detachProductColors();

        moreColorCount = 0;

        for (int i = 0; i < productColors.size(); i++) {
            if (i < MAXIMUM_COLORS) {
                ImageView colorPlaceHolder = new ImageView(context);
                colorPlaceHolder.setLayoutParams(colorPlaceHolderLayoutParams);
                // setBackground does not exist below API 16, so the deprecated
                // setBackgroundDrawable is used there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    colorPlaceHolder.setBackgroundDrawable(getColorPlaceHolderDrawable(productColors.get(i).getColorHex()));
                } else {
                    colorPlaceHolder.setBackground(getColorPlaceHolderDrawable(productColors.get(i).getColorHex()));
                }
                addView(colorPlaceHolder);
            } else {
                moreColorCount++;
                if (moreColorCount <= 9) {
                    moreColorCountText.setText("+" + String.valueOf(moreColorCount));
                } else {
                    moreColorCountText.setText("+" + String.valueOf(9));
                }
                // Called for every extra color, but addMoreColorCountView acts only when the count
                // is 1, so the badge is inserted once per pass.
                addMoreColorCountView();
            }
        }
    }

    private void setupMoreColorCountFrame() {
        colorCountFrame = new FrameLayout(context);
        colorCountFrame.setLayoutParams(colorPlaceHolderLayoutParams);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            colorCountFrame.setBackgroundDrawable(getColorPlaceHolderDrawable("#ffffff"));
        } else {
            colorCountFrame.setBackground(getColorPlaceHolderDrawable("#ffffff"));
        }
    }

    private void setupMoreColorCountTextView() {
        moreColorCountText = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        moreColorCountText.setLayoutParams(layoutParams);
        moreColorCountText.setTextColor(ContextCompat.getColor(context, android.R.color.black));
        moreColorCountText.setTypeface(AppController.getInstance().iran);
        moreColorCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.product_list_row_product_more_color_count_text_size));
    }

    public void detachProductColors() {
        removeAllViews();
        // The text view must also leave the frame; otherwise adding it again in
        // addMoreColorCountView would fail, because a view can have only one parent.
        colorCountFrame.removeAllViews();
    }

    private void addMoreColorCountView() {
        if (moreColorCount == 1) {
            colorCountFrame.addView(moreColorCountText);
            // Index 0 places the badge before the swatches, at the start of the row.
            addView(colorCountFrame, 0);
        }
    }

    private GradientDrawable getColorPlaceHolderDrawable(String colorHexCode) {
        // make drawable
        GradientDrawable shapeDrawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.color_container_drawable, null).mutate();
        // tint drawable to color code
        shapeDrawable.setColor(android.graphics.Color.parseColor(colorHexCode));
        return shapeDrawable;
    }
}
