package com.allevan.interfacekit.color

import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

/**
 * Colours of the widget collections (levels `main, widgets, …`): cards, image collections and
 * links collections, falling back to the screen's [DefaultColors].
 */
public class WidgetColors(parent: ColorGroup) : ColorGroup(parent) {
    override val levelName: String = "widgets"

    /** Card stroke and shadow (image and ad widgets). */
    public class Card(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "card"
        public fun stroke(): Int = resolveColor(AppHolder.app, getLevels("stroke"), defaultColors.screen.text)
        public fun shadow(): Int = resolveColor(AppHolder.app, getLevels("shadow"), defaultColors.screen.text)
    }

    /** Label text and thumbnail shadow of the image collection widget. */
    public class ImageCollection(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "imageCollection"
        public fun textColor(): Int = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
        public fun shadow(): Int = resolveColor(AppHolder.app, getLevels("shadow"), defaultColors.screen.text)
    }

    /** Label text and round buttons of the links collection widget. */
    public class LinksCollection(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "linksCollection"
        public fun textColor(): Int = resolveColor(AppHolder.app, getLevels("text"), defaultColors.screen.text)
        public fun button(): Button = Button(this)
    }

    /** A links-collection button: its icon, background (normal and pressed) and shadow. */
    public class Button(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "button"
        public fun iconColor(): Int = resolveColor(AppHolder.app, getLevels("icon"), defaultColors.topBar.onBackground)
        public fun shadowColor(): Int = resolveColor(AppHolder.app, getLevels("shadow"), defaultColors.screen.text)
        public fun background(): ButtonColors = Background(this)
    }

    /** A links-collection button's background, normal and pressed. */
    public class Background(parent: ColorGroup) : ButtonColors(parent) {
        override val levelName: String = "background"
        override fun normalDefault(): Color = defaultColors.topBar.background
        override fun pressedDefault(): Color = defaultColors.screen.background
    }

    public fun card(): Card = Card(this)
    public fun imageCollection(): ImageCollection = ImageCollection(this)
    public fun linksCollection(): LinksCollection = LinksCollection(this)
}
