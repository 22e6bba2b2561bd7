package com.allevan.interfacekit.textstyle.subsystem

import android.graphics.Typeface
import com.allevan.core.asset.manager.AssetsStorageManager
import com.allevan.toolkit.app
import com.allevan.toolkit.logging.warn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Text styles of the applied configuration, with the fonts read from the content assets of
 * [storage] (`<folder>/<font>`); a font that can't be read gives the default typeface.
 */
class AssetTextStyles(private val storage: AssetsStorageManager) : TextStyleRepository {
    private var configuration = TextStyleConfiguration()
    private val typefaces = mutableMapOf<String, Typeface>()

    override val defaultSet: TextStyleConfiguration.DefaultSet get() = configuration.defaultSet

    override fun applyConfiguration(configuration: TextStyleConfiguration) {
        this.configuration = configuration
    }

    override fun resolveTypeface(ikFont: IkFont): Typeface {
        val font = ikFont.allStyles.firstNotNullOfOrNull { it.font } ?: return Typeface.DEFAULT
        return synchronized(typefaces) {
            typefaces.getOrPut(font) {
                runCatching { Typeface.createFromAsset(storage.getAssetManager(), "${storage.getFolderName()}/$font") }
                    .onFailure { app.logger.warn("Couldn't load font $font") }
                    .getOrDefault(Typeface.DEFAULT)
            }
        }
    }

    override fun resolveStyle(levels: List<String>): TextStyleConfiguration.TextStyle? {
        var level: JsonObject = configuration.override ?: return null
        for (name in levels) level = runCatching { level[name]?.jsonObject }.getOrNull() ?: return null
        return runCatching { Json.decodeFromJsonElement(TextStyleConfiguration.TextStyle.serializer(), level) }.getOrNull()
    }
}
