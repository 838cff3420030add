/*
 * Room database at schema version 7 with Session and Message tables and an exported schema,
 * exposing one DAO per table.
 */
package md.elway.evo.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import md.elway.evo.persistence.entity.Message
import md.elway.evo.persistence.entity.Session

@Database(entities = [Session::class, Message::class], version = 7, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
    abstract fun messages(): MessageDao

    abstract fun sessions(): SessionDao
}
