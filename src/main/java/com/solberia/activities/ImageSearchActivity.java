/*
 * Opens the camera when the screen is first created, and not again when it is recreated with saved
 * state. It saves the returned picture as a JPEG named profile.jpg in the app's private "imageDir"
 * directory. It then passes that file to ProfileImageUploader with a callback holding this
 * activity. A failure while writing the file ends the flow before the upload.
 */
package com.solberia.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.solberia.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import unnamed.BaseToolbarActivity;
import unnamed.ProfileUploadCallback;
import unnamed.ProfileImageUploader;

public class ImageSearchActivity extends BaseToolbarActivity {


    ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_image_search);

        photoView = (ImageView) findViewById(R.id.photo_view);

        if (savedInstanceState == null) {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // 1888 is the request code that onActivityResult checks to recognise this capture's
            // result.
            startActivityForResult(cameraIntent, 1888);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1888 && resultCode == RESULT_OK) {

            // With no output location given, ACTION_IMAGE_CAPTURE returns only a small thumbnail
            // bitmap, under the "data" extra.
            Bitmap photo = (Bitmap) intent.getExtras().get("data");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
            byte[] byteArray = bytes.toByteArray();

            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // getDir creates the private directory if it is missing. Each capture overwrites the
            // same profile.jpg.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File myImage = new File(directory, "profile.jpg");

            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(myImage);

                photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
                // Returning here skips the upload when the file could not be written.
                return;
            }

            String path = directory.getAbsolutePath();
            // Points to the same file as myImage, rebuilt from the directory's absolute path.
            File imgFile = new File(path, "profile.jpg");
            ProfileImageUploader uploader = new ProfileImageUploader();

            uploader.upload(imgFile, new ProfileUploadCallback(this));


        }
    }
}
