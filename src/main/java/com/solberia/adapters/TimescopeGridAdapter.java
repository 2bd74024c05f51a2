/*
 * Shows one group's time scopes as rows with a radio button, and makes a tap on a row the app-wide
 * choice. The selection lives in the AppController singleton, not in the adapter: each bind checks
 * a row's radio only when the row's scope id equals AppController's timeScopeId. A tap writes the
 * id, group and title there, redraws the grid, notifies the static listener and closes the dialog
 * after a short delay.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.views.RadioButtonTypeFace;

public class TimescopeGridAdapter extends BaseAdapter {

    private Context mContext;
    private Dialog dialog;
    private TimeScopeExpandableAdapter.ExTimeModel   mExTimeModel;
    private int mGroup;
    private String mGroupTitle;


    /**
     * Static, so every instance of this adapter shares one listener and the last value set wins;
     * when it is null, nobody is told about a selection.
     */
    private static OnTimeScopeItemSelectedListener onTimeScopeItemSelectedListener;


    public TimescopeGridAdapter(Context context, Dialog dialog, TimeScopeExpandableAdapter.ExTimeModel exTimeModel, int grp,
                                String grpName) {
        this.mExTimeModel = exTimeModel;
        this.mContext = context;
        this.dialog = dialog;
        this.mGroup = grp;
        this.mGroupTitle = grpName;
    }

    @Override
    public int getCount() {
        return mExTimeModel.scopes.size();
    }

    @Override
    public Object getItem(int pos) {
        return mExTimeModel.scopes.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {

        LayoutInflater mLayoutInflater;

        // convertView is ignored, so every call inflates a new row.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.row_item_timescope, parent, false);
        final TextView title = (TextView) view.findViewById(R.id.rowItemTimescope_tv_title);
        final RadioButtonTypeFace rb = (RadioButtonTypeFace) view.findViewById(R.id.rowItemTimescope_rb_radio);

        // The check is recomputed on every bind, so the notifyDataSetChanged call in the click
        // handler moves the mark to the tapped row.
        if (AppController.getInstance().timeScopeId.equals(mExTimeModel.scopes.get(pos).timeScopeId)) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

        title.setText(mExTimeModel.scopes.get(pos).title);


        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                AppController.getInstance().timeScopeId = mExTimeModel.scopes.get(pos).timeScopeId;

                AppController.getInstance().timeScopeGroup = mGroup;

                // Joins the group and row titles, e.g. group "A" and row "B" give "A : B".
                AppController.getInstance().timeScopeTitle = mGroupTitle+" : "+ title.getText();


                notifyDataSetChanged();

                // The dialog closes 650 ms later, after the redraw has shown the new check; the
                // listener below runs before that happens.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                },650);


                if(onTimeScopeItemSelectedListener!=null)
                    onTimeScopeItemSelectedListener.onTimeScopeItemSelected();

            }
        };

        // The row and the radio share one handler, so a tap on either one selects the scope.
        view.setOnClickListener(clickListener);
        rb.setOnClickListener(clickListener);


        return view;
    }

    public static void setOnTimeScopeItemSelectedListener(OnTimeScopeItemSelectedListener onTimeScopeItemSelectedListener) {
        TimescopeGridAdapter.onTimeScopeItemSelectedListener = onTimeScopeItemSelectedListener;
    }

    public interface OnTimeScopeItemSelectedListener{
        void onTimeScopeItemSelected();
    }

}
