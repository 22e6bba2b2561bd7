package com.allevan.interfacekit.color

import android.content.res.ColorStateList
import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

/** The palette current now, under the name the inbox reads it by. */
public val ColorPalette.currentColors: ColorPalette.MainColors get() = current

/** The screen background, as a property. */
public val ColorPalette.MainColors.background: Int get() = backgroundColor

/** The dividers between list rows (levels `main, screen, listDivider`). */
public val ColorPalette.MainColors.listDivider: Int
    get() = resolveColor(AppHolder.app, getLevels("listDivider"), ColorGroup.defaultColors.screen.text)

/** The search screen's search bar. */
public val ColorPalette.MainColors.searchBar: SearchBarColors get() = SearchBarColors(this)

/** The inbox's day headers. */
public val ColorPalette.MainColors.header: InboxHeaderColors get() = InboxHeaderColors(this)

/** The inbox's notification rows. */
public val ColorPalette.MainColors.notification: NotificationColors get() = NotificationColors(this)

/** Colours of the search bar (levels `main, screen, searchBar, …`), falling back to the top bar's. */
public class SearchBarColors(parent: ColorGroup) : ColorGroup(parent) {
    override val levelName: String = "searchBar"
    public val background: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.topBar.background)
    public val secondaryBackground: Int get() = resolveColor(AppHolder.app, getLevels("secondaryBackground"), defaultColors.topBar.background)
    public val input: Input get() = Input(this)

    /** The search field: its icons, background, text and hint. */
    public class Input(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "input"
        public val iconTint: Int get() = resolveColor(AppHolder.app, getLevels("iconTint"), defaultColors.topBar.onBackground)
        public val background: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.screen.background)
        public val text: Int get() = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
        public val hint: Int get() = resolveColor(AppHolder.app, getLevels("hint"), defaultColors.screen.text)
    }
}

/** Colours of the inbox's day headers (levels `main, screen, header, …`). */
public class InboxHeaderColors(parent: ColorGroup) : ColorGroup(parent) {
    override val levelName: String = "header"
    public val dividerColor: Int get() = resolveColor(AppHolder.app, getLevels("divider"), defaultColors.screen.text)
    public val textColor: Int get() = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
    public val backgroundColor: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.screen.background)
}

/** Colours of the inbox's notification rows (levels `main, screen, notification, …`). */
public class NotificationColors(parent: ColorGroup) : ColorGroup(parent) {
    override val levelName: String = "notification"
    public val background: ColorStateList
        get() = ColorStateList.valueOf(resolveColor(AppHolder.app, getLevels("background"), defaultColors.screen.background))
    public val captionColor: Int get() = resolveColor(AppHolder.app, getLevels("caption"), defaultColors.screen.text)
    public val titleColor: Int get() = resolveColor(AppHolder.app, getLevels("title"), defaultColors.screen.text)
    public val subtitleColor: Int get() = resolveColor(AppHolder.app, getLevels("subtitle"), defaultColors.screen.text)
    public val imageColor: Int get() = resolveColor(AppHolder.app, getLevels("image"), defaultColors.screen.imageTint)
}
