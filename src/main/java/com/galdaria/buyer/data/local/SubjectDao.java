/*
 * Caches the main-screen subject entries in one SQLite table. insert appends a row for each
 * SubjectsData, querAll returns every row through getList, and delAll empties the table. Each call
 * opens and closes its own database and prints any exception instead of throwing it.
 */
package com.galdaria.buyer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaria.buyer.model.SubjectsData;

import java.util.ArrayList;
import java.util.List;

import static com.galdaria.buyer.data.local.DatabaseConstance.TAB_MAIN_SUBJECT;

public class SubjectDao {

    private MyDatabaseHelper helper;

    public SubjectDao(Context context) {
        helper = new MyDatabaseHelper(context);
    }

    /**
     * 插入数据
     */
    public void insert(List<SubjectsData> subjects) {

        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // Rows are added to those already in the table, so delAll must run first to replace
            // the list.
            for (SubjectsData model : subjects) {

                db.insert(TAB_MAIN_SUBJECT, null, setData(model));
            }

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only three columns are stored, under the same names getList reads back.
     */
    private ContentValues setData(SubjectsData model) {
        ContentValues values = new ContentValues();
        values.put("subjectTitle", model.getSubjectTitle());
        values.put("accessUrl", model.getAccessUrl());
        values.put("subjectUrl", model.getSubjectUrl());
        return values;
    }

    /**
     * 删除数据
     */
    public void delAll() {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // With no WHERE clause, every row is removed but the table itself stays.
            db.execSQL("DELETE FROM " + TAB_MAIN_SUBJECT);

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     */
    public List<SubjectsData> querAll() {
        // Null is returned only after a caught exception; an empty table gives an empty list.
        List<SubjectsData> subjects = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery("Select * from " + TAB_MAIN_SUBJECT, null);

            subjects = getList(cursor);
            cursor.close();

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subjects;
    }

    private List<SubjectsData> getList(Cursor cursor) {
        List<SubjectsData> goods = new ArrayList<SubjectsData>();
        // Fields are set in a different order than setData writes them, which is harmless because
        // each value is fetched by column name.
        if (cursor.getCount() != 0 && cursor != null) {

            while (cursor.moveToNext()) {
                SubjectsData model = new SubjectsData();
                model.setAccessUrl(cursor.getString(cursor.getColumnIndex("accessUrl")));
                model.setSubjectTitle(cursor.getString(cursor.getColumnIndex("subjectTitle")));
                model.setSubjectUrl(cursor.getString(cursor.getColumnIndex("subjectUrl")));
                goods.add(model);
            }
        }
        return goods;
    }
}
