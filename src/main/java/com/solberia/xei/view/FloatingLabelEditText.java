/*
 * Builds a vertical layout of a small label above an edit field. init reads the attributes, adds
 * the label first and then a field it makes itself. A text watcher keeps the label visible only
 * while the field holds text. When the layout inflates an EditText child, addView swaps that child
 * in for the made field and moves the watcher to it.
 */
package com.solberia.xei.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.views.XeiEditText;
import com.solberia.views.XeiTextView;

/**
 * EditText with a floating label: the hint shows inside the empty field and moves up into a
 * small label above it once there is text. The field is the EditText child given in the layout,
 * or one made from android:hint, android:text, android:inputType, android:imeOptions and
 * android:maxLength.
 */
public class FloatingLabelEditText extends LinearLayout {

    private static final long LABEL_ANIMATION_DURATION = 150;
    private static final int DEFAULT_LABEL_COLOR = 0xFF9E9E9E;

    private TextView labelTextView;
    private EditText editText;
    /**
     * True when the field was made in init rather than given by the layout; only such a field is
     * removed when a layout child replaces it.
     */
    private boolean ownEditText;
    /**
     * Label text: android:hint, or else the given field's own hint.
     */
    private CharSequence hint;

    /**
     * Runs after every edit of the current field to show or hide the label; it is attached to one
     * field at a time.
     */
    private final TextWatcher labelWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateLabel(true);
        }
    };

    public FloatingLabelEditText(Context context) {
        super(context);
        init(null);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingLabelEditText);
        hint = typedArray.getText(R.styleable.FloatingLabelEditText_android_hint);
        CharSequence text = typedArray.getText(R.styleable.FloatingLabelEditText_android_text);
        // -1 marks an attribute left unset, so the made field keeps its own default for it.
        int inputType = typedArray.getInt(R.styleable.FloatingLabelEditText_android_inputType, -1);
        int imeOptions = typedArray.getInt(R.styleable.FloatingLabelEditText_android_imeOptions, -1);
        int maxLength = typedArray.getInt(R.styleable.FloatingLabelEditText_android_maxLength, -1);
        int labelColor = typedArray.getColor(R.styleable.FloatingLabelEditText_floatingLabelColor, DEFAULT_LABEL_COLOR);
        typedArray.recycle();

        labelTextView = new XeiTextView(getContext());
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelTextView.setTextColor(labelColor);
        labelTextView.setVisibility(INVISIBLE);
        // super.addView bypasses this class's addView override. Adding the label first puts it
        // above the field.
        super.addView(labelTextView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        EditText defaultEditText = new XeiEditText(getContext());
        if (inputType != -1)
            defaultEditText.setInputType(inputType);
        if (imeOptions != -1)
            defaultEditText.setImeOptions(imeOptions);
        if (maxLength >= 0)
            defaultEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        if (text != null)
            defaultEditText.setText(text);
        // true marks the field as owned, so setEditText adds it to the layout itself.
        setEditText(defaultEditText, true);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // An EditText from the layout takes the place of the one made here.
            if (editText != null) {
                editText.removeTextChangedListener(labelWatcher);
                // A field given earlier by the layout stays in place; only the made one is taken
                // out.
                if (ownEditText)
                    removeView(editText);
            }
            super.addView(child, index, params);
            setEditText((EditText) child, false);
        } else {
            super.addView(child, index, params);
        }
    }

    private void setEditText(EditText newEditText, boolean own) {
        if (own)
            super.addView(newEditText, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText = newEditText;
        ownEditText = own;
        // The field's own hint wins; a field without one gets the layout's hint. Example:
        // android:hint "Email" and a given field with no hint gives the field "Email". If both
        // have hints, the label keeps the android:hint value.
        if (TextUtils.isEmpty(editText.getHint()))
            editText.setHint(hint);
        else if (hint == null)
            hint = editText.getHint();
        labelTextView.setText(hint);
        editText.addTextChangedListener(labelWatcher);
        // false shows the label without animation for text already in the field, as from
        // android:text.
        updateLabel(false);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns early when nothing changes, so further edits while the field stays non-empty start
     * no new animation.
     */
    private void updateLabel(boolean animate) {
        boolean show = editText.length() > 0;
        boolean shown = labelTextView.getVisibility() == VISIBLE;
        if (show == shown)
            return;
        // Stops a fade-in that is still running before the label's state is set directly.
        labelTextView.animate().cancel();
        if (show) {
            labelTextView.setVisibility(VISIBLE);
            if (animate) {
                labelTextView.setAlpha(0f);
                // The label starts one label-height lower and slides up over 150 ms while fading
                // in; before the first layout getHeight is 0, so it only fades.
                labelTextView.setTranslationY(labelTextView.getHeight());
                labelTextView.animate().alpha(1f).translationY(0f).setDuration(LABEL_ANIMATION_DURATION).start();
            }
        } else {
            // Hiding resets alpha and offset, so a later show without animation appears fully in
            // place.
            labelTextView.setAlpha(1f);
            labelTextView.setTranslationY(0f);
            labelTextView.setVisibility(INVISIBLE);
        }
    }
}
