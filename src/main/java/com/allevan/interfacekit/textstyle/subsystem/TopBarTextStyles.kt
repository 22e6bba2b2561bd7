/*
 * The top bar branch of the style tree. The title style is looked up at a path ending in topBar,
 * title, normal and uses the titleS variant.
 */
package com.allevan.interfacekit.textstyle.subsystem

import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant

class TopBarTextStyles(parent: TextStyleNode) : TextStyleNode(parent) {
    override val levelName: String = "topBar"

    class TitleTextStyles(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "title"
        val titleStyle get() = createFont("normal", TextStyleVariant.titleS)
    }

    val title = TitleTextStyles(this)
}
