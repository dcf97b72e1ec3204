package ui

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cysafen.cbp.sps.app.model.Merchant

/** The merchant (store) the user works for; the app keeps at most one. */
@Dao
interface MerchantDao {
    @Query("SELECT * FROM Merchant LIMIT 1")
    fun get(): Merchant?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(merchant: Merchant)

    @Query("DELETE FROM Merchant")
    fun clean()
}
