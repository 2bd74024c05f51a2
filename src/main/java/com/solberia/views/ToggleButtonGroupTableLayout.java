/*
 * A TableLayout that acts as a single-choice group. Each click handler clears the previous
 * selection's look, marks the clicked item's CheckedTextView as checked with a highlighted border,
 * and stores it in activeRadioButton, which getCheckedRadioButtonId reports. onClick serves
 * LinearLayout items whose last child is the CheckedTextView. onClick2 serves RelativeLayout items
 * whose second child is. Children added to the table must be TableRows.
 */
package com.solberia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.solberia.R;
import com.solberia.utilities.Util;

public class ToggleButtonGroupTableLayout extends TableLayout {

    public ToggleButtonGroupTableLayout(Context context) {
        super(context);
    }

    public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The current selection, shared by both handlers. Each handler casts its parent to its own
     * item type, so a group should use only one of the two handlers.
     */
    public CheckedTextView activeRadioButton;

    public void onClick(View v) {
        LinearLayout item = (LinearLayout) v;
        CheckedTextView rb = (CheckedTextView) item.getChildAt(item.getChildCount() - 1);

        if (activeRadioButton != null) {
            LinearLayout activeItem = (LinearLayout) activeRadioButton.getParent();
            // setBackground exists only from API 16, so older devices fall back to
            // setBackgroundDrawable; the same split recurs below.
            if (Util.getApiLevel() < 16) {
                activeItem.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.null_tick_border));
            } else {
                activeItem.setBackground(this.getResources().getDrawable(R.drawable.null_tick_border));
            }
            activeRadioButton.setChecked(false);
            activeRadioButton.setCheckMarkDrawable(R.drawable.null_tick);
        }
        if (Util.getApiLevel() < 16) {
            item.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tick_border));
        } else {
            item.setBackground(this.getResources().getDrawable(R.drawable.tick_border));
        }

        rb.setChecked(true);
        rb.setCheckMarkDrawable(R.drawable.ic_tick);

        // Clicking the selected item again just reapplies the checked look, because the reset runs
        // on that item first.
        activeRadioButton = rb;
    }

    public void onClick2(View v) {
        RelativeLayout item = (RelativeLayout) v;
        CheckedTextView rb = (CheckedTextView) item.getChildAt(1);

        if (activeRadioButton != null) {
            RelativeLayout activeItem = (RelativeLayout) activeRadioButton.getParent();
            if (Util.getApiLevel() < 16) {
                activeItem.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.adrs_null_tick_border));
            } else {
                activeItem.setBackground(this.getResources().getDrawable(R.drawable.adrs_null_tick_border));
            }
            activeRadioButton.setChecked(false);
            activeRadioButton.setCheckMarkDrawable(R.drawable.adrs_null_tick_border);
        }
        if (Util.getApiLevel() < 16) {
            item.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tick_border));
        } else {
            item.setBackground(this.getResources().getDrawable(R.drawable.tick_border));
        }

        // Unlike onClick, the new selection gets no check mark drawable here, only the checked
        // state and the border.
        rb.setChecked(true);

        activeRadioButton = rb;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Because of this cast, adding anything other than a TableRow throws ClassCastException.
        setChildrenOnClickListener((TableRow) child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildrenOnClickListener((TableRow) child);
    }

    private void setChildrenOnClickListener(TableRow tr) {
        final int childCount = tr.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View item = tr.getChildAt(i);
                if (item instanceof LinearLayout) {

            }
        }
    }

    /**
     * Returns -1 while nothing has been selected, otherwise the id of the checked view.
     */
    public int getCheckedRadioButtonId() {
        if(activeRadioButton!=null){
            return activeRadioButton.getId();
        }
        return  -1;
    }



}
