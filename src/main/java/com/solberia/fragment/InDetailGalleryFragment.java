/*
 * Shows one product image inside the product details screen and opens the full gallery when
 * clicked. The host must implement HideSharedImage: onAttach enforces this, and each view creation
 * calls hide() on the host. The click path also casts the host to ProductDetailsActivity to call
 * openGalleryActivity().
 */
package com.solberia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.activities.ProductDetailsActivity;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class InDetailGalleryFragment extends Fragment {


    private String imageUrl;
    private HideSharedImage hideSharedImage;

    /**
     * Stores the position and URL under the keys "POSITION" and "URL" in the arguments bundle,
     * which onCreate reads back.
     */
    public static synchronized InDetailGalleryFragment getInstance(int position, String imageUrl) {
        InDetailGalleryFragment fragment = new InDetailGalleryFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("POSITION", position);
        arguments.putString("URL", imageUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        imageUrl = args.getString("URL");
        args.getInt("POSITION");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_in_details, container, false);
        SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.fragmentGalleryInDetails_niv_image);
        FrescoHelper.setImageUrl(iv, imageUrl, true);
        // onAttach runs before onCreateView, so hideSharedImage is set here. hide() is called
        // again each time the view is rebuilt.
        hideSharedImage.hide();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null after detach; the resulting NullPointerException is caught
                // and the click is ignored. A host that is not a ProductDetailsActivity raises a
                // ClassCastException, which is not caught.
                try {
                        ((ProductDetailsActivity) getActivity()).openGalleryActivity();
                } catch (NullPointerException e) {
                }
            }
        });

        return view;
    }



    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // A host without the interface fails at attach time with a RuntimeException that names the
        // host.
        if (!(activity instanceof HideSharedImage)) {
            throw new RuntimeException(activity.toString() + " must implement HideSharedImage");
        }
        hideSharedImage = (HideSharedImage) activity;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        hideSharedImage = null;
    }

    public interface HideSharedImage {
        void hide();
    }
}
