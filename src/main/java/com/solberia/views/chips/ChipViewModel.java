/*
 * Holds a chip's type, title, business model and click listener. All four are set once in the
 * constructor, have no setters, and are read by the chips adapter to draw and wire each chip.
 */
package com.solberia.views.chips;

public class ChipViewModel<T> {

    /**
     * Listener inside ViewModel;
     * called in view adapter when the chip is clicked.
     */
    public interface OnChipClickListener<T> {

        void onClick(T t);
    }

    private ChipType mType;
    private String mTitle;
    private T mBusinessModel;
    /**
     * Kept with a wildcard type; on every click the adapter passes this model's getBusinessModel
     * result to it.
     */
    private OnChipClickListener<?> mOnChipClickListener;

    public ChipViewModel(ChipType type, String title, T businessModel, OnChipClickListener<?> onChipClickListener) {

        mType = type;
        mTitle = title;
        mBusinessModel = businessModel;
        mOnChipClickListener = onChipClickListener;
    }

    public ChipType getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public T getBusinessModel() {
        return mBusinessModel;
    }

    public OnChipClickListener<?> getOnChipClickListener() {
        return mOnChipClickListener;
    }
}
