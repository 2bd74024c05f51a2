/*
 * Feeds a RecyclerView with product rows that pile up page by page. An optional category chips row
 * comes first, and whenever there are products a single progress-bar row comes last. addProducts
 * appends products and records the page number, keyword and data map that every product row passes
 * to its holder when bound. setCategories turns the leading chips row on or off, and
 * setItemsViewType switches all product rows to one of three layouts. Each of these changes goes
 * through safeNotifyDatasetChange, which stops scrolling before the full refresh.
 */
package com.solberia.productlist.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.productlist.adapters.viewholders.BaseProductItemViewHolder;
import com.solberia.productlist.adapters.viewholders.LargeProductItemViewHolder;
import com.solberia.productlist.adapters.viewholders.ProgressBarViewHolder;
import com.solberia.productlist.adapters.viewholders.SmallGridProductItemViewHolder;
import com.solberia.productlist.adapters.viewholders.SmallProductItemViewHolder;
import com.solberia.productlist.events.OnSearchCategoryClicked;
import com.solberia.productlist.models.Product;
import com.solberia.productlist.models.SearchCategory;
import com.solberia.productlist.views.custom.chips.CategoryChips;
import com.solberia.productlist.views.custom.chips.ChipsItem;
import com.solberia.productlist.views.custom.chips.ProductCategoryChipsAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ProductsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NewProductsListAdapter";

    /**
     * Layout code applied to every product row, one of 0, 1 or 2. It stays 0 (small list item)
     * until setItemsViewType is called.
     */
    private int itemsViewType;

    private List<Product> products = new ArrayList<>();

    /**
     * Replaced, not merged, on each addProducts call, so rows bound afterwards get the latest
     * page's map.
     */
    private Map<String, Object> mData = new LinkedHashMap<>();
    private String mKeyword;
    private int mPageNumber;
    /**
     * Read only when the progress row is bound. setMustShowProgressBar does not notify, so a new
     * value shows up at that row's next bind.
     */
    private boolean mustShowProgressBar = true;
    private List<SearchCategory> searchCategories = new ArrayList<>();
    /**
     * Derived from the list size in setCategories. When true it shifts every product row down by
     * one position.
     */
    private boolean hasCategories = false;
    private Context context;
    private RecyclerView recyclerView;

    public ProductsListAdapter(Context context, RecyclerView recyclerView) {

        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void addProducts(List<Product> newProducts, int pageNumber, String keyword, Map<String, Object> data) {

        recyclerView.stopScroll();

        // Page number, keyword and data overwrite the previous values, while the products
        // themselves are appended to the list.
        mPageNumber = pageNumber;
        mKeyword = keyword;
        mData = data;
        products.addAll(newProducts);
        safeNotifyDatasetChange();
    }

    public void setCategories(List<SearchCategory> categories) {
        searchCategories = categories;
        // An empty list removes the chips row and lets products start at position 0.
        hasCategories = categories.size() > 0;
        safeNotifyDatasetChange();
    }

    public void clear() {

        recyclerView.stopScroll();

        // With no products getItemCount returns 0, so the chips and progress rows disappear too,
        // even though searchCategories is kept.
        products = new ArrayList<>();
        safeNotifyDatasetChange();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // 0: small list item, 1: large item, 2: small grid item, 3: category chips, 4: progress bar
        switch (viewType) {
            case 0:

                view = inflater.inflate(R.layout.productlist_row_small_item_product_list, parent, false);
                return new SmallProductItemViewHolder(view);

            case 1:

                view = inflater.inflate(R.layout.productlist_row_large_item_product_list, parent, false);
                return new LargeProductItemViewHolder(view);

            case 2:

                view = inflater.inflate(R.layout.productlist_row_small_item_product_grid, parent, false);
                return new SmallGridProductItemViewHolder(view);

            case 3:

                // Created in code rather than inflated. It is sized to the parent's width and to
                // the breadcrumb_chips_height dimension.
                CategoryChips categoryChips = new CategoryChips(context, null);
                categoryChips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.breadcrumb_chips_height)));

                return new ProductCategoryChipsViewHolder(categoryChips);

            case 4:

                view = LayoutInflater.from(context).inflate(R.layout.productlist_row_progress_bar, parent, false);
                return new ProgressBarViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2:

                // Example: with categories, position 1 binds product 0 and position 3 binds
                // product 2.
                int productPosition = position;

                // the category chips row takes the first position
                if (hasCategories) {
                    productPosition -= 1;
                }
                ((BaseProductItemViewHolder) holder).bindProduct(products.get(productPosition), products, productPosition, mPageNumber, mKeyword, mData);
                break;

            case 3:

                ((ProductCategoryChipsViewHolder) holder).bindCategories(searchCategories);
                break;

            case 4:

                if (mustShowProgressBar) {
                    ((ProgressBarViewHolder) holder).show();
                } else {
                    ((ProgressBarViewHolder) holder).hide();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {

        // Example: 10 products with categories gives 12 rows: chips at 0, products at 1 to 10 and
        // progress at 11. Without categories there are 11 rows. With no products the count is 0.
        if (products.size() > 0) {

            if (hasCategories) {
                return products.size() + 2;
            }
            return products.size() + 1;
        }
        return 0;

    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is never the progress row. With at least one product the count is 2 or more,
        // so the last position is always above 0.
        if (position > 0) {
            if (position == getItemCount() - 1) {
                return 4;
            }

            return itemsViewType;

        } else {

            if (hasCategories) {
                return 3;
            }

            return itemsViewType;
        }
    }

    public void setItemsViewType(int type) {

        itemsViewType = type;
        safeNotifyDatasetChange();
    }

    public void setMustShowProgressBar(boolean status) {
        mustShowProgressBar = status;
    }

    public void safeNotifyDatasetChange() {
        // Halts any fling or smooth scroll so the full refresh is not issued while the list is
        // still moving.
        recyclerView.stopScroll();
        notifyDataSetChanged();
    }

    /**
     * Wraps the CategoryChips view built in onCreateViewHolder, whose root is that view itself.
     */
    public static class ProductCategoryChipsViewHolder extends RecyclerView.ViewHolder {

        CategoryChips categoryChips;

        public ProductCategoryChipsViewHolder(View itemView) {
            super(itemView);
            categoryChips = (CategoryChips) itemView;
        }

        public void bindCategories(final List<SearchCategory> searchCategories) {

            // A private copy of the categories is captured by the click listener, so chip index i
            // keeps mapping to the category present at bind time. chipsItems runs parallel to it,
            // and chip i carries that category's id and title.
            final List<SearchCategory> abstractSearchCategories = new ArrayList<>();
            List<ChipsItem> chipsItems = new ArrayList<>();
            for (int i = 0; i < searchCategories.size(); i++) {
                abstractSearchCategories.add(searchCategories.get(i));
                ChipsItem chipsItem = new ChipsItem();
                chipsItem.setId(abstractSearchCategories.get(abstractSearchCategories.size() - 1).getId());
                chipsItem.setTitle(abstractSearchCategories.get(abstractSearchCategories.size() - 1).getTitle());

                chipsItems.add(chipsItem);
            }

            // For an empty list the chips view is left as it was: no chips are attached and no
            // listener is set.
            if (abstractSearchCategories.size() > 0) {
                categoryChips.attachCategories(chipsItems);
                categoryChips.setOnItemClickListener(new ProductCategoryChipsAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // A click posts the category at the chip's index on the default EventBus,
                        // for subscribers elsewhere to handle.
                        OnSearchCategoryClicked message = new OnSearchCategoryClicked();
                        message.searchCategory = abstractSearchCategories.get(position);
                        EventBus.getDefault().post(message);
                    }
                });
            }

        }
    }
}
