package ui

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cysafen.cbp.sps.app.model.receipt.Receipt

/** The receipts kept on the device. */
@Dao
interface ReceiptDao {
    @Query("SELECT * FROM Receipt")
    fun getAll(): List<Receipt>

    @Query("SELECT * FROM Receipt WHERE id = :id")
    fun getReceiptById(id: Int): Receipt?

    @Query("SELECT * FROM Receipt WHERE transactionId = :transactionId")
    fun getReceiptByTransactionId(transactionId: Int): Receipt?

    @Query("SELECT * FROM Receipt WHERE uuid = :uuid")
    fun getReceiptByUuid(uuid: String): Receipt?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(receipt: Receipt)

    @Update
    fun update(receipt: Receipt)

    @Query("DELETE FROM Receipt")
    fun clean()
}
