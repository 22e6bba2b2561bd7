/*
 * Registers the tab bar as a feature: params are decoded from JSON with the app's Json into
 * TabBarData, which becomes a TabBarFragment, and the redirection hash identifies it by its tab
 * titles.
 */
package com.allevan.interfacekit.tabBar

import androidx.fragment.app.Fragment
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.resolver
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * The tab bar feature: a bottom navigation with one navigation stack per tab.
 */
class TabBarFeature : BaseFeatureInitializer<TabBarData>() {

    override val key: FeatureKey = FEATURE_KEY

    /**
     * Fails if the JSON does not match TabBarData's serializer; the Json instance is resolved on
     * every call.
     */
    override fun parseParams(params: JsonElement): TabBarData =
        resolver.resolve<Json>().decodeFromJsonElement(TabBarData.serializer(), params)

    /**
     * The data goes to the constructor, not to arguments.
     */
    override fun buildFragment(params: TabBarData): Fragment = TabBarFragment(params)

    /** The tab titles joined with commas, e.g. "Home,Explore". */
    override fun toRedirectionHash(params: TabBarData) =
        RedirectionHash(featureKey = FEATURE_KEY, identifier = params.tabs.joinToString(",") { it.title })

    companion object {
        // Name and version here must match what the content names for this feature.
        val FEATURE_KEY = FeatureKey(name = "InterfaceKit.TabBar", version = 1)
    }
}
