/*
 * Describes the event screens' colours as a tree of colour groups. Each group contributes its
 * levelName, starting with event and then screen, and each leaf colour is resolved through
 * resolveColor from the levels getLevels builds for it. When the theme has no value, a fallback
 * from defaultColors is used: the private color helper falls back to the screen text colour, and
 * some leaves fall back to the screen background or image tint instead. Nothing is cached: each
 * getter builds a new group object and resolves again, so theme changes show on the next read.
 */
package com.allevan.event.colors

import com.allevan.interfacekit.color.ButtonColors
import com.allevan.interfacekit.color.Color
import com.allevan.interfacekit.color.ColorGroup
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.ScreenColors
import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

/**
 * The event screens' colours (levels `event, screen, …`), resolved from the theme on every read
 * and falling back to the screen's [DefaultColors].
 */
public object EventColors : ColorGroup() {
    /**
     * The root level of every path in this tree.
     */
    override val levelName: String = "event"

    /** The colours of the event screen in use. */
    public val current: Screen get() = Screen(this)

    /**
     * Every group reached through current sits beneath this screen level.
     */
    public class Screen(parent: ColorGroup) : ScreenColors(parent) {
        override val levelName: String = "screen"

        public val background: Int get() = backgroundColor
        public val statusBar: DefaultColors.StatusBar get() = statusBarColor
        public val navigation: ColorScheme get() = newSection()

        /** The divider between list cards. */
        public val cardList: Int get() = resolveColor(AppHolder.app, getLevels("cardList"), defaultColors.screen.text)

        // Each access builds a new group object, so code reading several colours can keep one
        // instance instead.
        public val filteringBar: FilteringBar get() = FilteringBar(this)
        public val emptyPage: EmptyPage get() = EmptyPage(this)
        public val detail: Detail get() = Detail(this)
        public val divider: Divider get() = Divider(this)
        public val scheduleItem: ScheduleItem get() = ScheduleItem(this)
        public val scheduleTime: ScheduleTime get() = ScheduleTime(this)
        public val timeline: Timeline get() = Timeline(this)
        public val reminderOption: ReminderOption get() = ReminderOption(this)
    }

    /** An interval option of the reminders screen. */
    public class ReminderOption(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "reminderOption"
        /**
         * These leaves use the color helper and fall back to the screen text colour.
         */
        public val text: Int get() = color("text")
        public val checkedTint: Int get() = color("checkedTint")
        public val uncheckedTint: Int get() = color("uncheckedTint")
    }

    /** The schedule's divider below the filtering bar. */
    public class Divider(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "divider"
        public val background: Int get() = color("background")
        public val border: Int get() = color("border")
    }

    /** The schedule list's item cards. */
    public class ScheduleItem(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "scheduleItem"
        /**
         * Falls back to the screen background rather than the text colour, so an unthemed card is
         * not painted in the text colour.
         */
        public val background: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.screen.background)
        public val border: Int get() = color("border")
        public val shadow: Int get() = color("shadow")
        public val avatarBorder: Int get() = color("avatarBorder")
        public val name: Int get() = color("name")
        public val stage: Int get() = color("stage")
        public val time: Int get() = color("time")
        public val icon: Int get() = color("icon")
    }

    /** The schedule list's start-time rows. */
    public class ScheduleTime(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "scheduleTime"
        public val text: Int get() = color("text")
        public val topDivider: Int get() = color("topDivider")
        public val bottomDivider: Int get() = color("bottomDivider")
    }

    /** The timeline: cards of items in and out of My Schedule, and the stage labels. */
    public class Timeline(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "timeline"
        /**
         * The same TimelineCard class under two level names separates cards of items in My
         * Schedule from the others.
         */
        public val myScheduleCard: TimelineCard get() = TimelineCard(this, "myScheduleCard")
        public val normalCard: TimelineCard get() = TimelineCard(this, "normalCard")
        public val stageLabel: StageLabel get() = StageLabel(this)
    }

    /**
     * The level name comes from the constructor, which lets one class serve both card kinds.
     */
    public class TimelineCard(parent: ColorGroup, override val levelName: String) : ColorGroup(parent) {
        public val titleColor: Int get() = color("title")
        public val subtitleColor: Int get() = color("subtitle")
        public val iconColor: Int get() = color("icon")
        public val borderColor: Int get() = color("border")
        public val background: Background get() = Background(this)
    }

    /** A card's background, normal and pressed. */
    public class Background(parent: ColorGroup) : ButtonColors(parent) {
        override val levelName: String = "background"
        /**
         * Normal and pressed both default to the screen background, so without theme values
         * pressing a card shows no colour change.
         */
        override fun normalDefault(): Color = defaultColors.screen.background
        override fun pressedDefault(): Color = defaultColors.screen.background
    }

    public class StageLabel(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "stageLabel"
        public val textColor: Int get() = color("text")
        /**
         * Like the schedule item background, it falls back to the screen background rather than
         * the text colour.
         */
        public val backgroundColor: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.screen.background)
        public val shadowColor: Int get() = color("shadow")
    }

    public class FilteringBar(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "filteringBar"
        /**
         * An unthemed separator takes the screen text colour.
         */
        public val separator: Int get() = resolveColor(AppHolder.app, getLevels("separator"), defaultColors.screen.text)
    }

    public class EmptyPage(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "emptyPage"
        public val title: Int get() = resolveColor(AppHolder.app, getLevels("title"), defaultColors.screen.text)
        public val subtitle: Int get() = resolveColor(AppHolder.app, getLevels("subtitle"), defaultColors.screen.text)
    }

    /** The detail screens: the header's icon tint and the schedule item texts. */
    public class Detail(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "detail"
        /**
         * Falls back to the screen's image tint, while the text below falls back to the screen
         * text colour.
         */
        public val iconTint: Int get() = resolveColor(AppHolder.app, getLevels("iconTint"), defaultColors.screen.imageTint)
        public val text: Int get() = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
    }
}

/** The colour at [leaf] under this group, defaulting to the screen's text colour. */
private fun ColorGroup.color(leaf: String): Int = resolveColor(AppHolder.app, getLevels(leaf), ColorGroup.defaultColors.screen.text)
