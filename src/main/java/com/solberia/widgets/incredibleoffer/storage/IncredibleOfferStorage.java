/*
 * Caches offers for offline display: each offer's 220-size image is fetched over the network
 * through Fresco and written as a JPEG to the app's external cache directory. Only then is the
 * offer stored as a row in tbl_incredible_offer, with the local file path in place of the URL.
 * saveIncredibleOffers wipes the table and then starts one asynchronous download per offer. The
 * listener callbacks share handledImagesCount and the DatabaseHandler under a lock on this
 * instance, and whichever callback finishes last, success or failure, reports completion.
 * getIncredibleOffers reads the rows back into DTOs, and each method that touches the database
 * opens a handle and closes it when done.
 */
package com.solberia.widgets.incredibleoffer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.Log;

import com.solberia.databases.DatabaseHandler;
import com.solberia.models.DTOIncredibleOffer;
import com.solberia.xei.imageloading.BitmapContainer;
import com.solberia.xei.imageloading.FrescoHelper;
import com.solberia.xei.imageloading.ImageLoadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IncredibleOfferStorage {

    public interface OnSaveComplete{
        void onComplete();
    }

    private static final String TAG = "IncredibleOfferSqlite";
    /**
     * Callbacks handled so far in the current save, counting failures as well as successes; the
     * callbacks compare it with the list size to know when every download has reported.
     */
    private int handledImagesCount = 0;

    private Context context;
    private DatabaseHandler databaseHandler;

    public IncredibleOfferStorage(Context context) {

        databaseHandler = new DatabaseHandler(context);
        this.context = context;
    }

    /**
     * Replaces the cached offers. The table is cleared before any download starts, so it stays
     * empty until callbacks arrive. With an empty list no listener runs and onComplete is not
     * called. An offer whose image fails is counted but gets no row, so the stored set can be
     * smaller than the input.
     */
    public void saveIncredibleOffers(final List<DTOIncredibleOffer> incredibleOffers, final OnSaveComplete OnSaveComplete){
        removeAllRecords();
        // Reset under the lock the callbacks take, so the count starts from zero before any
        // listener of this save can run.
        synchronized (this) { handledImagesCount = 0; }
        for (int i = 0; i < incredibleOffers.size(); i++) {

            final DTOIncredibleOffer incredibleOffer = incredibleOffers.get(i);

            final List<Integer> exceptions = new ArrayList<>();

            final int finalI = i;
            // The download is asynchronous: the loop returns before any image arrives, and the
            // listener does all the storing.
            downloadImage(incredibleOffer.getImagePaths().getSize220(), new ImageLoadListener() {
                @Override
                public void onImageLoad(BitmapContainer bitmapcontainer) {
                    // Fresco calls back on its decode threads; the callbacks share the count and the
                    // database handle, so they run one at a time.
                    synchronized (IncredibleOfferStorage.this) {
                        handledImagesCount++;

                        SQLiteDatabase sqLiteDatabase = databaseHandler.getWritableDatabase();
                        // The file name keeps the URL's last slash, e.g. .../img/abc.jpg gives
                        // /abc.jpg, which saveImageInSdCard appends directly to the cache
                        // directory path.
                        String imagePath = saveImageInSdCard(extractFileName(incredibleOffer.getImagePaths().getSize220()), bitmapcontainer.getBitmap());

                        // A null path means the file could not be opened, so no row is written;
                        // the callback still counts toward completion below.
                        if (imagePath != null){
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("id", incredibleOffer.getId());
                            contentValues.put("product_id", incredibleOffer.getProductId());
                            contentValues.put("title", incredibleOffer.getTitle());
                            contentValues.put("price", incredibleOffer.getPrice());
                            contentValues.put("discount", incredibleOffer.getDiscount());
                            contentValues.put("image_path", imagePath);
                            // Booleans are stored as SQLite integers 1 or 0, which
                            // getIncredibleOffers turns back into booleans by comparing with 1.
                            contentValues.put("only_for_members", incredibleOffer.isOnlyForMembers());
                            contentValues.put("only_for_application", incredibleOffer.isOnlyForApplication());
                            contentValues.put("remaining_times_seconds", incredibleOffer.getRemainTimeSeconds());

                            try {
                                sqLiteDatabase.insert("tbl_incredible_offer", null, contentValues);
                            } finally {
                                // The handle is closed after each insert, so the next callback
                                // opens a fresh one.
                                sqLiteDatabase.close();
                            }
                        }


                        // Checked after the insert, so onComplete fires only once every row that
                        // will be written is in the table; with 3 offers it fires on the third
                        // callback, whichever offer that belongs to.
                        if (handledImagesCount == incredibleOffers.size())
                            OnSaveComplete.onComplete();
                    }
                }

                @Override
                public void onFail(String reason) {
                    synchronized (IncredibleOfferStorage.this) {
                        handledImagesCount++;

                        // Records the list position of the offer whose image failed.
                        exceptions.add(finalI); //Put index of current iteration to exception list
                        if (handledImagesCount == incredibleOffers.size())
                            OnSaveComplete.onComplete();
                    }
                }
            });

        }

    }

    /**
     * moveToFirst returns true only when the query returned at least one row with this id.
     */
    private boolean isExist(int id) {
        SQLiteDatabase sqLiteDatabase = databaseHandler.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("SELECT id FROM tbl_incredible_offer WHERE id=?",
                new String[]{String.valueOf(id)});

        boolean exists = cursor.moveToFirst();

        cursor.close();

        sqLiteDatabase.close();

        return exists;
    }

    /**
     * Returns everything from the last slash to the end, slash included, e.g. a/b/c.jpg gives
     * /c.jpg. A path without a slash gives index -1, and substring(-1) throws
     * StringIndexOutOfBoundsException.
     */
    private String extractFileName(String path){
        int index = path.lastIndexOf("/");
        return path.substring(index, path.length());

    }

    private void downloadImage(String imageUrl, ImageLoadListener imageLoadListener){
        // Success and failure both arrive on the given listener, and saveIncredibleOffers relies
        // on this to count every offer.
        FrescoHelper.loadImageFromNetwork(context,
                imageUrl,
                false,
                imageLoadListener);

    }

    @Nullable
    private String saveImageInSdCard(String fileName, Bitmap imageBitmap){
        File imageDirectoryFile = context.getApplicationContext().getExternalCacheDir();
        // This is plain string concatenation, not File(parent, child); the separator comes from
        // the leading slash that extractFileName keeps.
        File imageFile = new File(imageDirectoryFile + fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG quality; an existing file with the same name is
            // overwritten.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return imageFile.getPath();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "saveImageInSdCard: " + e.toString());
            // Null tells the caller to skip the database row for this offer.
            return null;
        } finally {
            if (fileOutputStream != null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty list when the table has no rows, and null when any exception occurs while
     * querying or reading, so callers must tell the two apart.
     */
    @Nullable
    public List<DTOIncredibleOffer> getIncredibleOffers(){
        List<DTOIncredibleOffer> incredibleOffers = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHandler.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tbl_incredible_offer", new String[]{});
            cursor.moveToFirst();
            if (cursor.getCount() > 0){
                while (!cursor.isAfterLast()){
                    DTOIncredibleOffer dtoIncredibleOffer = new DTOIncredibleOffer();
                    // Columns are read by position, so these indexes must follow the table's
                    // column order: 0 id, 1 product_id, 2 title, 3 image_path, 4 and 5 the two
                    // flags, 6 price, 7 discount, 8 remaining seconds.
                    dtoIncredibleOffer.setId(cursor.getInt(0));
                    dtoIncredibleOffer.setProductId(cursor.getInt(1));
                    dtoIncredibleOffer.setTitle(cursor.getString(2));
                    dtoIncredibleOffer.setPrice(cursor.getLong(6));
                    dtoIncredibleOffer.setDiscount(cursor.getLong(7));
                    // This is the local cache file path saved by saveIncredibleOffers, not the
                    // network URL.
                    dtoIncredibleOffer.setImagePath(cursor.getString(3));
                    int isOnlyForMembers = cursor.getInt(4);
                    // Any stored value other than 1 reads as false.
                    if (isOnlyForMembers == 1){
                        dtoIncredibleOffer.setOnlyForMembers(true);
                    } else {
                        dtoIncredibleOffer.setOnlyForMembers(false);
                    }
                    int isOnlyForApplication = cursor.getInt(5);
                    if (isOnlyForApplication == 1){
                        dtoIncredibleOffer.setOnlyForApplication(true);
                    } else {
                        dtoIncredibleOffer.setOnlyForApplication(false);
                    }
                    dtoIncredibleOffer.setRemainTimeSeconds(cursor.getLong(8));
                    incredibleOffers.add(dtoIncredibleOffer);

                    cursor.moveToNext();
                }
            }

        } catch (Exception ex){
            Log.e(TAG, "getIncredibleOffers: " + ex.toString());
            return null;
        } finally {
            if (cursor != null)
                cursor.close();

            sqLiteDatabase.close();
        }

        return incredibleOffers;
    }

    /**
     * A null where clause deletes every row. Returns false and logs if SQLite throws while opening
     * or deleting.
     */
    private boolean removeAllRecords(){
        SQLiteDatabase sqLiteDatabase = null;
        try{
            sqLiteDatabase = databaseHandler.getWritableDatabase();
            sqLiteDatabase.delete("tbl_incredible_offer", null, null);
        } catch (SQLiteException ex){
            Log.e(TAG, "removeAllRecords: " + ex.toString());
            return false;
        } finally {
            if (sqLiteDatabase != null)
                sqLiteDatabase.close();
        }


        return true;
    }
}
