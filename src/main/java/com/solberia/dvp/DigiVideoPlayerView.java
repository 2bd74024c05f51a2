/*
 * Hosts an ExoPlayer inside a PlayerView inflated from video_player_layout, adding custom play and
 * pause buttons, a loading bar, a disk-cached data source and a fullscreen toggle that moves the
 * layout into a full-screen Dialog with an animation. Playback state changes drive which buttons,
 * controller timeout and loading bar are visible. When playback becomes ready and playing, the
 * view broadcasts its source through DVPEventEmitter, and onPortalEvent pauses any instance whose
 * source differs. Detaching releases the player after a short grace period, and a later attach
 * rebuilds it from the saved source. setSrc, setVideoSize and setOnLoadListener must be called
 * before the player reaches READY or fullscreen is entered, since those paths read their values
 * without null checks.
 */
package com.solberia.dvp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.cache.CacheDataSink;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.ui.PlayerView;

import at.wirecube.additiveanimations.additive_animator.AdditiveAnimator;

import com.solberia.R;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.File;
import java.util.Objects;

@SuppressLint("ViewConstructor")
public class DigiVideoPlayerView extends LinearLayout implements VideoRendererEventListener, DVPEventEmitter.DVPEventObserver, LifecycleObserver {
    private static final String TAG = "DigiVideoPlayer";
    private Player player;
    /**
     * Map read with int keys "w" and "h" only when entering fullscreen, to choose whether to lock
     * landscape.
     */
    ReadableMap videoSize;

    ThemedReactContext context;
    View _layoutView;
    private PlayerView playerView;
    private DefaultRenderersFactory renderersFactory;
    ProgressBar loadingBar;

    private MediaSource.Factory mediaSourceFactory;
    private DefaultBandwidthMeter bandwidthMeter;
    private DefaultTrackSelector trackSelector = null;
    ImageView playView, pauseView, fullscreenView;
    /**
     * Window coordinates of the original parent, captured when entering fullscreen; used as the
     * dialog margins and as the animation target when leaving.
     */
    final int[] position = new int[2];
    /**
     * Stays -1 until a positive controller timeout is saved during BUFFERING or IDLE; READY while
     * playing restores it.
     */
    int hideControllerTimeOut = -1;

    /**
     * Measured size of the layout just before entering fullscreen, restored when leaving.
     */
    int sourceLayoutHeight = 0;
    int sourceLayoutWidth = 0;
    boolean isFullscreen = false;
    /**
     * Container the layout is taken out of on entering fullscreen and put back into on leaving.
     */
    ViewGroup parent = null;
    Dialog alertDialog;

    public interface onLoadListener {
        void onLoad(boolean loaded);
    }

    onLoadListener onLoadListener;
    Boolean pause = true;
    /**
     * Starts true so the very first attach does not rebuild the player; cleared by a re-attach or
     * by a completed release.
     */
    boolean detached = true;
    boolean playWhenReady = true;

    public DigiVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DigiVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor sets context and builds the player and controls; the other two leave
     * every field null.
     */
    public DigiVideoPlayerView(ThemedReactContext context) {
        super(context);
        this.context = context;
        // Inflated with no root, so the layout is not added here; setSrc adds it to this view.
        _layoutView = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.video_player_layout, null);

        bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        trackSelector = new DefaultTrackSelector(context);
        // Total cache limit is 150 * 1024 * 1024 = 157,286,400 bytes, and each cache file is
        // capped at 25 * 1024 * 1024 = 26,214,400 bytes.
        mediaSourceFactory = new DefaultMediaSourceFactory(context).setDataSourceFactory(new CacheDataSourceFactory(context, 150 * 1024 * 1024, 25 * 1024 * 1024));
        renderersFactory = new DefaultRenderersFactory(context);
        player = new ExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter)
                .build();

        playerView = (PlayerView) _layoutView.findViewById(R.id.player_view);
        loadingBar = (ProgressBar) _layoutView.findViewById(R.id.exo_buffer);
        loadingBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        playView = _layoutView.findViewById(R.id.exo_play);
        pauseView = _layoutView.findViewById(R.id.exo_pause);
        fullscreenView = _layoutView.findViewById(R.id.exo_fullscreen_);
        fullscreenView.setColorFilter(Color.argb(255, 255, 255, 255));
        // Both buttons start hidden; setPause or the READY state shows one of them.
        playView.setVisibility(GONE);
        pauseView.setVisibility(GONE);
        playView.setOnClickListener(view -> setPause(false));
        pauseView.setOnClickListener(view -> setPause(true));
        playerView.requestFocus();
        playerView.setPlayer(player);
        playerView.setControllerAutoShow(true);
        playerView.setUseController(true);

        fullscreenView.setOnClickListener(view -> onFullScreenClick());
        relayoutChildren(_layoutView);
    }

    /**
     * Toggles fullscreen: entering moves the layout into a full-screen dialog and grows it;
     * leaving shrinks it back and returns it to its old parent.
     */
    void onFullScreenClick() {
        playerView.showController();
        relayoutChildren(_layoutView);
        // Leaving fullscreen animates back to the saved size and position, then moves the layout
        // back and dismisses the dialog once the animation ends.
        if (isFullscreen) {
            lockOrientationPortrait();
            new AdditiveAnimator().setDuration(150).target(_layoutView).height(sourceLayoutHeight).width(sourceLayoutWidth).x(position[0]).y(position[1]).addEndAction(animation -> {
                ((ViewGroup) alertDialog.findViewById(R.id.videoPlayer).getParent()).removeAllViews();
                // Re-added with the saved measured size, so the inline view keeps its
                // pre-fullscreen dimensions.
                parent.addView(_layoutView, new LayoutParams(sourceLayoutWidth, sourceLayoutHeight));
                relayoutChildren((ViewGroup) _layoutView.getParent());
                alertDialog.dismiss();
                // Posted with no delay so the check runs after the re-parenting finishes; the
                // loading bar is shown again if playback is still idle or buffering.
                new Handler().postDelayed(() -> {
                    if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_BUFFERING) {
                        Log.d(TAG, "run: VIDEO TEST MINEND");
                        loadingBar.setVisibility(View.VISIBLE);
                        relayoutChildren(_layoutView);
                    }
                }, 0);

            }).start();
            // The icon and flag flip at once, before the animation ends, so a second tap during
            // the animation takes the entering branch.
            fullscreenView.setImageResource(R.drawable.fullscreen);
            isFullscreen = false;
        } else {
            fullscreenView.setImageResource(R.drawable.minimize);
            isFullscreen = true;

            alertDialog = new Dialog(context, R.style.NewDialog);
            parent = (ViewGroup) _layoutView.getParent();
            // Size and parent must be read before the removal below, since they are what leaving
            // fullscreen restores.
            sourceLayoutHeight = _layoutView.getMeasuredHeight();
            sourceLayoutWidth = _layoutView.getMeasuredWidth();
            // Removes every child of the parent, not just this layout.
            parent.removeAllViews();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Throws if React has no current activity.
            Objects.requireNonNull(context.getCurrentActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int maxHeight = displayMetrics.heightPixels;
            int maxWidth = displayMetrics.widthPixels;

            // Records the parent's window position, so the layout starts in the dialog exactly
            // where it sat inline.
            parent.getLocationInWindow(position);

            // Landscape is locked only when width is strictly greater than height; a square or
            // tall video keeps the current orientation.
            if (videoSize.getInt("w") > videoSize.getInt("h")) {
                lockOrientationLandscape();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sourceLayoutWidth, sourceLayoutHeight);
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(params.width, params.height);
                linearLayout.setMargins(position[0], position[1], 0, 0);
                alertDialog.addContentView(_layoutView, linearLayout);
            } else {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(sourceLayoutWidth, sourceLayoutHeight);
                LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(params.width, params.height);
                Log.e(TAG, "onClick: 2323// " + position[0] + " " + "sss" + " " + position[1]);
                linearLayout.setMargins(position[0], position[1], 0, 0);
                alertDialog.addContentView(_layoutView, linearLayout);
            }

            // Back key handling: a released, uncanceled back press while fullscreen runs the same
            // exit animation as the button and returns false, so the dialog's own handling still
            // sees it; other back releases are consumed.
            alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && !event.isCanceled()) {   //code when back button is pressed
                    if (isFullscreen) {
                        playerView.showController();
                        relayoutChildren(_layoutView);
                        lockOrientationPortrait();
                        new AdditiveAnimator().setDuration(150).target(_layoutView).height(sourceLayoutHeight).width(sourceLayoutWidth).x(position[0]).y(position[1]).addEndAction(animation -> {
                            ((ViewGroup) alertDialog.findViewById(R.id.videoPlayer).getParent()).removeAllViews();
                            parent.addView(_layoutView, new LayoutParams(sourceLayoutWidth, sourceLayoutHeight));
                            relayoutChildren((ViewGroup) _layoutView.getParent());
                            alertDialog.dismiss();
                            new Handler().postDelayed(() -> {
                                if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_BUFFERING) {
                                    Log.d(TAG, "run: VIDEO TEST MINEND");
                                    loadingBar.setVisibility(View.VISIBLE);
                                    relayoutChildren(_layoutView);
                                }
                            }, 0);

                        }).start();
                        fullscreenView.setImageResource(R.drawable.fullscreen);
                        isFullscreen = false;
                    } else return true;
                    return false;
                } else
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            });

            // Hides the status bar and stretches the dialog window over the whole screen, so the
            // animation can grow the layout to the display size.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // The dialog is shown before the grow animation so the layout is on screen while it
            // animates.
            alertDialog.show();

            // Grows the layout from its original size and position to the full display at (0, 0);
            // afterwards the loading bar is restored if playback is still idle or buffering.
            new AdditiveAnimator().setDuration(150).addEndAction(animation -> {
                if (player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_BUFFERING) {
                    Log.d(TAG, "run: VIDEO TEST MAXEND");
                    loadingBar.setVisibility(View.VISIBLE);
                    relayoutChildren(_layoutView);
                }
            }).target(_layoutView).height(maxHeight).width(maxWidth).x(0).y(0).start();
        }
    }

    /**
     * Both orientation locks throw if there is no current activity.
     */
    void lockOrientationLandscape() {
        Objects.requireNonNull(context.getCurrentActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    void lockOrientationPortrait() {
        Objects.requireNonNull(context.getCurrentActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Builds a new player with the same source factory, track selector and bandwidth meter, so the
     * shared cache is reused, then binds it to the PlayerView and reloads the source.
     */
    private void reInit(String _source) {
        Log.d(TAG, "reInit: VIDEO TEST");
        player = new ExoPlayer.Builder(context, renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter)
                .build();
        playerView.setPlayer(player);
        setSrc(_source);
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d(TAG, "onAttachedToWindow: VIDEO TEST ");
        super.onAttachedToWindow();
        // the player was released after a completed detach, so it has to be rebuilt
        if (!detached && _source != null) {
            Log.d(TAG, "Video Test onAttachedToWindow");
            reInit(_source);
        } else {
            Log.d(TAG, "onAttachedToWindow: VIDEO TEST " + player.getPlaybackState() + " ppp " + 1);
        }
        // Clearing the flag here also cancels a release still pending from a detach less than 20
        // ms earlier.
        detached = false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release waits 20 ms; if the view is re-attached in that window the flag is already false
        // and nothing is released.
        if (player != null) {
            detached = true;
            new Handler().postDelayed(() -> {
                if (detached) {
                    Log.d(TAG, "Video Test onDetachedFromWindow");
                    player.stop();
                    // Dropping the layout lets setSrc add it again when reInit runs on the next
                    // attach.
                    removeAllViews();
                    player.release();
                    // Marks the release as done, so the next attach takes the rebuild path.
                    detached = false;
                }
            }, 20);
        }

    }

    /**
     * Forces a synchronous measure and layout at the view's existing size and bounds, so
     * visibility changes inside it show without waiting for a normal layout pass.
     */
    private void relayoutChildren(View child) {
        child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
        child.layout(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    String _source;
    private Player.Listener playerListener;

    /**
     * Loads the URI and starts playback as soon as it is ready, then replaces any earlier listener
     * so the player carries only one.
     */
    public void setSrc(String _source) {
        this._source = _source;
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(_source));
        player.setMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
        if (playerListener != null)
            player.removeListener(playerListener);
        playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                Log.d(TAG, "player state changed to: " + playbackState);
                switch (playbackState) {

                    // While buffering, the controller stays visible with no timeout; a positive
                    // timeout is saved first so READY can restore it.
                    case Player.STATE_BUFFERING:
                        Log.d(TAG, "onPlayerStateChanged: STATE_BUFFERING" + playWhenReady);
                        playerView.setControllerHideOnTouch(false);
                        playerView.setControllerHideDuringAds(false);
                        if (playerView.getControllerShowTimeoutMs() > 0)
                            hideControllerTimeOut = playerView.getControllerShowTimeoutMs();
                        playerView.setControllerShowTimeoutMs(0);
                        // Posted so the loading bar appears after the current state callback
                        // finishes.
                        postDelayed(() -> {
                            loadingBar.setVisibility(View.VISIBLE);
                            relayoutChildren(DigiVideoPlayerView.this);
                        }, 0);
                        playerView.showController();
                        break;
                    // At the end the loading bar is hidden and the controller stays visible until
                    // touched again.
                    case Player.STATE_ENDED:
                        Log.d(TAG, "onPlayerStateChanged: STATE_ENDED");

                        loadingBar.setVisibility(View.GONE);
                        playerView.setControllerHideOnTouch(false);
                        playerView.setControllerShowTimeoutMs(0);
                        playerView.showController();
                        relayoutChildren(DigiVideoPlayerView.this);
                        break;

                    case Player.STATE_IDLE:
                        Log.d(TAG, "onPlayerStateChanged: STATE_IDLE");
                        playerView.setControllerHideOnTouch(false);
                        playerView.setControllerHideDuringAds(false);
                        if (playerView.getControllerShowTimeoutMs() > 0)
                            hideControllerTimeOut = playerView.getControllerShowTimeoutMs();
                        playerView.setControllerShowTimeoutMs(0);
                        postDelayed(() -> {
                            loadingBar.setVisibility(View.VISIBLE);
                            relayoutChildren(DigiVideoPlayerView.this);
                        }, 0);
                        playerView.showController();
                        break;

                    // Reads the player's playWhenReady, which setPause and onPortalEvent change.
                    case Player.STATE_READY:
                        Log.d(TAG, "onPlayerStateChanged: STATE_READY");
                        // Posted to the view's queue; onLoadListener must be set by then or this
                        // throws.
                        post(() -> onLoadListener.onLoad(true));
                        if (player.getPlayWhenReady()) {
                            playView.setVisibility(GONE);
                            pauseView.setVisibility(View.VISIBLE);
                            playerView.setControllerHideOnTouch(true);
                            playerView.setControllerShowTimeoutMs(hideControllerTimeOut);

                            // Sends this source to every observer, so other players with a
                            // different source pause.
                            DVPEventEmitter.getInstance().notifyObservers(new DVPEventEmitter.DVPEvent(_source));
                        } else {
                            playView.setVisibility(View.VISIBLE);
                            pauseView.setVisibility(GONE);
                            playerView.setControllerHideOnTouch(false);
                            playerView.setControllerShowTimeoutMs(0);
                            playerView.showController();
                        }
                        // Loading bar is hidden in both READY branches.
                        loadingBar.setVisibility(View.GONE);
                        relayoutChildren(DigiVideoPlayerView.this);
                        break;
                }

            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.v(TAG, "Listener-onPlayerError...");
                // Any playback error stops the player, so no further loading is attempted for this
                // item.
                player.stop();
            }
        };
        player.addListener(playerListener);

        // addView throws IllegalStateException if the layout already has a parent, as on a second
        // setSrc call; the exception is only printed.
        try {
            addView(_layoutView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the visible button and sets playWhenReady to the opposite of pause, which the READY
     * branch later reads.
     */
    public void setPause(Boolean pause) {
        if (player != null) {
            this.pause = pause;
            if (pause) {
                playView.setVisibility(View.VISIBLE);
                pauseView.setVisibility(GONE);
            } else {
                playView.setVisibility(GONE);
                pauseView.setVisibility(View.VISIBLE);
            }
            player.setPlayWhenReady(!pause);
            relayoutChildren(_layoutView);
        }
    }

    /**
     * A null size is ignored, keeping the previous one.
     */
    public void setVideoSize(ReadableMap size) {
        if (size != null) {
            videoSize = size;
        }
    }

    public void setOnLoadListener(onLoadListener listener) {
        this.onLoadListener = listener;
    }


    /**
     * Pauses this player when another instance reports a different source; the comparison ignores
     * case, and _source must already be set.
     */
    @Override
    public void onPortalEvent(DVPEventEmitter.DVPEvent event) {
        Log.d(TAG, "onPortalEvent RECEIVE: " + event.uri);
        if (!_source.equalsIgnoreCase(event.uri)) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Every instance shares one static SimpleCache in the external cache dir under "media",
     * created lazily under a class lock; reads go through the cache and fall back to the default
     * HTTP-capable source.
     */
    static class CacheDataSourceFactory implements DataSource.Factory {
        private final DataSource.Factory defaultDatasourceFactory;
        private final Context context;
        private static SimpleCache simpleCache;
        private final long maxCacheSize, maxFileSize;

        CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            super();
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(userAgent);
            defaultDatasourceFactory = new DefaultDataSource.Factory(context, httpDataSourceFactory);
        }

        @NonNull
        @Override
        public DataSource createDataSource() {
            // A new evictor and database provider are built on each call, but only those from the
            // call that creates the shared cache are kept.
            LeastRecentlyUsedCacheEvictor leastRecentlyUsedCacheEvictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);
            StandaloneDatabaseProvider databaseProvider = new StandaloneDatabaseProvider(context);
            synchronized (CacheDataSourceFactory.class) {
                if (simpleCache == null)
                    simpleCache = new SimpleCache(new File(context.getExternalCacheDir(), "media"), leastRecentlyUsedCacheEvictor, databaseProvider);
            }
            // FileDataSource reads cached data and CacheDataSink writes files capped at
            // maxFileSize; FLAG_BLOCK_ON_CACHE waits for a locked cache entry, and
            // FLAG_IGNORE_CACHE_ON_ERROR reads straight from upstream after a cache error.
            return new CacheDataSource(simpleCache, defaultDatasourceFactory.createDataSource(), new FileDataSource(), new CacheDataSink(simpleCache, maxFileSize), CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
        }
    }
}
