/*
 * Gives typed access to the views of the fragment_wish_list_categories layout and holds the
 * WishListCategoriesFragmentModel bound to it. Each static factory ends in a binding-library call
 * keyed by that layout id and casts the result to this type, so the layout must map to a subclass
 * of this class. Overloads without a component pass DataBindingUtil.getDefaultComponent(). A
 * concrete subclass supplies setViewModel, which stores the model and requests a rebind, while
 * getViewModel only returns the stored field.
 */
package com.solberia.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solberia.R;
import com.solberia.viewmodel.WishListCategoriesFragmentModel;
import com.solberia.views.TextViewTypeFace;
import com.solberia.xei.view.MaterialProgressWheel;

public abstract class FragmentWishListCategoriesBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout activityBaseFlLayoutContainer;
    @NonNull
    public final RecyclerView fragmentWishListCategoriesRvRecyclerView;
    @NonNull
    public final MaterialProgressWheel progressBar;
    @NonNull
    public final TextViewTypeFace wishListCatFragmentEmptyList;
    @Bindable
    protected WishListCategoriesFragmentModel mViewModel;

    /**
     * Takes views that the subclass has already resolved and passes the number of observable local
     * fields on to ViewDataBinding; because the view fields are final, they stay fixed for the
     * life of the binding.
     */
    protected FragmentWishListCategoriesBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout activityBaseFlLayoutContainer, RecyclerView fragmentWishListCategoriesRvRecyclerView, MaterialProgressWheel progressBar, TextViewTypeFace wishListCatFragmentEmptyList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.activityBaseFlLayoutContainer = activityBaseFlLayoutContainer;
        this.fragmentWishListCategoriesRvRecyclerView = fragmentWishListCategoriesRvRecyclerView;
        this.progressBar = progressBar;
        this.wishListCatFragmentEmptyList = wishListCatFragmentEmptyList;
    }

    public abstract void setViewModel(@Nullable WishListCategoriesFragmentModel viewModel);

    @Nullable
    public WishListCategoriesFragmentModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentWishListCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWishListCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentWishListCategoriesBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_wish_list_categories, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentWishListCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentWishListCategoriesBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentWishListCategoriesBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_wish_list_categories, null, false, bindingComponent);
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, and uses the
     * default component.
     */
    public static FragmentWishListCategoriesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentWishListCategoriesBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentWishListCategoriesBinding)bind(bindingComponent, view, R.layout.fragment_wish_list_categories);
    }
}
