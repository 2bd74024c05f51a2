/*
 * Shows one gallery image, loaded from the network by URL, in a zoomable TouchImageView. On a
 * single or double tap it reports the image index to a listener. The index and URL travel in the
 * arguments bundle and are read back in onCreate, so they survive re-creation. The listener is set
 * only by getInstance.
 */
package com.solberia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.solberia.R;
import com.solberia.controller.listener.OnGalleryImageSelected;
import com.solberia.xei.imageloading.BitmapContainer;
import com.solberia.xei.imageloading.ImageLoadListener;
import com.solberia.xei.imageloading.XeiImageLoader;
import com.ortiz.touch.TouchImageView;

public class ImageGalleryPagerFragment extends Fragment {

    private String imageUrl;
    private int imageIndex;
    private OnGalleryImageSelected listener;

    /**
     * Must be used instead of the constructor. A default-constructed fragment has no arguments,
     * and getArguments() in onCreate returns null.
     */
    public static ImageGalleryPagerFragment getInstance(int imageIndex, String imageUrl, OnGalleryImageSelected listener) {
        ImageGalleryPagerFragment fragment = new ImageGalleryPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRAKEY_IMAGEINDEX", imageIndex);
        bundle.putString("EXTRAKEY_IMAGEURL", imageUrl);
        fragment.setArguments(bundle);
        // The listener is kept in a field, not in the bundle, so it is null after the system
        // re-creates the fragment. Both tap handlers allow for that.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageIndex = getArguments().getInt("EXTRAKEY_IMAGEINDEX");
        imageUrl = getArguments().getString("EXTRAKEY_IMAGEURL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_gallery_pager, container, false);

        final TouchImageView backImage = (TouchImageView) view.findViewById(R.id.fragmentImageGalleryPager_NIV_backImage);

        // On success the bitmap is shown and faded in. On failure the R.drawable.alt placeholder
        // is shown instead.
        XeiImageLoader.loadImageFromNetwork(imageUrl, new ImageLoadListener() {
            @Override
            public void onImageLoad(BitmapContainer bitmapContainer) {
                backImage.setImageBitmap(bitmapContainer.getBitmap());
                backImage.setVisibility(View.VISIBLE);
                // The load can finish after the fragment has been detached, when getActivity() is
                // null and no animation can be loaded. The bitmap is still set in that case.
                if(getActivity() != null){
                    backImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
                }
            }

            @Override
            public void onFail(String errorMessage) {
                backImage.setImageResource(R.drawable.alt);
                backImage.setVisibility(View.VISIBLE);
            }
        });

        backImage.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onImageSelected(imageIndex);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                // Returning false leaves the down, move and up events inside a double tap
                // unconsumed here.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A null listener throws here, and the exception is swallowed. The double tap then
                // does nothing but is still reported as consumed.
                try{
                    listener.onImageSelected(imageIndex);
                } catch (Exception ex){}
                return true;
            }
        });
        return view;
    }

}
