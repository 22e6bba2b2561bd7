/*
 * Models a decoded list of tickets: a top-level object with a tickets array, where each entry has
 * a name, an id and a void flag.
 */
package com.allevan.ticketing.providers.showclix.data

import com.allevan.core.data.KiboSerializable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("PropertyName")
data class ShowclixFetchedTickets(
    val tickets: List<Ticket>,
) : KiboSerializable<ShowclixFetchedTickets> {

    override fun getSerializer(): KSerializer<ShowclixFetchedTickets> = serializer()

    /**
     * Every property lacks a default, so kotlinx.serialization fails to decode a ticket whose JSON
     * has no name, id or void key.
     */
    @Serializable
    data class Ticket(
        val name: String,
        val id: String,
        @SerialName("void")
        val void: Boolean
    )
}
