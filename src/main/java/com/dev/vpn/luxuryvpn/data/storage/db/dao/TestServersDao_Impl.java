package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import android.database.Cursor;

import androidx.i.a.f_2;
import androidx.room.a.b_2;
import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;

import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for speed-test servers: writes a whole list at once and reads them back by country code.
 */
public final class TestServersDao_Impl implements TestServersDao {
    private final j db;
    private final c_2<TestServerEntity> insertionAdapter;

    public TestServersDao_Impl(j database) {
        this.db = database;
        // Positions 1 to 10 must match the column order in the INSERT; nullable text is bound as
        // SQL NULL.
        this.insertionAdapter = new c_2(database) {
            @Override
            public final void a(f_2 statement, Object entity) {
                TestServerEntity entity2 = (TestServerEntity) entity;
                if (entity2.url == null) {
                    statement.a(1);
                } else {
                    statement.a(1, entity2.url);
                }
                statement.a(2, entity2.lat);
                statement.a(3, entity2.lon);
                if (entity2.name == null) {
                    statement.a(4);
                } else {
                    statement.a(4, entity2.name);
                }
                if (entity2.country == null) {
                    statement.a(5);
                } else {
                    statement.a(5, entity2.country);
                }
                if (entity2.cc == null) {
                    statement.a(6);
                } else {
                    statement.a(6, entity2.cc);
                }
                if (entity2.sponsor == null) {
                    statement.a(7);
                } else {
                    statement.a(7, entity2.sponsor);
                }
                statement.a(8, entity2.id);
                if (entity2.url2 == null) {
                    statement.a(9);
                } else {
                    statement.a(9, entity2.url2);
                }
                if (entity2.host == null) {
                    statement.a(10);
                } else {
                    statement.a(10, entity2.host);
                }
            }

            @Override
            public final String a() {
                // OR REPLACE makes a re-sent server overwrite its stored row on a key conflict
                // rather than fail.
                return "INSERT OR REPLACE INTO `test_servers` (`url`,`lat`,`lon`,`name`,`country`,`cc`,`sponsor`,`id`,`url2`,`host`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    @Override
    public final void insertServers(final List<TestServerEntity> list) {
        this.db.d();
        this.db.e();
        try {
            this.insertionAdapter.a(list);
            this.db.g();
        } finally {
            this.db.f();
        }
    }

    /**
     * Runs synchronously on the calling thread, unlike the reactive ServersDao queries.
     */
    @Override
    public final List<TestServerEntity> getServersByCountry(String countryCode) {
        m query = m.a("SELECT * FROM test_servers WHERE cc = ?", 1);
        // A null code binds SQL NULL, and "cc = NULL" matches nothing, so the list is empty.
        if (countryCode == null) {
            // binding type 1 marks the argument as NULL
            query.e[1] = 1;
        } else {
            query.a(1, countryCode);
        }
        // This check runs before the query; unlike the writes, the read is not wrapped in a
        // transaction.
        this.db.d();
        Cursor cursor = this.db.a(query);
        try {
            int urlIndex = b_2.a(cursor, "url");
            int latIndex = b_2.a(cursor, "lat");
            int lonIndex = b_2.a(cursor, "lon");
            int nameIndex = b_2.a(cursor, "name");
            int countryIndex = b_2.a(cursor, "country");
            int ccIndex = b_2.a(cursor, "cc");
            int sponsorIndex = b_2.a(cursor, "sponsor");
            int idIndex = b_2.a(cursor, "id");
            int url2Index = b_2.a(cursor, "url2");
            int hostIndex = b_2.a(cursor, "host");
            ArrayList<TestServerEntity> arrayList = new ArrayList<TestServerEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                TestServerEntity testServerEntity = new TestServerEntity();
                // Text columns go through setters while numbers and url2 are set directly; any
                // setter logic is applied on load too.
                testServerEntity.setUrl(cursor.getString(urlIndex));
                testServerEntity.lat = cursor.getDouble(latIndex);
                testServerEntity.lon = cursor.getDouble(lonIndex);
                testServerEntity.setName(cursor.getString(nameIndex));
                testServerEntity.setCountry(cursor.getString(countryIndex));
                testServerEntity.setCc(cursor.getString(ccIndex));
                testServerEntity.setSponsor(cursor.getString(sponsorIndex));
                // The id is read as an int, so a stored value outside the int range would not
                // round-trip.
                testServerEntity.id = cursor.getInt(idIndex);
                String string = cursor.getString(url2Index);
                testServerEntity.url2 = string;
                testServerEntity.setHost(cursor.getString(hostIndex));
                arrayList.add(testServerEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            // The query is single-use here: it is released right after the cursor is closed, in
            // the same finally block.
            query.a();
        }
    }
}
