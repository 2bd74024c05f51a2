/*
 * Builds request objects for the two recommendation endpoints. Each method only prepares a
 * WebApiRequest with a relative URL, the response type and the listener, and sending is left to
 * the caller.
 */
package com.solberia.recommendation;

import com.solberia.recommendation.model.EmarsysDto;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.webservice.WebApiRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WebApiHelper {
    public static WebApiRequest<EmarsysDto> makeGetEmarsysRecommendedProductsRequest(String productId, GApiRequest.GWebListener<EmarsysDto> responseListener) {
        String url = "Recommander/GetProductRelatedRecommandation" + "?productId=" + productId;
        // The anonymous TypeToken subclass keeps the full generic type GApiResponse<EmarsysDto>,
        // which a plain class literal would lose to erasure, so the reply can be deserialized with
        // its type argument.
        Type type = new TypeToken<GApiResponse<EmarsysDto>>() {
        }.getType();

        return new WebApiRequest<>(null, url, 0,
                type, null, null, responseListener);
    }

    public static WebApiRequest<EmarsysDto> makeHitEmarsysRequest(GApiRequest.GWebListener<EmarsysDto> responseListener) {
        String url = "Recommander/SendCartInformation";
        Type type = new TypeToken<GApiResponse<EmarsysDto>>() {
        }.getType();

        return new WebApiRequest<>(null, url, 0,
                type, null, null, responseListener);
    }
}
