/*
 * Holds a server query and the DAO whose database runs it, as a list-returning callable with the
 * same row mapping that getVipServers and getFreeServers use inline.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import com.dev.vpn.luxuryvpn.data.storage.db.entity.ServerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

// Runs the query against the DAO's database and maps every row to a server entity.
class ServersQueryCallable implements Callable<List<ServerEntity>> {
    /**
     * Neither field is set in this class, so both must be assigned before call() runs, and query
     * should already have its arguments bound.
     */
    RoomSQLiteQuery query;
    ServersDao_Impl dao;

    /**
     * Returns the query to Room's pool only when this object is garbage-collected, so repeated
     * call() invocations can reuse it until then.
     */
    @Override
    protected void finalize() {
        this.query.release();
    }

    @Override
    public List<ServerEntity> call() throws Exception {
        Cursor cursor = this.dao.db.query(this.query);
        try {
            int ipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ip");
            int loadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "load");
            int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "country");
            int obsKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obsKey");
            int isVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isVip");
            int areaIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area");
            int isRunningIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRunning");
            ArrayList<ServerEntity> arrayList = new ArrayList<ServerEntity>(cursor.getCount());
            while (cursor.moveToNext()) {
                ServerEntity serverEntity = new ServerEntity();
                serverEntity.ip = cursor.getString(ipIndex);
                serverEntity.load = cursor.getInt(loadIndex);
                serverEntity.country = cursor.getString(countryIndex);
                serverEntity.obsKey = cursor.getString(obsKeyIndex);
                // Stored 1 and 0 become true and false, and any non-zero value counts as true.
                serverEntity.isVip = cursor.getInt(isVipIndex) != 0;
                serverEntity.area = cursor.getString(areaIndex);
                serverEntity.isRunning = cursor.getInt(isRunningIndex) != 0;
                arrayList.add(serverEntity);
            }
            return arrayList;
        }
        finally {
            cursor.close();
        }
    }
}
