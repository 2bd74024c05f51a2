/*
 * Plays one product video at a time in a VideoView, with a pager of thumbnail fragments for
 * picking another. onCreate reads the intent extras, lets saved state override the start index and
 * playback position, and wires the prepared and error listeners before calling playVideo. Each
 * thumbnail reports a tap through onImageSelected, which also calls playVideo; playVideo fills the
 * title, info and description views and hands the resolved URL to the player. currentIndex and
 * resumePosition are the shared state: onPause and onSaveInstanceState record the position, and
 * the prepared listener seeks to it once and then clears it.
 */
package com.solberia.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.solberia.R;
import com.solberia.controller.listener.OnVideoImageSelected;
import com.solberia.fragment.VideoThumbnailFragment;
import com.solberia.models.DTOProductVideo;
import com.solberia.xei.Framework;
import com.solberia.xei.FrameworkConfig;
import com.solberia.xei.Utilities;

import java.util.ArrayList;

/**
 * Plays the videos of a product. The extras are productId, productTitle, EXTRA_VIDEO_LIST (the
 * DTOProductVideo list) and INDEX (the video to start with); the thumbnails below the player
 * switch between the videos.
 */
public class VideoGalleryActivity extends BaseActivity implements OnVideoImageSelected {

    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_PRODUCT_TITLE = "productTitle";
    public static final String EXTRA_VIDEO_LIST = "EXTRA_VIDEO_LIST";
    public static final String EXTRA_INDEX = "INDEX";
    /**
     * Bundle keys for the current index and the playback position in milliseconds, read back in
     * onCreate.
     */
    private static final String STATE_INDEX = "state_index";
    private static final String STATE_POSITION = "state_position";
    /**
     * Share of the screen width each thumbnail page takes, so about three are in view.
     */
    private static final float THUMBNAIL_PAGE_WIDTH = 0.33f;

    private String productId;
    private ArrayList<DTOProductVideo> videos;
    /**
     * Index into videos of the video now loaded; playVideo only sets it to an index inside the
     * list.
     */
    private int currentIndex;
    /**
     * Milliseconds to seek to when the next video is prepared; 0 means play from the start.
     */
    private int resumePosition;

    private VideoView videoView;
    private ProgressBar progressBar;
    private TextView errorTextView;
    private TextView titleTextView;
    private TextView infoTextView;
    private TextView descriptionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery);
        toolbarAction("VideoGalleryActivity");
        findViewById(R.id.toolbarHomeActionbar_iv_tree_dots).setVisibility(View.GONE);

        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        String productTitle = getIntent().getStringExtra(EXTRA_PRODUCT_TITLE);
        videos = getIntent().getParcelableArrayListExtra(EXTRA_VIDEO_LIST);
        if (videos == null)
            videos = new ArrayList<>();
        // The intent's index is only a default: after a recreation the saved index wins, and the
        // saved position is restored with it.
        currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(STATE_INDEX, currentIndex);
            resumePosition = savedInstanceState.getInt(STATE_POSITION, 0);
        }
        if (activityTitle != null && productTitle != null)
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(activityTitle, productTitle);

        videoView = (VideoView) findViewById(R.id.activityVideoGallery_vv_player);
        progressBar = (ProgressBar) findViewById(R.id.activityVideoGallery_pb_progress);
        errorTextView = (TextView) findViewById(R.id.activityVideoGallery_tv_error);
        titleTextView = (TextView) findViewById(R.id.activityVideoGallery_tv_title);
        infoTextView = (TextView) findViewById(R.id.activityVideoGallery_tv_info);
        descriptionTextView = (TextView) findViewById(R.id.activityVideoGallery_tv_description);
        ViewPager thumbnailsPager = (ViewPager) findViewById(R.id.activityVideoGallery_vp_thumbnails);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // Playback starts only once the media is prepared. A pending resumePosition is applied
        // here and reset to 0, so a video prepared later starts from its beginning.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                progressBar.setVisibility(View.GONE);
                if (resumePosition > 0) {
                    videoView.seekTo(resumePosition);
                    resumePosition = 0;
                }
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                progressBar.setVisibility(View.GONE);
                errorTextView.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // With no videos nothing can play, so the empty message takes the place of the error text
        // and the pager is hidden before returning.
        if (videos.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            errorTextView.setText(R.string.video_empty);
            errorTextView.setVisibility(View.VISIBLE);
            thumbnailsPager.setVisibility(View.GONE);
            return;
        }
        // An out-of-range index from the intent or from saved state falls back to the first video;
        // for example, index 5 with three videos plays video 0.
        if (currentIndex < 0 || currentIndex >= videos.size())
            currentIndex = 0;

        thumbnailsPager.setAdapter(new ThumbnailsAdapter(getSupportFragmentManager()));
        thumbnailsPager.setCurrentItem(currentIndex);
        // A single video needs no picker, so its pager is hidden.
        if (videos.size() == 1)
            thumbnailsPager.setVisibility(View.GONE);

        playVideo(currentIndex);
    }

    /**
     * The product id from the extras, or null when the intent had none.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * A tap on the thumbnail that is already playing is ignored. Any other tap, including one on
     * the current video while it is paused or failed, loads that video again from the start.
     */
    @Override
    public void onImageSelected(int imageIndex) {
        if (imageIndex == currentIndex && videoView.isPlaying())
            return;
        resumePosition = 0;
        playVideo(imageIndex);
    }

    /**
     * Ignores indexes outside the list. The info line joins the duration and the visit count with
     * a separator, each added only when present; for example, a time and 40 visits give both parts
     * separated by the bar. Its digits then go through persianizeDigitsInString, and an empty line
     * hides the view.
     */
    private void playVideo(int index) {
        if (index < 0 || index >= videos.size())
            return;
        currentIndex = index;
        DTOProductVideo video = videos.get(index);

        Framework.getInstance().getMultiTypefaceHelper().performTypeface(titleTextView, video.getTitle());
        StringBuilder info = new StringBuilder();
        if (video.getVideoTime() != null && !video.getVideoTime().isEmpty())
            info.append(getString(R.string.video_time)).append(" ").append(video.getVideoTime());
        if (video.getVisitCount() > 0) {
            if (info.length() > 0)
                info.append("  |  ");
            info.append(getString(R.string.video_visit_count, video.getVisitCount()));
        }
        infoTextView.setText(Utilities.persianizeDigitsInString(info.toString()));
        infoTextView.setVisibility(info.length() > 0 ? View.VISIBLE : View.GONE);
        if (video.getDescription() != null && !video.getDescription().isEmpty()) {
            Framework.getInstance().getMultiTypefaceHelper().performTypeface(descriptionTextView, video.getDescription());
            descriptionTextView.setVisibility(View.VISIBLE);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }

        String url = getVideoUrl(video.getVideoEndpoint());
        // Set before loading so that both the missing-URL branch below and a later player error
        // show the playback error text.
        errorTextView.setText(R.string.video_error);
        // Without a usable URL the previous video is stopped, so it does not keep playing under
        // the error.
        if (url == null) {
            videoView.stopPlayback();
            progressBar.setVisibility(View.GONE);
            errorTextView.setVisibility(View.VISIBLE);
            return;
        }
        errorTextView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Loading is asynchronous; the progress bar stays until the prepared or error listener
        // hides it.
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * An absolute endpoint is used as it is. A relative one is served, like the thumbnails, by
     * the video host.
     */
    private static String getVideoUrl(String endpoint) {
        if (endpoint == null || endpoint.trim().isEmpty())
            return null;
        endpoint = endpoint.trim();
        if (endpoint.startsWith("http://") || endpoint.startsWith("https://"))
            return endpoint;
        // Leading slashes are stripped before the join; for example, "/v/a.mp4" becomes URL_VIDEO
        // + "v/a.mp4".
        while (endpoint.startsWith("/"))
            endpoint = endpoint.substring(1);
        return FrameworkConfig.URL_VIDEO + endpoint;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is recorded only while a video plays, so the prepared listener can seek
        // back to it if the player is prepared again. A paused video keeps whatever resumePosition
        // already held.
        if (videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_INDEX, currentIndex);
        // While playing, the live position is stored; otherwise the value onPause recorded.
        outState.putInt(STATE_POSITION, videoView.isPlaying() ? videoView.getCurrentPosition() : resumePosition);
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }

    private class ThumbnailsAdapter extends FragmentStatePagerAdapter {

        ThumbnailsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets this activity as its OnVideoImageSelected, so thumbnail taps arrive
            // at onImageSelected with the page's position.
            return VideoThumbnailFragment.getInstance(position, videos.get(position), VideoGalleryActivity.this);
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public float getPageWidth(int position) {
            return THUMBNAIL_PAGE_WIDTH;
        }
    }
}
