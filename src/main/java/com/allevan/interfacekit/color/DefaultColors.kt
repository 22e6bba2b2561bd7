package com.allevan.interfacekit.color

import kotlinx.serialization.Serializable

/**
 * The default palette of the content's colour configuration (`defaultTheme.default`). Every field
 * has a default, so a partial configuration still decodes; the theme's override tree wins over it.
 */
@Serializable
data class DefaultColors(
    val screen: Screen = Screen(),
    val statusBar: StatusBar = StatusBar(),
    val topBar: Section = Section(),
) {
    /** Colours of a screen's body. */
    @Serializable
    data class Screen(
        val background: Color = Color(android.graphics.Color.WHITE, android.graphics.Color.BLACK),
        val text: Color = Color(android.graphics.Color.BLACK, android.graphics.Color.WHITE),
        val imageTint: Color = Color(android.graphics.Color.BLACK, android.graphics.Color.WHITE),
    )

    /** Colours of a section (a toolbar and its buttons): its background and what is drawn on it. */
    @Serializable
    data class Section(
        val background: Color = Color(android.graphics.Color.WHITE, android.graphics.Color.BLACK),
        val onBackground: Color = Color(android.graphics.Color.BLACK, android.graphics.Color.WHITE),
    )

    /** Status bar style per mode. */
    @Serializable
    data class StatusBar(
        val light: Style = Style.LIGHT,
        val dark: Style = Style.DARK,
    ) {
        fun forLightMode(): Style = light
        fun forDarkMode(): Style = dark

        /** LIGHT: a white bar with dark icons; DARK: a black bar with light icons. */
        @Serializable
        enum class Style { DARK, LIGHT }
    }
}
