package com.allevan.interfacekit.textstyle

import android.graphics.Typeface
import com.allevan.interfacekit.textstyle.subsystem.IkFont

/**
 * The text styles the screens use: the type scale, from the large title down to the small
 * footnote, with the app's default typefaces.
 */
public object TextStyles {

    /** The styles in use. */
    public val current: Styles get() = Styles

    public object Styles {
        public fun topBar(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 18f)
        public fun largeTitle(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 34f)
        public fun titleXL(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 28f)
        public fun titleL(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 24f)
        public fun titleM(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 22f)
        public fun titleS(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 20f)
        public fun titleXS(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 18f)
        public fun headlineL(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 17f)
        public fun headlineM(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 16f)
        public fun headlineS(): IkFont = IkFont(Typeface.DEFAULT_BOLD, 15f)
        public fun bodyXL(): IkFont = IkFont(Typeface.DEFAULT, 18f)
        public fun bodyL(): IkFont = IkFont(Typeface.DEFAULT, 17f)
        public fun bodyM(): IkFont = IkFont(Typeface.DEFAULT, 16f)
        public fun bodyS(): IkFont = IkFont(Typeface.DEFAULT, 15f)
        public fun bodyXS(): IkFont = IkFont(Typeface.DEFAULT, 14f)
        public fun captionL(): IkFont = IkFont(Typeface.DEFAULT, 13f)
        public fun captionS(): IkFont = IkFont(Typeface.DEFAULT, 12f)
        public fun footnoteM(): IkFont = IkFont(Typeface.DEFAULT, 11f)
        public fun footnoteS(): IkFont = IkFont(Typeface.DEFAULT, 10f)
    }
}
