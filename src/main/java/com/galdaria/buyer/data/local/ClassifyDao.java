/*
 * Stores category lists in one SQLite table and tags each row with a caller-supplied flag, so
 * several category lists can share the table. insert writes a list under a flag, querData reads
 * back only the rows with that flag through getList, and delData removes them. Each call opens and
 * closes its own database and prints exceptions instead of throwing them.
 */
package com.galdaria.buyer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaria.buyer.model.ClassifyData;

import java.util.ArrayList;
import java.util.List;

import static com.galdaria.buyer.data.local.DatabaseConstance.TAB_CLASSIFY;

public class ClassifyDao {

    private MyDatabaseHelper helper;

    public ClassifyDao(Context context) {
        helper = new MyDatabaseHelper(context);
    }

    /**
     * 插入数据
     */
    public void insert(List<ClassifyData> classifys, String flag) {

        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            for (ClassifyData model : classifys) {

                // Every row from one call gets the same flag, and rows already stored under that
                // flag are kept, so calling delData with that flag first is how a list is
                // replaced.
                db.insert(TAB_CLASSIFY, null, setData(model, flag));
            }

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ContentValues setData(ClassifyData model, String flag) {
        ContentValues values = new ContentValues();
        // The flag is stored, but getList does not copy it back, so the ClassifyData objects
        // returned carry only the four category fields.
        values.put("flag", flag);
        values.put("className", model.getClassName());
        values.put("classID", model.getClassID());
        values.put("classPicurl", model.getClassPicurl());
        values.put("isrecommend", model.getIsrecommend());
        return values;
    }

    /**
     * 删除数据
     */
    public boolean delData(String flag) {
        boolean isSuccess = false;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // The flag is passed as a bound argument, so it is matched as a literal value.
            int deletedRows = db.delete(TAB_CLASSIFY, " flag = ? ", new String[]{flag});
            // Returns true only when at least one row was removed, so deleting a flag that has no
            // rows gives false, the same as a caught exception.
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

    /**
     * 查询
     */
    public List<ClassifyData> querData(String flag) {
        // Null is returned only when an exception is caught; a flag with no rows gives an empty
        // list.
        List<ClassifyData> classifys = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            // String.valueOf turns a null flag into the text "null", so the query then looks for
            // rows stored under that literal text.
            Cursor cursor = db.rawQuery("Select * from " + TAB_CLASSIFY + " where flag=?",
                    new String[]{String.valueOf(flag)});


            classifys = getList(cursor);
            cursor.close();

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }

        return classifys;
    }

    private List<ClassifyData> getList(Cursor cursor) {
        List<ClassifyData> classifys = new ArrayList<ClassifyData>();
        if (cursor.getCount() != 0 && cursor != null) {

            while (cursor.moveToNext()) {
                ClassifyData model = new ClassifyData();
                model.setClassName(cursor.getString(cursor.getColumnIndex("className")));
                model.setClassID(cursor.getString(cursor.getColumnIndex("classID")));
                model.setClassPicurl(cursor.getString(cursor.getColumnIndex("classPicurl")));
                model.setIsrecommend(cursor.getString(cursor.getColumnIndex("isrecommend")));
                classifys.add(model);
            }
        }
        return classifys;
    }
}
