/*
 * Supplies row views to an AdapterView from one of two lists, chosen by the mType string given at
 * construction. When mType matches "Date" ignoring case, getCount and getView read the date
 * strings; any other value makes them read the time scope models. Each call to getView inflates a
 * row and fills its single text view from the selected list.
 */
package com.solberia.purchase.shipmentdelivery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solberia.R;
import com.solberia.purchase.shipmentdelivery.model.client.TimeScopeViewModel;
import com.solberia.views.XeiTextView;

import java.util.List;

public class ShipmentDateTimeScopeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> mDateList;
    private List<TimeScopeViewModel> mTimeList;
    /**
     * Compared case-insensitively with DateTimeType.Date.toString(), so "date" also selects the
     * date list; only the list that mType selects is read, so only that one must be non-null.
     */
    private String mType;

    public enum DateTimeType {
        Date,
        Time
    }

    public ShipmentDateTimeScopeAdapter(Context context, List<String> dateList, List<TimeScopeViewModel> timeList, String type) {
        mContext = context;
        mDateList = dateList;
        mTimeList = timeList;
        mType = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (mType.equalsIgnoreCase(DateTimeType.Date.toString()))
            return mDateList.size();
        else
            return mTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so callers must read the chosen
        // value from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.fragment_shipment_dispatch_spinner_row, null);

        XeiTextView dateTimeScopeTextView = (XeiTextView) rowView.findViewById(R.id.shipment_dispatch_spinner_text_view);

        rowView.findViewById(R.id.shipment_dispatch_spinner_layout);

        // The same mType test as in getCount, so the row count and the list used for row content
        // always agree.
        if (mType.equalsIgnoreCase(DateTimeType.Date.toString())) {
            String date = mDateList.get(position);
            dateTimeScopeTextView.setText(date);
        } else {
            TimeScopeViewModel time = mTimeList.get(position);
            dateTimeScopeTextView.setText(time.getTimeScope());
        }

        return rowView;
    }

}
