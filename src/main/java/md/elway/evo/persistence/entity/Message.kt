package md.elway.evo.persistence.entity

import java.util.Date

/**
 * One chat entry; sessionId ties it to the Session that owns it.
 */
data class Message(

    val id: Long,
    val prompt: String?,
    val text: String,
    val image: String?,
    val role: String,
    val isCompleted: Boolean,
    val isHidden: Boolean,
    val sessionId: Long,
    val createdAt: Date

)
