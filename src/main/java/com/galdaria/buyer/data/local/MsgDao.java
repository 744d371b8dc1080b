/*
 * Stores push messages in TAB_MESSAGE and reads them back as MessageModel objects, ordered by the
 * autoincrement id, which is insertion order. Every method gets a database from its own helper and
 * closes it before returning. Because failures are only printed, callers can get a null or partial
 * list, a count of 0, or no change at all. MessageModel carries no id, so update finds rows by
 * time and content together.
 */
package com.galdaria.buyer.data.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdaria.pushlibrary.MessageModel;

import java.util.ArrayList;
import java.util.List;

import static com.galdaria.buyer.data.local.DatabaseConstance.TAB_MESSAGE;

/**
 * The push messages in push, oldest first. Like the other DAOs each call opens and closes the
 * database itself, and errors are only printed.
 */
public class MsgDao {

    private MyDatabaseHelper helper;

    public MsgDao(Context context) {
        helper = new MyDatabaseHelper(context);
    }

    /**
     * 插入数据
     */
    public void add(MessageModel model) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("time", model.getTime());
            values.put("content", model.getContent());
            // read is the table's INTEGER column; update later sets it to 1.
            values.put("read", model.getRead());
            db.insert(TAB_MESSAGE, null, values);

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询
     */
    public List<MessageModel> findAll() {
        // Stays null if opening or querying the database fails, so callers must handle null as
        // well as an empty list.
        List<MessageModel> messages = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();

            Cursor cursor = db.rawQuery("Select * from " + TAB_MESSAGE + " order by id", null);
            // The list is created only after the query succeeds, so an exception inside the loop
            // returns the rows read so far.
            messages = new ArrayList<MessageModel>();
            while (cursor.moveToNext()) {
                MessageModel model = new MessageModel();
                // Columns are looked up by name, so they must keep the names MyDatabaseHelper
                // gives them.
                model.setTime(cursor.getString(cursor.getColumnIndex("time")));
                model.setContent(cursor.getString(cursor.getColumnIndex("content")));
                model.setRead(cursor.getInt(cursor.getColumnIndex("read")));
                messages.add(model);
            }
            cursor.close();

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messages;
    }

    /**
     * Marks the given messages read; a message is the row with its time and content.
     */
    public void update(List<MessageModel> messages) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("read", 1);
            // Every row with the same time and content is marked, so two identical messages are
            // both set read. One values object serves all the updates.
            for (MessageModel model : messages) {
                db.update(TAB_MESSAGE, values, "time = ? and content = ?",
                        new String[]{model.getTime(), model.getContent()});
            }

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据; returns the number of messages deleted.
     */
    public int deletAll() {
        int count = 0;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // A where clause of "1" matches every row and makes delete report how many rows it
            // removed; on failure count stays 0.
            count = db.delete(TAB_MESSAGE, "1", null);

            db.close(); // 关闭数据库
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
