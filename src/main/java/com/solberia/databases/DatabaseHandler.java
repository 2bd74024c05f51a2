/*
 * Keeps the app's local SQLite store through the platform's SQLiteOpenHelper, which calls onCreate
 * on a fresh database and onUpgrade when the stored version is below DATABASE_VERSION. Four tables
 * are made: cart, search history, notification center, and an offers table whose schema and column
 * positions are public constants. Each write method opens the writable database, inserts or
 * deletes, and closes it, while readers walk a Cursor into Java objects. onUpgrade drops the cart,
 * search and notification tables and rebuilds them through onCreate, so their rows are lost while
 * the offers table is left in place.
 */
package com.solberia.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solberia.models.DTOOpenCart;
import com.solberia.notification.Notification;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Column positions in the offers table, matching the order of its CREATE statement: id is 0
     * and remaining_times_seconds is 8, so a Cursor over SELECT * can be read by these indices.
     */
    public static final byte COL_INDEX_ID = 0;
    public static final byte COL_INDEX_PRODUCT_ID = 1;
    public static final byte COL_INDEX_TITLE = 2;
    public static final byte COL_INDEX_IMAGE_PATH = 3;
    public static final byte COL_INDEX_ONLY_FOR_MEMBERS = 4;
    public static final byte COL_INDEX_ONLY_FOR_APPLICATION = 5;
    public static final byte COL_INDEX_PRICE = 6;
    public static final byte COL_INDEX_DISCOUNT = 7;
    public static final byte COL_INDEX_REMAINING_TIMES_SECONDS = 8;
    // Database Version
    private static final int DATABASE_VERSION = 10;
    // Database Name
    private static final String DATABASE_NAME = "digi_db";
    // Table Name
    private static final String TABLE_CART = "cart";
    private static final String TABLE_NOTIF_CENTER = "notification";
    private static final String TABLE_SEACH = "search";
    public static final String TABLE_INCREDIBLE_OFFER = "tbl_incredible_offer";
    private static final String TAG = "DatabaseHandler";
    // Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_PID = "pid";
    private static final String KEY_COLOR = "color";
    private static final String KEY_WARRANTY = "warranty";
    private static final String KEY_COUNT = "count";
    private static final String KEY_SEARCH_QUERY = "searchquery";
    private static final String KEY_SENT_TIME = "sent_time";
    private static final String KEY_EXP = "exp";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MSG = "msg";
    private static final String KEY_U = "u";
    private static final String KEY_LINKE_TYPE = "LinkType";
    private static final String KEY_LINLE_VALUE = "LinkValue";
    public static final String COL_ID = "id";
    public static final String COL_PRODUCT_ID = "product_id";
    public static final String COL_TITLE = "title";
    public static final String COL_IMAGE_PATH = "image_path";
    public static final String COL_ONLY_FOR_MEMBERS = "only_for_members";
    public static final String COL_ONLY_FOR_APPLICATION = "only_for_application";
    public static final String COL_PRICE = "price";
    public static final String COL_DISCOUNT = "discount";
    public static final String COL_REMAINING_TIMES_SECONDS = "remaining_times_seconds";
    /**
     * IF NOT EXISTS lets both onUpgrade and onCreate run this statement on the same database
     * without error; the second run does nothing.
     */
    private static final String SQL_COMMAND_CREATE_INCREDIBLE_OFFERS_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_INCREDIBLE_OFFER + "("
                    + COL_ID + " INTEGER PRIMARY KEY," + COL_PRODUCT_ID + " INTEGER," + COL_TITLE
                    + " TEXT," + COL_IMAGE_PATH + " TEXT," + COL_ONLY_FOR_MEMBERS + " BOOLEAN,"
                    + COL_ONLY_FOR_APPLICATION + " BOOLEAN," + COL_PRICE + " BIGINT,"
                    + COL_DISCOUNT + " BIGINT," + COL_REMAINING_TIMES_SECONDS
                    + " INTEGER)";

    /**
     * Passing a null CursorFactory makes the helper use the default cursor; the database is opened
     * on the first get*Database call, not here.
     */
    public DatabaseHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CART + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_PID + " TEXT," + KEY_COLOR + " TEXT,"
                + KEY_WARRANTY + " TEXT," + KEY_COUNT + ")";

        String CREATE_HISTORY_TABLE = "CREATE TABLE " + TABLE_SEACH + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_SEARCH_QUERY + " TEXT)";

        // This table has no key column, so storing the same notification twice gives two rows.
        String CREATE_NOTIF_CENTER_TABLE = "CREATE TABLE " + TABLE_NOTIF_CENTER + "(" + KEY_SENT_TIME
                + " INTEGER," + KEY_EXP + " INTEGER ," + KEY_TITLE + " TEXT," + KEY_MSG + " TEXT,"
                + KEY_U + " TEXT,"
                + KEY_LINKE_TYPE + " TEXT,"
                + KEY_LINLE_VALUE + " TEXT)";

        // A failure here is logged and swallowed so the three tables below are still created.
        try {
            db.execSQL(SQL_COMMAND_CREATE_INCREDIBLE_OFFERS_TABLE);
        } catch (SQLiteException e) {
            Log.e(TAG, "onCreate Database: " + e.toString());
        }

        // These use plain CREATE TABLE, which throws if the table exists; that point is only
        // reached on a new database or after onUpgrade has dropped them.
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_HISTORY_TABLE);
        db.execSQL(CREATE_NOTIF_CENTER_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEACH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIF_CENTER);

        // Runs before onCreate; because the offers table is never dropped, this normally finds it
        // present and does nothing.
        try {
            db.execSQL(SQL_COMMAND_CREATE_INCREDIBLE_OFFERS_TABLE);
        } catch (SQLiteException e) {
            Log.e(TAG, "onUpgrade Database: " + e.toString());
        }

        // Create tables again
        onCreate(db);
    }

    public void addCart(DTOOpenCart cart) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Inserting Row
        db.insert(TABLE_CART, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Every call appends a new row, even for a query already saved; SQLite assigns the id as the
     * INTEGER PRIMARY KEY.
     */
    public void saveSearchHistory(String q) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_SEARCH_QUERY, q);

        // Inserting Row
        db.insert(TABLE_SEACH, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Each Notification getter fills the matching column, and getAllNotificationCenterQueries
     * reads the row back by column name.
     */
    public void storeNotification(Notification notify) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SENT_TIME, notify.getIssuedAt());
        values.put(KEY_EXP, notify.getExpirationTime());
        values.put(KEY_TITLE, notify.getTitle());
        values.put(KEY_MSG, notify.getMessage());
        values.put(KEY_U, notify.getImageUrl());
        values.put(KEY_LINKE_TYPE, notify.getLinkType());
        values.put(KEY_LINLE_VALUE, notify.getLinkValue());
        db.insert(TABLE_NOTIF_CENTER, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Returns one Notification per row, or an empty list when moveToFirst finds no rows; without
     * ORDER BY, SQLite does not promise any row order.
     */
    public List<Notification> getAllNotificationCenterQueries() {
        List<Notification> queryList = new ArrayList<Notification>();
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIF_CENTER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Notification notify = new Notification();
                // Columns are looked up by name, so their order in the CREATE statement does not
                // matter here.
                notify.setIssuedAt(cursor.getLong(cursor.getColumnIndex(KEY_SENT_TIME)));
                notify.setExpirationTime(cursor.getLong(cursor.getColumnIndex(KEY_EXP)));
                notify.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
                notify.setMessage(cursor.getString(cursor.getColumnIndex(KEY_MSG)));
                notify.setImageUrl(cursor.getString(cursor.getColumnIndex(KEY_U)));
                notify.setLinkType(cursor.getString(cursor.getColumnIndex(KEY_LINKE_TYPE)));
                notify.setLinkValue(cursor.getString(cursor.getColumnIndex(KEY_LINLE_VALUE)));
                queryList.add(notify);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return queryList;
    }

    public List<String> getAllSearchQueries() {
        List<String> queryList = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM " + TABLE_SEACH;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Index 1 is searchquery, since id is column 0 in the search table.
                queryList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return queryList;
    }

    /**
     * A null where clause deletes every row of the search table; the table itself stays.
     */
    public void clearHistory() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_SEACH, null, null);
        db.close(); // Closing database connection
    }

    /**
     * Counts rows by loading them all into a Cursor and reading getCount; an empty cart table
     * gives 0.
     */
    public int getCartsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CART;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        // return count
        return count;
    }


}
