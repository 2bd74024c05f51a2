/*
 * Lists the user's wish-list folders and passes the host's selection listener to the list adapter.
 * onCreateView sets the WishListActivity toolbar title and inflates the data-binding layout around
 * a view model. Each onResume fetches the folders from WebApi; on reply it rebuilds the view
 * model's list and sets a new WishListDirectoriesAdapter, or shows the empty-list view, and hides
 * the progress bar either way. onAttach takes the host as the OnDirectorySelectListener and clears
 * it in onDetach.
 */
package com.solberia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.activities.WishListActivity;
import com.solberia.adapters.WishListDirectoriesAdapter;
import com.solberia.databinding.FragmentWishListCategoriesBinding;
import com.solberia.models.DTOFavoriteFolder;
import com.solberia.viewmodel.WishListCategoriesFragmentModel;
import com.solberia.webservice.GApiRequest;
import com.solberia.xei.webservice.WebApi;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link WishListDirectoriesFragment.OnDirectorySelectListener} interface
 * to handle interaction events.
 * Use the {@link WishListDirectoriesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WishListDirectoriesFragment extends Fragment {
    private OnDirectorySelectListener mListener;

    private WishListDirectoriesAdapter adapter;
    private FragmentWishListCategoriesBinding binding;
    /**
     * Created with the fragment and bound to the layout in onCreateView; onResume replaces its
     * directories list with each reply.
     */
    private WishListCategoriesFragmentModel mViewModel = new WishListCategoriesFragmentModel();
    private View progresBar;

    public WishListDirectoriesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment WishListDirectoriesFragment.
     */
    public static WishListDirectoriesFragment newInstance() {
        WishListDirectoriesFragment fragment = new WishListDirectoriesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the folders from the server.
        WebApi.makeGetFavoriteFolders(true, new GApiRequest.GWebListener<ArrayList<DTOFavoriteFolder>>() {
            @Override
            public void onResponce(ArrayList<DTOFavoriteFolder> dtoFavoriteFolders) {
                // A null or empty reply counts as no folders and shows the empty view, while any
                // adapter already set stays in place.
                if (dtoFavoriteFolders != null && dtoFavoriteFolders.size() > 0) {
                    binding.wishListCatFragmentEmptyList.setVisibility(View.GONE);
                    // The view model ends up with a fresh list holding only this reply's folders,
                    // so repeated resumes do not pile up duplicates.
                    mViewModel.directories.clear();
                    mViewModel.directories = new ArrayList<>();
                    mViewModel.directories.addAll(dtoFavoriteFolders);

                    // A new adapter per reply, given the current mListener so the host receives
                    // what the list reports.
                    adapter =
                            new WishListDirectoriesAdapter(getContext(), mViewModel.directories, mListener);

                    binding.fragmentWishListCategoriesRvRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    binding.wishListCatFragmentEmptyList.setVisibility(View.VISIBLE);
                }
                // The progress bar is hidden on both outcomes.
                binding.progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onError(String error) {
                // An error is shown the same way as an empty result.
                binding.wishListCatFragmentEmptyList.setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }
        }).send();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast requires the host to be a WishListActivity; any other host throws
        // ClassCastException here.
        if (!isDetached()) {
            ((WishListActivity) getActivity()).setToolbarTitle(getContext().getString(R.string.title_appbar_wishlist));
        }

        // The onResume callbacks use this binding, and onResume runs after onCreateView, so it is
        // set before any reply arrives.
        binding = FragmentWishListCategoriesBinding.inflate(inflater, container, false);
        binding.setViewModel(mViewModel);
        View v = binding.getRoot();

        v.findViewById(R.id.wish_list_cat_fragment_empty_list);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnDirectorySelectListener, or attaching throws.
        if (context instanceof WishListDirectoriesFragment.OnDirectorySelectListener) {
            mListener = (WishListDirectoriesFragment.OnDirectorySelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnDirectorySelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, replies that arrive later hand a null listener to any adapter they build.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnDirectorySelectListener {
        void onSelectDirectory(DTOFavoriteFolder favoriteFolder);
    }
}
