package com.solberia;

import android.app.Activity;
import android.content.Intent;

import com.solberia.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the app from its launcher activity, as Android would, against
 * the stand-in server, follows each screen it opens, and prints each screen's texts with a PNG
 * screenshot under target/screens. Not part of the test run (the pom leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + AppDriver.server().apiUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Class<? extends Activity> screen = SplashActivity.class;
        for (int n = 1; screen != null && n <= 10; n++) {
            Activity activity = AppDriver.launch(screen, intent);
            File png = new File("target/screens/" + n + "-" + screen.getSimpleName() + ".png");
            AppDriver.screenshot(activity, png);
            System.out.println();
            System.out.println("== " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
            for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
            System.out.println("   screenshot: " + png);
            intent = AppDriver.nextStartedActivity();
            screen = intent == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }
}
