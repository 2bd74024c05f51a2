/*
 * Shows product colour options in a RecyclerView as swatches with titles, keeps at most one active
 * colour selected, and posts each selection change on the default EventBus. The list's own Color
 * items carry the active and selected flags. Binding reads those flags to style each row, and
 * clicks write them back alongside selectedPosition and selectedView, which track the current
 * choice. When exactly one colour is active, the constructor or setColors preselects it and posts
 * it before any row is bound. Deselecting posts a DTOColor built from NOTHING_SELECTED instead of
 * a real colour.
 */
package com.solberia.cart.addtocart.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberia.R;
import com.solberia.cart.addtocart.model.DTOColor;
import com.solberia.cart.addtocart.model.ProductVariantsHelperJava;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ColorSelectionAdapter extends RecyclerView.Adapter<ColorSelectionAdapter.ColorViewHolder> {

    private Context context;
    private List<ProductVariantsHelperJava.Color> colors;
    /**
     * Index in colors of the current choice, or NOTHING_SELECTED; a click compares it with the
     * row's adapter position to tell a toggle-off from a new pick.
     */
    private int selectedPosition = NOTHING_SELECTED;
    /**
     * Container of the highlighted row, kept so a later click can clear its highlight directly
     * without rebinding; binding sets it for any active row whose item is flagged selected.
     */
    private View selectedView;
    public static final int NOTHING_SELECTED = -1;

    public ColorSelectionAdapter(Context context, List<ProductVariantsHelperJava.Color> colors) {
        this.context = context;
        this.colors = colors;
        // Must follow the assignment of colors, because it reads the list and may preselect and
        // post a colour.
        checkOnlyActiveItem();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_config_color, parent, false);
        return new ColorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ColorViewHolder holder, final int position) {

        final DTOColor color = colors.get(position).getColor();

        holder.colorTitle.setText(color.getTitle());
        holder.colorImage.setImageDrawable(getColorDrawable(color.getHexCode()));

        // Only active colours get a click listener; inactive rows take the else branch, where they
        // are dimmed, disabled and unselected.
        if (colors.get(position).isActive()) {

            holder.colorTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_600));
            holder.colorContainer.setEnabled(true);

            if (colors.get(position).isSelected()) {
                holder.colorContainer.setSelected(true);
                selectedView = holder.colorContainer;
            } else {
                holder.colorContainer.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads getAdapterPosition at click time rather than the bound position, which
                    // can be stale once rows move.
                    if (selectedPosition == holder.getAdapterPosition()) {
                        selectedPosition = NOTHING_SELECTED;
                        holder.colorContainer.setSelected(false);
                        selectedView = null;
                        colors.get(holder.getAdapterPosition()).setSelected(false);
                        EventBus.getDefault().post(new DTOColor(NOTHING_SELECTED));
                    } else {
                        // Example: colour 2 is selected and colour 4 is tapped, so row 2's view
                        // and flag are cleared, then 4 is marked, recorded and posted.
                        if (selectedPosition != NOTHING_SELECTED && selectedView != null) {
                            selectedView.setSelected(false);
                            colors.get(selectedPosition).setSelected(false);
                        }
                        selectedPosition = holder.getAdapterPosition();
                        selectedView = holder.colorContainer;
                        holder.colorContainer.setSelected(true);
                        holder.colorContainer.setEnabled(true);
                        colors.get(holder.getAdapterPosition()).setSelected(true);

                        EventBus.getDefault().post(colors.get(holder.getAdapterPosition()).getColor());
                    }
                }
            });

        } else {
            holder.colorTitle.setTextColor(ContextCompat.getColor(context, R.color.gray_200));
            holder.colorContainer.setEnabled(false);
            holder.colorContainer.setSelected(false);
            // Clearing the flag here keeps an inactive colour from staying selected in the model
            // once it has been bound.
            colors.get(position).setSelected(false);
            // A recycled view may still hold a listener from an earlier active binding, so it is
            // removed.
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    /**
     * Replaces the list, reruns the single-active preselection, then rebinds every row.
     */
    public void setColors(List<ProductVariantsHelperJava.Color> colors) {
        this.colors = colors;
        checkOnlyActiveItem();
        notifyDataSetChanged();
    }

    /**
     * Counts active items and remembers the last active index. Only a count of exactly 1 marks
     * that item, records its position and posts its colour. For active flags [false, true, false],
     * index 1 is selected and posted. For [true, true] or an empty list, nothing changes.
     */
    private void checkOnlyActiveItem() {
        int activeCount = 0;
        int index = 0;

        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).isActive()) {
                activeCount++;
                index = i;
            }
        }

        if (activeCount == 1) {
            colors.get(index).setSelected(true);
            selectedPosition = index;
            EventBus.getDefault().post(colors.get(selectedPosition).getColor());
        }
    }

    private GradientDrawable getColorDrawable(String colorHexCode) {
        // mutate() gives this row its own drawable state, so setting its colour does not tint
        // other rows built from the same resource.
        GradientDrawable shapeDrawable = (GradientDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.color_container_drawable, null).mutate();
        // Color.parseColor throws IllegalArgumentException if the hex code cannot be parsed.
        shapeDrawable.setColor(Color.parseColor(colorHexCode));
        return shapeDrawable;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {

        ImageView colorImage;
        TextView colorTitle;
        View colorContainer;

        ColorViewHolder(View itemView) {
            super(itemView);

            colorImage = (ImageView) itemView.findViewById(R.id.color_image);
            colorTitle = (TextView) itemView.findViewById(R.id.color_title);
            colorContainer = itemView.findViewById(R.id.color_container);
        }
    }
}
