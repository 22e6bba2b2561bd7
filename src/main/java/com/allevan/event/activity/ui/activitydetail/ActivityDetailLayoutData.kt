/*
 * Holds what the activity detail screen is opened with: the same fields as ActivityDetailData plus
 * the RedirectionHash describing where the screen was opened from. The getters below expose those
 * fields under the names the fragment reads.
 */
package com.allevan.event.activity.ui.activitydetail

import com.allevan.core.data.KiboSerializable
import com.allevan.event.scheduleItem.data.MyScheduleEditingInfo
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * What [ActivityDetailFragment] shows, built by [ActivityDetailFeature] from [ActivityDetailData];
 * the fragment reads the same values under its own names ([id], [scheduleLink], …).
 */
@Serializable
public data class ActivityDetailLayoutData(
    public val activityId: Long,
    public val myScheduleEditing: MyScheduleEditingInfo? = null,
    public val stageDetailIcon: String? = null,
    public val favoritesEditing: FavoritesEditing? = null,
    public val onScheduleItemTap: String? = null,
    public val analytics: ActivityDetailData.Analytics,
    public val sourceDescription: RedirectionHash,
) : KiboSerializable<ActivityDetailLayoutData> {

    /**
     * Lets the arguments be encoded and decoded through KiboSerializable with the generated
     * kotlinx serializer.
     */
    override fun getSerializer(): KSerializer<ActivityDetailLayoutData> = serializer()

    /**
     * These aliases are getters without backing fields, so kotlinx serialization writes only the
     * constructor fields and the aliases cannot drift from them.
     */
    public val id: Long get() = activityId
    public val redirectionHash: RedirectionHash get() = sourceDescription
    public val scheduleLink: String? get() = onScheduleItemTap
    public val scheduleEditingInfo: MyScheduleEditingInfo? get() = myScheduleEditing
    public val mapPinUrl: String? get() = stageDetailIcon

    /** The screen name, read as `eventData.id`. */
    public val eventData: EventData get() = EventData(analytics.screenName)

    /**
     * A new EventData is built on every read of eventData; it only wraps the screen name.
     */
    public data class EventData(public val id: String)
}
