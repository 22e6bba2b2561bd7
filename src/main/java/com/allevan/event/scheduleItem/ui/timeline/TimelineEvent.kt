/*
 * Holds one schedule item as shown on the timeline, with value equality over its seven constructor
 * fields. position and computedEndDate are mutable layout state set after construction. They are
 * left out of equals, hashCode and toString, so two events at different positions still compare
 * equal.
 */
package com.allevan.event.scheduleItem.ui.timeline

import java.time.ZonedDateTime

class TimelineEvent(
    val id: Long,
    val name: String,
    val stageId: Long?,
    val stageLabel: String?,
    val isInMySchedule: Boolean,
    val startDate: ZonedDateTime,
    val endDate: ZonedDateTime?
) {

    var position = -1
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var computedEndDate: ZonedDateTime

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimelineEvent) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (stageId != other.stageId) return false
        if (stageLabel != other.stageLabel) return false
        if (isInMySchedule != other.isInMySchedule) return false
        if (startDate != other.startDate) return false
        if (endDate != other.endDate) return false

        return true
    }

    /**
     * Uses the same seven fields as equals with the usual 31 multiplier; a null stageId,
     * stageLabel or endDate contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (stageId?.hashCode() ?: 0)
        result = 31 * result + (stageLabel?.hashCode() ?: 0)
        result = 31 * result + (if (isInMySchedule) 1 else 0)
        result = 31 * result + startDate.hashCode()
        result = 31 * result + (endDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EventData(id=$id, name=$name, stageId=$stageId, stageLabel=$stageLabel," +
                " isInMySchedule=$isInMySchedule, startDate=$startDate, endDate=$endDate)"
    }
}
