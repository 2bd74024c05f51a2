package com.solberia.webservice;

import com.android.volley.Response;
import com.solberia.xei.webservice.GGsonRequest;

import java.util.Map;

/**
 * Gson request whose answer is parsed straight into one class, with no GApiResponse envelope.
 */
public class GsonRequest<T> extends GGsonRequest<T> {

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, headers, params, listener, errorListener, clazz);
    }
}
