package md.elway.evo.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One chat entry; sessionId ties it to the Session that owns it.
 */
@Entity
data class Message(

    @PrimaryKey(autoGenerate = true) val id: Long,
    val prompt: String?,
    val text: String,
    val image: String?,
    val role: String,
    @ColumnInfo(name = "is_completed") val isCompleted: Boolean,
    @ColumnInfo(name = "is_hidden") val isHidden: Boolean,
    @ColumnInfo(name = "session_id") val sessionId: Long,
    @ColumnInfo(name = "created_at") val createdAt: Date

)
