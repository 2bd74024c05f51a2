/*
 * Checks how ReactHost prepares the shop and profile bundles and updates them from a local
 * BundleServer that serves files from stubs/server/bundles. Each test starts the server on a free
 * port and a host that has no shop version, then prepares the shipped bundles; the server is
 * stopped afterwards. A download only records the newer version as pending, and the installed file
 * changes on the next prepareBundles, which clears the pending flag. A failed or truncated
 * download leaves the shipped 1.0.0 bundle in place, and the server's request log shows whether an
 * archive was fetched.
 */
package com.solberia.reactnative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.BundleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BundleManagerTest {

    private BundleServer server;
    private ReactHost host;

    @Before
    public void start() throws IOException {
        // Port 0 lets the server take any free port; url() then gives its address.
        server = new BundleServer(new File("stubs/server/bundles")).start(0);
        host = new ReactHost();
        // A fresh host reports no shop version before the first prepare.
        assertNull(host.currentVersion("shop"));
        prepareBundles();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void preparesTheShippedBundlesAndDownloadsANewerOne() throws IOException {
        assertTrue(bundle("shop").contains("shop 1.0.0"));
        assertTrue(bundle("profile").contains("profile 1.0.0"));
        // Prepared from the shipped bundle: id 1, version 1.0.0, not pending.
        assertEquals(version("1", "1.0.0", "false"), fields(host.currentVersion("shop")));

        assertNull(host.downloadUpdates(server.url()).error);
        // The manifest comes first, then the shop archive; no profile archive is requested.
        assertEquals(Arrays.asList("/bundles", "/bundles/shop.zip"), server.requests);
        assertEquals(version("2", "1.1.0", "true"), fields(host.currentVersion("shop")));
        // Downloading alone does not replace the installed file; version 1.1.0 stays pending until
        // the next prepare.
        assertTrue(bundle("shop").contains("shop 1.0.0"));

        prepareBundles();
        assertTrue(bundle("shop").contains("shop 1.1.0"));
        assertEquals(version("2", "1.1.0", "false"), fields(host.currentVersion("shop")));
    }

    @Test
    public void aCurrentBundleIsNotDownloadedAgain() throws IOException {
        host.downloadUpdates(server.url());
        prepareBundles();
        // Clears the log after the first update, so only the second check's requests remain.
        server.requests.clear();

        assertNull(host.downloadUpdates(server.url()).error);
        // Only the manifest is requested, since the installed 1.1.0 is current and no archive is
        // fetched.
        assertEquals(Arrays.asList("/bundles"), server.requests);
        assertEquals(version("2", "1.1.0", "false"), fields(host.currentVersion("shop")));
    }

    @Test
    public void aFailedDownloadLeavesTheOldBundle() throws IOException {
        server.failDownloads = true;

        // The error carries the server's 500 status.
        assertTrue(host.downloadUpdates(server.url()).error.contains("500"));
        prepareBundles();
        assertTrue(bundle("shop").contains("shop 1.0.0"));
        assertEquals(version("1", "1.0.0", "false"), fields(host.currentVersion("shop")));
    }

    @Test
    public void aTruncatedDownloadRestoresTheShippedBundle() throws IOException {
        assertNull(host.downloadUpdates(server.url()).error);
        // The archive cut short inside its first entry's data
        File archive = new File(host.context.getCacheDir(), "downloadedBundles/shop-default-release.zip");
        // Keeps only the first 60 bytes of the downloaded archive.
        Files.write(archive.toPath(), Arrays.copyOf(Files.readAllBytes(archive.toPath()), 60));

        prepareBundles();
        assertTrue(bundle("shop").contains("shop 1.0.0"));
        // The cut archive is not installed, and the version record falls back to the shipped
        // 1.0.0.
        assertEquals(version("1", "1.0.0", "false"), fields(host.currentVersion("shop")));
    }

    private void prepareBundles() {
        ReactHost.JsPromise prepared = host.prepareBundles("shop", "profile");
        // The promise must already be settled when the call returns, so preparation finishes
        // inside the call.
        assertTrue(prepared.settled);
        assertNull(prepared.error);
    }

    private String bundle(String module) throws IOException {
        File file = new File(host.context.getFilesDir(), "bundles/" + module + "/index.android.bundle");
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static List<String> version(String bundleId, String bundleVersion, String pending) {
        return Arrays.asList(bundleId, bundleVersion, pending);
    }

    private static List<String> fields(Map<String, Object> version) {
        // A null record fails here instead of in the casts below.
        assertFalse(version == null);
        // pending is compared as the string "true" or "false".
        return Arrays.asList((String) version.get("bundleId"), (String) version.get("bundleVersion"), (String) version.get("pending"));
    }
}
