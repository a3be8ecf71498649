/*
 * Room data-access interface for the TestServer table. It saves a batch of server rows and reads
 * back the rows whose country_code matches the argument.
 */
package com.dev.vpn.luxuryvpn.data.storage.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dev.vpn.luxuryvpn.data.model.speedtest.TestServerEntity

@Dao
interface TestServersDao {
    /**
     * Rows whose primary key already exists are overwritten, so inserting a refreshed list again
     * updates those servers and does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertServers(servers: List<TestServerEntity>)

    /**
     * In SQL, comparing with NULL is never true, so a null countryCode returns an empty list.
     */
    @Query("select * from TestServer where country_code =:countryCode")
    fun getServersByCountry(countryCode: String?): List<TestServerEntity>
}
