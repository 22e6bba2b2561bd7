/*
 * A parameterless command that opens the OneTrust consent UI. It runs the manager's call in a
 * coroutine tied to the calling fragment's activity.
 */
package com.allevan.onetrust

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.interfacekit.commands.CommandInfo
import com.allevan.interfacekit.commands.ParameterlessCommand
import com.allevan.onetrust.manager.OneTrustManager
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.logging.log
import kotlinx.coroutines.launch

internal class OneTrustCommand(
    private val manager: OneTrustManager,
) : ParameterlessCommand() {
    override fun executeWithoutParams(caller: Fragment?) {
        // A null caller, a detached fragment or a host that is not an AppCompatActivity all give
        // null here, and then the command only logs.
        val activity = caller?.activity as? AppCompatActivity
        if (activity == null) AppHolder.app.logger.log("No activity to launch OneTrust")
        else activity.lifecycleScope.launch {
            // lifecycleScope cancels this work when the activity is destroyed.
            manager.showConsentUi(activity)
        }
    }

    companion object {
        /**
         * OneTrustAssembly uses this same key to tag the handler binding.
         */
        val info = CommandInfo(
            CommandInfo.Key("OneTrust.ShowUI", 1)
        )
    }
}
