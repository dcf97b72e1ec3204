package ui

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cysafen.cbp.sps.app.model.user.User

/** The signed-in user; the app keeps at most one. */
@Dao
interface UserDao {
    @Query("SELECT * FROM User LIMIT 1")
    fun get(): User?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(user: User)

    @Query("DELETE FROM User")
    fun clean()
}
