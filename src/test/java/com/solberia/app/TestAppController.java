package com.solberia.app;

import com.solberia.xei.FrameworkConfig;

import standin.GatewayStandIn;
import standin.StandInServer;

/**
 * Robolectric creates this, by its Test-prefixed name, in place of the manifest's AppController: it
 * points FrameworkConfig's hosts, and the payment gateway's settings, at the stand-in servers on this
 * machine before the app starts.
 */
public class TestAppController extends AppController {

    public static StandInServer server;
    /** The payment gateway's stand-in, whose hosts the hampay.* settings point at. */
    public static GatewayStandIn gateway;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new StandInServer(0).start();
                gateway = new GatewayStandIn(server.requests).start();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        FrameworkConfig.URL_SERVICE_RESTAPI = server.apiUrl();
        FrameworkConfig.URL_SERVICE_ELASTICSEARCH = server.searchUrl();
        FrameworkConfig.URL_IMAGE_FALLBACK = server.fallbackImageUrl();
        System.setProperty("hampay.gateway.url", gateway.baseUrl());
        System.setProperty("hampay.psp.url", gateway.baseUrl());
        com.prisalin.sdkv2.data.remote.PaymentApi.setBaseUrl(standin.DigiPayService.url(server));
        super.onCreate();
    }
}
