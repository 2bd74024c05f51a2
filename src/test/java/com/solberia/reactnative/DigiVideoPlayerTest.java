/*
 * Drives the DigiVideoPlayer view manager through ReactHost against a BundleServer serving
 * stubs/server/bundles. It creates the view with a source URL and a size and shows it, then checks
 * the OnLoad event and the server's requests. It also checks play and pause through the pause
 * prop, and the change to a new source. The finally block stops the server even when an assertion
 * fails.
 */
package com.solberia.reactnative;

import android.view.View;

import androidx.media3.ui.PlayerView;

import com.facebook.react.bridge.JavaOnlyMap;
import com.solberia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import standin.BundleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DigiVideoPlayerTest {

    @Test
    public void playsTheServedSourceReportsOnLoadAndPausesAndResumes() throws IOException {
        BundleServer server = new BundleServer(new File("stubs/server/bundles")).start(0);
        try {
            ReactHost host = new ReactHost();
            View view = host.createView("DigiVideoPlayer", 5, "src", server.url() + "/video/clip.wav",
                    "videoSize", JavaOnlyMap.of("w", 640, "h", 360));
            host.show(view, 640, 360);

            // events waits for one OnLoad event and then idles 300 ms more, so the comparison with
            // a one-element list also fails if a second OnLoad follows.
            assertEquals(Collections.singletonList(Collections.singletonMap("loaded", true)), host.events("OnLoad", 1));
            assertTrue(server.requests.contains("/video/clip.wav"));
            PlayerView player = view.findViewById(R.id.player_view);
            assertTrue(player.getPlayer().getPlayWhenReady());

            host.setProps(view, "DigiVideoPlayer", "pause", true);
            assertFalse(player.getPlayer().getPlayWhenReady());
            // Pausing swaps the controller's buttons, showing play and hiding pause; resuming must
            // show pause again.
            assertEquals(View.VISIBLE, view.findViewById(R.id.exo_play).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.exo_pause).getVisibility());

            host.setProps(view, "DigiVideoPlayer", "pause", false);
            assertTrue(player.getPlayer().getPlayWhenReady());
            assertEquals(View.VISIBLE, view.findViewById(R.id.exo_pause).getVisibility());

            // A new source plays in place of the old one
            host.setProps(view, "DigiVideoPlayer", "src", server.url() + "/video/other.wav");
            // setProps returns before the player loads the new item; idling 500 ms lets the main
            // looper run that work before the checks.
            ReactHost.idle(500);
            // Exactly one item, whose URI is the new URL, shows the old source was replaced rather
            // than queued behind it.
            assertEquals(1, player.getPlayer().getMediaItemCount());
            assertEquals(server.url() + "/video/other.wav", player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
            assertTrue(server.requests.contains("/video/other.wav"));
        } finally {
            server.stop();
        }
    }
}
