/*
 * Answers color lookups from the default theme of a colors configuration by walking its override
 * JSON tree along a list of level keys. setConfiguration must run before any other member, because
 * every lookup reads the late-initialized theme. A found object is decoded into an override color
 * or a status bar style, and a decoding failure is logged and becomes null.
 */
package com.allevan.interfacekit.color.repository

import androidx.annotation.ColorInt
import com.allevan.interfacekit.color.ColorTheme
import com.allevan.interfacekit.color.ColorsConfiguration
import com.allevan.interfacekit.color.DefaultColors
import com.allevan.interfacekit.color.OverrideColor
import com.allevan.interfacekit.color.OverrideColorUtils
import com.allevan.interfacekit.color.OverrideStatusBar
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.warn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class ThemeColorRepository : ColorRepository {

    /**
     * Only setConfiguration assigns this, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var theme: ColorTheme

    override fun setConfiguration(configuration: ColorsConfiguration) {
        theme = configuration.defaultTheme
    }

    override val defaultColors: DefaultColors
        get() = theme.default

    override fun getOverrideStatusBar(levels: List<String>): OverrideStatusBar? =
        findLevelObject(levels)?.parseStatusBar()

    @ColorInt
    override fun getOverrideColorValue(levels: List<String>): Int? =
        findLevelObject(levels)?.parseColor()?.run(OverrideColorUtils::resolveOverride)

    private fun findLevelObject(levels: List<String>): JsonObject? {
        // Without an override tree the lookup ends at once, and with empty levels the whole tree
        // is returned.
        var currentLevel: JsonObject? = theme.override ?: return null
        for (level in levels) {
            // For levels ["toolbar", "title"] this reads override.toolbar and then its title
            // field; a missing key yields null, while a value that is not an object makes
            // jsonObject throw.
            val onlyLevelField = currentLevel?.get(level) ?: return null
            currentLevel = onlyLevelField.jsonObject
        }
        return currentLevel
    }

    private fun JsonElement.parseColor(): OverrideColor? =
        runCatching {
            Json.decodeFromJsonElement(
                OverrideColor.serializer(),
                this
            )
        }
            .onFailure {
                app.logger.warn("Couldn't extract color from JsonElement $this")
            }
            .getOrElse { null }

    private fun JsonElement.parseStatusBar(): OverrideStatusBar? =
        runCatching {
            Json.decodeFromJsonElement(
                OverrideStatusBar.serializer(),
                this
            )
        }
            .onFailure {
                app.logger.warn("Couldn't extract color style from JsonElement $this")
            }
            .getOrElse { null }
}
