/*
 * Groups delivery time scopes by calendar day for the expandable list inside the time-scope
 * dialog. The constructor drops scopes whose free flag is below 1, parses each date, and files the
 * scope under a group titled with a weekday name and the date formatted by
 * Util.formatPersianCalendar, creating the group the first time that title appears. Each group has
 * exactly one child, a grid built by TimescopeGridAdapter from that group's slots, and expanding
 * one group collapses all the others.
 */
package com.solberia.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.activities.CartActivity;
import com.solberia.models.DTODateTimeScope;
import com.solberia.utilities.Util;
import com.solberia.views.ExpandableHeightGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeScopeExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * inner class to flatten the items and use them in adapter
     */
    public class ExTimeModel {
        public String title;
        public ArrayList<TimeScopeItem> scopes;

        public ExTimeModel(String title) {
            this.title = title;
            scopes = new ArrayList<>();
        }
    }

    /**
     * inner class to flatten the items and use them in adapter
     */
    public class TimeScopeItem {
        public String title;
        public String timeScopeId;

        public TimeScopeItem(String title, String timeScopeId) {
            this.title = title;
            this.timeScopeId = timeScopeId;
        }
    }

    private CartActivity mActivity;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ExTimeModel> timeScopes;
    SubmitTypeAdapter sta;
    ExpandableListView elv;
    Dialog dialog;
    int selectedTimescope;
    int index = -1;

    /**
     * Initialization of adapter and its necessary arguments
     * to use them in method
     *
     * @param activity          activity to getContext
     * @param timeScopesList    time scopes
     * @param selectedTimescope current selected time scope
     */
    @SuppressLint("SimpleDateFormat")
    public TimeScopeExpandableAdapter(SubmitTypeAdapter sta, CartActivity activity,
                                      ExpandableListView elv, Dialog dialog,
                                      int selectedTimescope, ArrayList<DTODateTimeScope> timeScopesList) {
        mActivity = activity;
        this.dialog = dialog;
        this.sta = sta;
        this.elv = elv;
        this.selectedTimescope = selectedTimescope;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // seperating day by days
        timeScopes = new ArrayList<>();
        // names of the days of week
        String[] daysOfWeek = activity.getResources().getStringArray(R.array.daysOfWeek);
        // Groups appear in the order each day is first met in the input list; they are not sorted.
        for (DTODateTimeScope timeItem : timeScopesList) {
            if (timeItem.getIsFree() < 1) continue;
            Calendar calendar = Calendar.getInstance();
            Date date;

            try {
                // Only the first ten characters, the yyyy-MM-dd part, are parsed, so any time
                // suffix is ignored.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(timeItem.getDate().substring(0, 10));
                calendar.setTime(date);
                // day of week index
                int day = calendar.get(Calendar.DAY_OF_WEEK);

                // export attributes
                String title = mActivity.getString(R.string.clock) + " " + timeItem.getTitle();
                // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1
                // indexes daysOfWeek from 0; e.g., a Tuesday gives 3 and reads daysOfWeek[2]; the
                // array must therefore hold seven names starting with Sunday.
                int index = vojoodDare(this.timeScopes, daysOfWeek[day - 1] + " " + Util.formatPersianCalendar(timeItem.getDate()));
                // If a group with this exact title already exists, the slot is appended to it;
                // otherwise a new group is created holding this slot.
                if (index != -1) {
                    ExTimeModel exTimeModel = this.timeScopes.get(index);
                    exTimeModel.scopes.add(new TimeScopeItem(title, timeItem.getId() + ""));
                } else {
                    ExTimeModel exTimeModel = new ExTimeModel(daysOfWeek[day - 1] + " " + Util.formatPersianCalendar(timeItem.getDate()));
                    exTimeModel.scopes.add(new TimeScopeItem(title, timeItem.getId() + ""));
                    this.timeScopes.add(exTimeModel);
                }
            } catch (ParseException e) {
                // A date that fails to parse is logged and that scope is skipped.
                e.printStackTrace();

            }
        }
    }

    /**
     * returns the index of the group with the given title, or -1
     *
     * @param timeScopes groups to search
     * @param title      title to look for
     */
    private int vojoodDare(ArrayList<ExTimeModel> timeScopes, String title) {
        // A linear search by exact title, so two spellings of the same day make separate groups.
        for (int i = 0; i < timeScopes.size(); i++) {
            if (timeScopes.get(i).title.equals(title))
                return i;
        }
        return -1;
    }

    @Override
    public View getChildView(int Grppos, int ChildPos, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // inflate child layout

        View child = mLayoutInflater.inflate(R.layout.timescope_grid, parent, false);
        ExpandableHeightGridView grid = child.findViewById(R.id.timescopeGrid_gv_grid);
        grid.setExpanded(true);
        // A new grid adapter is created on every call and given the group's slots, its position
        // and title, and the dialog.
        TimescopeGridAdapter gridAdapter = new TimescopeGridAdapter(mActivity, dialog, timeScopes.get(Grppos), Grppos, timeScopes.get(Grppos).title);
        grid.setAdapter(gridAdapter);
        return child;
    }

    @Override
    public long getChildId(int arg0, int arg1) {
        return 0;
    }

    @Override
    public Object getChild(int arg0, int arg1) {
        // The list draws children only through getChildView, so no child objects or ids are
        // exposed.
        return null;
    }

    @Override
    public int getChildrenCount(int pos) {
        // Exactly one child per group: the grid holding all of that day's slots.
        return 1;
    }

    @Override
    public long getGroupId(int arg0) {
        return 0;
    }

    @Override
    public Object getGroup(int arg0) {
        return null;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        //create view
        View group = mLayoutInflater.inflate(R.layout.row_header_timescope,
                parent, false);
        TextView groupTitle = group.findViewById(R.id.rowHeaderTimescope_TV_title);
        groupTitle.setText(timeScopes.get(position).title);
        ImageView indicator = group.findViewById(R.id.rowHeaderTimescope_iv_indicator);
        // The chevron points up while the group is open and down while it is closed.
        if (isExpanded)
            indicator.setImageResource(R.drawable.ic_chevron_up_grey600_24dp);
        else
            indicator.setImageResource(R.drawable.ic_chevron_down_grey600_24dp);
        return group;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return timeScopes.size();
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        // Collapsing the others keeps only one day open; e.g., expanding group 2 of 4 collapses
        // groups 0, 1 and 3.
        super.onGroupExpanded(groupPosition);
        // if one group is expanded all others collapse
        for (int i = 0; i < timeScopes.size(); i++)
            if (groupPosition != i)
                elv.collapseGroup(i);
    }
}
