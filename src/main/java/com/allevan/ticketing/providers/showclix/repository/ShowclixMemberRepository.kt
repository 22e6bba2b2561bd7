package com.allevan.ticketing.providers.showclix.repository

import com.allevan.ticketing.models.Ticket

/**
 * The Showclix member API at an `apiUrl`: the magic-link login of a member and the member's
 * tickets. Failed requests throw [com.allevan.toolkit.httpclient.HttpException].
 */
public interface ShowclixMemberRepository {
    /** Asks the API to email [email] a magic link that opens [magicLink] with a login token. */
    public suspend fun sendMagicLink(apiUrl: String, email: String, magicLink: String)

    /**
     * Verifies the token a magic link stored; once verified the member is logged in. A rejected
     * token is dropped.
     */
    public suspend fun verifyToken(apiUrl: String)

    /** The logged-in member's tickets. */
    public suspend fun fetchTickets(apiUrl: String): List<Ticket>
}
