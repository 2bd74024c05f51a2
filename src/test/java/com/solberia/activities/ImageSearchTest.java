package com.solberia.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.solberia.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {

    @Test
    public void theCameraPhotoIsSavedAndUploaded() {
        ImageSearchActivity screen = AppDriver.launch(ImageSearchActivity.class, new Intent());
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppDriver.settle();

        assertTrue(new File(screen.getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg").length() > 0);
        assertTrue(AppDriver.server().requests.toString(), AppDriver.server().requests.contains("POST /api/Profile/UploadImage"));
    }
}
