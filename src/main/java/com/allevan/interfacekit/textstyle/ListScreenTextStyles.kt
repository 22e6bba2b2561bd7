package com.allevan.interfacekit.textstyle

import com.allevan.interfacekit.textstyle.subsystem.IkFont
import com.allevan.interfacekit.textstyle.subsystem.IkFont.TextStyleVariant
import com.allevan.interfacekit.textstyle.subsystem.TextStyleNode

/** The styles current now, under the name the inbox reads them by. */
val TextStyles.currentStyles: TextStyles.Styles get() = current

/** The search screen's styles (levels `main, search, …`). */
val TextStyles.search: SearchTextStyles get() = SearchTextStyles(current)

/** The inbox's day headers. */
val TextStyles.Styles.header: InboxHeaderTextStyles get() = InboxHeaderTextStyles(this)

/** The inbox's notification rows. */
val TextStyles.Styles.notification: NotificationTextStyles get() = NotificationTextStyles(this)

/** Styles of the search screen: its search bar's field. */
class SearchTextStyles(parent: TextStyleNode) : TextStyleNode(parent) {
    override val levelName: String = "search"
    val searchBar: SearchBar get() = SearchBar(this)

    class SearchBar(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "searchBar"
        val input: Input get() = Input(this)
    }

    class Input(parent: TextStyleNode) : TextStyleNode(parent) {
        override val levelName: String = "input"
        val text: IkFont get() = createFont("text", TextStyleVariant.bodyL)
    }
}

/** Style of the inbox's day headers. */
class InboxHeaderTextStyles(parent: TextStyleNode) : TextStyleNode(parent) {
    override val levelName: String = "header"
    val text: IkFont get() = createFont("text", TextStyleVariant.headlineS)
}

/** Styles of the inbox's notification rows. */
class NotificationTextStyles(parent: TextStyleNode) : TextStyleNode(parent) {
    override val levelName: String = "notification"
    val caption: IkFont get() = createFont("caption", TextStyleVariant.headlineS)
    val title: IkFont get() = createFont("title", TextStyleVariant.bodyM)
    val subtitle: IkFont get() = createFont("subtitle", TextStyleVariant.footnoteS)
}
