package com.solberia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberia.R;
import com.solberia.activities.MainActivity;
import com.solberia.activities.MainCategoryActivity;
import com.solberia.xei.imageloading.FrescoHelper;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One banner page of BannerSliderAdapter. A tap opens the banner through the host's
 * onSliderBannerClicked.
 */
public class SliderFragment extends Fragment {
    private static final String ARG_POSITION = "POSITION";
    private static final String ARG_URL = "URL";

    private int position;
    private String imageUrl;

    public static SliderFragment newInstance(int position, String imageUrl) {
        SliderFragment fragment = new SliderFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(ARG_POSITION, position);
        arguments.putString(ARG_URL, imageUrl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
            imageUrl = getArguments().getString(ARG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_slider, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.fragmentSlider_niv_image);
        FrescoHelper.setImageUrl(imageView, imageUrl, true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClicked();
            }
        });
        return view;
    }

    /**
     * The adapter adds a copy of the last banner before the first and of the first after the
     * last, so those two pages report the banner they show; the host counts banners from 1.
     */
    private void onBannerClicked() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        int bannerCount = getBannerCount();
        if (bannerCount <= 0)
            return;
        int bannerPosition = position;
        if (position == 0)
            bannerPosition = bannerCount;
        else if (position == bannerCount + 1)
            bannerPosition = 1;
        try {
            if (activity instanceof MainActivity)
                ((MainActivity) activity).onSliderBannerClicked(bannerPosition);
            else if (activity instanceof MainCategoryActivity)
                ((MainCategoryActivity) activity).onSliderBannerClicked(bannerPosition);
        } catch (IndexOutOfBoundsException ignored) {
            // The banners were replaced after this page was created.
        }
    }

    /**
     * The pager holding this page has the adapter's count, which is the banner count plus the two
     * looping copies.
     */
    private int getBannerCount() {
        View parent = getView() != null ? (View) getView().getParent() : null;
        if (parent instanceof ViewPager && ((ViewPager) parent).getAdapter() != null) {
            return ((ViewPager) parent).getAdapter().getCount() - 2;
        }
        return 0;
    }
}
