package com.allevan.event.colors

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
    override val levelName: String = "event"

    /** The colours of the event screen in use. */
    public val current: Screen get() = Screen(this)

    public class Screen(parent: ColorGroup) : ScreenColors(parent) {
        override val levelName: String = "screen"

        public val background: Int get() = backgroundColor
        public val statusBar: DefaultColors.StatusBar get() = statusBarColor
        public val navigation: ColorScheme get() = newSection()

        /** The divider between list cards. */
        public val cardList: Int get() = resolveColor(AppHolder.app, getLevels("cardList"), defaultColors.screen.text)

        public val filteringBar: FilteringBar get() = FilteringBar(this)
        public val emptyPage: EmptyPage get() = EmptyPage(this)
        public val detail: Detail get() = Detail(this)
    }

    public class FilteringBar(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "filteringBar"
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
        public val iconTint: Int get() = resolveColor(AppHolder.app, getLevels("iconTint"), defaultColors.screen.imageTint)
        public val text: Int get() = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
    }
}
