/*
 * Room DAO for Message rows, with suspend insert, lookups by id or session, update and deletes.
 */
package md.elway.evo.persistence

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import md.elway.evo.persistence.entity.Message

@Dao
interface MessageDao {
    @Insert
    suspend fun create(message: Message): Long

    /**
     * The insert returns the new row id, and copying it into the message gives back the stored
     * entity: a returned 12 yields a copy with id 12.
     */
    suspend fun createAndGet(message: Message): Message = message.copy(id = create(message))

    @Query("SELECT * FROM Message WHERE id = :id")
    suspend fun getById(id: Long): Message

    @Update
    suspend fun update(message: Message)

    @Delete
    suspend fun delete(message: Message)

    @Query("DELETE FROM Message WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * The query sets no ORDER BY, so row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM Message WHERE session_id = :sessionId")
    suspend fun getBySession(sessionId: Long): List<Message>
}
