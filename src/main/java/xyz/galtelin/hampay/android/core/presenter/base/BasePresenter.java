/*
 * Gives presenters one request path. send stores a replay of itself for retry, shows loading and
 * wraps the service in a RequestMessage with the time, trusted token, API level and agent. It then
 * posts the message as JSON on a shared pool thread. The reply is parsed into a ResponseMessage of
 * the given service type and handed back to the main thread. There deliver hides loading and maps
 * the result status onto the Result callback. A missing envelope or service goes to onUnreachable,
 * which subclasses may override.
 */
package xyz.galtelin.hampay.android.core.presenter.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.common.Const;
import xyz.galtelin.hampay.android.core.model.ModelLayer;
import xyz.galtelin.hampay.common.common.Agent;
import xyz.galtelin.hampay.common.common.request.RequestMessage;
import xyz.galtelin.hampay.common.common.request.RequestService;
import xyz.galtelin.hampay.common.common.response.ResponseMessage;
import xyz.galtelin.hampay.common.common.response.ResponseService;
import xyz.galtelin.hampay.common.common.response.ResultStatus;

/**
 * The presenters' transport: posts a request, in its RequestMessage envelope with the merchant's
 * trusted token in the header, as JSON to its service's path on a gateway server, and reads the
 * ResponseMessage back off the main thread. A server that can't be reached, or answers with no
 * envelope, raises the retry dialog, whose retry sends the same request again.
 */
public abstract class BasePresenter implements ErrorType {

    /**
     * A cached pool shared by all presenters, which makes a new thread when none is idle, so one
     * request does not wait behind another.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    /**
     * Applies to both connecting and reading, so a silent server fails after 30 s in either phase
     * and ends on the unreachable path.
     */
    private static final int TIMEOUT_MS = 30000;

    protected final ModelLayer modelLayer;
    protected final BaseView2 view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest request is kept, so a retry after two sends repeats the second one.
     */
    private Runnable lastRequest;

    protected BasePresenter(ModelLayer modelLayer, BaseView2 view) {
        this.modelLayer = modelLayer;
        this.view = view;
    }

    /** Answers a request: success, the envelope (also on a refusal) and the message to show. */
    public interface Result<S extends ResponseService> {
        void onResult(boolean success, ResponseMessage<S> response, String errorMessage);
    }

    @Override
    public void retry() {
        if (lastRequest != null) {
            lastRequest.run();
        }
    }

    protected <S extends ResponseService> void send(String url, RequestService service, Class<S> responseType,
                                                    Result<S> result) {
        // Captured first so a retry replays the same URL, service object and callback. The replay
        // runs send again and so replaces itself.
        lastRequest = () -> send(url, service, responseType, result);
        view.showLoading();
        RequestMessage<RequestService> message = new RequestMessage<>(service, System.currentTimeMillis(),
                modelLayer.getMerchantTrustedToken(), Const.API_LEVEL, Agent.ANDROID);
        String body = GSON.toJson(message);
        NETWORK.execute(() -> {
            ResponseMessage<S> response;
            try {
                // getParameterized builds ResponseMessage<S> at run time, because the class alone
                // would leave Gson without the service's concrete type.
                response = GSON.fromJson(post(url, body),
                        TypeToken.getParameterized(ResponseMessage.class, responseType).getType());
            } catch (IOException | RuntimeException e) {
                // Any I/O error, non-2xx status or malformed JSON ends up as null, which deliver
                // treats as an unreachable server.
                response = null;
            }
            // A final copy, because the lambda cannot capture the reassigned variable.
            ResponseMessage<S> answer = response;
            // Posting to the main looper lets deliver touch the view and dialogs on the UI thread.
            mainHandler.post(() -> deliver(answer, result));
        });
    }

    private <S extends ResponseService> void deliver(ResponseMessage<S> response, Result<S> result) {
        view.hideLoading();
        // A body without a service also counts as no answer. An empty body counts too, since Gson
        // returns null for it.
        if (response == null || response.getService() == null) {
            onUnreachable(modelLayer.getStringResource(R.string.msg_server_unreachable));
            return;
        }
        ResultStatus status = response.getService().getResultStatus();
        if (status == ResultStatus.SUCCESS) {
            result.onResult(true, response, null);
        } else if (status == ResultStatus.AUTHENTICATION_FAILURE) {
            // logOut runs before the callback, which then gets the auth error text instead of the
            // status description.
            modelLayer.logOut();
            result.onResult(false, response, modelLayer.getAuthError());
        } else {
            // Any other status, including null, passes the status's description if it has one, or
            // else the default message.
            result.onResult(false, response, status != null && status.getDescription() != null
                    ? status.getDescription() : modelLayer.getDefaultErrorMessage());
        }
    }

    /** The server could not be reached or gave no answer. */
    protected void onUnreachable(String message) {
        // Passes this presenter as the ErrorType, so the dialog's retry calls retry here and
        // replays lastRequest.
        modelLayer.showRetryDialog(this, message);
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Integer division groups codes by hundreds, so 204 gives 2 and passes, while 404
            // gives 4 and throws.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream. The loop copies each chunk it gets
                // until then.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }
}
