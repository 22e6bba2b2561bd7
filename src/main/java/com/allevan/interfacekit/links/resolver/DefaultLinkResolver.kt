package com.allevan.interfacekit.links.resolver

import android.content.Context
import android.net.Uri
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localization.service.localizeOrKey
import com.allevan.interfacekit.R
import com.allevan.interfacekit.links.LinksConfigurationHolder
import com.allevan.interfacekit.navigation.feature.info.FeatureInfo
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteSerializer
import com.allevan.toolkit.serialization.substitutePlaceholders
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive

/**
 * Resolves the links of the content's links configuration. A link is a link name, or a deep link
 * naming one (`<deeplink_scheme><name>?<key>=<value>…`, its query joining the params). The `"{#/key}"`
 * placeholders of the configured route or feature are filled from the params, and an external URL
 * is translated when it is a localization key. An unknown link throws [IllegalArgumentException].
 */
internal class DefaultLinkResolver(
    private val holder: LinksConfigurationHolder,
    private val localizationService: LocalizationService,
    private val json: Json,
    private val context: Context,
) : LinkResolver {

    private val scheme: String get() = context.getString(R.string.deeplink_scheme)

    override fun resolveFeatureInfo(link: String, params: Map<String, String>?): FeatureInfo {
        val (name, values) = parse(link, params)
        val configuration = holder.state.value
        val feature = configuration?.featureLinks?.get(name)
            ?: when (val route = configuration?.routeLinks?.get(name)) {
                is Route.Push -> route.feature
                is Route.Present -> route.feature
                else -> throw IllegalArgumentException("No feature for link $link")
            }
        return substitute(feature, FeatureInfo.serializer(), values)
    }

    override fun resolveUri(link: String, params: Map<String, String>): Uri =
        (resolveRoute(link, params) as? Route.External)?.let { Uri.parse(it.url) }
            ?: Uri.parse(scheme + parse(link, null).first).buildUpon()
                .apply { params.forEach { (key, value) -> appendQueryParameter(key, value) } }.build()

    override fun resolveRoute(link: String, params: Map<String, String>?): Route {
        val (name, values) = parse(link, params)
        val configuration = holder.state.value
        val route = configuration?.routeLinks?.get(name)
            ?: configuration?.featureLinks?.get(name)?.let { Route.Push(it) }
            ?: throw IllegalArgumentException("No route for link $link")
        return when (val resolved = substitute(route, RouteSerializer, values)) {
            is Route.External -> Route.External(localizationService.localizeOrKey(resolved.url), resolved.analytics)
            else -> resolved
        }
    }

    /** The link name and the params, a deep link's query first. */
    private fun parse(link: String, params: Map<String, String>?): Pair<String, Map<String, String>> {
        if (!link.startsWith(scheme)) return link to params.orEmpty()
        val uri = Uri.parse(link)
        val query = uri.queryParameterNames.associateWith { uri.getQueryParameter(it).orEmpty() }
        return link.removePrefix(scheme).substringBefore('?').trimEnd('/') to query + params.orEmpty()
    }

    private fun <T> substitute(value: T, serializer: KSerializer<T>, params: Map<String, String>): T =
        json.decodeFromString(
            serializer,
            // A value in quotes is a JSON string (as the locations search writes its ids).
            json.encodeToString(serializer, value).substitutePlaceholders(params.mapValues {
                if (it.value.length > 1 && it.value.startsWith('"') && it.value.endsWith('"')) json.parseToJsonElement(it.value) else JsonPrimitive(it.value)
            }),
        )
}
