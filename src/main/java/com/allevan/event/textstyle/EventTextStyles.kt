/*
 * Describes the event screens' text styles as a tree of nodes. Each node has a level name and a
 * parent. Every getter builds a fresh node or font, so nothing is cached between reads. A font's
 * key is its own name under its ancestors' levels, for example card title under event. Each font
 * is paired with a TextStyleVariant.
 */
package com.allevan.event.textstyle

import com.allevan.interfacekit.textstyle.subsystem.IkFont
import com.allevan.interfacekit.textstyle.subsystem.TextStyleNode
import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant
import com.allevan.interfacekit.textstyle.subsystem.TopBarTextStyles

/**
 * The event screens' text styles (levels `event, …`), resolved from the content on every read.
 */
public object EventTextStyles {
    /**
     * A new root on every access; the object itself holds no state.
     */
    public val current: Styles get() = Styles()

    public class Styles : TextStyleNode() {
        // The root level; every nested node and font sits beneath it.
        override val levelName: String = "event"

        public val navigation: TopBarTextStyles get() = TopBarTextStyles(this)
        // Fonts directly under the root; schedule and timeline fonts sit one level deeper.
        public val filteringBar: IkFont get() = createFont("filteringBar", TextStyleVariant.bodyM)
        public val emptyPage: EmptyPage get() = EmptyPage(this)
        public val card: Card get() = Card(this)
        public val schedule: Schedule get() = Schedule(this)
        public val timeline: Timeline get() = Timeline(this)
        public val reminderOption: IkFont get() = createFont("reminderOption", TextStyleVariant.bodyM)
    }

    /** The schedule list's item cards and start-time rows. */
    public class Schedule(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "schedule"
        /**
         * The schedule list's card name, stage and time fonts, plus the time-row font.
         */
        public val itemName: IkFont get() = createFont("itemName", TextStyleVariant.headlineM)
        public val itemStage: IkFont get() = createFont("itemStage", TextStyleVariant.bodyS)
        public val itemTime: IkFont get() = createFont("itemTime", TextStyleVariant.bodyS)
        public val time: IkFont get() = createFont("time", TextStyleVariant.headlineS)
    }

    public class Timeline(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "timeline"
        /**
         * Both cards use TimelineCard, so title and subtitle keys repeat under two different
         * levels.
         */
        public val myScheduleCard: TimelineCard get() = TimelineCard(this, "myScheduleCard")
        public val normalCard: TimelineCard get() = TimelineCard(this, "normalCard")
        public val stageLabel: IkFont get() = createFont("stageLabel", TextStyleVariant.bodyS)
    }

    /**
     * The level name comes from the constructor, unlike the other nodes, which fix theirs.
     */
    public class TimelineCard(parent: TextStyleNode, override val levelName: String) : TextStyleNode(parent) {
        public val title: IkFont get() = createFont("title", TextStyleVariant.bodyS)
        public val subtitle: IkFont get() = createFont("subtitle", TextStyleVariant.bodyXS)
    }

    public class EmptyPage(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "emptyPage"
        /**
         * The empty page's title and subtitle fonts.
         */
        public val title: IkFont get() = createFont("title", TextStyleVariant.titleM)
        public val subtitle: IkFont get() = createFont("subtitle", TextStyleVariant.bodyM)
    }

    public class Card(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "card"
        /**
         * bindScheduleItem styles the detail header's title and subtitle with these.
         */
        public val title: IkFont get() = createFont("title", TextStyleVariant.titleS)
        public val subtitle: IkFont get() = createFont("subtitle", TextStyleVariant.bodyS)
    }
}
