/*
 * Declares the database as a RoomDatabase with three DAO accessors: servers, test servers and test
 * history. AppDatabase_Impl supplies the tables and lazily built DAO instances.
 */
package com.dev.vpn.luxuryvpn.data.storage.db;

import androidx.room.RoomDatabase;

import com.dev.vpn.luxuryvpn.data.storage.db.dao.ServersDao;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestHistoryDao;
import com.dev.vpn.luxuryvpn.data.storage.db.dao.TestServersDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract ServersDao getServersDao();

    public abstract TestServersDao getTestServersDao();

    public abstract TestHistoryDao getTestHistoryDao();
}
