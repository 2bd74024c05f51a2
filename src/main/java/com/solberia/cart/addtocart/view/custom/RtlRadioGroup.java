package com.solberia.cart.addtocart.view.custom;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solberia.cart.addtocart.model.WarrantSelectEvent;
import com.solberia.views.RadioButtonTypeFace;

import org.greenrobot.eventbus.EventBus;

/**
 * Vertical radio list laid out right to left, one row per option. Inactive options are shown
 * disabled. When the user checks a row, a WarrantSelectEvent with its position is posted on the
 * EventBus.
 */
public class RtlRadioGroup extends RadioGroup {

    private boolean checkingInCode;

    public RtlRadioGroup(Context context) {
        super(context);
        init();
    }

    public RtlRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_RTL);
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkingInCode || checkedId == -1)
                    return;
                RadioButton button = (RadioButton) findViewById(checkedId);
                if (button != null && button.isChecked())
                    EventBus.getDefault().post(new WarrantSelectEvent(indexOfChild(button)));
            }
        });
    }

    /**
     * Clears the check; with removeRows the rows are removed as well.
     */
    public void resetList(boolean removeRows) {
        checkingInCode = true;
        clearCheck();
        checkingInCode = false;
        if (removeRows)
            removeAllViews();
    }

    /**
     * Adds a row for an option; id is kept as the row's tag.
     */
    public void addRow(long id, String title, boolean isActive) {
        RadioButton button = new RadioButtonTypeFace(getContext());
        button.setId(ViewCompat.generateViewId());
        button.setTag(id);
        button.setText(title);
        button.setEnabled(isActive);
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        ViewCompat.setLayoutDirection(button, ViewCompat.LAYOUT_DIRECTION_RTL);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Checks the only active row, when exactly one row is active, without posting an event.
     *
     * @return whether a row is checked now
     */
    public boolean checkOnlyActiveItem() {
        RadioButton onlyActive = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isEnabled()) {
                if (onlyActive != null)
                    return getCheckedRadioButtonId() != -1;
                onlyActive = (RadioButton) getChildAt(i);
            }
        }
        if (onlyActive == null)
            return false;
        checkingInCode = true;
        check(onlyActive.getId());
        checkingInCode = false;
        return true;
    }

    /**
     * Position of the checked row, or -1 when none is checked.
     */
    public int getSelectedItemPosition() {
        int checkedId = getCheckedRadioButtonId();
        return checkedId == -1 ? -1 : indexOfChild(findViewById(checkedId));
    }
}
