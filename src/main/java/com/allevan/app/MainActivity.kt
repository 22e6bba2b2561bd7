/*
 * Hosts the main screen: it inflates the layout, hands BaseMainActivity the fragment container id,
 * and routes both the launch intent and later intents to handleIntent.
 */
package com.allevan.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.putRoute
import com.allevan.interfacekit.ui.activity.BaseMainActivity
import com.allevan.kibo.databinding.ActivityMainBinding
import kotlinx.coroutines.launch

class MainActivity : BaseMainActivity() {

    /**
     * Set in onCreate; calling getContainerId before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Runs setupRedirection in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            setupRedirection()
        }

        handleIntent(intent)
    }

    override fun getContainerId(): Int {
        return viewBinding.fragmentContainer.id
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null new intent is ignored.
        intent?.let {
            handleIntent(it)
        }
    }

    companion object {
        fun createIntent(context: Context, route: Route?): Intent =
            Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                val intentData = Bundle().apply {
                    // With a null route the bundle stays empty and no onTap entry is added.
                    route?.let { putRoute("onTap", it) }
                }
                putExtras(intentData)
            }
    }
}
