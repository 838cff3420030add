package md.elway.evo.persistence.entity

import java.util.Date

/**
 * A chat session; its messages point back to it through sessionId.
 */
data class Session(

    val id: Long,
    val createdAt: Date

)
