/*
 * Holds a label's title for each metrics provider, seeded with a default-provider entry taken from
 * the constructor name. Providers override titles with setTitle, and titleFor resolves a
 * provider's title, falling back to the default entry. A null title is stored as EmptyTitle rather
 * than removed, so it hides the label for that provider instead of falling back to the default.
 */
package com.allevan.core.metrics.labels

import com.allevan.core.metrics.provider.ProviderKey
import com.allevan.core.metrics.provider.defaultProvider

@Suppress("EqualsOrHashCode")
public open class ProviderLabels(defaultName: String) {

    public sealed interface Title {
        public val title: String?
    }

    public data class NamedTitle(public override val title: String) : Title {
        override fun toString(): String = "Name(name=$title)"
    }

    public object EmptyTitle : Title {
        public override val title: String? = null
    }

    private companion object {

        public fun create(title: String?): Title = when {
            title != null -> NamedTitle(title)
            else -> EmptyTitle
        }
    }

    private val titlesByProvider: MutableMap<ProviderKey, Title> = mutableMapOf(
        ProviderKey.defaultProvider to create(defaultName)
    )

    // Falls back to the default provider's title when none is set for the given provider
    public fun titleFor(provider: ProviderKey): String? {
        val title = titlesByProvider[provider] ?: titlesByProvider[ProviderKey.defaultProvider]
        return title?.title
    }

    public fun setTitle(provider: ProviderKey, name: String?) {
        titlesByProvider[provider] = create(name)
    }
}
