/*
 * Records test results in the history table, one row per insert call, binding each TestEntity
 * through a Room insertion adapter inside its own transaction.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntity;

public final class TestHistoryDao_Impl implements TestHistoryDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<TestEntity> insertionAdapter;

    public TestHistoryDao_Impl(RoomDatabase database) {
        this.db = database;
        // Bind positions follow the column list in createQuery, and two fields change name on the
        // way: serverHost goes to host and timestamp to date. Renaming either side needs both
        // updated.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                TestEntity testEntity = (TestEntity) entity;
                if (testEntity.serverHost == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, testEntity.serverHost);
                }
                statement.bindLong(2, testEntity.ping);
                statement.bindDouble(3, testEntity.downloadSpeed);
                statement.bindDouble(4, testEntity.uploadSpeed);
                statement.bindLong(5, testEntity.timestamp);
                if (testEntity.provider == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, testEntity.provider);
                }
                if (testEntity.networkType == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, testEntity.networkType);
                }
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes a constraint clash fail the statement with an exception instead
                // of replacing the existing row.
                return "INSERT OR ABORT INTO `history` (`host`,`ping`,`download_speed`,`upload_speed`,`date`,`provider`,`network_type`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * The row is committed only if insert returns normally. An exception skips
     * setTransactionSuccessful, and endTransaction then rolls the write back.
     */
    @Override
    public final void insert(final TestEntity testEntity) {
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
