/*
 * Owns the app's SQLite database and runs its queries on one background thread. App calls init
 * once; after that getInstance returns the same helper, and before it getInstance returns null.
 * query posts a job to the executor, which reads the matching kewen rows into KewenInfo objects.
 * The listener's Handler then carries onQueryComplete back to the thread that built the listener.
 */
package com.kk.kkyuwen.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.db.table.KewenTable;
import com.kk.kkyuwen.entity.EntityBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's SQLite database. Queries run off the main thread and answer on the thread that made
 * the listener.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    /**
     * Answers the KewenInfo rows with the given id.
     */
    public static final int QUERY_KEWEN_BY_ID = 12021;
    private static final String DB_NAME = "kkyuwen.db";
    private static final int DB_VERSION = 1;

    private static DbHelper instance;
    /**
     * A single thread, so queries run one at a time in the order they were asked.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Opens the app's database; the Application calls it at start.
     */
    public static synchronized void init(Context context) {
        instance = new DbHelper(context.getApplicationContext());
    }

    public static synchronized DbHelper getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(KewenTable.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and builds it again, so every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + KewenTable.TABLE_NAME);
        onCreate(db);
    }

    /**
     * Runs the query of the given type for the given id; flags are the caller's and change
     * nothing for the queries here.
     */
    public void query(final int type, final int id, long flags, final OnQueryListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<EntityBase> objects = new ArrayList<EntityBase>();
                // The code stays RESULT_FAILED with an empty list for an unknown type or a failing
                // read; the listener is answered either way.
                int resultCode = RESULT_FAILED;
                if (type == QUERY_KEWEN_BY_ID) {
                    try {
                        // Example: id 5 gives the selection id=? with "5". id is the primary key,
                        // so at most one row comes back.
                        Cursor cursor = getReadableDatabase().query(KewenTable.TABLE_NAME, null, "id=?",
                                new String[]{String.valueOf(id)}, null, null, null);
                        while (cursor.moveToNext()) {
                            objects.add(KewenTable.KewenInfo.fromCursor(cursor));
                        }
                        cursor.close();
                        resultCode = RESULT_SUCCESS;
                    } catch (RuntimeException e) {
                        // Frame 0 of a new Throwable is this run method, so the report names this
                        // file and line.
                        StackTraceElement st = new Throwable().getStackTrace()[0];
                        AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(), e.toString());
                    }
                }
                listener.answer(resultCode, type, objects);
            }
        });
    }

    public static abstract class OnQueryListener {
        /**
         * new Handler() binds to the Looper of the thread that constructs the listener, so that
         * thread must have one; it is the thread that receives onQueryComplete.
         */
        private final Handler handler = new Handler();

        public abstract void onQueryComplete(int resultCode, int type, boolean end, List<EntityBase> objects);

        final void answer(final int resultCode, final int type, final List<EntityBase> objects) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // end is always true here, since each query answers in a single call.
                    onQueryComplete(resultCode, type, true, objects);
                }
            });
        }
    }
}
