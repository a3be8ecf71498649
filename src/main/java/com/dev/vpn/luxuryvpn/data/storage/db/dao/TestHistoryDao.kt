/*
 * Room data-access interface that inserts speed-test history entities one at a time.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestEntity

@Dao
interface TestHistoryDao {

    @Insert
    fun insert(entity: TestEntity)
}
