/*
 * Sends one Volley request and turns the answer body into an object of a Type given at run time,
 * so generic results such as lists keep their element type. The constructor fixes the retry policy
 * by HTTP method. While sending, Volley asks getHeaders and getParams, runs parseNetworkResponse
 * on its worker thread, and hands a successful result to deliverResponse, which passes it to the
 * listener. defaultHeaders is static so other request classes can send the same headers.
 */
package com.solberia.xei.webservice;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.solberia.app.AppController;
import com.solberia.models.User;
import com.solberia.utilities.Util;
import com.solberia.xei.FrameworkConfig;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request whose answer is parsed by Gson into the given type. Params go in the form body;
 * every request also carries the client id, the login token and the app version as headers.
 */
public class GGsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    /**
     * The full target type, usually taken from a TypeToken, because T alone is erased at run time
     * and Gson could not tell what to build.
     */
    private final Type type;
    /**
     * Extra headers from the caller; may be null, and they override default headers of the same
     * name.
     */
    private final Map<String, String> headers;
    /**
     * Form fields handed back unchanged by getParams; Volley encodes them into the body of a POST
     * or PUT.
     */
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GGsonRequest(int method, String url, Map<String, String> headers, Map<String, String> params,
                        Response.Listener<T> listener, Response.ErrorListener errorListener, Type type) {
        super(method, url, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.type = type;
        // Only GET gets the GET timeouts and retries; POST and every other method code take the
        // POST settings.
        if (method == Method.GET) {
            setRetryPolicy(new DefaultRetryPolicy(FrameworkConfig.getRequestsInitialTimeoutMs,
                    FrameworkConfig.getRequestsRetriesNumber, FrameworkConfig.getRequestsBackoffMultiplier));
        } else {
            setRetryPolicy(new DefaultRetryPolicy(FrameworkConfig.postRequestsInitialTimeoutMs,
                    FrameworkConfig.postRequestsRetriesNumber, FrameworkConfig.postRequestsBackoffMultiplier));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on each call, so adding the caller's headers never changes another request's
        // headers.
        Map<String, String> allHeaders = defaultHeaders();
        if (headers != null) {
            // putAll runs after the defaults, so a caller entry named ClientId, Token or
            // ApplicationVersion replaces the default one.
            allHeaders.putAll(headers);
        }
        return allHeaders;
    }

    /**
     * The headers every service request carries: the stored client id and login token, when
     * there are ones, and the app version.
     */
    public static Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Read from preferences on every call rather than cached, so a client id saved later is
        // sent from the next request on; a missing preference yields the default and no ClientId
        // header.
        String clientId = AppController.getInstance()
                .getSharedPreferences(User.SHAREDPREF_NAME, Context.MODE_PRIVATE)
                .getString(User.SHAREDPREF_CLIENTID, "");
        if (!clientId.isEmpty()) {
            headers.put("ClientId", clientId);
        }
        String token = User.getLoginResult().getGuid();
        if (token != null && !token.isEmpty()) {
            headers.put("Token", token);
        }
        // Concatenating with "" turns a null version name into the text "null" rather than
        // throwing.
        headers.put("ApplicationVersion", "" + Util.getAppVersionName(AppController.getInstance()));
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and is UTF-8 when that header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = gson.fromJson(json, type);
            // parseCacheHeaders lets Volley's cache store and reuse this answer according to the
            // server's cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley sends to the error listener instead
            // of the listener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this only after a successful parse, on the main thread with its default
        // delivery.
        listener.onResponse(response);
    }
}
