package com.allevan.maps.textstyle

import com.allevan.interfacekit.textstyle.subsystem.IkFont
import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant
import com.allevan.interfacekit.textstyle.subsystem.TextStyleNode
import com.allevan.interfacekit.textstyle.subsystem.TopBarTextStyles

/** [MapsTextStyles] under the name the location screens use. */
public typealias MapTextStyles = MapsTextStyles

/**
 * The maps screens' text styles (levels `maps, …`), resolved from the content on every read.
 */
public object MapsTextStyles {
    public fun current(): Styles = Styles()

    public class Styles : TextStyleNode() {
        override val levelName: String = "maps"

        public val topBar: TopBarTextStyles get() = TopBarTextStyles(this)
        public val title: IkFont get() = createFont("title", TextStyleVariant.titleM)
        public val body: IkFont get() = createFont("body", TextStyleVariant.bodyM)
    }
}
