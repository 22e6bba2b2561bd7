/*
 * Chooses one ad from a weighted list in the card ad parameters and passes the card ad layout only
 * that ad's image, tap link and analytics. parseParams decodes CardAdWidgetParameters, then
 * pickWeightedAd draws an ad in proportion to its weight. It asks the injected ImageService
 * whether the image is available and draws again without that ad if not. Because the draw uses
 * Math.random, parsing the same JSON can yield different parameters.
 */
package com.allevan.interfacekit.widgets.initializer

import android.content.Context
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.imageservice.ImageService
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.ui.WidgetException
import com.allevan.interfacekit.widgets.ui.WidgetLayout
import com.allevan.interfacekit.widgets.ui.cardadwidget.CardAdWidgetLayout
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.logging.logError
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import java.util.TreeMap

class CardAdWidgetInitializer(
        private val imageService: ImageService
) : WidgetInitializer {
    companion object {
        val key = WidgetCollectionConfiguration.Instance.WidgetKey("InterfaceKit.Widget.CardAd", 1)
    }

    override val key = CardAdWidgetInitializer.key

    override fun createLayout(context: Context): WidgetLayout<*> {
        return CardAdWidgetLayout(context)
    }

    override fun parseParams(jsonWidgetParams: JsonElement?): KiboSerializable<*> {
        jsonWidgetParams ?: throw WidgetException.MissingParametersException()
        try {
            val json = AppHolder.app.resolve<Json>()
            val params = try {
                json.decodeFromJsonElement<CardAdWidgetParameters>(jsonWidgetParams)
            } catch (e: SerializationException) {
                AppHolder.app.logger.logError(
                        "JsonElement decoding of ${KiboSerializable.Companion.javaClass} went wrong: ${e.message}"
                )

                throw e
            }
            // When no ad is left, because the list was empty or every image was unavailable, this
            // is reported as invalid parameters rather than a decode failure.
            val ad = pickWeightedAd(params.ads)
                    ?: throw WidgetException.InvalidParametersException(jsonWidgetParams)

            return CardAdWidgetLayoutParameters(
                    imageName = ad.image,
                    onTapRouteLink = ad.onTapRouteLink,
                    analytics = CardAdWidgetLayoutParameters.Analytics(
                            itemName = ad.analytics.itemName,
                            itemId = ad.analytics.itemId
                    )
            )
        } catch (e: WidgetException) {
            // Rethrowing WidgetException unchanged keeps the InvalidParametersException from being
            // turned into a DecodeException by the catch below.
            throw e
        } catch (e: Throwable) {
            throw WidgetException.DecodeException(jsonWidgetParams)
        }
    }

    // Picks an ad at random, weighted by its weight; ads whose image is not available are skipped.
    internal fun pickWeightedAd(ads: List<CardAdWidgetParameters.Ad>): CardAdWidgetParameters.Ad? {
        if (ads.isEmpty()) {
            return null
        }

        var totalWeight = 0
        val weightTreeMap = TreeMap<Int, CardAdWidgetParameters.Ad>()

        // Each map key is the running total up to and including that ad, so each ad owns the draws
        // from the previous total up to just below its own key.
        for (ad in ads) {
            totalWeight += ad.weight
            weightTreeMap[totalWeight] = ad
        }

        // For weights 3, 1 and 2 the keys are 3, 4 and 6 and the draw is 0 to 5. higherEntry maps
        // 0, 1 and 2 to the first ad, 3 to the second, and 4 and 5 to the third, giving odds of
        // 3/6, 1/6 and 2/6.
        val randomAdWeight = (Math.random() * totalWeight).toInt()
        // With non-negative weights, the draw stays below the last key, which equals
        // totalWeight, so higherEntry finds an entry unless every weight is zero.
        val selected = (weightTreeMap.higherEntry(randomAdWeight) ?: weightTreeMap.lastEntry())!!.value

        // ads - selected drops one occurrence of the chosen ad, so each retry works on a shorter
        // list. The recursion ends at the empty-list null after at most ads.size draws.
        return if (!imageService.isAvailable(selected.image)) {
            pickWeightedAd(ads - selected)
        } else {
            selected
        }
    }
}
