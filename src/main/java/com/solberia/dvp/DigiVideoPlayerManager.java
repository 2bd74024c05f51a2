/*
 * Exposes DigiVideoPlayerView to React Native under the name DigiVideoPlayer. It passes the src,
 * pause and videoSize props to the view and forwards the view's load callback to JavaScript as a
 * direct OnLoad event. Each view it creates is also registered with the shared DVPEventEmitter so
 * it receives portal events.
 */
package com.solberia.dvp;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.Map;

import javax.annotation.Nullable;

public class DigiVideoPlayerManager extends SimpleViewManager<DigiVideoPlayerView> {

    public static final String REACT_CLASS = "DigiVideoPlayer";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected void addEventEmitters(ThemedReactContext reactContext, DigiVideoPlayerView view) {
        // The dispatcher is looked up once per view, when React Native attaches event emitters,
        // and is captured by the listener below.
        EventDispatcher eventDispatcher =
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        view.setOnLoadListener(new DigiVideoPlayerView.onLoadListener() {
            @Override
            public void onLoad(boolean loaded) {
                // The event is tagged with the view's React tag, so JavaScript routes it to the
                // matching component.
                eventDispatcher.dispatchEvent(new Events.OnLoad(view.getId(), loaded));
            }
        });
    }

    @Override
    public DigiVideoPlayerView createViewInstance(ThemedReactContext reactContext) {
        DigiVideoPlayerView v =  new DigiVideoPlayerView(reactContext);
        DVPEventEmitter.getInstance().registerObserver(v);
        return v;
    }

    @ReactProp(name = "src")
    public void setVideo(DigiVideoPlayerView videoView, @Nullable String src) {
        // A null prop, such as one cleared from JavaScript, leaves the view's current value
        // unchanged.
        if (src != null) videoView.setSrc(src);
    }

    @ReactProp(name = "pause")
    public void setPause(DigiVideoPlayerView videoView, @Nullable Boolean pause) {
        if (pause != null) videoView.setPause(pause);
    }

    @ReactProp(name = "videoSize")
    public void setVideoSize(DigiVideoPlayerView videoView, @Nullable ReadableMap videoSize) {
        Log.e("SDNJSDNJSD", "setVideoSize: " + videoSize);
        if (videoSize != null) videoView.setVideoSize(videoSize);
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps the native event name OnLoad to the JavaScript handler prop of the same name.
        return MapBuilder.<String, Object>builder()
                .put("OnLoad", MapBuilder.of("registrationName", "OnLoad"))
                .build();
    }
}
