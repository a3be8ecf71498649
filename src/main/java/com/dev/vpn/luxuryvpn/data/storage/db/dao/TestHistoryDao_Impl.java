package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import androidx.i.a.f_2;
import androidx.room.c_2;
import androidx.room.j;

import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntity;

/**
 * Writes speed-test results to the history table; only inserts are supported here.
 */
public final class TestHistoryDao_Impl implements TestHistoryDao {
    private final j db;
    private final c_2<TestEntity> insertionAdapter;

    public TestHistoryDao_Impl(j database) {
        this.db = database;
        this.insertionAdapter = new c_2(database) {
            @Override
            public final void a(f_2 statement, Object entity) {
                TestEntity entity2 = (TestEntity) entity;
                // Parameter order must follow the column list in the SQL; null text columns are
                // bound as SQL NULL.
                if (entity2.host == null) {
                    statement.a(1);
                } else {
                    statement.a(1, entity2.host);
                }
                statement.a(2, entity2.ping);
                statement.a(3, entity2.downloadSpeed);
                statement.a(4, entity2.uploadSpeed);
                statement.a(5, entity2.date);
                if (entity2.provider == null) {
                    statement.a(6);
                } else {
                    statement.a(6, entity2.provider);
                }
                if (entity2.networkType == null) {
                    statement.a(7);
                } else {
                    statement.a(7, entity2.networkType);
                }
            }

            @Override
            public final String a() {
                // OR ABORT makes a key conflict throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `history` (`host`,`ping`,`download_speed`,`upload_speed`,`date`,`provider`,`network_type`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public final void insert(final TestEntity testEntity) {
        // The insert runs in a transaction, so a conflict that throws rolls back and the exception
        // reaches the caller.
        this.db.d();
        this.db.e();
        try {
            this.insertionAdapter.a(testEntity);
            this.db.g();
        } finally {
            this.db.f();
        }
    }
}
