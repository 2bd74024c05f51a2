/*
 * Supplies a spinner with four fixed text rows, using one layout for the closed spinner and
 * another for its open drop-down list. Both views fill a single title text view from the same
 * four-label list, picked by position.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberia.R;

import java.util.ArrayList;

public class SpinnerFeedbackAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    public SpinnerFeedbackAdapter(Context mContext) {
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // The count is fixed at four to match the four labels built in getView and
        // getDropDownView; a larger count would make data.get(i) throw for any position past
        // three.
        return 4;
    }

    @Override
    public Object getItem(int i) {
        // The item and its id are both just the position, so callers get 0 to 3 rather than the
        // label text.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ArrayList<String> data = new ArrayList<>();
        data.add("انتخاب اول");
        data.add("انتخاب دوم");
        data.add("انتخاب سوم");
        data.add("انتخاب چهارم");
        // Each call inflates a fresh closed-state row; the view passed in is not reused.
        View row = layoutInflater.inflate(R.layout.row_spinner_feedback_close, viewGroup, false);
        final TextView txt_title = row.findViewById(R.id.row_spinnet_close_txt_title);
        txt_title.setText(data.get(i));

        return row;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        ArrayList<String> data = new ArrayList<>();
        data.add("انتخاب اول");
        data.add("انتخاب دوم");
        data.add("انتخاب سوم");
        data.add("انتخاب چهارم");
        View row = layoutInflater.inflate(R.layout.row_spinner_feedback_open, viewGroup, false);
        final TextView txt_title = row.findViewById(R.id.row_spinner_open_txt_title);
        txt_title.setText(data.get(i));
        return row;
    }
}
