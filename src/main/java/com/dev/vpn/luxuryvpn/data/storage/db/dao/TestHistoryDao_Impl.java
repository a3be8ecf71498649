package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntity;

/**
 * Writes speed-test results to the history table; only inserts are supported here.
 */
public final class TestHistoryDao_Impl implements TestHistoryDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<TestEntity> insertionAdapter;

    public TestHistoryDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                TestEntity entity2 = (TestEntity) entity;
                // Parameter order must follow the column list in the SQL; null text columns are
                // bound as SQL NULL.
                if (entity2.serverHost == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity2.serverHost);
                }
                statement.bindLong(2, entity2.status);
                statement.bindDouble(3, entity2.downloadSpeed);
                statement.bindDouble(4, entity2.uploadSpeed);
                statement.bindLong(5, entity2.timestamp);
                if (entity2.ipAddress == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity2.ipAddress);
                }
                if (entity2.ispName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity2.ispName);
                }
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes a key conflict throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `history` (`host`,`ping`,`download_speed`,`upload_speed`,`date`,`provider`,`network_type`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public final void insert(final TestEntity testEntity) {
        // The insert runs in a transaction, so a conflict that throws rolls back and the exception
        // reaches the caller.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(testEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
