package com.allevan.interfacekit.rootview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.interfacekit.createOnAttachListener
import com.allevan.interfacekit.navigation.DefaultNavigationFragment
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Provides the root layout from the content's root view configuration: the configured feature,
 * inside a navigation fragment unless it is a navigation controller itself. A new root layout
 * comes each time the configuration or the current project changes.
 */
public class RootViewCoordinator(
    private val featureResolver: FeatureResolver,
    private val layoutState: RootViewLayoutState,
    private val configurationHolder: RootViewConfigurationHolder,
    private val currentProjectTagProvider: CurrentProjectTagProvider,
    private val singleThreadScope: CoroutineScope,
) : LayoutProvider {

    /**
     * With [hasCustomLayoutSelected] (a restored root layout is in place), the current configuration is
     * skipped and only later changes give a new layout.
     */
    override fun provideLayout(fragmentManager: FragmentManager, hasCustomLayoutSelected: Boolean): Flow<Fragment> =
        combine(
            configurationHolder.configurationFlow.onStart { emit(configurationHolder.configuration) }.filterNotNull(),
            currentProjectTagProvider.projectFlow.onStart { emit(currentProjectTagProvider.projectTag) },
        ) { configuration, project -> configuration to project }
            .distinctUntilChanged()
            .drop(if (hasCustomLayoutSelected) 1 else 0)
            .map { (configuration, _) -> buildLayout(fragmentManager, configuration) }
            .flowOn(singleThreadScope.coroutineContext.minusKey(Job))

    private fun buildLayout(fragmentManager: FragmentManager, configuration: RootViewConfiguration): Fragment {
        val feature = featureResolver.resolve(configuration.feature)
        if (feature is NavigationController<*>) return feature.also(layoutState::attachLayout)
        val root = DefaultNavigationFragment()
        // The feature goes in once the root is attached to the activity.
        fragmentManager.addFragmentOnAttachListener(createOnAttachListener { root.onFragmentAdded(feature) })
        layoutState.attachLayout(root)
        return root
    }
}
