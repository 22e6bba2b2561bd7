package com.allevan.interfacekit.textstyle

import com.allevan.interfacekit.textstyle.subsystem.IkFont
import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant
import com.allevan.interfacekit.textstyle.subsystem.TextStyleNode
import com.allevan.interfacekit.textstyle.subsystem.TopBarTextStyles

/**
 * Root of the text-style tree: the type scale and the top bar's styles, resolved from the content
 * on every read (levels start at `main`).
 */
object TextStyles {
    val current: Styles get() = Styles()

    fun current(): Styles = current

    class Styles : TextStyleNode() {
        override val levelName: String = "main"

        val topBarTextStyles: TopBarTextStyles get() = TopBarTextStyles(this)
        fun topBar(): TopBarTextStyles = topBarTextStyles

        private fun scale(variant: TextStyleVariant): IkFont = createFont(variant.name, variant)

        fun largeTitle() = scale(TextStyleVariant.largeTitle)
        fun titleXL() = scale(TextStyleVariant.titleXL)
        fun titleL() = scale(TextStyleVariant.titleL)
        fun titleM() = scale(TextStyleVariant.titleM)
        fun titleS() = scale(TextStyleVariant.titleS)
        fun titleXS() = scale(TextStyleVariant.titleXS)
        fun headlineL() = scale(TextStyleVariant.headlineL)
        fun headlineM() = scale(TextStyleVariant.headlineM)
        fun headlineS() = scale(TextStyleVariant.headlineS)
        fun bodyXL() = scale(TextStyleVariant.bodyXL)
        fun bodyL() = scale(TextStyleVariant.bodyL)
        fun bodyM() = scale(TextStyleVariant.bodyM)
        fun bodyS() = scale(TextStyleVariant.bodyS)
        fun bodyXS() = scale(TextStyleVariant.bodyXS)
        fun captionL() = scale(TextStyleVariant.captionL)
        fun captionS() = scale(TextStyleVariant.captionS)
        fun footnoteM() = scale(TextStyleVariant.footnoteM)
        fun footnoteS() = scale(TextStyleVariant.footnoteS)
    }
}

/** Same as [TextStyles]. */
typealias TextStyleManager = TextStyles
