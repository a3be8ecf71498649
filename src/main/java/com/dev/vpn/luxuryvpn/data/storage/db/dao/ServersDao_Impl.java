/*
 * Stores and reads VPN server rows in the Servers table through the Room database passed to the
 * constructor. The one write path, insertServers, runs on the calling thread inside an explicit
 * transaction, through a single insertion adapter. Each read acquires a pooled query, binds any
 * argument immediately, and wraps the cursor-to-entity mapping in an RxJava Single or Maybe that
 * touches the database only when subscribed. Each query goes back to Room's pool from the
 * callable's finalizer, so it stays held until that callable is garbage-collected. The VIP and
 * free readers differ only in the isVip value they filter on, and every reader except the lookup
 * by IP keeps only rows with isRunning = 1.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Maybe;
import io.reactivex.Single;

import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ServersDao_Impl implements ServersDao {
    /**
     * ServersQueryCallable reads this field as dao.db, so it must stay at least package-visible.
     */
    final RoomDatabase db;
    /**
     * Built once per DAO and reused by every insert; it binds each ServerEntity into the statement
     * text returned by createQuery.
     */
    private final EntityInsertionAdapter<ServerEntity> insertionAdapter;

    public ServersDao_Impl(RoomDatabase database) {
        this.db = database;
        // Parameter positions in bind are 1-based and must follow the column order in createQuery:
        // ip, load, country, obsKey, isVip, area, isRunning. Reordering one side without the other
        // writes values into the wrong columns.
        this.insertionAdapter = new EntityInsertionAdapter(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                ServerEntity serverEntity = (ServerEntity) entity;
                // Each nullable string goes through bindNull rather than bindString, so a null
                // field is stored as SQL NULL.
                if (serverEntity.ip == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, serverEntity.ip);
                }
                statement.bindLong(2, serverEntity.load);
                if (serverEntity.country == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, serverEntity.country);
                }
                if (serverEntity.obsKey == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, serverEntity.obsKey);
                }
                // Booleans are stored as 1 or 0, and the readers turn them back with != 0. The
                // queries filter on the literals isVip = 1 or 0 and isRunning = 1, so any other
                // encoding would drop rows from every read.
                statement.bindLong(5, serverEntity.isVip ? 1 : 0);
                if (serverEntity.area == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, serverEntity.area);
                }
                statement.bindLong(7, serverEntity.isRunning ? 1 : 0);
            }

            @Override
            public final String createQuery() {
                // With OR REPLACE, a row that clashes with an existing one on a unique or
                // primary-key constraint causes the old row to be deleted and the new one
                // inserted. Re-inserting a server therefore overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `Servers` (`ip`,`load`,`country`,`obsKey`,`isVip`,`area`,`isRunning`) VALUES (?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Inserts or replaces every given server in one transaction and returns one row ID per
     * argument, in argument order. For example, three servers give a Long array of length three,
     * and no arguments write nothing.
     */
    @Override
    public final Long[] insertServers(final ServerEntity... servers) {
        // The assertion runs before the transaction starts so that any precondition on the database is
        // checked first.
        this.db.assertNotSuspendingTransaction();
        // If any bind or insert throws, setTransactionSuccessful is skipped and endTransaction in
        // the finally block rolls back the whole batch, so either all servers are written or none
        // are.
        this.db.beginTransaction();
        try {
            // Each element is the SQLite row ID of the matching entity in servers.
            Long[] ids = this.insertionAdapter.insertAndReturnIdsArrayBox(servers);
            this.db.setTransactionSuccessful();
            return ids;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Returns one running VIP server per country. An empty table or no match yields an empty list
     * rather than an error.
     */
    @Override
    public final Single<List<ServerEntity>> getVipServers() {
        // GROUP BY country with no aggregate makes SQLite return one row per distinct country and
        // take the other columns from some row of that group, not a chosen one such as the
        // least-loaded. With two running VIP servers in one country, only one of them comes back.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE isVip = 1 AND isRunning = 1 GROUP BY country", 0);
        // fromCallable defers the read: nothing touches the database until a subscriber arrives,
        // and each new subscription runs the query again on the subscribing thread.
        return Single.fromCallable(new Callable<List<ServerEntity>>() {
            // The pooled query is returned to Room only when this callable is finalized, because
            // every subscription reuses the same query object until then.
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final List<ServerEntity> call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    // Column positions are looked up once by name before iterating, and
                    // getColumnIndexOrThrow fails at once if the result lacks a column instead of
                    // reading a wrong index.
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    // The list is sized from the cursor's row count, so it does not grow while
                    // rows are copied.
                    List<ServerEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ServerEntity serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        // A stored 1 becomes true, and any other non-zero value would too.
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                        arrayList.add(serverEntity);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Same as getVipServers but for rows with isVip = 0, one per country, with the same GROUP BY
     * behaviour.
     */
    @Override
    public final Single<List<ServerEntity>> getFreeServers() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE isVip = 0 AND isRunning = 1 GROUP BY country", 0);
        return Single.fromCallable(new Callable<List<ServerEntity>>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final List<ServerEntity> call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    List<ServerEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ServerEntity serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                        arrayList.add(serverEntity);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Picks the least-loaded running VIP server in the given country, or completes empty when none
     * matches.
     */
    @Override
    public final Maybe<ServerEntity> getFastestVipServerByCountry(String country) {
        // ORDER BY load ASC LIMIT 1 keeps only the lowest load: with loads 40, 12 and 75, the
        // server at 12 is returned. Among equal loads, SQLite's choice is not fixed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE country = ? AND isVip = 1 AND isRunning = 1 ORDER BY load ASC LIMIT 1", 1);
        // A null country makes the filter country = NULL, which is never true in SQL, so the Maybe
        // completes empty rather than matching rows whose country is null.
        if (country == null) {
            // argument 1 is bound as SQL NULL
            query.bindNull(1);
        } else {
            query.bindString(1, country);
        }
        // Maybe.fromCallable treats a null return from call() as an empty completion, which is how
        // "no server" reaches the subscriber without an error.
        return Maybe.fromCallable(new Callable<ServerEntity>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final ServerEntity call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    ServerEntity serverEntity = null;
                    // moveToFirst is false on an empty cursor, which leaves serverEntity null.
                    // With LIMIT 1 there is at most one row to read.
                    if (cursor.moveToFirst()) {
                        serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                    }
                    return serverEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Free-server counterpart of the country lookup, with the same lowest-load pick and the same
     * empty result for a null or unmatched country.
     */
    @Override
    public final Maybe<ServerEntity> getFastestFreeServerByCountry(String country) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE country = ? AND isRunning = 1 AND isVip = 0 ORDER BY load ASC LIMIT 1", 1);
        if (country == null) {
            // argument 1 is bound as SQL NULL
            query.bindNull(1);
        } else {
            query.bindString(1, country);
        }
        return Maybe.fromCallable(new Callable<ServerEntity>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final ServerEntity call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    ServerEntity serverEntity = null;
                    if (cursor.moveToFirst()) {
                        serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                    }
                    return serverEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Lowest-load running VIP server across all countries, or empty when no running VIP row
     * exists.
     */
    @Override
    public final Maybe<ServerEntity> getFastestVipServer() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE isRunning = 1 AND isVip = 1 ORDER BY load ASC LIMIT 1", 0);
        return Maybe.fromCallable(new Callable<ServerEntity>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final ServerEntity call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    ServerEntity serverEntity = null;
                    if (cursor.moveToFirst()) {
                        serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                    }
                    return serverEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Lowest-load running free server across all countries, or empty when none is running.
     */
    @Override
    public final Maybe<ServerEntity> getFastestFreeServer() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE isRunning = 1 AND isVip = 0 ORDER BY load ASC LIMIT 1", 0);
        return Maybe.fromCallable(new Callable<ServerEntity>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final ServerEntity call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    ServerEntity serverEntity = null;
                    if (cursor.moveToFirst()) {
                        serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                    }
                    return serverEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Looks up a server by IP regardless of isVip or isRunning, so stopped servers are found too.
     */
    @Override
    public final Maybe<ServerEntity> getServerByIp(String ip) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Servers WHERE ip = ?", 1);
        // A null ip never matches, since ip = NULL is not true in SQL, so the result is empty.
        if (ip == null) {
            // argument 1 is bound as SQL NULL
            query.bindNull(1);
        } else {
            query.bindString(1, ip);
        }
        return Maybe.fromCallable(new Callable<ServerEntity>() {
            @Override
            protected final void finalize() {
                query.release();
            }

            @Override
            public final ServerEntity call() throws Exception {
                Cursor cursor = ServersDao_Impl.this.db.query(query);
                try {
                    int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
                    int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
                    int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
                    int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
                    int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
                    ServerEntity serverEntity = null;
                    // Only the first row is read. If several rows share the IP the rest are
                    // ignored, and with no ORDER BY, which one comes first is up to SQLite.
                    if (cursor.moveToFirst()) {
                        serverEntity = new ServerEntity();
                        serverEntity.ip = cursor.getString(ipIndex);
                        serverEntity.load = cursor.getInt(loadIndex);
                        serverEntity.country = cursor.getString(countryIndex);
                        serverEntity.obsKey = cursor.getString(obsKeyIndex);
                        serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                        serverEntity.area = cursor.getString(areaIndex);
                        serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                    }
                    return serverEntity;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
