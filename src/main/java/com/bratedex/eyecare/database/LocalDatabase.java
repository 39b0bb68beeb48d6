package com.bratedex.eyecare.database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * The app's local database: one "prescription" table caching, per user and sales order, the order
 * items and the order's prescriptions as JSON, so PrescriptionDetailActivity can show them
 * offline. One instance per process, opened through the SQLite support library.
 */
public class LocalDatabase {
    public static final String DATABASE_NAME = "local_database";
    public static final int DATABASE_VERSION = 1;

    private static LocalDatabase instance;

    public final SupportSQLiteOpenHelper openHelper;

    public static synchronized LocalDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LocalDatabase(context.getApplicationContext());
        }
        return instance;
    }

    private LocalDatabase(Context context) {
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(DATABASE_NAME)
                .callback(new SupportSQLiteOpenHelper.Callback(DATABASE_VERSION) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS prescription (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                                + "user_id TEXT, order_id TEXT, order_item_json TEXT, order_detail_json TEXT)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                })
                .build();
        openHelper = new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }

    public SupportSQLiteDatabase getWritableDatabase() {
        return openHelper.getWritableDatabase();
    }
}
