/*
 * A full-screen filter dialog that hosts two fragments declared in its layout: filter titles and
 * filter attributes. ProductFiltersPresenter drives it through the ProductFiltersView interface.
 * onStart creates a new FilterTitlesPresenter, finds both fragments and attaches the main
 * presenter. onStop removes the fragments, hides the keyboard and detaches. The filter button asks
 * the presenter for a query string, passes it to the OnFilterButtonClicked callback, then
 * dismisses. setPresenter must be called before the dialog is shown.
 */
package com.solberia.productlist.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.solberia.R;
import com.solberia.app.AppController;
import com.solberia.productlist.models.ProductFilters;
import com.solberia.productlist.presenters.FilterTitlesPresenter;
import com.solberia.productlist.presenters.ProductFiltersPresenter;
import com.solberia.productlist.views.fragments.FilterAttributesFragment;
import com.solberia.productlist.views.fragments.FilterTitlesFragment;

public class ProductFiltersDialog extends Dialog implements ProductFiltersView {

    private static final String TAG = "ProductFiltersDialog";
    private ProductFiltersPresenter presenter;
    private FragmentManager fragmentManager;
    private FilterTitlesFragment filterTitlesFragment;
    private FilterAttributesFragment filterAttributesFragment;
    private FilterTitlesPresenter filterTitlesPresenter;
    private AppCompatActivity ownerActivity;
    private View progressBar;
    private OnFilterButtonClicked onFilterButtonClicked;


    public interface OnFilterButtonClicked {
        void onClick(String query);
    }

    public ProductFiltersDialog(Context context, int themeResId,
                                OnFilterButtonClicked onFilterButtonClicked) {
        super(context, themeResId);
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        // Its support FragmentManager holds the fragments from the layout.
        ownerActivity = (AppCompatActivity) context;
        fragmentManager = ownerActivity.getSupportFragmentManager();
        this.onFilterButtonClicked = onFilterButtonClicked;
        setup();
    }

    @Override
    public void setPresenter(ProductFiltersPresenter presenter) {
        this.presenter = presenter;
    }


    private void setup() {
        // Android requires requestWindowFeature before any setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_productlist_filter);

        // The window fills the screen, has a translucent background and is pinned to the start
        // edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawableResource(R.color.gray_100_transparent);
        getWindow().setGravity(Gravity.START);


        inflateContent();
    }

    private void inflateContent() {
        // Replaces the layout set in setup. When run again from onStart, it inflates the fragment
        // tags anew and rebinds the buttons and progress bar to the new views.
        setContentView(R.layout.productlist_dialog_filter);

        ImageView btnClose = (ImageView) findViewById(R.id.close_btn);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnFilter = (Button) findViewById(R.id.filter_btn);
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter must already be set. The callback gets the query before the dialog
                // closes.
                onFilterButtonClicked.onClick(presenter.buildQueryString());
                dismiss();
            }
        });

        btnFilter.setTypeface(AppController.getInstance().iran);
        progressBar = findViewById(R.id.filters_primary_progress_bars);
    }


    @Override
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProductFilters(ProductFilters productFilters) {
        // filterTitlesPresenter is only created in onStart, so this is only valid after the dialog
        // has started.
        filterTitlesPresenter.setProductFilters(productFilters);
    }

    @Override
    public void clearFilters(boolean mustNotifyUi) {

    }


    @Override
    protected void onStart() {
        super.onStart();

        filterTitlesPresenter = new FilterTitlesPresenter();
        // Non-null only on a second or later show. Executing pending transactions first finishes
        // the fragment removals that onStop queued, before the layout is set again.
        if (filterTitlesFragment != null) {
            // The fragments were removed in the last onStop, so the layout is inflated again.
            fragmentManager.executePendingTransactions();
            inflateContent();
        }
        // Looks up the fragment declared in the current layout. A null result would throw on the
        // next line.
        filterTitlesFragment = (FilterTitlesFragment) fragmentManager.findFragmentById(R.id.fragment_filter_titles);
        filterTitlesFragment.setPresenter(filterTitlesPresenter);

        filterAttributesFragment = (FilterAttributesFragment) fragmentManager.findFragmentById(R.id.fragment_filter_attributes);


        // Attached last, so any view call the presenter makes, such as showProductFilters, finds
        // the fragments and filterTitlesPresenter already set up.
        presenter.attachView(this);
    }


    @Override
    protected void onStop() {
        // Two separate transactions. commit runs later rather than at once, which is why onStart
        // executes pending transactions before re-inflating.
        ownerActivity.getSupportFragmentManager().beginTransaction().remove(filterTitlesFragment).commit();
        ownerActivity.getSupportFragmentManager().beginTransaction().remove(filterAttributesFragment).commit();
        // Hides the soft keyboard if a view still has focus, such as the attribute search field,
        // so it does not stay open after the dialog closes.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Detached before super.onStop, so the presenter stops calling this view once it is
        // stopping.
        presenter.detachView();
        super.onStop();
    }

}
