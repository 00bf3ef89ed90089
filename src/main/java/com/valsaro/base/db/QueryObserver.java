package com.valsaro.base.db;

import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;

/** Closes the database of a query's cursor once the cursor is closed. */
class QueryObserver extends DataSetObserver {
    private final SQLiteDatabase db;

    QueryObserver(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void onInvalidated() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
