/*
 * Lists the attributes of one product filter and records what the user selects back into the
 * attribute objects. The filter's type decides the layout. Type 3 is a single row with min and max
 * price spinners. Type 1 is color swatches. Every other type is a checkbox list when the choice
 * type is 0 and a radio list otherwise. Price state is kept in each attribute's price type: 0
 * means unselected, 1 min, 2 max and 3 both. The spinner listeners and the helper methods move
 * these markers between items. filter narrows the visible rows by title without changing the full
 * attribute list.
 */
package com.solberia.productlist.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.solberia.R;
import com.solberia.productlist.models.ProductFilter;
import com.solberia.productlist.models.ProductFilterAttribute;
import com.solberia.productlist.models.filters.ProductColorAttribute;
import com.solberia.productlist.models.filters.ProductPriceRangeAttribute;
import com.solberia.productlist.views.custom.ProductFilterColor;
import com.solberia.views.TextViewTypeFace;

import java.util.ArrayList;
import java.util.List;

public class FilterAttributesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types returned by getItemViewType. Every row of one adapter has the same type, because
     * that choice depends only on productFilter.
     */
    private static final int TYPE_SIMPLE = 0;
    private static final int TYPE_PRICE = 1;
    private static final int TYPE_RADIO = 2;
    private static final int TYPE_COLOR = 3;
    private Context context;
    private List<ProductFilterAttribute> attributes = new ArrayList<>();
    /**
     * attributes is the full list and filteredAttributes is what is shown. The click listener
     * indexes filteredAttributes by position, and the spinner listeners index attributes.
     */
    private List<ProductFilterAttribute> filteredAttributes = new ArrayList<>();
    /**
     * Supplies the type, the choice type and the id that each setChecked call uses. Replacing it
     * through setProductFilterAttributes changes the layout of every row.
     */
    private ProductFilter productFilter;

    public FilterAttributesAdapter(Context context, ProductFilter productFilter) {
        this.context = context;
        this.productFilter = productFilter;

        // Here both fields point to the same list object, while setProductFilterAttributes and
        // filter give filteredAttributes its own list.
        this.attributes = this.productFilter.getProductFilterAttributes();
        this.filteredAttributes = this.attributes;
    }

    public void setProductFilterAttributes(ProductFilter productFilter) {
        this.productFilter = productFilter;
        this.attributes = this.productFilter.getProductFilterAttributes();
        this.filteredAttributes = new ArrayList<>(this.attributes);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_RADIO reuses SimpleFilterAttributeViewHolder with a different layout. Color rows
        // are built in code rather than inflated. The null return is not reached, since
        // getItemViewType only yields the four cases above.
        View itemView;
        switch (viewType) {
            case TYPE_SIMPLE:
                itemView = LayoutInflater.from(context).inflate(R.layout.productlist_row_filter_attribute_simple_item, parent, false);
                return new SimpleFilterAttributeViewHolder(itemView);
            case TYPE_PRICE:
                itemView = LayoutInflater.from(context).inflate(R.layout.productlist_row_filter_attribute_price_item, parent, false);
                return new PriceRangeViewHolder(itemView);
            case TYPE_RADIO:
                itemView = LayoutInflater.from(context).inflate(R.layout.productlist_row_filter_attribute_simple_item_radio, parent, false);
                return new SimpleFilterAttributeViewHolder(itemView);
            case TYPE_COLOR:
                ProductFilterColor productFilterColor = new ProductFilterColor(context);
                return new ProductFilterColorViewHolder(productFilterColor);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SimpleFilterAttributeViewHolder) {
            final SimpleFilterAttributeViewHolder viewHolder = (SimpleFilterAttributeViewHolder) holder;
            viewHolder.titleTextView.setText(filteredAttributes.get(position).getFaTitle());
            viewHolder.checkBox.setChecked(filteredAttributes.get(position).isChecked());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checkbox is toggled by hand because the listener is on the whole row, so
                    // a tap anywhere on it flips the state.
                    if (viewHolder.checkBox.isChecked()) {
                        viewHolder.checkBox.setChecked(false);
                    } else {
                        viewHolder.checkBox.setChecked(true);
                    }

                    // With choice type 1 every attribute in the full list is cleared first,
                    // including ones hidden by filter, so at most one stays checked after the tap.
                    if (productFilter.getChoiceType() == 1) {
                        for (int i = 0; i < attributes.size(); i++) {
                            attributes.get(i).setChecked(false, productFilter.getId());
                        }
                    }
                    // The position is read at click time instead of using the bound position,
                    // because rows can move after binding. It indexes filteredAttributes, which is
                    // what the rows display.
                    filteredAttributes.get(holder.getAdapterPosition()).setChecked(viewHolder.checkBox.isChecked(), productFilter.getId());

                    // A full refresh rebinds every row, so radio rows cleared in the loop above
                    // redraw as unchecked.
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof PriceRangeViewHolder) {
            PriceRangeViewHolder viewHolder = (PriceRangeViewHolder) holder;
            // Either call returns -1 when no attribute holds that marker. For example, price types
            // [0,1,0,2] give min 1 and max 3.
            int maxPriceSelected = findSelectedPrice(2);
            int minPriceSelected = findSelectedPrice(1);
            // Titles come from the full attributes list, so spinner position i always means
            // attributes.get(i). Both listeners rely on this mapping.
            String[] priceListTitles = new String[attributes.size()];
            ProductPriceRangeAttribute priceRangeAttribute;
            for (int i = 0; i < attributes.size(); i++) {
                priceRangeAttribute = (ProductPriceRangeAttribute) attributes.get(i);
                priceListTitles[i] = priceRangeAttribute.getFaTitle();
            }

            // Two separate adapters are needed because disabled items are set on the max list
            // only. A shared adapter would grey out min choices too.
            final PriceSpinnerAdapter priceFromArrayAdapter = new PriceSpinnerAdapter(context, R.layout.adrs_spinner_item_two, priceListTitles);
            final PriceSpinnerAdapter priceToArrayAdapter = new PriceSpinnerAdapter(context, R.layout.adrs_spinner_item_two, priceListTitles);

            viewHolder.minPriceSpinner.setAdapter(priceFromArrayAdapter);
            viewHolder.maxPriceSpinner.setAdapter(priceToArrayAdapter);
            viewHolder.minPriceSpinner.setSelection(minPriceSelected);
            viewHolder.maxPriceSpinner.setSelection(maxPriceSelected);
            viewHolder.minPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Clears the old min before marking the new one. An item that held both
                    // markers keeps only max.
                    unCheckedAllPriceAttributes(1);
                    ProductPriceRangeAttribute productPriceRangeAttribute = (ProductPriceRangeAttribute) attributes.get(position);
                    // An item already marked max becomes 3. For example, selecting the current max
                    // item as min leaves it as both bounds.
                    if (productPriceRangeAttribute.getPriceType() != 2) {
                        productPriceRangeAttribute.setPriceType(1);
                    } else {
                        productPriceRangeAttribute.setPriceType(3);
                    }
                    // Position 0 is treated as no lower bound, so it is not checked and every max
                    // choice is re-enabled. For position 3, max items 1, 2 and 3 are disabled,
                    // leaving 0 and 4 onward.
                    if (position > 0) {
                        productPriceRangeAttribute.setChecked(true, productFilter.getId());
                        List<Integer> disabledItems = new ArrayList<>();
                        for (int i = 1; i <= position; i++) {
                            disabledItems.add(i);
                        }
                        priceToArrayAdapter.setDisabledItemsPositions(disabledItems);
                    } else {
                        priceToArrayAdapter.clearDisabledItems();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The max listener is a single field shared by every bind, unlike the min listener,
            // which is created anew each time because it captures this bind's priceToArrayAdapter.
            viewHolder.maxPriceSpinner.setOnItemSelectedListener(onMaxPriceSpinnerItemClickListener);
        } else {
            final ProductFilterColorViewHolder viewHolder = (ProductFilterColorViewHolder) holder;
            // Color rows read from filteredAttributes, like the other row types.
            viewHolder.bindProductFilterColor((ProductColorAttribute) filteredAttributes.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 gives price and type 1 gives color, whatever the choice type is. Only the
        // remaining types look at the choice type.
        switch (productFilter.getType()) {
            case 3:
                return TYPE_PRICE;
            case 1:
                return TYPE_COLOR;
        }
        if (productFilter.getChoiceType() == 0) {
            return TYPE_SIMPLE;
        } else {
            return TYPE_RADIO;
        }
    }

    @Override
    public int getItemCount() {
        // The price filter is always one row holding both spinners, whatever the number of
        // attributes.
        if (productFilter.getType() == 3) {
            return 1;
        } else {
            return filteredAttributes.size();
        }
    }

    /**
     * Matching is a case-insensitive substring test on each title. For example, "Re" keeps "Red"
     * and "Fire". The argument must not be null. An empty string restores a copy of the full list.
     */
    public void filter(String filter) {
        if (!filter.isEmpty()) {
            Log.d("Beta", "filter() called with: constraint = [" + filter + "]");
            filteredAttributes = new ArrayList<>();
            for (int i = 0; i < attributes.size(); i++) {
                if (attributes.get(i).getFaTitle().toLowerCase().contains(filter.toLowerCase())) {
                    filteredAttributes.add(attributes.get(i));
                }
            }
        } else {
            this.filteredAttributes = new ArrayList<>(this.attributes);
        }
        notifyDataSetChanged();

    }

    public static class PriceRangeViewHolder extends RecyclerView.ViewHolder {
        private Spinner minPriceSpinner;

        private Spinner maxPriceSpinner;

        public PriceRangeViewHolder(View itemView) {
            super(itemView);
            this.minPriceSpinner = (Spinner) itemView.findViewById(R.id.price_start_from_spinner);
            this.maxPriceSpinner = (Spinner) itemView.findViewById(R.id.price_to_spinner);
        }
    }

    public static class SimpleFilterAttributeViewHolder extends RecyclerView.ViewHolder {
        private TextViewTypeFace titleTextView;
        private CompoundButton checkBox;

        public SimpleFilterAttributeViewHolder(View itemView) {
            super(itemView);
            this.checkBox = (CompoundButton) itemView.findViewById(R.id.attribute_checkbox);
            this.titleTextView = (TextViewTypeFace) itemView.findViewById(R.id.attribute_title_text_view);
        }
    }

    /**
     * Not static because the checked listener needs the enclosing adapter's productFilter id.
     */
    public class ProductFilterColorViewHolder extends RecyclerView.ViewHolder {
        private ProductFilterColor productFilterColor;

        public ProductFilterColorViewHolder(View itemView) {
            super(itemView);
            this.productFilterColor = (ProductFilterColor) itemView;
        }

        public void bindProductFilterColor(final ProductColorAttribute productColorAttribute) {
            this.productFilterColor.setColor(productColorAttribute.getHexCode());
            this.productFilterColor.setText(productColorAttribute.getFaTitle());
            this.productFilterColor.setChecked(productColorAttribute.isChecked());

            // Rebinding a recycled view replaces the listener, so changes go only to the attribute
            // bound last.
            this.productFilterColor.setOnCheckedChangeListener(new ProductFilterColor.OnCheckedChangedListener() {
                @Override
                public void onChange(boolean checked) {
                    productColorAttribute.setChecked(checked, productFilter.getId());
                }
            });
        }
    }

    /**
     * Drops the marker for one side and keeps the other. With selectedPriceType 1, an item marked
     * 1 becomes 0 and unchecked, and an item marked 3 becomes 2. With 2, a 2 becomes 0 and a 3
     * becomes 1. Other items are untouched.
     */
    private void unCheckedAllPriceAttributes(int selectedPriceType) {
        for (int i = 0; i < attributes.size(); i++) {
            // Cast ProductFilterAttribute item to ProductPriceRangeAttribute
            ProductPriceRangeAttribute productPriceRangeAttribute = (ProductPriceRangeAttribute) attributes.get(i);

            // Leave the other side of price spinner unchanged
            if (productPriceRangeAttribute.getPriceType() == selectedPriceType
                    || productPriceRangeAttribute.getPriceType() == 3) {

                if (productPriceRangeAttribute.getPriceType() == selectedPriceType) {
                    productPriceRangeAttribute.setPriceType(0);
                    productPriceRangeAttribute.setChecked(false);
                } else if (productPriceRangeAttribute.getPriceType() == 3) {
                    if (selectedPriceType == 2) {
                        productPriceRangeAttribute.setPriceType(1);
                    } else {
                        productPriceRangeAttribute.setPriceType(2);
                    }
                }
            }
        }
    }

    /**
     * Returns the first index whose marker equals the requested side or is 3. The result is a
     * zero-based spinner position, because the spinner titles are built in the same order as
     * attributes.
     */
    private int findSelectedPrice(int selectedPriceType) {
        ProductPriceRangeAttribute priceRangeAttribute;
        for (int i = 0; i < attributes.size(); i++) {
            // Cast ProductFilterAttribute item to ProductPriceRangeAttribute
            priceRangeAttribute = (ProductPriceRangeAttribute) attributes.get(i);

            if (selectedPriceType == priceRangeAttribute.getPriceType() || priceRangeAttribute.getPriceType() == 3) {
                if (selectedPriceType == 2) {
                    Log.i("ProductFilter", "Max price has been selected=> " + priceRangeAttribute.getFaTitle());
                } else {
                    Log.i("ProductFilter", "Min price has been selected=> " + priceRangeAttribute.getFaTitle());
                }
                // The items, which are in the current price spinner, are start from 0, not 1. That's why I return the position without +1
                return i;
            }
        }
        return -1;
    }

    /**
     * Mirrors the min listener with the sides swapped. An item marked min becomes 3 when picked as
     * max. Unlike the min listener, it does not change disabled items in either spinner.
     */
    private AdapterView.OnItemSelectedListener onMaxPriceSpinnerItemClickListener =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    unCheckedAllPriceAttributes(2);
                    ProductPriceRangeAttribute productPriceRangeAttribute = (ProductPriceRangeAttribute) attributes.get(position);

                    if (productPriceRangeAttribute.getPriceType() != 1) {
                        productPriceRangeAttribute.setPriceType(2);
                    } else {
                        productPriceRangeAttribute.setPriceType(3);
                    }

                    // As with min, position 0 leaves the attribute unchecked, so it acts as no
                    // upper bound.
                    if (position > 0) {
                        productPriceRangeAttribute.setChecked(true, productFilter.getId());
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
}
