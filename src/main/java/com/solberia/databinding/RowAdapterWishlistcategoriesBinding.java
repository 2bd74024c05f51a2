/*
 * Gives typed access to the row_adapter_wishlistcategories layout's id-bearing views: a container,
 * a more button and four image views. It also holds the WishListCategoriesAdapterRowModel for one
 * row. The static inflate and bind overloads go through the binding library with that layout id
 * and cast the result. The resulting object is a concrete subclass, which hands the views to the
 * protected constructor. setViewModel is left abstract: RowAdapterWishlistcategoriesBindingImpl
 * stores the model, marks it dirty and requests the rebind that updates the row from it.
 */
package com.solberia.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solberia.R;
import com.solberia.viewmodel.WishListCategoriesAdapterRowModel;
import com.facebook.drawee.view.SimpleDraweeView;

public abstract class RowAdapterWishlistcategoriesBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout imageContainerLayout;
    @NonNull
    public final ImageButton rowAdapterWishlistcategoriesIbMoreBtn;
    /**
     * The four SimpleDraweeView fields are Fresco image views;
     * RowAdapterWishlistcategoriesBindingImpl passes them in from slots 3 to 6 of its bindings
     * array and binds no model data to them.
     */
    @NonNull
    public final SimpleDraweeView rowAdapterWishlistcategoriesIvImage1;
    @NonNull
    public final SimpleDraweeView rowAdapterWishlistcategoriesIvImage2;
    @NonNull
    public final SimpleDraweeView rowAdapterWishlistcategoriesIvImage3;
    @NonNull
    public final SimpleDraweeView rowAdapterWishlistcategoriesIvImage4;
    /**
     * RowAdapterWishlistcategoriesBindingImpl reads the directory title from this field during
     * executeBindings.
     */
    @Bindable
    protected WishListCategoriesAdapterRowModel mViewModel;

    /**
     * The argument order must match the casts in RowAdapterWishlistcategoriesBindingImpl, which
     * pass bindings[2], [7] and then [3] to [6]; swapping two image views of the same type would
     * still compile but would bind the wrong view.
     */
    protected RowAdapterWishlistcategoriesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , LinearLayout imageContainerLayout, ImageButton rowAdapterWishlistcategoriesIbMoreBtn, SimpleDraweeView rowAdapterWishlistcategoriesIvImage1, SimpleDraweeView rowAdapterWishlistcategoriesIvImage2, SimpleDraweeView rowAdapterWishlistcategoriesIvImage3, SimpleDraweeView rowAdapterWishlistcategoriesIvImage4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageContainerLayout = imageContainerLayout;
        this.rowAdapterWishlistcategoriesIbMoreBtn = rowAdapterWishlistcategoriesIbMoreBtn;
        this.rowAdapterWishlistcategoriesIvImage1 = rowAdapterWishlistcategoriesIvImage1;
        this.rowAdapterWishlistcategoriesIvImage2 = rowAdapterWishlistcategoriesIvImage2;
        this.rowAdapterWishlistcategoriesIvImage3 = rowAdapterWishlistcategoriesIvImage3;
        this.rowAdapterWishlistcategoriesIvImage4 = rowAdapterWishlistcategoriesIvImage4;
    }

    /**
     * A null model is accepted; the bound title value then becomes null.
     */
    public abstract void setViewModel(@Nullable WishListCategoriesAdapterRowModel viewModel);

    @Nullable
    public WishListCategoriesAdapterRowModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RowAdapterWishlistcategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowAdapterWishlistcategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (RowAdapterWishlistcategoriesBinding)DataBindingUtil.inflate(inflater, R.layout.row_adapter_wishlistcategories, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static RowAdapterWishlistcategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowAdapterWishlistcategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (RowAdapterWishlistcategoriesBinding)DataBindingUtil.inflate(inflater, R.layout.row_adapter_wishlistcategories, null, false, bindingComponent);
    }

    /**
     * Reuses a row view already inflated from this layout and uses the default component.
     */
    public static RowAdapterWishlistcategoriesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RowAdapterWishlistcategoriesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (RowAdapterWishlistcategoriesBinding)bind(bindingComponent, view, R.layout.row_adapter_wishlistcategories);
    }
}
