package com.allevan.onetrust.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.allevan.core.services.manager.Aspect
import com.allevan.core.services.manager.ServiceManager
import com.allevan.onetrust.recipe.OneTrustConfigurationRecipe

/* BroadcastReceiver that listens on the group-named intents, as they are published by the OneTrust SDK
    and invokes enabling/disabling of the corresponding [Aspect]s. */
class GroupConsentReceiver(
    private val configurationHolder: OneTrustConfigurationRecipe,
    private val serviceManager: ServiceManager,
    private val groupName: String
    ): BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val conf = configurationHolder.state.value ?: return
        // A missing extra reads as -1. Only status 1 enables, and any other value disables.
        val eventStatus = intent.getIntExtra("OTT_EVENT_STATUS", -1)
        val enabling = eventStatus == 1
        // If no aspect belongs to this group, enable receives an empty set.
        val aspects = conf.aspects.filter { it.value.group == groupName }.mapKeys { Aspect(it.key) }

        serviceManager.enable(aspects.keys.toHashSet(), enabling)
    }
}
