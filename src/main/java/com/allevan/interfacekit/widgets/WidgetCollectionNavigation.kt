package com.allevan.interfacekit.widgets

import androidx.fragment.app.Fragment
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.navigation.feature.BaseFeatureInitializer
import com.allevan.interfacekit.navigation.feature.FeatureInitializerException
import com.allevan.interfacekit.navigation.feature.info.FeatureKey
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.topbar.TopBarData
import com.allevan.interfacekit.widgets.resolver.WidgetCollectionResolver
import com.allevan.interfacekit.widgets.ui.widgetcollection.WidgetCollectionFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Feature showing the widget collection the content configures under [Parameters.name].
 */
public class WidgetCollectionNavigation(
    private val resolvers: WidgetCollectionResolver,
) : BaseFeatureInitializer<WidgetCollectionNavigation.Parameters>() {

    /**
     * The feature's parameters: the collection's instance name (also its screen name) and an
     * optional top bar.
     */
    @Serializable
    public data class Parameters(
        val name: String,
        val topBarData: TopBarData? = null,
    ) : KiboSerializable<Parameters> {
        override fun getSerializer(): KSerializer<Parameters> = serializer()
    }

    override val key: FeatureKey = WidgetCollectionNavigation.key

    override fun parseParams(params: JsonElement): Parameters =
        AppHolder.app.resolve<Json>().decodeFromJsonElement(params)

    /**
     * @throws FeatureInitializerException.UnsatisfiedParamsException when the content has no
     * collection of that name.
     */
    override fun buildFragment(params: Parameters): Fragment {
        val instance = resolvers.resolve(params.name)
            ?: throw FeatureInitializerException.UnsatisfiedParamsException(params.toJsonElement())
        return WidgetCollectionFragment(
            WidgetCollectionLayoutData(
                configuration = params,
                header = instance.header,
                topBarData = params.topBarData,
                widgets = instance.widgets,
                redirectionHash = toRedirectionHash(params),
            )
        )
    }

    override fun toRedirectionHash(params: Parameters): RedirectionHash = RedirectionHash(key, params.name)

    public companion object {
        public val key: FeatureKey = FeatureKey("InterfaceKit.WidgetCollection", 1)
    }
}
