/*
 * Creates the app's six tables on first open and rebuilds all of them on a version change. Table
 * names, DATABASE_NAME and VERSION come from DatabaseConstance, which this class implements so it
 * can use them unqualified. Each table has an autoincrement id, which the DAOs sort by to get
 * insertion order. The column names here are the ones the DAOs read by name, so renaming one means
 * changing both sides and raising VERSION.
 */
package com.galdaria.buyer.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: one table per TAB_* of DatabaseConstance, with the columns the DAOs
 * write and read. An upgrade drops the caches and builds them again.
 */
public class MyDatabaseHelper extends SQLiteOpenHelper implements DatabaseConstance {

    public MyDatabaseHelper(Context context) {
        // Nothing is opened here; onCreate or onUpgrade runs on the first getReadableDatabase or
        // getWritableDatabase call.
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TAB_SEARCH + " (id INTEGER PRIMARY KEY AUTOINCREMENT, keyword TEXT)");
        db.execSQL("CREATE TABLE " + TAB_MAIN_BANNER + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " goods_id TEXT, content TEXT, couponurl TEXT, pic_url TEXT, share_url TEXT)");
        db.execSQL("CREATE TABLE " + TAB_MAIN_SUBJECT + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " subjectTitle TEXT, accessUrl TEXT, subjectUrl TEXT)");
        db.execSQL("CREATE TABLE " + TAB_CLASSIFY + " (id INTEGER PRIMARY KEY AUTOINCREMENT, flag TEXT,"
                + " className TEXT, classID TEXT, classPicurl TEXT, isrecommend TEXT)");
        db.execSQL("CREATE TABLE " + TAB_GOODS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, flag TEXT, title TEXT,"
                + " orgPrice TEXT, price TEXT, couponsPrice TEXT, numIid TEXT, istmall TEXT, couponsUrl TEXT,"
                + " couponsTkl TEXT, goodsSale TEXT, tjcontent TEXT, picUrl TEXT, slidePic TEXT, status TEXT,"
                + " type TEXT, videoUrl TEXT, shareUrl TEXT, priceType TEXT)");
        // MsgDao writes model.getRead() into read and later sets it to 1 in update.
        db.execSQL("CREATE TABLE " + TAB_MESSAGE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT,"
                + " content TEXT, read INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped, the message and search tables included, so an upgrade loses push
        // messages and search history as well as the cached rows.
        db.execSQL("DROP TABLE IF EXISTS " + TAB_SEARCH);
        db.execSQL("DROP TABLE IF EXISTS " + TAB_MAIN_BANNER);
        db.execSQL("DROP TABLE IF EXISTS " + TAB_MAIN_SUBJECT);
        db.execSQL("DROP TABLE IF EXISTS " + TAB_CLASSIFY);
        db.execSQL("DROP TABLE IF EXISTS " + TAB_GOODS);
        db.execSQL("DROP TABLE IF EXISTS " + TAB_MESSAGE);
        // Recreates all the tables with the current schema once the drops are done.
        onCreate(db);
    }
}
