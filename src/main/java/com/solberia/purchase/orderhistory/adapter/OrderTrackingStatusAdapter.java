/*
 * Binds a list of tracking steps into stepper rows, each with a title, a connector line on either
 * side and a marker that is either a circle or a pass image. The adapter holds the list and a
 * single index, lastVisitedPos, fixed at construction. onBindViewHolder compares each row's
 * position with that index to pick the marker, and with the list ends to hide the outer lines.
 * Every branch sets both the circle and the image, so a recycled row never keeps the previous
 * row's marker.
 */
package com.solberia.purchase.orderhistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.purchase.shipmentdelivery.model.server.response.shipmentpackage.OrderStatusTrackingModel;
import com.solberia.views.TextViewTypeFace;

import java.util.List;

public class OrderTrackingStatusAdapter extends RecyclerView.Adapter<OrderTrackingStatusAdapter.ViewHolder> {

    private Context mContext;
    private List<OrderStatusTrackingModel> mTrackingModels;
    /**
     * Index of the step drawn with the green circle; the value 0 is handled separately and makes
     * every row show the pass image instead of a circle.
     */
    private int lastVisitedPos;

    public OrderTrackingStatusAdapter(Context context,
                                      List<OrderStatusTrackingModel> trackingModels,
                                      int lastVisitedPos) {

        this.mContext = context;
        this.mTrackingModels = trackingModels;
        this.lastVisitedPos = lastVisitedPos;

    }

    @Override
    public OrderTrackingStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_purchase_order_hisotry_shipment_status_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        OrderStatusTrackingModel trackingModel = mTrackingModels.get(position);

        holder.statusTitle.setText(trackingModel.getTitle());

        // The first row has no left connector and the last row has no right one; both branches set
        // a visibility so recycled rows are reset, and with a one-item list both lines are hidden.
        if (position == 0)
            holder.leftLine.setVisibility(View.GONE);
        else if (position != 0)
            holder.leftLine.setVisibility(View.VISIBLE);

        if (position == mTrackingModels.size() - 1)
            holder.rightLine.setVisibility(View.GONE);
        else if (position != mTrackingModels.size() - 1)
            holder.rightLine.setVisibility(View.VISIBLE);

        if (lastVisitedPos == 0) {
            holder.circleTitle.setVisibility(View.INVISIBLE);
            holder.passImageView.setVisibility(View.VISIBLE);
        } else {
            // For example, with four steps and lastVisitedPos 2, rows 0 and 1 get the white
            // circle, row 2 gets the green circle and row 3 gets the pass image.
            if (position == lastVisitedPos) {
                holder.circleTitle.setVisibility(View.VISIBLE);
                holder.circleTitle.setBackgroundResource(R.drawable.circle_green);
                holder.passImageView.setVisibility(View.INVISIBLE);
            } else if (position > lastVisitedPos) {
                holder.circleTitle.setVisibility(View.INVISIBLE);
                holder.passImageView.setVisibility(View.VISIBLE);
            } else if (position < lastVisitedPos) {
                holder.circleTitle.setVisibility(View.VISIBLE);
                holder.circleTitle.setBackgroundResource(R.drawable.circle_white);
                holder.passImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTrackingModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private View leftLine;
        private View rightLine;
        private View circleTitle;
        private ImageView passImageView;
        private TextViewTypeFace statusTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            leftLine = itemView.findViewById(R.id.shipment_status_line1);
            rightLine = itemView.findViewById(R.id.shipment_status_line2);
            circleTitle = itemView.findViewById(R.id.shipment_status_stepper_circle_title);
            // These casts assume the row layout declares these ids with these view types; a
            // mismatch throws ClassCastException when the holder is created.
            passImageView = (ImageView) itemView.findViewById(R.id.shipment_status_stepper_pass_image_view);
            statusTitle = (TextViewTypeFace) itemView.findViewById(R.id.shipment_status_stepper_title);
        }
    }
}
