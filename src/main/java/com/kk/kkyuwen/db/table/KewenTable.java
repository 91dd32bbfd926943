/*
 * Defines the kewen table's schema and maps one cursor row to a KewenInfo. DbHelper creates the
 * table from CREATE_SQL and reads rows back through fromCursor.
 */
package com.kk.kkyuwen.db.table;

import android.database.Cursor;

import com.kk.kkyuwen.entity.EntityBase;

/**
 * The kewen (lesson) table of the app's database.
 */
public class KewenTable {
    public static final String TABLE_NAME = "kewen";
    public static final String CREATE_SQL = "CREATE TABLE kewen (id INTEGER PRIMARY KEY, press INTEGER, "
            + "grade INTEGER, term INTEGER, name TEXT, unit TEXT, unit_num TEXT)";

    public static class KewenInfo extends EntityBase {
        public int id;
        public int press;
        public int grade;
        public int term;
        public String name;
        public String unit;
        public String unitNum;

        /**
         * Reads the row the cursor points at. getColumnIndexOrThrow throws
         * IllegalArgumentException for a missing column, a RuntimeException that DbHelper's query
         * catches. The unit_num column becomes unitNum.
         */
        public static KewenInfo fromCursor(Cursor cursor) {
            KewenInfo info = new KewenInfo();
            info.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            info.press = cursor.getInt(cursor.getColumnIndexOrThrow("press"));
            info.grade = cursor.getInt(cursor.getColumnIndexOrThrow("grade"));
            info.term = cursor.getInt(cursor.getColumnIndexOrThrow("term"));
            info.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            info.unit = cursor.getString(cursor.getColumnIndexOrThrow("unit"));
            info.unitNum = cursor.getString(cursor.getColumnIndexOrThrow("unit_num"));
            return info;
        }
    }
}
