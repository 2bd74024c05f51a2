/*
 * Shows payment modes as groups in an expandable list. Under each group, one child row holds a
 * toggle table with one entry per online payment source, looked up in childItems by the group
 * position as a string. Expanding a group collapses every other group, records that mode's id and
 * type in public fields, and grows the list's fixed height by 48dp per source. Collapsing shrinks
 * the height by the same amount and clears the ids. Tapping a source entry records its source id
 * and hands the tap to the toggle table. The caller reads the public fields to learn what the user
 * chose.
 */
package com.solberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.models.DTOOnlinePaymentInfo;
import com.solberia.models.DTOUserPaymentMode;
import com.solberia.utilities.Util;
import com.solberia.views.ToggleButtonGroupTableLayout;
import com.solberia.xei.Utilities;
import com.solberia.xei.webservice.VolleyHelper;

import java.util.HashMap;
import java.util.List;

public class PaymentMethodExpandableAdabter extends BaseExpandableListAdapter {
    int onlinechildCount = 0;
    /**
     * Zero means no mode is open; set on expand and cleared on collapse.
     */
    public int userPaymentModeId = 0;
    public String userPaymentType = "";
    /**
     * Set to the same getId() value as userPaymentModeId, but not cleared on collapse.
     */
    public int userPaymentTypeId = 0;
    /**
     * Set by tapping a source entry and cleared whenever any group collapses.
     */
    public int userOnlinePaymentModeSourceId = 0;
    /**
     * Reassigned on each getChildView call; the click handlers read this field at tap time, so
     * they use the table built most recently.
     */
    private ToggleButtonGroupTableLayout paymentModes;
    private Activity activity;
    private List<DTOUserPaymentMode> parentItems;
    /**
     * Keys are group positions as strings, such as "2" for group 2; a missing key means the group
     * has no online sources and its child row stays empty.
     */
    private HashMap<String, List<DTOOnlinePaymentInfo>> childItems;
    private ExpandableListView exp;

    public PaymentMethodExpandableAdabter(List<DTOUserPaymentMode> parents, HashMap<String, List<DTOOnlinePaymentInfo>> childern, ExpandableListView expandableList, Activity activity) {
        this.parentItems = parents;
        this.childItems = childern;
        exp = expandableList;
        this.activity = activity;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new child view is inflated on every call and convertView is ignored, so the table is
        // always built from childItems.
        convertView = inflater.inflate(R.layout.adapter_payment_method_child, parent, false);
        paymentModes = (ToggleButtonGroupTableLayout) convertView.findViewById(R.id.payment_modes);
        if (childItems.get("" + groupPosition) != null) {
            // Clears any children the layout file gave the table before the source rows are added.
            paymentModes.removeAllViews();
            for (int i = 0; i < childItems.get("" + groupPosition).size(); i++) {
                final DTOOnlinePaymentInfo userPaymentMode = childItems.get("" + groupPosition).get(i);
                TableRow rw = new TableRow(activity);
                rw.setGravity(Gravity.RIGHT);
                RelativeLayout modeLayout = new RelativeLayout(activity);
                modeLayout.setGravity(Gravity.CENTER);
                // Each row is 48dp tall, the same per-source step that onGroupExpanded and
                // onGroupCollapsed add to and take from the list height.
                int heigh = Utilities.convertDpToPx(activity, 48);

                // setBackground exists only from API 16, so older devices use
                // setBackgroundDrawable.
                if (Util.getApiLevel() < 16) {
                    modeLayout.setBackgroundDrawable
                            (activity.getResources().getDrawable(
                                    R.drawable.adrs_null_tick_border));
                } else {
                    modeLayout.setBackground(
                            activity.getResources().getDrawable(
                                    R.drawable.adrs_null_tick_border));
                }

                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        Utilities.convertDpToPx(activity, 24),
                        Utilities.convertDpToPx(activity, 24));
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
                        RelativeLayout.TRUE);
                iconParams.setMargins(Utilities.convertDpToPx(activity, 16), 0, 0, 0);
                NetworkImageView icon = new NetworkImageView(activity);
                icon.setImageUrl(childItems.get("" + groupPosition).get(i).getIconPath(), VolleyHelper.getImageLoaderWithMemoryCache());
                // The icon needs an id so the text can be placed LEFT_OF it; source 3, for
                // example, gives id 300.
                icon.setId(userPaymentMode.getPaymentSourceId() * 100);
                modeLayout.addView(icon, iconParams);
                RelativeLayout.LayoutParams wrbParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                wrbParams.addRule(RelativeLayout.LEFT_OF, icon.getId());
                wrbParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                CheckedTextView wrb = new CheckedTextView(activity);
                wrb.setText(userPaymentMode.getTitle());
                wrb.setTypeface(AppController.getInstance().iran);
                wrb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                wrb.setTextColor(activity.getResources().getColor(R.color.solberia_black_light));
                wrb.setGravity(Gravity.CENTER);
                modeLayout.addView(wrb, wrbParams);
                modeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen source id is saved before the toggle table handles the tap.
                        userOnlinePaymentModeSourceId = userPaymentMode.getPaymentSourceId();
                        paymentModes.onClick2(v);
                    }
                });

                rw.addView(modeLayout, ViewGroup.LayoutParams.MATCH_PARENT, heigh);
                paymentModes.addView(rw);
            }
        }
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, even with no sources, because all of a group's
        // sources go into that one table row.
        return 1;
    }

    @Override
    public View getGroupView(int position, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.adapter_payment_method_parent, parent, false);
        TextView textView = (TextView) convertView
                .findViewById(R.id.payment_parent_title);
        textView.setText(parentItems.get(position).getFaTitle());
        ImageView img = (ImageView) convertView
                .findViewById(R.id.payment_parent_icon);

        // The radio icon shows which single group is open, since opening one group collapses the
        // others.
        if (isExpanded) {
            img.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.ic_radio_on_24dp));
        } else {
            img.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.ic_radio_off_24dp));
        }
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        userPaymentModeId = 0;
        userOnlinePaymentModeSourceId = 0;
        // With 3 sources at a density of 2, the height drops by 3 * 96 = 288 px; a group with no
        // entry in childItems leaves the height unchanged.
        if (childItems.get("" + groupPosition) != null)
            exp.getLayoutParams().height = exp.getLayoutParams().height - childItems.get("" + groupPosition).size() * Utilities.convertDpToPx(activity, 48);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        for (int i = 0; i < parentItems.size(); i++) {
            // Collapsing a group that is open runs onGroupCollapsed, which zeroes the ids and
            // shrinks the height, so the new group's ids are set only after this loop.
            if (i != groupPosition) exp.collapseGroup(i);
        }
        if (childItems.get("" + groupPosition) != null)
            exp.getLayoutParams().height = exp.getLayoutParams().height + childItems.get("" + groupPosition).size() * Utilities.convertDpToPx(activity, 48);
        // These are read from the expanded group's DTOUserPaymentMode, so groupPosition must be
        // within parentItems.
        userPaymentModeId = parentItems.get(groupPosition).getId();
        userPaymentType = parentItems.get(groupPosition).getPaymentMode();
        userPaymentTypeId = parentItems.get(groupPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable list items; picks come only from each entry's own click
        // listener.
        return false;
    }
}
