/*
 * Spinner adapter for sort options, drawing both the closed spinner and its drop-down rows from
 * each SortType's getTitle. The closed view uses the secondary text colour and the typeface from
 * AppController. Drop-down rows are inflated from sort_spinner_dialog as CheckedTextViews with the
 * same typeface.
 */
package com.solberia.productlist.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.productlist.models.SortType;

import java.util.List;

public class SortTypeSelectorAdapter extends ArrayAdapter<SortType> {

    private Context context;
    private List<SortType> sortTypes;

    public SortTypeSelectorAdapter(Context context, int resource, List<SortType> objects) {
        super(context, resource, objects);

        this.context = context;
        sortTypes = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Takes the base row from the constructor's resource, which must contain
        // android.R.id.text1. Its text is then overwritten with the title instead of
        // ArrayAdapter's default toString.
        View view = super.getView(position, convertView, parent);

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextColor(ContextCompat.getColor(context, R.color.solberia_secondaryTextColor));
        textView.setTypeface(AppController.getInstance().iran);
        textView.setText(sortTypes.get(position).getTitle());

        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Inflates a fresh row on every call, and the cast requires the layout's root to be a
        // CheckedTextView.
        CheckedTextView checkedTextView = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.sort_spinner_dialog, parent, false);
        checkedTextView.setTypeface(AppController.getInstance().iran);
        checkedTextView.setText(sortTypes.get(position).getTitle());

        return checkedTextView;
    }
}
