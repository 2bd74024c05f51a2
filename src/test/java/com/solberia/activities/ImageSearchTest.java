/*
 * Checks the image search screen for user 501. On launch it must ask the camera for a photo. A 40
 * by 30 bitmap returned as the result must be written to profile.jpg in the app's private imageDir
 * and posted to the profile upload endpoint.
 */
package com.solberia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.solberia.AppDriver;
import com.solberia.Shopper;
import com.solberia.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {

    @Test
    public void theCameraPhotoIsSavedAndUploaded() throws Exception {
        SignedIn.start(Shopper.user(501));
        ImageSearchActivity screen = AppDriver.launch(ImageSearchActivity.class, new Intent());
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The photo comes back as the data extra of an OK result. That is the shape
        // ACTION_IMAGE_CAPTURE uses for a thumbnail when no output file is given.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppDriver.settle();

        File saved = new File(screen.getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");
        // A non-empty file shows the bitmap was written. Its exact bytes must match what the
        // server stored for the user.
        assertTrue(saved.length() > 0);
        assertTrue(AppDriver.server().requests.toString(), AppDriver.server().requests.contains("POST /api/Profile/UploadImage"));
        // the stand-in keeps the photo for the signed-in user and the screen ends
        assertArrayEquals(Files.readAllBytes(saved.toPath()), AppDriver.server().accounts.photos.get(501));
        assertTrue(screen.isFinishing());
    }
}
