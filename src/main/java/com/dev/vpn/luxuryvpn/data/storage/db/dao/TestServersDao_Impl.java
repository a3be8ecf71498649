/*
 * Stores and looks up speed-test servers in the test_servers table. Inserts bind each
 * TestServerEntity through a shared Room insertion adapter in one transaction, replacing rows that
 * clash on a key. The lookup by country code runs synchronously on the calling thread and returns
 * a plain list. Unlike the readers in ServersDao_Impl, it releases its pooled query as soon as the
 * cursor is closed rather than at garbage collection.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity;

import java.util.ArrayList;
import java.util.List;

public final class TestServersDao_Impl implements TestServersDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<TestServerEntity> insertionAdapter;

    public TestServersDao_Impl(RoomDatabase database) {
        this.db = database;
        // Positions follow the column list in createQuery, and several fields land under other
        // column names: latitude in lat, longitude in lon, countryCode in cc and extra in url2.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                TestServerEntity testServerEntity = (TestServerEntity) entity;
                if (testServerEntity.url == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, testServerEntity.url);
                }
                statement.bindDouble(2, testServerEntity.latitude);
                statement.bindDouble(3, testServerEntity.longitude);
                if (testServerEntity.name == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, testServerEntity.name);
                }
                if (testServerEntity.country == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, testServerEntity.country);
                }
                if (testServerEntity.countryCode == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, testServerEntity.countryCode);
                }
                if (testServerEntity.sponsor == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, testServerEntity.sponsor);
                }
                statement.bindLong(8, testServerEntity.id);
                if (testServerEntity.extra == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, testServerEntity.extra);
                }
                if (testServerEntity.host == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, testServerEntity.host);
                }
            }

            @Override
            public final String createQuery() {
                // OR REPLACE deletes any existing row that conflicts on a unique or primary key
                // and inserts the new one, so reloading the server list overwrites earlier entries
                // instead of failing.
                return "INSERT OR REPLACE INTO `test_servers` (`url`,`lat`,`lon`,`name`,`country`,`cc`,`sponsor`,`id`,`url2`,`host`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * The whole list is written in one transaction: if any insert throws, endTransaction rolls
     * back every row, and an empty list commits nothing.
     */
    @Override
    public final void insertServers(final List<TestServerEntity> list) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Runs on the caller's thread and returns every row whose cc equals the given code as a new
     * list. No match gives an empty list.
     */
    @Override
    public final List<TestServerEntity> getServersByCountry(String countryCode) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM test_servers WHERE cc = ?", 1);
        // A null code makes the filter cc = NULL, which matches no row in SQL, so the result is
        // empty.
        if (countryCode == null) {
            // argument 1 is bound as SQL NULL
            query.bindNull(1);
        } else {
            query.bindString(1, countryCode);
        }
        // Throws if the calling thread is inside a suspending transaction, before any cursor is
        // opened.
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = this.db.query(query);
        try {
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
            int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lon");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int ccIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cc");
            int sponsorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sponsor");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int url2Index = CursorUtil.getColumnIndexOrThrow(cursor, "url2");
            int hostIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host");
            // Sized from the cursor's row count, so the list does not grow while rows are copied.
            ArrayList<TestServerEntity> arrayList = new ArrayList<TestServerEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                TestServerEntity testServerEntity = new TestServerEntity();
                // Every column is stored straight into its field (the entity's properties are
                // @JvmField), so no setter runs on load.
                testServerEntity.url = cursor.getString(urlIndex);
                testServerEntity.latitude = cursor.getDouble(latIndex);
                testServerEntity.longitude = cursor.getDouble(lonIndex);
                testServerEntity.name = cursor.getString(nameIndex);
                testServerEntity.country = cursor.getString(countryIndex);
                testServerEntity.countryCode = cursor.getString(ccIndex);
                testServerEntity.sponsor = cursor.getString(sponsorIndex);
                testServerEntity.id = cursor.getInt(idIndex);
                testServerEntity.extra = cursor.getString(url2Index);
                testServerEntity.host = cursor.getString(hostIndex);
                arrayList.add(testServerEntity);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the pooled query is released, and both happen even when
            // reading a column throws, so the query always goes back to the pool.
            cursor.close();
            query.release();
        }
    }
}
