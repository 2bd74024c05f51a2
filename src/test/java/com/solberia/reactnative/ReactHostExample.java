/*
 * Runs the same React Native pieces as the tests through one ReactHost and prints what JavaScript
 * receives instead of asserting. It covers BundleManager's prepare, version, update download and
 * second prepare against a BundleServer, then DigiVideoPlayer, ObviRoView and both Digipay
 * modules. All steps share one host, so module state and recorded events carry from step to step.
 * Events are looked up by name, so the earlier OnLoad event doesn't mix into the
 * onVisibilityChange lists.
 */
package com.solberia.reactnative;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.prisalin.RNDigipaySDKModule;
import com.prisalin.sdkv2.android.PaymentActivity;
import com.solberia.RNDigipayReactSdkV2Module;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import standin.BundleServer;
import standin.DigiPayService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native parts run from the host's part (ReactHost) against the stand-in bundle server,
 * printing what JavaScript receives: mvn -B -ntp test -Dtest=ReactHostExample (README.md). Left out
 * of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostExample {

    @Test
    public void run() throws Exception {
        BundleServer server = new BundleServer(new File("stubs/server/bundles")).start(0);
        ReactHost host = new ReactHost();

        // Prints only the promise's error, which stays null when prepareBundles resolved.
        System.out.println("BundleManager.prepareBundles(shop, profile): error " + host.prepareBundles("shop", "profile").error);
        System.out.println("BundleManager.getModuleCurrentVersion(shop): " + host.currentVersion("shop"));
        // downloadUpdates fetches /bundles and downloads those whose bundleId is above the
        // module's current one, or with no current version. The server's request list then shows
        // which paths were asked for.
        System.out.println("BundleManager.downloadLastUpdates (newer than current, from " + server.url() + "): error "
                + host.downloadUpdates(server.url()).error + ", requests " + server.requests);
        // Read again after the download to show whether the current version changed.
        System.out.println("BundleManager.getModuleCurrentVersion(shop): " + host.currentVersion("shop"));
        host.prepareBundles("shop", "profile");
        // Prints the path of the shop bundle directory, not the files in it.
        System.out.println("after prepareBundles: " + host.currentVersion("shop") + ", files in "
                + new File(host.context.getFilesDir(), "bundles/shop"));

        View video = host.createView("DigiVideoPlayer", 5, "src", server.url() + "/video/clip.wav",
                "videoSize", JavaOnlyMap.of("w", 640, "h", 360));
        host.show(video, 640, 360);
        System.out.println("DigiVideoPlayer OnLoad: " + host.events("OnLoad", 1));
        host.setProps(video, "DigiVideoPlayer", "pause", true);
        host.setProps(video, "DigiVideoPlayer", "pause", false);
        ((ViewGroup) video.getParent()).removeView(video);

        ScrollView scroll = new ScrollView(host.activity);
        LinearLayout column = new LinearLayout(host.activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View obviRo = host.createView("ObviRoView", 7);
        column.addView(obviRo, new LinearLayout.LayoutParams(100, 100));
        column.addView(new View(host.activity), new LinearLayout.LayoutParams(100, 5000));
        scroll.addView(column);
        host.show(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        System.out.println("ObviRoView shown: onVisibilityChange " + host.events("onVisibilityChange", 1));
        ReactHost.scroll(scroll, 0, 2000);
        System.out.println("ObviRoView scrolled away: onVisibilityChange " + host.events("onVisibilityChange", 2));
        host.setProps(obviRo, "ObviRoView", "disabled", true);
        ReactHost.scroll(scroll, 0, 0);
        // Two events are still expected, since scrolling back while disabled adds none.
        System.out.println("ObviRoView disabled and scrolled back: onVisibilityChange " + host.events("onVisibilityChange", 2));

        for (String module : new String[]{"RNDigipaySDKModule", "RNDigipayReactSdkV2Module"}) {
            String ticket = "ticket-" + module;
            DigiPayService.ticketAmounts.put(ticket, 1250000L);
            ReactHost.JsCallback success = new ReactHost.JsCallback();
            ReactHost.JsCallback failure = new ReactHost.JsCallback();
            if (module.equals("RNDigipaySDKModule")) {
                host.module(RNDigipaySDKModule.class).startPayment(ticket, success.callback, failure.callback);
            } else {
                host.module(RNDigipayReactSdkV2Module.class).startPayment(ticket, success.callback, failure.callback);
            }
            // Each startPayment's intent is taken off the host activity's queue, so the second
            // module's run reads its own intent.
            Intent next = shadowOf(host.activity).getNextStartedActivity();
            System.out.println(module + ".startPayment(" + ticket + ") opens " + next.getComponent().getClassName());
            DigipayModulesTest.payFromTheWallet(Robolectric.buildActivity(PaymentActivity.class, next).setup().get());
            // failure.calls.get(0) relies on payFromTheWallet having run the payment to its
            // failure result before it returns.
            System.out.println(module + " onFailure" + Arrays.toString(failure.calls.get(0)) + ", onSuccess calls " + success.calls.size());
        }
        server.stop();
    }
}
