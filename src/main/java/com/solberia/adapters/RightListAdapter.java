/*
 * Supplies rows for a list of filter titles. The row at selectedPos gets dark text on a white
 * background, and every other row gets white text on a dark background.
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

public class RightListAdapter extends BaseAdapter{

	private ArrayList<String> filtersTitles;
	/**
	 * Index of the highlighted row. It starts at 0, so the first title is highlighted until a
	 * caller changes it.
	 */
	private int selectedPos = 0;
	
	public RightListAdapter(ArrayList<String> filtersTitles) {
		this.filtersTitles=filtersTitles;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	/**
	 * Only stores the index. Rows already on screen keep their colors until the list redraws them,
	 * such as after notifyDataSetChanged.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
	}

	@Override
	public int getCount() {
		return filtersTitles.size();
	}

	@Override
	public Object getItem(int position) {
		return filtersTitles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call and convertView is ignored, so colors from another
		// position never carry over.
		View view = layoutInflater.inflate(R.layout.filter_dialog_title_list_item, parent, false);
		TextView tv=(TextView) view.findViewById(android.R.id.text1);

			tv.setText(filtersTitles.get(position));

		if(position==selectedPos){

			tv.setTextColor(context.getResources().getColor(R.color.solberia_black_light));
			view.setBackgroundColor(context.getResources().getColor(R.color.solberia_white_pure));

		}else {

			tv.setTextColor(context.getResources().getColor(R.color.solberia_white_pure));
			view.setBackgroundColor(context.getResources().getColor(R.color.solberia_black_light));

		}

		return view;
	}

}
