/*
 * Shows filter section names as a list of text rows and marks the entry at currentPage with a
 * lighter grey background, giving all other rows a darker grey. currentPage is public, so the
 * highlight follows whatever value the field holds at the next getView call.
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

public class FilterRightListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> dataSet;
    public int currentPage;

    public FilterRightListAdapter(Context context, ArrayList<String> dataSet, int currentPage) {
        this.context = context;
        this.dataSet = dataSet;
        this.currentPage = currentPage;
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the layout's root must be a TextView because it
        // is cast to one.
        TextView tv = (TextView) inflater.inflate(R.layout.item_rightlist_filterdialog, parent, false);
        tv.setText(dataSet.get(pos));
        // For example, with currentPage 2, row 2 gets gray_200 and rows 0, 1 and 3 get gray_600.
        if (currentPage == pos) tv.setBackgroundColor(context.getResources().getColor(R.color.gray_200));
        else tv.setBackgroundColor(context.getResources().getColor(R.color.gray_600));
        return tv;
    }
}
