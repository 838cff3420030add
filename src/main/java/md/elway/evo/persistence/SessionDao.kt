/*
 * Room DAO for Session rows, with insert returning the new id, lookup by id, delete by entity or
 * id, and a listing of all rows.
 */
package md.elway.evo.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import md.elway.evo.persistence.entity.Session

@Dao
interface SessionDao {
    @Insert
    suspend fun create(session: Session): Long

    @Query("SELECT * FROM Session WHERE id = :id")
    suspend fun getById(id: Long): Session

    @Delete
    suspend fun delete(session: Session)

    /**
     * Removes only the Session row, so Message rows that carry its session_id are left for the
     * caller to delete.
     */
    @Query("DELETE FROM Session WHERE id = :id")
    suspend fun deleteById(id: Long)

    @Query("SELECT * FROM Session")
    suspend fun getAll(): List<Session>
}
