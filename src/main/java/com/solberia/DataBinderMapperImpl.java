/*
 * Maps this app's layout ids to their binding classes for the data binding library. getDataBinder
 * turns a layout id into a local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the
 * root view's tag names that layout and constructs the matching BindingImpl. getLayoutId goes the
 * other way, from tag to layout id, and convertBrIdToString gives the name of a BR id.
 * collectDependencies returns the base adapters library's mapper beside this one.
 */
package com.solberia;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.solberia.databinding.FragmentWishListCategoriesBindingImpl;
import com.solberia.databinding.RowAdapterWishlistcategoriesBindingImpl;
import com.solberia.databinding.RowCommentsadapterCommentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Generated mapper from this app's binding layouts to their binding classes. A layout's root view
 * carries the tag "layout/<name>_0", which is how a bound view is traced back to its layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
     * getDataBinder reads 0 as a layout it does not handle.
     */
    private static final int LAYOUT_FRAGMENTWISHLISTCATEGORIES = 1;

    private static final int LAYOUT_ROWADAPTERWISHLISTCATEGORIES = 2;

    private static final int LAYOUT_ROWCOMMENTSADAPTERCOMMENT = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wish_list_categories, LAYOUT_FRAGMENTWISHLISTCATEGORIES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_adapter_wishlistcategories, LAYOUT_ROWADAPTERWISHLISTCATEGORIES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_commentsadapter_comment, LAYOUT_ROWCOMMENTSADAPTERCOMMENT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any layout id other than the three put in the static block gives 0, so the method skips
        // to returning null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag ties the view to the layout it was inflated from. An untagged view throws a
            // RuntimeException, and a view with another layout's tag throws
            // IllegalArgumentException instead of getting a binding of the wrong shape.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_FRAGMENTWISHLISTCATEGORIES: {
                    // Only the "_0" tag is accepted, the single configuration of this layout that
                    // the mapper knows.
                    if ("layout/fragment_wish_list_categories_0".equals(tag)) {
                        return new FragmentWishListCategoriesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wish_list_categories is invalid. Received: " + tag);
                }
                case LAYOUT_ROWADAPTERWISHLISTCATEGORIES: {
                    if ("layout/row_adapter_wishlistcategories_0".equals(tag)) {
                        return new RowAdapterWishlistcategoriesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_adapter_wishlistcategories is invalid. Received: " + tag);
                }
                case LAYOUT_ROWCOMMENTSADAPTERCOMMENT: {
                    if ("layout/row_commentsadapter_comment_0".equals(tag)) {
                        return new RowCommentsadapterCommentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_commentsadapter_comment is invalid. Received: " + tag);
                }
            }
        }
        // Null means this mapper has no binding for the layout id.
        return null;
    }

    /**
     * None of the app's binding layouts has a merge root, so there is nothing to bind from a view
     * array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Even for a known layout, this method only checks that the first view carries a tag, then
        // returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or a tag that is not in InnerLayoutIdLookup, gives 0, meaning no layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for an id other than the three that InnerBrLookup puts in the table.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * The lookup tables sit in nested holder classes, so each is built on the first use of its
     * class rather than when the mapper loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(3);

        static {
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.viewModel, "viewModel");
            sKeys.put(BR.comment, "comment");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * The keys are the same tags that getDataBinder checks, for example
         * "layout/row_commentsadapter_comment_0" maps to R.layout.row_commentsadapter_comment.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/fragment_wish_list_categories_0", R.layout.fragment_wish_list_categories);
            sKeys.put("layout/row_adapter_wishlistcategories_0", R.layout.row_adapter_wishlistcategories);
            sKeys.put("layout/row_commentsadapter_comment_0", R.layout.row_commentsadapter_comment);
        }
    }
}
