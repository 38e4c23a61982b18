/*
 * Keeps search words in one SQLite table whose autoincrement _id records the order of insertion.
 * getAll sorts on _id descending to return the newest first. add inserts without checking, so a
 * caller that wants unique entries must call contains first.
 */
package com.alrario.kuai.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史(SQLite 表 history), 清除缓存和退出登录时 clear()
 */
public class SearchHistoryDb extends SQLiteOpenHelper {

    public SearchHistoryDb(Context context) {
        // Database version 1. Raising it runs onUpgrade, which makes no changes to the table.
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 最新的在前
     */
    public List<String> getAll() {
        List<String> words = new ArrayList<>();
        // AUTOINCREMENT never reuses ids, so descending _id is the reverse of insertion order;
        // adding "a", "b" and "c" returns c, b, a.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT word FROM history ORDER BY _id DESC", null);
        while (cursor.moveToNext()) {
            words.add(cursor.getString(0));
        }
        cursor.close();
        return words;
    }

    public boolean contains(String word) {
        // The word is bound as a parameter and compared with the default binary collation, so a
        // match must be exact, including case.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT 1 FROM history WHERE word = ?", new String[]{word});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void add(String word) {
        ContentValues values = new ContentValues();
        values.put("word", word);
        getWritableDatabase().insert("history", null, values);
    }

    public void clear() {
        // A null where clause deletes every row but keeps the table and its autoincrement counter,
        // so new ids keep counting up.
        getWritableDatabase().delete("history", null, null);
    }
}
