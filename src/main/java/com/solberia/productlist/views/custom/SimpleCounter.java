/*
 * Small badge that shows either a number or a check mark inside a themed background, built from
 * the productlist_view_simple_counter layout. Setters return this so calls can be chained, and
 * each applies its change to the inflated children at once. setup applies TYPE_COUNTER but no
 * theme, so colors come from the layout until setTheme is called.
 */
package com.solberia.productlist.views.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.views.TextViewTypeFace;

public class SimpleCounter extends FrameLayout {

    /**
     * Modes for setType: the counter shows the number label, while the checker shows the check
     * icon instead.
     */
    public static final byte TYPE_COUNTER = 0;
    public static final byte TYPE_CHECKER = 1;
    /**
     * Values for setTheme; any other value is stored but changes nothing on screen.
     */
    public static final int DARK_THEME = 0;
    public static final int LIGHT_THEME = 1;
    private View view;
    private TextViewTypeFace counterLabel;
    private View viewContainer;
    private ImageView checkIcon;
    private Context context;
    private int count;
    private byte type = TYPE_COUNTER;
    private int theme = LIGHT_THEME;

    public SimpleCounter(Context context) {
        super(context);
        this.context = context;
        setup();
    }

    public SimpleCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setup();
    }

    public SimpleCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setup();
    }

    private void setup() {
        // With attachToRoot true, inflate returns this view itself, so view refers to the whole
        // counter, not just the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.productlist_view_simple_counter, this, true);
        counterLabel = (TextViewTypeFace) view.findViewById(R.id.counter_text_view);
        viewContainer = findViewById(R.id.view_container);
        checkIcon = (ImageView) findViewById(R.id.counter_check_image_view);
        // Default type
        setType(TYPE_COUNTER);
    }

    public int getCount() {
        return count;
    }

    /**
     * Because view is this counter, a count of 0 or less hides the entire badge with GONE and
     * frees its layout space. The label is still updated, so it is correct when the badge is shown
     * again.
     */
    public SimpleCounter setCount(int count) {
        this.count = count;
        counterLabel.setText(String.valueOf(count));
        if (count < 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public int getTheme() {
        return theme;
    }

    public SimpleCounter setTheme(int theme) {
        this.theme = theme;
        switch (theme) {
            case DARK_THEME:
                counterLabel.setTextColor(ContextCompat.getColor(context, R.color.white));
                viewContainer.setBackgroundResource(R.drawable.product_list_filters_counter_background_dark);
                checkIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check_white_18dp, null));
                break;
            case LIGHT_THEME:
                counterLabel.setTextColor(ContextCompat.getColor(context, R.color.solberia_black_light));
                viewContainer.setBackgroundResource(R.drawable.product_list_filters_counter_background_light);
                checkIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check_gray_18dp, null));
                break;
        }
        return this;
    }

    public byte getType() {
        return type;
    }

    /**
     * An unknown type is stored but leaves both child visibilities unchanged.
     */
    public SimpleCounter setType(byte type) {
        this.type = type;
        switch (type) {
            case TYPE_COUNTER:
                counterLabel.setVisibility(View.VISIBLE);
                checkIcon.setVisibility(View.GONE);
                break;
            case TYPE_CHECKER:
                counterLabel.setVisibility(View.GONE);
                checkIcon.setVisibility(View.VISIBLE);
                break;
        }
        return this;
    }
}
