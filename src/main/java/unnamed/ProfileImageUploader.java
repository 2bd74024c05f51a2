/*
 * Uploads an image file as a raw JPEG request body through Volley's shared queue. upload reads the
 * whole file into memory first; if reading fails, it reports failure to the callback and sends no
 * request. The StringRequest subclass then supplies that byte array as the body, image/jpeg as the
 * content type and GGsonRequest's default headers. Any response string counts as success, and any
 * Volley error counts as failure.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solberia.xei.FrameworkConfig;
import com.solberia.xei.webservice.GGsonRequest;
import com.solberia.xei.webservice.VolleyHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Uploads a JPEG photo to the REST service (Profile/UploadImage) as the request's body, with the
 * service's usual headers (the signed-in user's token among them), and tells the callback how it went.
 */
public class ProfileImageUploader {

    public void upload(File image, final ProfileUploadCallback callback) {
        // Declared final so the anonymous request's getBody can capture it.
        final byte[] body;
        try {
            body = read(image);
        } catch (IOException e) {
            callback.onFailure();
            return;
        }
        VolleyHelper.addToRequestQueue(new StringRequest(Request.Method.POST, FrameworkConfig.URL_SERVICE_RESTAPI + "Profile/UploadImage",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onFailure();
                    }
                }) {
            @Override
            public String getBodyContentType() {
                return "image/jpeg";
            }

            @Override
            public byte[] getBody() {
                return body;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Overriding getHeaders replaces Volley's empty default headers with the service's
                // headers.
                return GGsonRequest.defaultHeaders();
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            // Copies the file in 8 KB chunks until read returns -1 at the end of the file.
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            in.close();
        }
        return bytes.toByteArray();
    }
}
