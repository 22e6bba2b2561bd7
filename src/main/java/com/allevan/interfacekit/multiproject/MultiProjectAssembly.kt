/*
 * Registers two providers with the DI container: the project-switching view-model factory, built
 * over the ProjectSwitcher resolved at that time, and the project-switching page initializer,
 * tagged with the page key. The onboarding looks up a LayoutCreator under a page's key, so this
 * page is built by the initializer. The initializer decodes the page's JSON params into
 * ProjectSwitchingData with the app's Json, then builds the page fragment from those data and the
 * page id.
 */
package com.allevan.interfacekit.multiproject

import com.allevan.core.content.projectswitcher.ProjectSwitcher
import com.allevan.interfacekit.multiproject.ui.ProjectSwitchingFragment
import com.allevan.interfacekit.multiproject.ui.ProjectSwitchingViewModelFactory
import com.allevan.interfacekit.onboarding.initializers.LayoutCreator
import com.allevan.interfacekit.onboarding.initializers.PageLayoutInitializer
import com.allevan.interfacekit.onboarding.pages.OnboardingPageKey
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Binds the project-switching onboarding page (under [ProjectSwitchingInitializer.KEY]) and the
 * factory of its view model.
 */
public class MultiProjectAssembly : Assembly {
    override fun register(registrar: Binder) {
        registrar.bind(ProjectSwitchingViewModelFactory::class, Lifetime.PROVIDER, Unit) {
            ProjectSwitchingViewModelFactory(resolve<ProjectSwitcher>())
        }
        // The tag is the page key, so changing KEY also changes which pages find this initializer.
        registrar.bind(LayoutCreator::class, Lifetime.PROVIDER, ProjectSwitchingInitializer.KEY) {
            ProjectSwitchingInitializer()
        }
    }
}

/** Builds the project-switching page from its [ProjectSwitchingData]. */
public class ProjectSwitchingInitializer : PageLayoutInitializer<ProjectSwitchingData>() {
    /**
     * Json is resolved from the app container on each call; params that don't match
     * ProjectSwitchingData make the decoding throw.
     */
    override fun createParam(params: JsonElement): ProjectSwitchingData =
        AppHolder.app.resolve<Json>().decodeFromJsonElement(ProjectSwitchingData.serializer(), params)

    override fun buildLayout(params: ProjectSwitchingData, pageId: String): OnboardingPageFragment<ProjectSwitchingData> =
        ProjectSwitchingFragment(pageId, params)

    public companion object {
        public val KEY: OnboardingPageKey = OnboardingPageKey("InterfaceKit.OnboardingPage.ProjectSwitching", 1)
    }
}
