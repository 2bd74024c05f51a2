/*
 * Shows one gallery image through a Fresco SimpleDraweeView and reports its index to a listener
 * when the page is clicked. getInstance stores the index and URL in the arguments bundle, and
 * onCreate reads them back. This relies on the fragment having been made by that factory.
 */
package com.solberia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.controller.listener.OnGalleryImageSelected;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class ImageGalleryPagerFragment2 extends Fragment {

    private String imageUrl;
    private int imageIndex;
    private OnGalleryImageSelected listener;

    public static ImageGalleryPagerFragment2 getInstance(int imageIndex, String imageUrl, OnGalleryImageSelected listener) {
        ImageGalleryPagerFragment2 fragment = new ImageGalleryPagerFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRAKEY_IMAGEINDEX", imageIndex);
        bundle.putString("EXTRAKEY_IMAGEURL", imageUrl);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment made with the default constructor, so this line
        // needs getInstance to have been used.
        imageIndex = getArguments().getInt("EXTRAKEY_IMAGEINDEX");
        imageUrl = getArguments().getString("EXTRAKEY_IMAGEURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_gallery_pager_two, container, false);
        SimpleDraweeView backImage = (SimpleDraweeView) view.findViewById(R.id.fragmentImageGalleryPagerTwo_NIV_backImage);
        FrescoHelper.setImageUrl(backImage, imageUrl, true);
        // The click listener sits on the root view, so a tap anywhere on the page counts, not only
        // a tap on the image.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the listener set in getInstance. It is not restored on re-creation.
                if (listener != null) {
                    listener.onImageSelected(imageIndex);
                }
            }
        });
        return view;
    }

}
