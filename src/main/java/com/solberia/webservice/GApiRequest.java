/*
 * Sends a Volley request to the REST API and routes the GApiResponse envelope to a GWebListener.
 * Status "Success" delivers the data, while "Fail" shows a non-empty server message as a toast and
 * reports it as an error. Any other outcome reports an error. HTTP 401 and 403 failures also log
 * the user out: 403 clears the stored client id, and 401 opens the login screen and empties the
 * request queue. Callers either fill the fields through the full constructor and call send(), or
 * call GApiCall directly.
 */
package com.solberia.webservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.solberia.activities.BaseActivity;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.app.AppController;
import com.solberia.models.User;
import com.solberia.xei.FrameworkConfig;
import com.solberia.xei.webservice.GGsonRequest;
import com.solberia.xei.webservice.VolleyHelper;

import java.lang.reflect.Type;
import java.util.Map;

public class GApiRequest<D> {
    /**
     * Set by the constructor and replaced on each GApiCall.
     */
    Context context;
    private String apiUrl;
    private GWebListener<D> listener;
    private int method;
    private Type typeOfDest;
    private Map<String, String> headers;
    private Map<String, String> params;

    public GApiRequest() {
    }

    /**
     * Keeps the request for send(), which makes it with GApiCall.
     */
    public GApiRequest(Context context, String apiUrl, GWebListener<D> listener, int method, Type typeOfDest, Map<String, String> headers, Map<String, String> params) {
        this.context = context;
        this.apiUrl = apiUrl;
        this.listener = listener;
        this.method = method;
        this.typeOfDest = typeOfDest;
        this.headers = headers;
        this.params = params;
    }

    public void send() {
        GApiCall(context, apiUrl, listener, method, typeOfDest, headers, params);
    }

    public void GApiCall(final Context context, String apiUrl, final GWebListener<D> mListener, int method, Type typeOfDest, Map<String, String> headers, Map<String, String> params) {
        this.context = context;

        Response.Listener<GApiResponse<D>> apiResponseListener = new Response.Listener<GApiResponse<D>>() {
            public void onResponse(GApiResponse<D> response) {

                if (response != null && "Success".equals(response.getStatus())) {
                    mListener.onResponce(response.getData());

                } else if (response != null && "Fail".equals(response.getStatus())) {
                    if (!response.getMessage().isEmpty()) {
                        Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mListener.onError(response.getMessage());

                } else {
                    // A null response or any other status still reaches onError, carrying the
                    // message or null.
                    mListener.onError(response != null ? response.getMessage() : null);
                }
            }
        };

        Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {

                // The listener is told about every failure first, before the logout handling
                // below.
                mListener.onError(volleyError.getMessage());

                try {
                    // When there is no network response, reading its status code throws, and the
                    // empty catch lets execution fall through to the checks after the try.
                    if (volleyError.networkResponse.statusCode == 401 || volleyError.networkResponse.statusCode == 403) {
                        User.logout(AppController.getInstance());
                        try {
                            // A failure while refreshing the menu is ignored, so the remaining
                            // logout steps still run.
                            BaseActivity.logutMenu();
                        } catch (Exception ignored) {
                        }
                        if (volleyError.networkResponse.statusCode == 403) {
                            SharedPreferences prefs = AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("clientId", "");
                            editor.apply();
                        }
                        if (volleyError.networkResponse.statusCode == 401) {
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context, not from an activity.
                            Intent intent = new Intent(AppController.getInstance(), CartPasswordActivity.class);
                            intent.putExtra("isMain", "Response Code 401");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.getInstance().startActivity(intent);
                            // Pending requests are cancelled once the session has ended here.
                            VolleyHelper.clearRequestQueue();
                        }
                        return;
                    }
                }catch (Exception ignored){}

                if (volleyError.networkResponse == null) {
                    if (volleyError.getClass().equals(TimeoutError.class)) {
                    }
                }
            }
        };

        // The final URL is the REST base plus apiUrl, and the parsed body reaches the listener
        // typed as GApiResponse<D>.
        VolleyHelper.addToRequestQueue(new GGsonRequest<>(method, FrameworkConfig.URL_SERVICE_RESTAPI + apiUrl,
                headers, params, apiResponseListener,
                apiErrorListener, typeOfDest));
    }

    /**
     * onError receives the server message, the Volley error message, or null.
     */
    public interface GWebListener<D> {
        void onResponce(D response);

        void onError(String errorMsg);
    }

}
