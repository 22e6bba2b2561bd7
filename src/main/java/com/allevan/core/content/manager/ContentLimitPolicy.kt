package com.allevan.core.content.manager

/**
 * Decides which installed contents are dropped once a content is applied.
 */
public interface ContentLimitPolicy {

    /**
     * The contents of [contents] to remove now that [current] is in use; never [current].
     */
    public fun outdated(contents: Collection<Content>, current: Content): List<Content>
}

/**
 * Keeps the [limit] newest contents of each project (at least the current one).
 */
public class FixedContentLimit(private val limit: Int) : ContentLimitPolicy {
    override fun outdated(contents: Collection<Content>, current: Content): List<Content> =
        contents.filter { it != current }
            .groupBy { it.project }
            .flatMap { (project, others) ->
                val kept = if (project == current.project) limit - 1 else limit
                others.sortedByDescending { it.version }.drop(kept.coerceAtLeast(0))
            }
}
