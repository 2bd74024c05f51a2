/*
 * Concrete binding for the row_adapter_wishlistcategories layout that keeps one text view in step
 * with the row model's directory title. The constructor resolves the views into an eight-slot
 * array through mapBindings, hands the id views to the superclass, keeps the root card and the
 * text view privately, and marks all bindings dirty. setViewModel and invalidateAll set bits in
 * mDirtyFlags under the object's lock and request a rebind. executeBindings later takes and clears
 * those bits and, when either bit is set, reads viewModel.directory.getTitle() null-safely and
 * applies it through BindingAdaptationHelper.setMultiTypeface.
 */
package com.solberia.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.solberia.R;

public class RowAdapterWishlistcategoriesBindingImpl extends RowAdapterWishlistcategoriesBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 and 1, the root card and
        // the bound text view, have no entry here because mapBindings finds them by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_container_layout, 2);
        sViewsWithIds.put(R.id.rowAdapterWishlistcategories_iv_image1, 3);
        sViewsWithIds.put(R.id.rowAdapterWishlistcategories_iv_image2, 4);
        sViewsWithIds.put(R.id.rowAdapterWishlistcategories_iv_image3, 5);
        sViewsWithIds.put(R.id.rowAdapterWishlistcategories_iv_image4, 6);
        sViewsWithIds.put(R.id.rowAdapterWishlistcategories_ib_moreBtn, 7);
    }
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public RowAdapterWishlistcategoriesBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight is the slot count, covering indices 0 to 7 as the casts below use them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowAdapterWishlistcategoriesBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageButton) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[6]
            );
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        // Clears the tag that was used to locate this view during mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, so the title is applied even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x2, which on its own passes the
                // 0x3 test in executeBindings, so every binding is redone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from a setViewModel call (flags 0x1) until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // This layout knows only variable id 1, which is viewModel; for any other id the method
        // returns false so the caller can tell the value was not accepted.
        if (1 == variableId) {
            setViewModel((com.solberia.viewmodel.WishListCategoriesAdapterRowModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.solberia.viewmodel.WishListCategoriesAdapterRowModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // OR keeps a pending 0x2 from invalidateAll; 0x2 | 0x1 = 0x3, which still gives a
            // single pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable local fields are registered (the superclass got a count of 0), so no field
        // change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a setViewModel that arrives
            // during this pass sets new bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDirectoryTitle = null;
        com.solberia.models.DTOFavoriteFolder viewModelDirectory = null;
        com.solberia.viewmodel.WishListCategoriesAdapterRowModel viewModel = mViewModel;

        // Either bit triggers the read; for example, flags of 0x2 after construction give 0x2 &
        // 0x3 = 0x2, so the read runs even with a null model.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.directory
                    viewModelDirectory = viewModel.directory;
                }


                // A null model or a null directory leaves the title null, and that null is still
                // passed to setMultiTypeface.
                if (viewModelDirectory != null) {
                    // read viewModel.directory.title
                    viewModelDirectoryTitle = viewModelDirectory.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.solberia.xei.databinding.BindingAdaptationHelper.setMultiTypeface(this.mboundView1, viewModelDirectoryTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
