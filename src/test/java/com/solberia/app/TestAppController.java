package com.solberia.app;

import com.solberia.xei.FrameworkConfig;

import standin.StandInServer;

/**
 * Robolectric creates this, by its Test-prefixed name, in place of the manifest's AppController: it
 * points FrameworkConfig's hosts at the stand-in server on this machine before the app starts.
 */
public class TestAppController extends AppController {

    public static StandInServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new StandInServer(0).start();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        FrameworkConfig.URL_SERVICE_RESTAPI = server.apiUrl();
        FrameworkConfig.URL_SERVICE_ELASTICSEARCH = server.searchUrl();
        FrameworkConfig.URL_IMAGE_FALLBACK = server.fallbackImageUrl();
        FrameworkConfig.URL_VIDEO = server.videosUrl();
        com.prisalin.sdkv2.data.remote.PaymentApi.setBaseUrl(standin.DigiPayService.url(server));
        super.onCreate();
    }
}
