/*
 * Backs a list of chart categories that the user can tap to pick. The constructor builds one
 * ItemsSelected per title and picks the first one. It also reports that pick to the listener right
 * away, so the listener must be ready to take data while the adapter is still being built. Each
 * tap changes the two pick positions and sends the picked items to the listener in order. It then
 * redraws every row so that each circle's colour and tick show the new picks.
 */
package com.solberia.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.models.chart.ItemsSelected;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick up to two categories for the chart. firstSelectedPosition (blue circle) and secondSelectedPosition (green
 * circle) hold the picked positions, and -1 means none. secondSelectedPosition is set only while firstSelectedPosition is, and the
 * two never hold the same position.
 */
public class MpChartAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    List<String> categoriesTitle;
    Context mContext;
    OnChartChangeListener mOnChartChangeListener;
    /**
     * Holds one model per title, in title order, with each model's position equal to its index;
     * getView reads titles from here, not from categoriesTitle.
     */
    ArrayList<ItemsSelected> arrayListItemsSelecteds;
    /**
     * Used only as the loop variable while the constructor builds the list, and it ends up holding
     * the last model made.
     */
    ItemsSelected itemsSelectedModel;
    /**
     * firstSelectedPosition starts at 0, so the first category is picked when the adapter is built.
     */
    private int firstSelectedPosition = 0;
    private int secondSelectedPosition = -1;

    /**
     * chartSetData is called before this constructor returns, with one item, or with none if the
     * title list is empty.
     */
    public MpChartAdapter(List<String> categoriesTitle, Context mContext, OnChartChangeListener onChartChangeListener) {
        this.categoriesTitle = categoriesTitle;
        this.mContext = mContext;
        this.mOnChartChangeListener = onChartChangeListener;
        // The inflater is fetched once here and reused for every row.
        layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        arrayListItemsSelecteds = new ArrayList<ItemsSelected>();
        for (int i = 0; i < categoriesTitle.size(); i++) {
            itemsSelectedModel = new ItemsSelected();
            itemsSelectedModel.setTitle(categoriesTitle.get(i));
            itemsSelectedModel.setPosition(i);
            itemsSelectedModel.setStatusSelected(false);
            arrayListItemsSelecteds.add(itemsSelectedModel);
        }

        ArrayList<ItemsSelected> mArrayListSelectedToSendActivity = new ArrayList<>();
        // firstSelectedPosition is still 0 here unless the title list is empty, in which case nothing is picked.
        if (arrayListItemsSelecteds.isEmpty()) {
            firstSelectedPosition = -1;
        }
        if (firstSelectedPosition != -1) {
            // Index 0 here is the same as firstSelectedPosition, which is still 0 at this point.
            arrayListItemsSelecteds.get(0).setStatusSelected(true);
            mArrayListSelectedToSendActivity.add(arrayListItemsSelecteds
                    .get(firstSelectedPosition));
        }

        mOnChartChangeListener.chartSetData(mArrayListSelectedToSendActivity);

    }

    @Override
    public int getCount() {
        // The count comes from categoriesTitle, while rows read arrayListItemsSelecteds; both have
        // the same length because the latter was built from the former.
        return categoriesTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return categoriesTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so every row gets its
        // own click listener bound to its own position.
        View view = layoutInflater.inflate(R.layout.row_price_chart_mp, parent, false);

        RelativeLayout click = (RelativeLayout) view.findViewById(R.id.row_price_chart_mp_rl_click);
        TextView txtTitle = (TextView) view.findViewById(R.id.row_price_chart_mp_txt);
        ImageView imgCircle = (ImageView) view.findViewById(R.id.row_price_chart_mp_circle);
        ImageView imgTick = (ImageView) view.findViewById(R.id.row_price_chart_mp_tick);
        Drawable drawable_blue = ContextCompat.getDrawable(mContext,
                R.drawable.circle_mp_chart_blue);
        Drawable drawable_green = ContextCompat.getDrawable(mContext,
                R.drawable.circle_mp_chart_green);


        txtTitle.setText(arrayListItemsSelecteds.get(position).getTitle());

        // The first pick is checked before the second; because the two positions never hold the
        // same value, a row can match only one of them.
        if (position == firstSelectedPosition) {
            imgCircle.setVisibility(View.VISIBLE);
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                imgCircle.setBackgroundDrawable(drawable_blue);
            } else {
                imgCircle.setBackground(drawable_blue);
            }

            imgTick.setVisibility(View.VISIBLE);
        } else if (position == secondSelectedPosition) {
            imgCircle.setVisibility(View.VISIBLE);
            imgTick.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT < 16) {
                imgCircle.setBackgroundDrawable(drawable_green);
            } else {
                imgCircle.setBackground(drawable_green);
            }
        } else {
            imgCircle.setVisibility(View.INVISIBLE);
            imgTick.setVisibility(View.INVISIBLE);
        }

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The status flag and position are written before the slots change, so this
                // happens even when the tap removes the pick.
                arrayListItemsSelecteds.get(position).setStatusSelected(true);
                arrayListItemsSelecteds.get(position).setPosition(position);
                // Tapping a picked row unpicks it. If that row was firstSelectedPosition, secondSelectedPosition moves up to take its
                // place. Tapping a new row fills the free slot or, with both slots full, replaces
                // secondSelectedPosition. From {0, -1}: tap 3 gives {0, 3}, tap 5 gives {0, 5}, tap 0 gives {5, -1}.
                if (firstSelectedPosition == -1) {
                    // With no pick at all, the tapped row becomes firstSelectedPosition.
                    if (secondSelectedPosition == -1) {
                        firstSelectedPosition = position;
                    } else {
                        if (secondSelectedPosition == position) {
                            secondSelectedPosition = -1;
                        } else {
                            firstSelectedPosition = secondSelectedPosition;
                            secondSelectedPosition = position;
                        }
                    }
                } else {
                    // With one pick, tapping that row clears it, leaving {-1, -1}, and tapping
                    // another row fills secondSelectedPosition.
                    if (secondSelectedPosition == -1) {
                        if (firstSelectedPosition == position) {
                            firstSelectedPosition = -1;
                        } else {
                            secondSelectedPosition = position;
                        }
                    } else {
                        // With both slots full, tapping firstSelectedPosition moves
                        // secondSelectedPosition up into its slot.
                        if (firstSelectedPosition == position) {
                            firstSelectedPosition = secondSelectedPosition;
                            secondSelectedPosition = -1;
                        } else {
                            if (secondSelectedPosition == position) {
                                secondSelectedPosition = -1;
                            } else {
                                secondSelectedPosition = position;
                            }
                        }
                    }
                }
                // The listener receives firstSelectedPosition's item first, then secondSelectedPosition's, so it gets zero, one or
                // two entries.
                ArrayList<ItemsSelected> mArrayListSelectedToSendActivity = new ArrayList<>();
                // The status flag is set on the tapped row, and the added entries are read from
                // the two pick positions.
                if (firstSelectedPosition != -1) {
                    arrayListItemsSelecteds.get(position).setStatusSelected(true);
                    mArrayListSelectedToSendActivity.add(arrayListItemsSelecteds
                            .get(firstSelectedPosition));
                }
                if (secondSelectedPosition != -1) {
                    arrayListItemsSelecteds.get(position).setStatusSelected(true);
                    mArrayListSelectedToSendActivity.add(arrayListItemsSelecteds
                            .get(secondSelectedPosition));

                }
                // The listener gets a new list on every tap, so it may keep that list without it
                // being changed later.
                mOnChartChangeListener.chartSetData(mArrayListSelectedToSendActivity);

                // Redraws every row so the circles and ticks follow the new firstSelectedPosition and secondSelectedPosition.
                notifyDataSetChanged();
            }
        });


        return view;
    }

    /**
     * Receives the current picks, firstSelectedPosition's item first, once from the constructor
     * and then once after each tap.
     */
    public interface OnChartChangeListener{
         void chartSetData (ArrayList<ItemsSelected> selectedItems);
    }
}
