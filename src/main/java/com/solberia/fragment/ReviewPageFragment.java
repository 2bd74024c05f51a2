/*
 * Shows one page of product reviews as a vertical scrolling list. newInstance packs the page
 * number and a list of ReviewSource.Subsection into the arguments, onCreate reads them back, and
 * onCreateView hands the list to a ReviewListAdapter that uses the row_product_review layout
 * inside a RecyclerView.
 */
package com.solberia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.adapters.ReviewListAdapter;
import com.solberia.models.ReviewSource;

import java.util.ArrayList;

public class ReviewPageFragment extends Fragment {

    public static final String ARG_PAGE = "ARG_PAGE";

    private int mPage;
    private ArrayList<ReviewSource.Subsection> subsections;


    public ReviewPageFragment() {
    }

    public static ReviewPageFragment newInstance(int page, String title, ArrayList<ReviewSource.Subsection> subsection) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        // Stored under the literal key "Subsection", which onCreate must repeat exactly to get the
        // list back.
        args.putParcelableArrayList("Subsection", subsection);
        ReviewPageFragment fragment = new ReviewPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, subsections stays null and is passed to the adapter as it is.
        if (getArguments() != null) {
            mPage = getArguments().getInt(ARG_PAGE);
            subsections = getArguments().getParcelableArrayList("Subsection");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_page, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_review_recycleView);
        // Lets the RecyclerView skip resizing itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new ReviewListAdapter(subsections,R.layout.row_product_review));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

}
