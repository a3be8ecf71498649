/*
 * Implements AppDatabase over SQLite with three tables: Servers, test_servers and history.
 * createOpenHelper hands the configured factory a RoomOpenHelper delegate that creates, drops,
 * opens and validates those tables. The DAO getters each build one implementation on first use,
 * bound to this database instance. clearAllTables deletes the rows of all three tables in a single
 * transaction. createInvalidationTracker registers the same three table names, so any table added
 * to the schema has to be added in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and the tracker together.
 */
package com.dev.vpn.luxuryvpn.data.storage.db;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dev.vpn.luxuryvpn.data.storage.db.dao.ServersDao;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.ServersDao_Impl;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestHistoryDao;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestHistoryDao_Impl;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestServersDao;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestServersDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs; volatile lets the unlocked read in
     * the getter see a fully constructed instance published by another thread.
     */
    private volatile ServersDao _serversDao;

    private volatile TestServersDao _testServersDao;

    private volatile TestHistoryDao _testHistoryDao;

    /**
     * The first hash string passed at the end must equal the one createAllTables writes into
     * room_master_table, because RoomOpenHelper compares the stored value with it to recognise an
     * existing file as this schema.
     */
    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the Delegate is the schema version; a table change with no version change
        // leaves existing files failing onValidateSchema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // Servers is keyed by ip, so there is one row per address; isVip and isRunning are
                // INTEGER NOT NULL, while country, obsKey and area may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Servers` (`ip` TEXT NOT NULL, `load` INTEGER NOT NULL, `country` TEXT, `obsKey` TEXT, `isVip` INTEGER NOT NULL, `area` TEXT, `isRunning` INTEGER NOT NULL, PRIMARY KEY(`ip`))");
                // test_servers is keyed by the integer id, and every column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `test_servers` (`url` TEXT NOT NULL, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `name` TEXT NOT NULL, `country` TEXT NOT NULL, `cc` TEXT NOT NULL, `sponsor` TEXT NOT NULL, `id` INTEGER NOT NULL, `url2` TEXT NOT NULL, `host` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // history is keyed by date, so two results stored with the same date value collide
                // on the primary key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`host` TEXT NOT NULL, `ping` INTEGER NOT NULL, `download_speed` REAL NOT NULL, `upload_speed` REAL NOT NULL, `date` INTEGER NOT NULL, `provider` TEXT NOT NULL, `network_type` TEXT NOT NULL, PRIMARY KEY(`date`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps a single identity row even if this runs
                // against a file that already has one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '41762ab3487633d11c188c18eda70434')");
            }

            // There are no foreign keys (the validation sets below are empty), so the order of the
            // drops does not matter.
            @Override
            public final void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Servers`");
                db.execSQL("DROP TABLE IF EXISTS `test_servers`");
                db.execSQL("DROP TABLE IF EXISTS `history`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i);
                    }
                }
            }

            // Stores the opened connection before setting up the invalidation tracker on it, so
            // change tracking for the three registered tables is in place from the first query.
            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i);
                    }
                }
            }

            // Builds the expected TableInfo for each table and compares it with TableInfo.read of
            // the live file. The first mismatch returns an invalid result carrying both
            // descriptions, and later tables are not checked. Column arguments are name, type,
            // notNull, primary-key position, default and origin. For example, ip is (TEXT, true,
            // 1), which matches PRIMARY KEY(`ip`), while load has position 0 and is therefore not
            // part of the key.
            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsServers = new HashMap<String, TableInfo.Column>(7);
                _columnsServers.put("ip", new TableInfo.Column("ip", "TEXT", true, 1, null, 1));
                _columnsServers.put("load", new TableInfo.Column("load", "INTEGER", true, 0, null, 1));
                _columnsServers.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsServers.put("obsKey", new TableInfo.Column("obsKey", "TEXT", false, 0, null, 1));
                _columnsServers.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0, null, 1));
                _columnsServers.put("area", new TableInfo.Column("area", "TEXT", false, 0, null, 1));
                _columnsServers.put("isRunning", new TableInfo.Column("isRunning", "INTEGER", true, 0, null, 1));
                // The empty foreign-key and index sets mean the live table must have none either;
                // an index added only in createAllTables would fail this check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysServers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoServers = new TableInfo("Servers", _columnsServers, _foreignKeysServers, _indicesServers);
                final TableInfo _existingServers = TableInfo.read(_db, "Servers");
                if (! _infoServers.equals(_existingServers)) {
                    // The message names the table and its entity class, then the expected and
                    // found descriptions, so a schema drift shows exactly which column differs.
                    return new RoomOpenHelper.ValidationResult(false, "Servers(com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity).\n"
                            + " Expected:\n" + _infoServers + "\n"
                            + " Found:\n" + _existingServers);
                }
                // The ten test_servers columns are all notNull, and only id (position 1) forms the
                // key, matching the CREATE statement above.
                final HashMap<String, TableInfo.Column> _columnsTestServers = new HashMap<String, TableInfo.Column>(10);
                _columnsTestServers.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                _columnsTestServers.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsTestServers.put("lon", new TableInfo.Column("lon", "REAL", true, 0, null, 1));
                _columnsTestServers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsTestServers.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
                _columnsTestServers.put("cc", new TableInfo.Column("cc", "TEXT", true, 0, null, 1));
                _columnsTestServers.put("sponsor", new TableInfo.Column("sponsor", "TEXT", true, 0, null, 1));
                _columnsTestServers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTestServers.put("url2", new TableInfo.Column("url2", "TEXT", true, 0, null, 1));
                _columnsTestServers.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTestServers = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTestServers = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTestServers = new TableInfo("test_servers", _columnsTestServers, _foreignKeysTestServers, _indicesTestServers);
                final TableInfo _existingTestServers = TableInfo.read(_db, "test_servers");
                if (! _infoTestServers.equals(_existingTestServers)) {
                    return new RoomOpenHelper.ValidationResult(false, "test_servers(com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity).\n"
                            + " Expected:\n" + _infoTestServers + "\n"
                            + " Found:\n" + _existingTestServers);
                }
                // In history, date alone carries primary-key position 1; every other column is
                // position 0 and notNull.
                final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(7);
                _columnsHistory.put("host", new TableInfo.Column("host", "TEXT", true, 0, null, 1));
                _columnsHistory.put("ping", new TableInfo.Column("ping", "INTEGER", true, 0, null, 1));
                _columnsHistory.put("download_speed", new TableInfo.Column("download_speed", "REAL", true, 0, null, 1));
                _columnsHistory.put("upload_speed", new TableInfo.Column("upload_speed", "REAL", true, 0, null, 1));
                _columnsHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 1, null, 1));
                _columnsHistory.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
                _columnsHistory.put("network_type", new TableInfo.Column("network_type", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
                final TableInfo _existingHistory = TableInfo.read(_db, "history");
                if (! _infoHistory.equals(_existingHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "history(com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntity).\n"
                            + " Expected:\n" + _infoHistory + "\n"
                            + " Found:\n" + _existingHistory);
                }
                // This is reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drop the FTS content sync triggers before migrating
                final List<String> _triggers = new ArrayList<>();
                // All trigger names are collected first and dropped only after the cursor is
                // closed, so sqlite_master is not altered while it is being read.
                final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (_cursor.moveToNext()) {
                        _triggers.add(_cursor.getString(0));
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    _cursor.close();
                }
                for (String _trigger : _triggers) {
                    // Only triggers with this prefix are dropped; any other trigger in the file
                    // survives the migration.
                    if (_trigger.startsWith("room_fts_content_sync_")) {
                        _db.execSQL("DROP TRIGGER IF EXISTS ".concat(String.valueOf(_trigger)));
                    }
                }
            }
        }, "41762ab3487633d11c188c18eda70434", "8460e64dd8895773a431d8a76725d068");
        // The SQLite configuration takes the context, the file name and the callback from Room's
        // configuration.
        final Context _context = configuration.context;
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(_context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        if (_openCallback == null) {
            throw new IllegalArgumentException("Must set a callback to create the configuration.");
        }
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        // The factory in the configuration picks the concrete helper. Creating it does not open
        // the file; the delegate above runs on the first readable or writable database request.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Throws if called on the main thread. The three deletes share one transaction, so if any of
     * them fails, endTransaction in finally rolls all of them back. Only rows are removed; the
     * tables and room_master_table stay.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Servers`");
            _db.execSQL("DELETE FROM `test_servers`");
            _db.execSQL("DELETE FROM `history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * The empty maps mean there are no shadow tables or views to expand. Writes to the three named
     * tables notify observers registered on them.
     */
    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Servers","test_servers","history");
    }

    /**
     * Double-checked lazy creation: the unlocked volatile read returns the existing instance
     * cheaply, and the second null check under the lock stops two racing threads from each
     * building a ServersDao_Impl. Every caller then gets the same instance.
     */
    @Override
    public final ServersDao getServersDao() {
        if (_serversDao != null) {
            return _serversDao;
        } else {
            synchronized(this) {
                if(_serversDao == null) {
                    _serversDao = new ServersDao_Impl(this);
                }
                return _serversDao;
            }
        }
    }

    /**
     * Same double-checked lazy creation as getServersDao, producing a single TestServersDao_Impl.
     */
    @Override
    public final TestServersDao getTestServersDao() {
        if (_testServersDao != null) {
            return _testServersDao;
        } else {
            synchronized(this) {
                if(_testServersDao == null) {
                    _testServersDao = new TestServersDao_Impl(this);
                }
                return _testServersDao;
            }
        }
    }

    /**
     * Same double-checked lazy creation as getServersDao, producing a single TestHistoryDao_Impl.
     */
    @Override
    public final TestHistoryDao getTestHistoryDao() {
        if (_testHistoryDao != null) {
            return _testHistoryDao;
        } else {
            synchronized(this) {
                if(_testHistoryDao == null) {
                    _testHistoryDao = new TestHistoryDao_Impl(this);
                }
                return _testHistoryDao;
            }
        }
    }
}
