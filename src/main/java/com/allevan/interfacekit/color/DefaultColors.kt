package com.allevan.interfacekit.color

import kotlinx.serialization.Serializable

/**
 * The default palette of a colour theme. Until the content's colour recipe is loaded, the app
 * uses these defaults.
 */
@Serializable
public data class DefaultColors(
    val statusBar: StatusBar = StatusBar(),
) {
    /**
     * Status bar style in light and dark mode.
     */
    @Serializable
    public data class StatusBar(
        val light: Style = Style.LIGHT,
        val dark: Style = Style.DARK,
    ) {
        public fun forLightMode(): Style = light

        public fun forDarkMode(): Style = dark

        /**
         * DARK: light icons on a black bar; LIGHT: dark icons on a white bar.
         */
        @Serializable
        public enum class Style { DARK, LIGHT }
    }
}
