package ui

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cysafen.cbp.sps.app.model.user.UserConfig

/** Each user's settings on this device (tips, send methods, pre-authorisation amounts). */
@Dao
interface UserConfigDao {
    @Query("SELECT * FROM UserConfig WHERE userId = :userId")
    fun findByUserId(userId: Int): UserConfig?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(config: UserConfig)

    @Query("DELETE FROM UserConfig")
    fun clean()
}
