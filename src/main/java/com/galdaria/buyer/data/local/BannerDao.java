/*
 * Caches the main-screen banner list in one local SQLite table. insert appends one row per
 * BannerData, querAll reads every row back through getList, and delAll empties the table. Each
 * public method opens a database from the helper, does its work and closes it again, so no
 * connection is kept between calls. Exceptions are printed and never reach the caller.
 */
package com.galdaria.buyer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaria.buyer.model.BannerData;

import java.util.ArrayList;
import java.util.List;

import static com.galdaria.buyer.data.local.DatabaseConstance.TAB_MAIN_BANNER;

public class BannerDao {

    /**
     * Created once per DAO instance; each method gets a database from it and closes that database
     * before returning.
     */
    private MyDatabaseHelper helper;

    public BannerDao(Context context) {
        helper = new MyDatabaseHelper(context);
    }

    public void insert(List<BannerData> banners) {

        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // Rows are inserted one at a time with no transaction and are added to whatever the
            // table already holds, so delAll must run first to replace the cached banners.
            for (BannerData model : banners) {

                db.insert(TAB_MAIN_BANNER, null, setData(model));
            }

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one banner to six column values whose keys are the same names getList reads back;
     * renaming a key on only one side breaks the round trip.
     */
    private ContentValues setData(BannerData model) {
        ContentValues values = new ContentValues();
        values.put("title", model.getTitle());
        values.put("goods_id", model.getGoods_id());
        values.put("content", model.getContent());
        values.put("couponurl", model.getCouponurl());
        values.put("pic_url", model.getPic_url());
        values.put("share_url", model.getShare_url());
        return values;
    }

    /**
     * 删除数据
     */
    public void delAll() {

        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // Deletes every row but keeps the table, so later inserts still work.
            db.execSQL("DELETE FROM " + TAB_MAIN_BANNER);

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     */
    public List<BannerData> querAll() {
        // Stays null if opening or querying throws, so the caller gets null for a failure but an
        // empty list for an empty table.
        List<BannerData> banners = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery("Select * from " + TAB_MAIN_BANNER, null);

            banners = getList(cursor);
            cursor.close();

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }

        return banners;
    }

    private List<BannerData> getList(Cursor cursor) {
        List<BannerData> banners = new ArrayList<BannerData>();
        // With zero rows the loop is skipped and an empty list is returned; otherwise rows are
        // added in the order the query returns them.
        if (cursor.getCount() != 0 && cursor != null) {

            while (cursor.moveToNext()){
                BannerData model = new BannerData();
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setGoods_id(cursor.getString(cursor.getColumnIndex("goods_id")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                model.setCouponurl(cursor.getString(cursor.getColumnIndex("couponurl")));
                model.setPic_url(cursor.getString(cursor.getColumnIndex("pic_url")));
                model.setShare_url(cursor.getString(cursor.getColumnIndex("share_url")));
                banners.add(model);
            }
        }
        return banners;
    }
}
