package com.allevan.interfacekit.textstyle.subsystem

import android.graphics.Typeface
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve

/**
 * A font of the type scale: the configured [styles] for its place (first wins), then the default
 * set's style of [textStyle].
 */
class IkFont(
    val textStyle: TextStyleVariant,
    val styles: List<TextStyleConfiguration.TextStyle>,
) {
    private val repository: TextStyleRepository get() = AppHolder.app.resolve<TextStyleRepository>()

    /** Every style that applies, most specific first. */
    val allStyles: List<TextStyleConfiguration.TextStyle>
        get() = styles + listOfNotNull(repository.defaultSet.styles[textStyle.name])

    val typeface: Typeface? get() = repository.resolveTypeface(this)

    /** Size in sp. */
    val size: Float get() = allStyles.firstNotNullOfOrNull { it.size } ?: textStyle.size

    /** The type scale, with each style's size (sp) when nothing configures one. */
    @Suppress("EnumEntryName")
    enum class TextStyleVariant(val size: Float) {
        largeTitle(34f), titleXL(28f), titleL(24f), titleM(22f), titleS(20f), titleXS(18f),
        headlineL(17f), headlineM(16f), headlineS(15f),
        bodyXL(18f), bodyL(17f), bodyM(16f), bodyS(14f), bodyXS(13f),
        captionL(12f), captionS(11f), footnoteM(10f), footnoteS(9f),
    }
}
