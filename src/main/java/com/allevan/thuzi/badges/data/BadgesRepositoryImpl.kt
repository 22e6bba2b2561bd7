package com.allevan.thuzi.badges.data

import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The badges from [remote], kept in [local]; the kept ones when the server can't be reached (the
 * error goes on when none are kept). Images are read from [badgesDirectory].
 */
public class BadgesRepositoryImpl(
    private val remote: RemoteBadgeStore,
    private val local: BadgeStore,
    private val dispatcher: CoroutineDispatcher,
    private val badgesDirectory: String,
) : BadgesRepository {
    override suspend fun fetchBadges(badgesUrl: String): Flow<List<Badge>> = flow {
        val badges = try {
            remote.fetchBadges(badgesUrl).also(local::saveBadges)
        } catch (e: Exception) {
            local.getBadges()?.takeIf { it.isNotEmpty() } ?: throw e
        }
        emit(badges)
    }.flowOn(dispatcher)

    override fun loadDrawable(badge: Badge): Drawable? = local.loadDrawable(badge)
}
