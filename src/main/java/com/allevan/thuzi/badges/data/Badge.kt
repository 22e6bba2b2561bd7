package com.allevan.thuzi.badges.data

import kotlinx.serialization.Serializable

/**
 * A badge of the attendee, earned or not yet; [imageName] is the file name of the logo shown.
 */
@Serializable
public sealed class Badge {
    public abstract val id: String
    public abstract val name: String
    public abstract val description: String
    public abstract val logoFileName: String

    public val imageName: String get() = logoFileName

    /** [earnedOn] in epoch milliseconds. */
    @Serializable
    public data class EarnedBadge(
        override val id: String,
        override val name: String,
        override val description: String,
        override val logoFileName: String,
        val earnedOn: Long,
    ) : Badge()

    /** Shows [congratulationDescription] and [congratulationLogoFileName] once earned. */
    @Serializable
    public data class UnearnedBadge(
        override val id: String,
        override val name: String,
        override val description: String,
        override val logoFileName: String,
        val congratulationDescription: String,
        val congratulationLogoFileName: String,
    ) : Badge()
}
