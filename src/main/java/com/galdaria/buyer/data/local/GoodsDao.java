/*
 * Caches goods lists in one SQLite table that serves three listings, chosen by a flag string: "1"
 * for all goods, "2" for goods of one category and "3" for goods filtered by price. insert tags
 * each row with the flag and a price type, while querGoods and delData pick their WHERE clause
 * from the same flag. getList turns a cursor into MainGoods objects. Each call opens and closes
 * its own database, and exceptions are printed rather than thrown.
 */
package com.galdaria.buyer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaria.buyer.model.MainGoods;

import java.util.ArrayList;
import java.util.List;

import static com.galdaria.buyer.data.local.DatabaseConstance.TAB_GOODS;

public class GoodsDao {

    private MyDatabaseHelper helper;

    public GoodsDao(Context context) {
        helper = new MyDatabaseHelper(context);
    }

    /**
     * 插入数据
     */
    public void insert(List<MainGoods> goods, String flag, String priceType) {

        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // All rows from one call share the same flag and priceType, and nothing is removed
            // first, so a listing is replaced by calling delData with the same arguments before
            // insert.
            for (MainGoods model : goods) {

                db.insert(TAB_GOODS, null, setData(model, flag, priceType));
            }

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sixteen columns come from the model, and flag and priceType come from the caller; getList
     * reads back the sixteen model columns by these same names but reads neither flag nor
     * priceType.
     */
    private ContentValues setData(MainGoods model, String flag, String priceType) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        values.put("title", model.getTitle());
        values.put("orgPrice", model.getOrgPrice());
        values.put("price", model.getPrice());
        values.put("couponsPrice", model.getCouponsPrice());
        values.put("numIid", model.getNumIid());
        values.put("istmall", model.getIstmall());
        values.put("couponsUrl", model.getCouponsUrl());
        values.put("couponsTkl", model.getCouponsTkl());
        values.put("goodsSale", model.getGoodsSale());
        values.put("tjcontent", model.getTjcontent());
        values.put("picUrl", model.getPicUrl());
        values.put("slidePic", model.getSlidePic());
        values.put("status", model.getStatus());
        values.put("type", model.getType());
        values.put("videoUrl", model.getVideoUrl());
        values.put("shareUrl", model.getShareUrl());
        values.put("priceType", priceType);
        return values;
    }


    /**
     * 查询
     *
     * @param flag：1代表总的商品，2代表分类商品，3代表按价格筛选商品
     * @param classId：flag为2时有用
     * @param priceType：flag为3时有用
     */
    public List<MainGoods> querGoods(String flag, String classId, String priceType) {
        // Null signals a caught exception; a query with no matching rows returns an empty list.
        List<MainGoods> goods = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = null;
            // Flag "2" matches classId against the type column, which insert fills from
            // MainGoods.getType, so a category's rows must carry that category in type. Flag "3"
            // filters on priceType alone, so rows inserted under any flag with that priceType are
            // returned. For example, goods inserted with flag "1" and priceType "10" also appear
            // in querGoods("3", null, "10").
            switch (flag) {
                case "1":
                    cursor = db.rawQuery("Select * from " + TAB_GOODS + " where flag=?",
                            new String[]{flag});
                    break;
                case "2":
                    cursor = db.rawQuery("Select * from " + TAB_GOODS + " where flag=? and type=?",
                            new String[]{flag, String.valueOf(classId)});
                    break;
                case "3":
                    cursor = db.rawQuery("Select * from " + TAB_GOODS + " where priceType=?",
                            new String[]{String.valueOf(priceType)});
                    break;
                default:
                    break;
            }

            goods = getList(cursor);
            cursor.close();

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }

        return goods;
    }

    private List<MainGoods> getList(Cursor cursor) {
        List<MainGoods> goods = new ArrayList<MainGoods>();
        // Each column index is looked up by name for every row, so the order of columns in the
        // table does not matter, only their names.
        if (cursor.getCount() != 0 && cursor != null) {

            while (cursor.moveToNext()) {
                MainGoods model = new MainGoods();
                model.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                model.setOrgPrice(cursor.getString(cursor.getColumnIndex("orgPrice")));
                model.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                model.setCouponsPrice(cursor.getString(cursor.getColumnIndex("couponsPrice")));
                model.setNumIid(cursor.getString(cursor.getColumnIndex("numIid")));
                model.setIstmall(cursor.getString(cursor.getColumnIndex("istmall")));
                model.setCouponsUrl(cursor.getString(cursor.getColumnIndex("couponsUrl")));
                model.setCouponsTkl(cursor.getString(cursor.getColumnIndex("couponsTkl")));
                model.setGoodsSale(cursor.getString(cursor.getColumnIndex("goodsSale")));
                model.setTjcontent(cursor.getString(cursor.getColumnIndex("tjcontent")));
                model.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
                model.setSlidePic(cursor.getString(cursor.getColumnIndex("slidePic")));
                model.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                model.setType(cursor.getString(cursor.getColumnIndex("type")));
                model.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
                model.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
                goods.add(model);
            }
        }
        return goods;
    }

    /**
     * 删除数据
     *
     * @param flag：1代表总的商品，2代表分类商品，3代表按价格筛选商品
     */
    public boolean delData(String flag, String classId, String priceType) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            int deletedRows = 0;
            // Uses the same WHERE clause as querGoods for each flag, so with non-null arguments a
            // delete removes the rows the matching query would return; for flag "3" that includes
            // rows inserted under other flags with the same priceType.
            switch (flag) {
                case "1":
                    deletedRows = db.delete(TAB_GOODS, " flag = ? ", new String[]{flag});
                    break;
                case "2":
                    deletedRows = db.delete(TAB_GOODS, " flag = ? and type=?", new String[]{flag, classId});
                    break;
                case "3":
                    deletedRows = db.delete(TAB_GOODS, " priceType = ? ", new String[]{priceType});
                    break;
                default:
                    break;
            }
            // True only if a row was removed, so clearing a listing that is already empty returns
            // false, the same as a caught exception or an unrecognised flag.
            if (deletedRows > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }


}
