/*
 * Starts the headless consent SDK with the stored location, domain identifier and app locale
 * language, and later shows its banner or preference center. Before starting, it registers one
 * GroupConsentReceiver per consent group that some aspect uses, so group broadcasts toggle those
 * aspects in the ServiceManager. A success callback sets the flag that gates the consent UI, and
 * the receiver map, keyed by group id, stops repeated starts from registering a group twice.
 */
package com.allevan.onetrust.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.allevan.core.services.manager.ServiceManager
import com.allevan.onetrust.recipe.OneTrustConfigurationRecipe
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.debug
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.DataModel.OTUXParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse

class OneTrustManager(
    private val sdk: OTPublishersHeadlessSDK,
    private val serviceManager: ServiceManager
): OneTrustFacade {

    /**
     * Written only by the success callback; after a failure it stays false and showConsentUi just
     * logs.
     */
    private var initialized = false
    private val receivers = mutableMapOf<String, BroadcastReceiver>()

    override fun start(context: Context, configurationHolder: OneTrustConfigurationRecipe) {
        val conf = configurationHolder.state.value ?: return
        val otUxParams: OTUXParams = OTUXParams.OTUXParamsBuilder.newInstance()
            .setOTSDKTheme("OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR")
            .build()

        val params = OTSdkParams.SdkParamsBuilder.newInstance()
            .setOTUXParams(otUxParams)
            .build()

        // Receivers are in place before the SDK starts, so group broadcasts sent during startup
        // are not missed.
        registerReceivers(context, configurationHolder)

        sdk.startSDK(
            conf.storageLocation,
            conf.androidDomainIdentifier,
            AppHolder.app.locale.language,
            params,
            object: OTCallback {
                override fun onFailure(response: OTResponse) {
                    AppHolder.app.logger.debug("OneTrust failed to initialize: $response")
                }

                override fun onSuccess(response: OTResponse) {
                    initialized = true
                }
            }
        )
    }

    override suspend fun showConsentUi(activity: AppCompatActivity) {
        if (!initialized) {
            AppHolder.app.logger.debug("OneTrust not initialized yet")
            return
        }

        // The banner takes priority when the SDK reports it is due; otherwise the preference
        // center opens.
        if(sdk.shouldShowBanner()) {
            sdk.showBannerUI(activity)
        } else {
            sdk.showPreferenceCenterUI(activity)
        }
    }

    fun registerReceivers(context: Context, configurationHolder: OneTrustConfigurationRecipe) {
        val conf = configurationHolder.state.value ?: return

        // Group names in use, e.g. aspects in groups A, A and B give {A, B}; groups outside this
        // set get no receiver.
        val aspectGroups = conf.aspects.values.map { it.group }.toHashSet()

        // One receiver per group intent, only for groups that some aspect belongs to
        conf.groups.forEach { (name, groupId) ->
            if (!receivers.containsKey(groupId) && name in aspectGroups) {
                val receiver = GroupConsentReceiver(
                    serviceManager = serviceManager,
                    configurationHolder = configurationHolder,
                    groupName = name
                )
                // Not exported, so only broadcasts sent from within the app reach the receiver.
                ContextCompat.registerReceiver(
                    context,
                    receiver,
                    IntentFilter(groupId),
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
                receivers[groupId] = receiver
            }
        }
    }
}
