/*
 * Holds the loading row that ProductsListAdapter places last, with show and hide toggling only the
 * inner progress bar.
 */
package com.solberia.productlist.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solberia.R;

public class ProgressBarViewHolder extends RecyclerView.ViewHolder {

    private View progressBar;

    public ProgressBarViewHolder(View itemView) {
        super(itemView);

        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // INVISIBLE rather than GONE, so the row keeps its height while the bar is hidden.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
