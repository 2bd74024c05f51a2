/*
 * Exercises WebApi requests against the test server, with Recorder capturing what each request
 * hands its listener. A failing login must show the server's message as a toast and pass the same
 * text to onError. An optional update must still deliver the data but call the update listener
 * only once per process, and must deliver even with no listener. A 401 answer must log the user
 * out and open CartPasswordActivity.
 */
package com.solberia.xei.webservice;

import android.content.Intent;

import com.solberia.AppDriver;
import com.solberia.activities.CartPasswordActivity;
import com.solberia.app.AppController;
import com.solberia.models.DTOApiInformation;
import com.solberia.models.DTOLoginResult;
import com.solberia.models.DTOOpenCart;
import com.solberia.models.User;
import com.solberia.webservice.GApiRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebApiRequestTest {

    /** Records what a request hands its listener. */
    static class Recorder<T> implements GApiRequest.GWebListener<T> {
        final List<T> responses = new ArrayList<>();
        boolean failed;
        String error;

        @Override
        public void onResponce(T response) {
            responses.add(response);
        }

        @Override
        public void onError(String errorMsg) {
            failed = true;
            error = errorMsg;
        }
    }

    @Test
    public void failAnswerShowsTheServerMessageAndReportsAnError() {
        Recorder<DTOLoginResult> login = new Recorder<>();

        WebApi.makeLoginRequest(AppController.getInstance(), "sara.ahmadi@example.com", "wrong", true, login).send();
        AppDriver.settle();

        // A failed login must deliver no response at all, only the error.
        assertEquals(0, login.responses.size());
        assertEquals("نام کاربری یا کلمه عبور اشتباه است.", login.error);
        assertEquals(login.error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateHandsOnTheDataAndPromptsOncePerProcess() {
        AppDriver.server().update = StandInServer.Update.OPTIONAL;
        AppController.getInstance().setIsOptionalUpdate(true);
        final List<String> prompts = new ArrayList<>();
        WebApiRequest.setOnUpdateListener(new WebApiRequest.OnUpdateListener() {
            @Override
            public void onOptionalUpdateReceived(String message) {
                prompts.add(message);
            }
        });
        Recorder<DTOApiInformation> info = new Recorder<>();

        WebApi.makeGetAndroidApiInfoRequest(info).send();
        AppDriver.settle();
        // A second identical request tests the once-per-process rule: both answers reach the
        // recorder, but only the first one prompts.
        WebApi.makeGetAndroidApiInfoRequest(info).send();
        AppDriver.settle();

        assertEquals(2, info.responses.size());
        assertNotNull(info.responses.get(0).getConfig());
        assertEquals(1, prompts.size());
        assertEquals(AppDriver.server().catalog().update.optionalMessage, prompts.get(0));
    }

    @Test
    public void anOptionalUpdateWithNoScreenListeningHandsOnTheData() {
        AppDriver.server().update = StandInServer.Update.OPTIONAL;
        AppController.getInstance().setIsOptionalUpdate(true);
        // A null listener must not stop the data from reaching the recorder.
        WebApiRequest.setOnUpdateListener(null);
        Recorder<DTOApiInformation> info = new Recorder<>();

        WebApi.makeGetAndroidApiInfoRequest(info).send();
        AppDriver.settle();

        assertEquals(1, info.responses.size());
    }

    @Test
    public void unauthorizedAnswerLogsOutAndAsksForThePassword() {
        DTOLoginResult stale = new DTOLoginResult();
        // The server does not know this guid, and the test expects it to answer the open-cart
        // request with 401.
        stale.setGuid("expired-session");
        User.login(AppController.getInstance(), stale);
        Recorder<DTOOpenCart> cart = new Recorder<>();

        WebApi.makeGetOpenCartRequest(cart).send();
        AppDriver.settle();

        assertTrue(cart.failed);
        assertFalse(User.isLogedIn());
        Intent next = AppDriver.nextStartedActivity();
        assertEquals(CartPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The activity gets the response code text in its isMain extra.
        assertEquals("Response Code 401", next.getStringExtra("isMain"));
    }
}
