/*
 * Checkable filter item that stacks a round color swatch above a one-line label and draws a check
 * mark over the swatch when checked. setupView builds both children and a click handler that flips
 * isChecked, redraws through selectBackground and then tells the optional listener. setChecked and
 * toggle change state and redraw without notifying that listener. The check mark is gray on light
 * colors and white on dark ones, judged by isLightColor from the hexColor stored by setColor, so
 * setColor should come before the item is checked.
 */
package com.solberia.productlist.views.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;

public class ProductFilterColor extends LinearLayout implements Checkable {

    private static final String TAG = "ProductFilterColor";
    private ImageView colorView;
    private boolean isChecked = false;
    private TextView colorTextView;
    /**
     * One mutated drawable per item; each setColor recolors this same object in place rather than
     * creating a new one.
     */
    private GradientDrawable circleShape;
    /**
     * Last color accepted by setColor; isLightColor reads it to choose the check icon.
     */
    private String hexColor;
    private OnCheckedChangedListener onCheckedChangeListener;

    public ProductFilterColor(Context context) {
        super(context);
        setupView();
    }

    public ProductFilterColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        final LayoutParams viewContainerLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        final int itemPadding = getResources().getDimensionPixelSize(R.dimen.product_filter_color_padding);
        setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        setLayoutParams(viewContainerLayoutParam);
        // mutate() keeps this item's tint from leaking into other items that load the same
        // drawable resource.
        circleShape = (GradientDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.color_container_drawable, null).mutate();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a user click reaches the listener; setChecked and toggle skip it.
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                selectBackground();
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onChange(isChecked);
                }
            }
        });
        // color view
        colorView = new ImageView(getContext());
        final int colorViewSize = getResources().getDimensionPixelSize(R.dimen.product_filter_color_view_size);
        LayoutParams colorViewLayoutParams = new LayoutParams(colorViewSize, colorViewSize);
        colorViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.product_list_standard_margin);
        colorView.setLayoutParams(colorViewLayoutParams);
        final int standardPadding = getContext().getResources().getDimensionPixelSize(R.dimen.product_list_standard_margin);
        // The padding insets the check icon drawn as the image, while the colored background still
        // fills the whole square.
        colorView.setPadding(standardPadding, standardPadding, standardPadding, standardPadding);
        // color text view
        colorTextView = new TextView(getContext());
        final LayoutParams colorTextViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        colorTextViewLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.product_list_standard_margin);
        colorTextView.setLayoutParams(colorTextViewLayoutParams);
        colorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.product_filter_color_text_size));
        colorTextView.setMaxLines(1);
        colorTextView.setEllipsize(TextUtils.TruncateAt.END);
        colorTextView.setTypeface(AppController.getInstance().iran_new);
        colorTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        colorTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.solberia_black_light));
        // isChecked is still false here, so this only clears the image and does not need hexColor
        // yet.
        selectBackground();
        // add views
        addView(colorView);
        addView(colorTextView);
    }

    /**
     * Change the checked state of the view.
     *
     * @param checked The new checked state
     */
    @Override
    public void setChecked(boolean checked) {
        // Does not call the OnCheckedChangedListener.
        isChecked = checked;
        selectBackground();
    }

    /**
     * @return The current checked state of the view
     */
    @Override
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    @Override
    public void toggle() {
        if (isChecked) {
            isChecked = false;
        } else {
            isChecked = true;
        }
        selectBackground();
    }

    public void setText(String text) {
        colorTextView.setText(text);
    }

    /**
     * If hexColor cannot be parsed, the exception is caught and printed. The swatch keeps whatever
     * background it had, and this.hexColor is not updated, since the assignment comes after the
     * drawable call.
     */
    public void setColor(String hexColor) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                colorView.setBackgroundDrawable(getColorPlaceHolderDrawable(hexColor));
            } else {
                colorView.setBackground(getColorPlaceHolderDrawable(hexColor));
            }
            this.hexColor = hexColor;
            isLightColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checked shows a check icon chosen by the swatch's lightness; unchecked removes the image so
     * only the colored circle remains.
     */
    private void selectBackground() {
        if (isChecked) {
            colorView.setImageDrawable(getCheckIcon());
        } else {
            colorView.setImageDrawable(null);
        }
    }

    private GradientDrawable getColorPlaceHolderDrawable(String colorHexCode) {
        // tint drawable to color code
        circleShape.setColor(android.graphics.Color.parseColor(colorHexCode));
        return circleShape;
    }

    public void setOnCheckedChangeListener(OnCheckedChangedListener _onCheckedChangeListener) {
        this.onCheckedChangeListener = _onCheckedChangeListener;
    }

    public interface OnCheckedChangedListener {
        void onChange(boolean isChecked);
    }

    /**
     * Uses the luma weights 0.299, 0.587 and 0.114. White 255,255,255 gives darkness 0 and counts
     * as light. Yellow 255,255,0 gives 1 - 0.886 = 0.114, also light. Pure red 255,0,0 gives
     * 0.701, which is dark.
     */
    private boolean isLightColor() {
        RgbColor color = Color.convertHexToRgb(hexColor);

        double darkness = 1 - (0.299 * color.getR() + 0.587 * color.getG() + 0.114 * color.getB()) / 255; // 255 is white
        if (darkness < 0.3) {
            Log.i(TAG, "isLightColor: Bright color");
            return true;
        } else {
            Log.i(TAG, "isLightColor: Dark color");
            return false;
        }
    }

    /**
     * A gray mark stays visible on light swatches, and a white one on dark swatches.
     */
    private Drawable getCheckIcon() {
        if (isLightColor()) {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_gray_18dp, null);
        } else {
            return ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_white_18dp, null);
        }
    }
}
