package com.solberia.activities;

import android.content.Intent;

import com.solberia.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** In a process of its own: the app asks for its API information once per process. */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateStartTest {

    @Test
    public void forceUpdateStatusOpensForceUpdateActivity() {
        AppDriver.server().update = StandInServer.Update.FORCE;

        AppDriver.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));

        assertEquals(ForceUpdateActivity.class.getName(), AppDriver.nextStartedActivity().getComponent().getClassName());
    }
}
