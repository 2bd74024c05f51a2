package com.solberia.reactnative;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.modules.core.ReactChoreographer;
import com.facebook.react.touch.JSResponderHandler;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.Gson;
import com.obviro.ObviRoViewPackage;
import com.prisalin.RNDigipaySDKModule;
import com.solberia.RNDigipayReactSdkV2Module;
import com.solberia.bundleManager.BundleManagerModule;
import com.solberia.dvp.DigiVideoPlayerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native host's part, under Robolectric: it creates the React context and the bridge's
 * native side as a host app would, with the modules and view managers its packages list, shows the
 * views in an activity, and stands in for the JavaScript side: it calls the modules' methods and
 * sets the views' props as JavaScript would, and keeps the events and promise results they send back.
 */
public class ReactHost {

    public final ReactApplicationContext context;
    public final Activity activity;
    public final List<NativeModule> modules = new ArrayList<>();
    public final List<ViewManager> viewManagers = new ArrayList<>();
    /** What the views sent to JavaScript: the view's tag, the event's name and its data. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<>());
    private final ThemedReactContext themedContext;

    public ReactHost() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        ReactQueueConfigurationImpl queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), e -> {
            throw new IllegalStateException(e);
        });
        // React Native's frame callbacks post themselves again each frame: frames come as the clock moves on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        ReactChoreographer.initialize();
        RCTEventEmitter javaScript = (RCTEventEmitter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RCTEventEmitter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("receiveEvent")) {
                        events.add(new Object[]{args[0], args[1], args[2] == null ? null : ((ReadableMap) args[2]).toHashMap()});
                    }
                    return null;
                });
        context.initializeWithInstance((CatalystInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{CatalystInstance.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getNativeModule":
                        case "hasNativeModule":
                            NativeModule found = module(args[0]);
                            return method.getName().equals("hasNativeModule") ? (Object) (found != null) : found;
                        case "getNativeModules":
                            return modules;
                        case "getJSModule":
                            return args[0] == RCTEventEmitter.class ? javaScript : null;
                        case "getReactQueueConfiguration":
                            return queues;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        default:
                            return method.getReturnType() == boolean.class ? (Object) false : null;
                    }
                }));
        // The host app's package list
        modules.add(new BundleManagerModule(context));
        modules.add(new RNDigipaySDKModule(context));
        modules.add(new RNDigipayReactSdkV2Module(context));
        viewManagers.add(new DigiVideoPlayerManager());
        for (ReactPackage reactPackage : new ReactPackage[]{new ObviRoViewPackage()}) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        modules.add(new UIManagerModule(context, viewManagers, -1));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        themedContext = new ThemedReactContext(context, activity);
    }

    private NativeModule module(Object classOrName) {
        for (NativeModule module : modules) {
            if (classOrName instanceof Class ? ((Class<?>) classOrName).isInstance(module) : module.getName().equals(classOrName)) {
                return module;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(Class<T> moduleClass) {
        return (T) module((Object) moduleClass);
    }

    /** Creates a view of a manager by its JavaScript name with its first props, as the UI manager would. */
    @SuppressWarnings("unchecked")
    public <T extends View> T createView(String name, int tag, Object... props) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(name)) {
                return (T) manager.createView(tag, themedContext, new ReactStylesDiffMap(JavaOnlyMap.of(props)), null, new JSResponderHandler());
            }
        }
        throw new IllegalArgumentException(name);
    }

    @SuppressWarnings("unchecked")
    public void setProps(View view, String name, Object... props) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(name)) {
                manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
            }
        }
    }

    public void show(View view, int width, int height) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(width, height));
        idle(100);
    }

    /** Scrolls, and tells the scroll listeners as the window's next drawn frame does (Robolectric draws none). */
    public static void scroll(ScrollView scroll, int x, int y) {
        scroll.scrollTo(x, y);
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    /**
     * The events of a name, as JavaScript received them, once there are at least count of them (5 s at
     * most); events reach JavaScript a frame later, on its own thread.
     */
    public List<Map<String, Object>> events(String name, int count) {
        for (long end = System.currentTimeMillis() + 5000; events(name).size() < count && System.currentTimeMillis() < end; ) {
            idle(20);
        }
        idle(300);
        return events(name);
    }

    private List<Map<String, Object>> events(String name) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (events) {
            for (Object[] event : events) {
                if (event[1].equals(name)) {
                    found.add((Map<String, Object>) event[2]);
                }
            }
        }
        return found;
    }

    /** Runs the main looper, its clock keeping pace with the real one, for about ms milliseconds. */
    public static void idle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** BundleManager's config as the bridge hands JavaScript's object on: its modules as Java maps. */
    public static ReadableMap bundleConfig(List<Map<String, Object>> modules) {
        return JavaOnlyMap.of("modules", JavaOnlyArray.from(modules));
    }

    /** As the host's JavaScript does at its start: BundleManager prepares its modules' bundles. */
    public JsPromise prepareBundles(String... names) {
        List<Map<String, Object>> modules = new ArrayList<>();
        for (String name : names) {
            Map<String, Object> module = new LinkedHashMap<>();
            module.put("name", name);
            module.put("variant", "default");
            module.put("mode", "release");
            modules.add(module);
        }
        JsPromise prepared = new JsPromise();
        module(BundleManagerModule.class).prepareBundles(bundleConfig(modules), prepared.promise);
        return prepared.await();
    }

    /** BundleManager's current version of a module, as JavaScript receives it (null if none). */
    @SuppressWarnings("unchecked")
    public Map<String, Object> currentVersion(String module) {
        JsPromise version = new JsPromise();
        module(BundleManagerModule.class).getModuleCurrentVersion(module, version.promise);
        return (Map<String, Object>) version.await().value;
    }

    /**
     * The host's update check, as its JavaScript does it: asks the bundle server for the latest bundles
     * and has BundleManager download those newer than the module's current one.
     */
    @SuppressWarnings("unchecked")
    public JsPromise downloadUpdates(String bundleServer) throws IOException {
        List<Map<String, Object>> newer = new ArrayList<>();
        try (InputStream in = new URL(bundleServer + "/bundles").openStream()) {
            for (Map<String, Object> latest : (List<Map<String, Object>>) new Gson().fromJson(
                    new InputStreamReader(in, StandardCharsets.UTF_8), List.class)) {
                Map<String, Object> current = currentVersion((String) latest.get("name"));
                if (current == null || Double.parseDouble((String) current.get("bundleId")) < (Double) latest.get("bundleId")) {
                    newer.add(latest);
                }
            }
        }
        JsPromise done = new JsPromise();
        if (newer.isEmpty()) {
            done.promise.resolve(null);
        } else {
            module(BundleManagerModule.class).downloadLastUpdates(bundleConfig(newer), done.promise);
        }
        return done.await();
    }

    /** A JavaScript callback: the arguments of each call, in order. */
    public static class JsCallback {
        public final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());
        public final Callback callback = args -> calls.add(args);
    }

    /** A promise as JavaScript holds it: resolved with a value or rejected with a message. */
    public static class JsPromise {
        public volatile boolean settled;
        public volatile Object value;
        public volatile String error;
        public final Promise promise = (Promise) Proxy.newProxyInstance(JsPromise.class.getClassLoader(), new Class[]{Promise.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("resolve")) {
                        value = args[0] instanceof ReadableMap ? ((ReadableMap) args[0]).toHashMap() : args[0];
                    } else if (method.getName().equals("reject")) {
                        for (Object arg : args) {
                            error = arg instanceof Throwable ? String.valueOf(((Throwable) arg).getMessage()) : error == null ? String.valueOf(arg) : error;
                        }
                    }
                    settled = method.getName().equals("resolve") || method.getName().equals("reject") || settled;
                    return null;
                });

        /** Waits for the module to settle it, 20 s at most. */
        public JsPromise await() {
            for (long end = System.currentTimeMillis() + 20000; !settled && System.currentTimeMillis() < end; ) {
                idle(20);
            }
            return this;
        }
    }
}
