/*
 * Resolves the maps screens' colours from the theme by a path of level names. Each nested group is
 * a ColorGroup whose levelName adds one level under its parent, so the search button's surface is
 * looked up under maps, geoMap, searchButton, surface. The properties are getters that build a new
 * group or call resolveColor on every read. Colours not found fall back to the default screen text
 * colour, or for some surfaces to the default background.
 */
package com.allevan.maps.colors

import com.allevan.interfacekit.color.ColorGroup
import com.allevan.interfacekit.color.ColorScheme
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.ScreenColors
import com.allevan.interfacekit.resolveColor
import com.allevan.toolkit.AppHolder

/** [MapsColors] under the name the location screens use. */
public typealias MapColors = MapsColors

/**
 * The maps screens' colours (levels `maps, …`), resolved from the theme on every read and falling
 * back to the default palette.
 */
public object MapsColors : ColorGroup() {
    /**
     * This is the root level, and every group defined below sits under it.
     */
    override val levelName: String = "maps"

    /** The colours of a maps list or detail screen. */
    public fun current(): Screen = Screen(this)

    /**
     * A new GeoMap is built on each access to geoMap, and likewise a new BottomSheet on each
     * access to bottomSheet.
     */
    public val geoMap: GeoMap get() = GeoMap(this)
    public val bottomSheet: BottomSheet get() = BottomSheet(this)

    /** The pins' colours stand under the maps level itself. */
    public val colors: MapsColors get() = this
    public val pin: Pin get() = Pin(this)

    /**
     * This is the shared lookup for the nested groups. It resolves the leaf under the receiver's
     * own levels and falls back to the default screen text colour, so Screen's "divider" is looked
     * up under maps, screen, divider.
     */
    private fun ColorGroup.color(leaf: String): Int = resolveColor(AppHolder.app, getLevels(leaf), defaultColors.screen.text)

    public class Screen(parent: ColorGroup) : ScreenColors(parent) {
        override val levelName: String = "screen"
        // statusBarColor comes from the ScreenColors base and is exposed here under the name the
        // maps code reads.
        public val statusBarStyle: DefaultColors.StatusBar get() = statusBarColor
        public val colorScheme: ColorScheme get() = newSection()
        public val dividerColor: Int get() = color("divider")
        public val filterBarStyle: FilterBar get() = FilterBar(this)
    }

    public class FilterBar(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "filteringBar"
        public val borderColor: Int get() = color("border")
    }

    public class GeoMap(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "geoMap"
        public val navigationControls: ColorScheme get() = ColorScheme(this, "navigationControls")
        public val myCurrentLocationButton: Button get() = Button(this, "myCurrentLocationButton")
        public val searchButton: Button get() = Button(this, "searchButton")
    }

    /** A floating map button: its [surface], icon ([content]) and [shadow]. */
    public class Button(parent: ColorGroup, override val levelName: String) : ColorGroup(parent) {
        /**
         * Unlike content and shadow, the surface falls back to the default background colour
         * rather than the text colour.
         */
        public val surface: Int get() = resolveColor(AppHolder.app, getLevels("surface"), defaultColors.screen.background)
        public val content: Int get() = color("content")
        public val shadow: Int get() = color("shadow")
    }

    public class BottomSheet(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "bottomSheet"
        /**
         * The sheet background falls back to the default background colour. The handle's colour,
         * looked up through color, falls back to the text colour.
         */
        public val background: Int get() = resolveColor(AppHolder.app, getLevels("background"), defaultColors.screen.background)
        public val handle: Handle get() = Handle(this)
    }

    public class Handle(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "handle"
        public val color: Int get() = color("color")
    }

    public class Pin(parent: ColorGroup) : ColorGroup(parent) {
        override val levelName: String = "pin"
        public val background: Int get() = color("background")
        /**
         * The glyph falls back to the default background colour, while the pin background falls
         * back to the text colour.
         */
        public val glyph: Int get() = resolveColor(AppHolder.app, getLevels("glyph"), defaultColors.screen.background)
    }
}
