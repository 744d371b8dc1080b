/*
 * Keeps search keywords in TAB_SEARCH without duplicates and lists the most recent first. insert
 * deletes any row holding the same keyword before adding it, so a repeated search gets a new,
 * higher id, and querAll sorts by id descending. Each call opens and closes its own database, and
 * failures are only printed.
 */
package com.galdaria.buyer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import static com.galdaria.buyer.data.local.DatabaseConstance.TAB_SEARCH;

/**
 * Search history in search, one row per keyword, newest last.
 */
public class SearchDao {

    private MyDatabaseHelper helper;

    public SearchDao(Context context) {
        helper = new MyDatabaseHelper(context);
    }

    /**
     * 插入数据; a keyword searched before moves to the newest place.
     */
    public void insert(String keyword) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // SQLite's default text comparison is exact and case-sensitive, so "Shoe" and "shoe"
            // stay as two rows.
            db.delete(TAB_SEARCH, " keyword = ? ", new String[]{keyword});
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            db.insert(TAB_SEARCH, null, values);

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     */
    public void delAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            db.execSQL("DELETE FROM " + TAB_SEARCH);

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询, newest first
     */
    public List<String> querAll() {
        // Created before the query, so a failure returns an empty or partial list, never null.
        List<String> keywords = new ArrayList<String>();
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery("Select keyword from " + TAB_SEARCH + " order by id desc", null);
            while (cursor.moveToNext()) {
                keywords.add(cursor.getString(0));
            }
            cursor.close();

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keywords;
    }
}
