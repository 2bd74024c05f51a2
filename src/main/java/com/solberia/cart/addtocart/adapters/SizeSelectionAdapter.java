/*
 * Mirrors the colour picker for product sizes. It reuses the colour row layout with the swatch
 * hidden and the title centred, shows each size as active or dimmed, keeps at most one active size
 * selected, and posts each change on the default EventBus. Selection lives both in the Size items'
 * selected flags and in selectedPosition and selectedView, which clicks and binding keep in step.
 * A lone active size is preselected and posted whenever the list is set, and deselecting posts a
 * DTOSize built from NOTHING_SELECTED.
 */
package com.solberia.cart.addtocart.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.cart.addtocart.model.DTOSize;
import com.solberia.cart.addtocart.model.ProductVariantsHelperJava;
import com.solberia.xei.Framework;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SizeSelectionAdapter extends RecyclerView.Adapter<SizeSelectionAdapter.SizeViewHolder> {

    private Context context;
    private List<ProductVariantsHelperJava.Size> sizes;
    private int selectedPosition = NOTHING_SELECTED;
    private View selectedView;
    public static final int NOTHING_SELECTED = -1;

    public SizeSelectionAdapter(Context context, List<ProductVariantsHelperJava.Size> sizes) {
        this.context = context;
        this.sizes = sizes;
        checkOnlyActiveItem();
    }

    @Override
    public SizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the colour row layout; SizeViewHolder hides its image and centres the title.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_config_color, parent, false);
        return new SizeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SizeViewHolder holder, final int position) {

        final DTOSize size = sizes.get(position).getSize();
        // The title text goes through the Framework typeface helper instead of a plain setText.
        Framework.getInstance().getMultiTypefaceHelper().performTypeface(holder.sizeTitle, size.getTitle());
        if (sizes.get(position).isActive()) {

            holder.sizeTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_600));
            holder.sizeContainer.setEnabled(true);

            if (sizes.get(position).isSelected()) {
                holder.sizeContainer.setSelected(true);
                selectedView = holder.sizeContainer;
            } else {
                holder.sizeContainer.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping the row that is already selected clears it; the adapter position is
                    // read at click time because the bound position can be stale.
                    if (selectedPosition == holder.getAdapterPosition()) {
                        selectedPosition = NOTHING_SELECTED;
                        holder.sizeContainer.setSelected(false);
                        selectedView = null;
                        sizes.get(holder.getAdapterPosition()).setSelected(false);
                        EventBus.getDefault().post(new DTOSize(NOTHING_SELECTED));
                    } else {
                        // Example: size 0 is selected and size 3 is tapped, so row 0's view and
                        // flag are cleared, then 3 is marked, recorded and posted.
                        if (selectedPosition != NOTHING_SELECTED && selectedView != null) {
                            selectedView.setSelected(false);
                            sizes.get(selectedPosition).setSelected(false);
                        }
                        selectedPosition = holder.getAdapterPosition();
                        selectedView = holder.sizeContainer;
                        holder.sizeContainer.setSelected(true);
                        holder.sizeContainer.setEnabled(true);
                        sizes.get(holder.getAdapterPosition()).setSelected(true);

                        EventBus.getDefault().post(sizes.get(holder.getAdapterPosition()).getSize());
                    }

                }
            });
        } else {
            holder.sizeTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_200));
            holder.sizeContainer.setEnabled(false);
            holder.sizeContainer.setSelected(false);
            // Clearing the flag keeps an inactive size unselected in the model, and removing the
            // listener stops a recycled view from reacting.
            sizes.get(position).setSelected(false);
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return sizes.size();
    }

    /**
     * Replaces the list, reruns the lone-active preselection, then rebinds every row.
     */
    public void setSizes(List<ProductVariantsHelperJava.Size> sizes) {
        this.sizes = sizes;
        checkOnlyActiveItem();
        notifyDataSetChanged();
    }

    /**
     * Counts active sizes and keeps the last active index. Only a count of exactly 1 selects and
     * posts that size. Active flags [false, false, true] select index 2, while two or more active
     * sizes, or none, leave the selection untouched.
     */
    private void checkOnlyActiveItem() {
        int activeCount = 0;
        int index = 0;

        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).isActive()) {
                activeCount++;
                index = i;
            }
        }

        if (activeCount == 1) {
            sizes.get(index).setSelected(true);
            selectedPosition = index;
            EventBus.getDefault().post(sizes.get(selectedPosition).getSize());
        }
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {

        TextView sizeTitle;
        View sizeContainer;
        View itemView;

        SizeViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            // The ids come from the shared colour layout.
            sizeTitle = itemView.findViewById(R.id.color_title);
            sizeContainer = itemView.findViewById(R.id.color_container);

            //「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「
            //          You should hide image
            //「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「

            itemView.findViewById(R.id.color_image).setVisibility(View.GONE);

            //「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「
            //           Show title in the center of frame
            //「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「「

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sizeTitle.getLayoutParams();
            // The cast assumes the title's parent is a RelativeLayout; CENTER_IN_PARENT then
            // centres it in the space the hidden image leaves.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            sizeTitle.setLayoutParams(layoutParams);
        }
    }
}
