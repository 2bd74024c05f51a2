/*
 * Shows one video's thumbnail and reports that video's index when the thumbnail is tapped.
 * getInstance stores the index and the thumbnail endpoint in the arguments and keeps the listener
 * in a field. onCreate restores the arguments and, if no listener was set, takes it from the
 * parent fragment or else the activity. onCreateView loads the image through FrescoHelper and
 * forwards taps to the listener.
 */
package com.solberia.fragment;

import com.solberia.xei.FrameworkConfig;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.controller.listener.OnVideoImageSelected;
import com.solberia.models.DTOProductVideo;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class VideoThumbnailFragment extends Fragment {
    private static final String IMAGE_INDEX_PARAM = "image_index";
    private static final String THUMBNAIL_ENDPOINT_PARAM = "thumbnail_endpoint";

    /**
     * Position passed back through onImageSelected, so it must match the caller's own indexing of
     * its videos.
     */
    private int imageIndex;
    private String thumbnailEndpoint;

    private OnVideoImageSelected imageSelectedListener;

    public VideoThumbnailFragment() {
    }

    /**
     * video must not be null, since its thumbnail endpoint is read right away.
     */
    public static VideoThumbnailFragment getInstance(int index, DTOProductVideo video,
                                                     OnVideoImageSelected imageSelectListener) {
        VideoThumbnailFragment videoThumbnailFragment = new VideoThumbnailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IMAGE_INDEX_PARAM, index);
        bundle.putString(THUMBNAIL_ENDPOINT_PARAM, video.getThumbnailEndpoint());
        videoThumbnailFragment.setArguments(bundle);
        // The listener is kept only in this field, not in the arguments. A fragment the system
        // recreates looks it up again from its parent fragment or activity in onCreate.
        videoThumbnailFragment.imageSelectedListener = imageSelectListener;
        return videoThumbnailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageIndex = getArguments().getInt(IMAGE_INDEX_PARAM);
            thumbnailEndpoint = getArguments().getString(THUMBNAIL_ENDPOINT_PARAM);
        }
        // The parent fragment is tried before the activity; if neither implements
        // OnVideoImageSelected, the listener stays null.
        if (imageSelectedListener == null) {
            if (getParentFragment() instanceof OnVideoImageSelected) {
                imageSelectedListener = (OnVideoImageSelected) getParentFragment();
            } else if (getActivity() instanceof OnVideoImageSelected) {
                imageSelectedListener = (OnVideoImageSelected) getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_thumbnail, container, false);
        SimpleDraweeView thumbnailImageView =
                (SimpleDraweeView) rootView.findViewById(R.id.fragment_video_gallery_thumbnail_image_view);
        // The full URL is FrameworkConfig.URL_VIDEO followed directly by the stored endpoint, so
        // the endpoint must fit that base as it is.
        FrescoHelper.setImageUrl(thumbnailImageView, FrameworkConfig.URL_VIDEO + thumbnailEndpoint, true);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener found, a tap does nothing.
                if (imageSelectedListener != null) {
                    imageSelectedListener.onImageSelected(imageIndex);
                }
            }
        });

        return rootView;
    }
}
