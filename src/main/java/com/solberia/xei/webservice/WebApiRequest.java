/*
 * Builds Volley requests whose JSON replies GGsonRequest parses and hands to a caller's
 * GWebListener. Each constructor picks a base URL, builds the query string and wires a success and
 * an error listener into gsonRequest; nothing goes out until send() queues it through
 * VolleyHelper. The status field moves from READY to SENT in send(), then to SUCCESS or ERROR in
 * the callbacks. The REST constructor also reads an envelope status to raise update prompts
 * through static listeners shared by every instance, and reacts to 401 and 403 replies by logging
 * the user out.
 */
package com.solberia.xei.webservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solberia.activities.BaseActivity;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.app.ApiInformationKeeper;
import com.solberia.app.AppController;
import com.solberia.models.DTOCollection;
import com.solberia.models.ElasticTopList;
import com.solberia.models.User;
import com.solberia.seller.model.SellerProductApiModel;
import com.solberia.webservice.GApiRequest;
import com.solberia.webservice.GApiResponse;
import com.solberia.xei.FrameworkConfig;
import com.solberia.xei.analytics.fabric.AnswersHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class WebApiRequest<T> extends GApiRequest<T> {

    /**
     * Static, so one registered listener serves all requests; each setter call replaces the
     * previous one.
     */
    private static OnUpdateListener mOnUpdateListener;
    private static OnForceListener mOnForceListener;
    /**
     * These flags are only ever set to true in this class, so each kind of update prompt is raised
     * at most once while the class stays loaded.
     */
    private static boolean isOptionalUpdateRaised;
    private static boolean isForceUpdateRaised;
    /**
     * When not null this must be a BaseActivity, because every error handler casts it to show a
     * snackbar.
     */
    private final Activity mSnackActivity;
    /**
     * READY until send(), then SENT, then SUCCESS or ERROR from the listeners.
     */
    private RequestStatus status = RequestStatus.READY;
    /**
     * Built by each constructor and queued by send().
     */
    private GGsonRequest<?> gsonRequest;

    /**
     * Elasticsearch GET parsed as ElasticTopList. The (T) cast in the listener is unchecked, so T
     * must be ElasticTopList or a supertype; a mismatch only fails where the caller uses the
     * value.
     */
    public WebApiRequest(final Activity snackActivity, final String query, int category, final GApiRequest.GWebListener<T> responseListener) {

        mSnackActivity = snackActivity;

        Response.Listener<ElasticTopList> apiResponseListener = new Response.Listener<ElasticTopList>() {
            @Override
            public void onResponse(ElasticTopList response) {
                responseListener.onResponce((T) response);
                status = RequestStatus.SUCCESS;
            }
        };

        final String finalQuery = query;
        Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The caller is told first, then the failing query is logged and a snackbar shown.
                responseListener.onError(error.getMessage());
                status = WebApiRequest.RequestStatus.ERROR;

                AnswersHelper.logServerError(finalQuery, error.getMessage());
                if (mSnackActivity != null) {
                    ((BaseActivity) mSnackActivity).showNetworkErrorSnackbar();
                }
            }
        };
        String ctgr;
        // A category of 0 means no category filter. For query "top" and category 7 the path is
        // "top?category=c7&mobile=2"; with 0 it is "top?mobile=2". Since "?" is appended, query
        // must carry no query string of its own.
        if (category != 0) {
            ctgr = query + "?category=c" + category + "&mobile=2";
        } else {
            ctgr = query + "?mobile=2";
        }

        gsonRequest = new GGsonRequest(
                Request.Method.GET,
                FrameworkConfig.URL_SERVICE_ELASTICSEARCH + ctgr,
                null,
                null,
                apiResponseListener,
                apiErrorListener,
                ElasticTopList.class);

    }

    /**
     * Elasticsearch GET parsed as a list of SellerProductApiModel; query is used unchanged, so the
     * caller supplies any parameters, and the same unchecked cast to T applies.
     */
    public WebApiRequest(final Activity snackActivity, final String query, int category, final GApiRequest.GWebListener<T> responseListener, boolean isSeller) {

        mSnackActivity = snackActivity;

        Response.Listener<List<SellerProductApiModel>> apiResponseListener = new Response.Listener<List<SellerProductApiModel>>() {
            @Override
            public void onResponse(List<SellerProductApiModel> response) {
                responseListener.onResponce((T) response);
                status = RequestStatus.SUCCESS;
            }
        };

        final String finalQuery = query;
        Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.getMessage());
                status = WebApiRequest.RequestStatus.ERROR;

                AnswersHelper.logServerError(finalQuery, error.getMessage());
                if (mSnackActivity != null) {
                    ((BaseActivity) mSnackActivity).showNetworkErrorSnackbar();
                }
            }
        };

        // The TypeToken keeps the element type that List.class would lose to erasure, so Gson
        // builds SellerProductApiModel items rather than generic maps.
        Type productQueryType = new TypeToken<List<SellerProductApiModel>>() {
        }.getType();

        gsonRequest = new GGsonRequest(
                Request.Method.GET,
                FrameworkConfig.URL_SERVICE_ELASTICSEARCH + query,
                null,
                null,
                apiResponseListener,
                apiErrorListener,
                productQueryType);

    }

    /**
     * REST request with caller-chosen method, headers and params. The listener receives a
     * GApiResponse<T>, so clazz is expected to describe that envelope; the listener then branches
     * on its status string.
     */
    public WebApiRequest(final Activity snackActivity, final String query, final int method, final Type clazz, final Map<String, String> headers, final Map<String, String> params, final GApiRequest.GWebListener<T> mListener) {

        mSnackActivity = snackActivity;

        Response.Listener<GApiResponse<T>> apiResponseListener = new Response.Listener<GApiResponse<T>>() {
            @Override
            public void onResponse(GApiResponse<T> response) {

                // ForceUpdate is acted on only for the API-information query: the app-wide force
                // flag is set, the data is still delivered, and the force listener is told once.
                // For any other query this branch makes no callback and leaves status unchanged.
                if (response != null && "ForceUpdate".equals(response.getStatus())) {
                    if (query.equalsIgnoreCase("ApiInformation/GetAndroidApiInformation")) {
                        AppController.getInstance().setIsForceUpdate(true);
                        mListener.onResponce(response.getData());
                        if (!isForceUpdateRaised) {
                            mOnForceListener.onForceUpdateReceived(response.getMessage());
                            isForceUpdateRaised = true;
                        }
                    }
                } else if (response != null && "OptionalUpdate".equals(response.getStatus())) {
                    mListener.onResponce(response.getData());
                    WebApiRequest.this.status = RequestStatus.SUCCESS;
                    // The optional prompt needs the app-level optional flag, no earlier prompt and
                    // a registered listener; the data above is delivered either way.
                    if (AppController.getInstance().isOptionalUpdate() && !isOptionalUpdateRaised && mOnUpdateListener != null) {
                        mOnUpdateListener.onOptionalUpdateReceived(response.getMessage());
                        isOptionalUpdateRaised = true;
                    }
                } else if (response != null && "Success".equals(response.getStatus())) {
                    mListener.onResponce(response.getData());
                    WebApiRequest.this.status = RequestStatus.SUCCESS;
                } else {
                    // Fail shows the server message as a toast on the application context when it
                    // is non-empty, then takes the same error path as an unknown status.
                    if (response != null && "Fail".equals(response.getStatus())) {
                        if (!response.getMessage().isEmpty()) {
                            Toast.makeText(AppController.getInstance(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        mListener.onError(response.getMessage());
                        WebApiRequest.this.status = WebApiRequest.RequestStatus.ERROR;
                        AnswersHelper.logServerError(query, response.getMessage());
                        if (mSnackActivity != null) {
                            ((BaseActivity) mSnackActivity).showNetworkErrorSnackbar();
                        }
                    } else {
                        // Covers a null reply or an unrecognized status; with a null reply the
                        // caller receives a null message.
                        String message = response != null ? response.getMessage() : null;
                        mListener.onError(message);
                        WebApiRequest.this.status = WebApiRequest.RequestStatus.ERROR;

                        AnswersHelper.logServerError(query, message);
                        if (mSnackActivity != null) {
                            ((BaseActivity) mSnackActivity).showNetworkErrorSnackbar();
                        }
                    }
                }
            }
        };

        Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport failures are reported to the caller before any session handling below.
                WebApiRequest.this.status = WebApiRequest.RequestStatus.ERROR;

                AnswersHelper.logServerError(query, volleyError.getMessage());
                if (mSnackActivity != null) {
                    ((BaseActivity) mSnackActivity).showNetworkErrorSnackbar();
                }
                mListener.onError(volleyError.getMessage());

                try {
                    // If the error carries no network response, reading statusCode throws and the
                    // outer catch ends handling without a logout.
                    if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                            || volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {

                        // Both 401 and 403 log the user out and reset the menu; an exception from
                        // the menu reset is ignored so the following steps still run.
                        User.logout(AppController.getInstance());
                        try {
                            BaseActivity.logutMenu();
                        } catch (Exception ignore) {
                        }

                        // A 403 also blanks the stored clientId in LoginPrefsFile; apply() writes
                        // it asynchronously.
                        if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                            SharedPreferences mSharedPreferences =
                                    AppController.getInstance().getSharedPreferences("LoginPrefsFile", Context.MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                            mEditor.putString("clientId", "");
                            mEditor.apply();
                        }

                        if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                            // A 401 opens CartPasswordActivity from the application context, which
                            // needs FLAG_ACTIVITY_NEW_TASK, and then drops queued requests.
                            Intent i = new Intent(AppController.getInstance(), CartPasswordActivity.class);
                            i.putExtra("isMain", "Response Code 401");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.getInstance().startActivity(i);
                            VolleyHelper.clearRequestQueue();
                        }
                        return;
                    }
                } catch (Exception ignore) {
                }

            }
        };

        gsonRequest = new GGsonRequest(
                method,
                FrameworkConfig.URL_SERVICE_RESTAPI + query,
                headers,
                params,
                apiResponseListener,
                apiErrorListener,
                clazz);

    }

    /**
     * Elasticsearch GET for one page of a collection, parsed as DTOCollection; the same unchecked
     * cast to T applies.
     */
    public WebApiRequest(final Activity snackActivity, String query, final String collectionId, int pageIndex, int pageSize, final GApiRequest.GWebListener<T> responseListener) {

        mSnackActivity = snackActivity;

        Response.Listener<DTOCollection> apiResponseListener = new Response.Listener<DTOCollection>() {
            @Override
            public void onResponse(DTOCollection response) {
                responseListener.onResponce((T) response);
                status = RequestStatus.SUCCESS;
            }
        };

        final String finalQuery = query;
        Response.ErrorListener apiErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onError(error.getMessage());
                status = WebApiRequest.RequestStatus.ERROR;

                AnswersHelper.logServerError(finalQuery, error.getMessage());
                if (mSnackActivity != null) {
                    ((BaseActivity) mSnackActivity).showNetworkErrorSnackbar();
                }
            }
        };

        // A pageSize of -1 omits the size parameter. For collectionId "42", pageIndex 2 and
        // pageSize 20 the query gains "?collectionId=42&pageIndex=2&pageSize=20"; collectionId is
        // appended without URL encoding.
        if (pageSize != -1) {
            query = query + "?collectionId=" + collectionId + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
        } else {
            query = query + "?collectionId=" + collectionId + "&pageIndex=" + pageIndex;
        }

        gsonRequest = new GGsonRequest(
                Request.Method.GET,
                FrameworkConfig.URL_SERVICE_ELASTICSEARCH + query,
                null,
                null,
                apiResponseListener,
                apiErrorListener,
                DTOCollection.class);
    }

    public RequestStatus getStatus() {
        return status;
    }

    /**
     * Overwrites the state with no transition check.
     */
    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    /**
     * Queues the built request; results arrive later through the listeners wired by the
     * constructor.
     */
    public void send() {
        if (gsonRequest != null) {
            try {
                // Caching follows the server-supplied config; if reading that config throws for
                // any reason, caching is turned off.
                boolean shouldCache = ApiInformationKeeper.getInstance().getApiInformation().getConfig().isShouldCache();
                gsonRequest.setShouldCache(shouldCache);
            } catch (Exception ignore) {
                gsonRequest.setShouldCache(false);
            }
        }
        VolleyHelper.addToRequestQueue(gsonRequest);
        // Set after queueing; the listeners later move it to SUCCESS or ERROR.
        status = RequestStatus.SENT;

    }

    /**
     * Replaces the shared listener for all instances; if left null, optional-update prompts are
     * skipped.
     */
    public static void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        mOnUpdateListener = onUpdateListener;
    }

    /**
     * Replaces the shared force-update listener used by the API-information query.
     */
    public static void setOnForceListener(OnForceListener onForceListener) {
        mOnForceListener = onForceListener;
    }

    public enum RequestStatus {
        READY,
        SENT,
        SUCCESS,
        ERROR
    }

    /**
     * Called at most once for an OptionalUpdate reply while the class stays loaded.
     */
    public interface OnUpdateListener {

        void onOptionalUpdateReceived(String message);
    }

    /**
     * Called at most once for a ForceUpdate reply to the API-information query.
     */
    public interface OnForceListener {
        void onForceUpdateReceived(String message);
    }
}
