/*
 * Builds an onboarding page fragment by resolving a LayoutCreator from the app's resolver, keyed
 * by the page key, then having it create the layout from the page's params and id.
 */
package com.allevan.interfacekit.onboarding.pages

import com.allevan.interfacekit.onboarding.initializers.LayoutCreator
import com.allevan.interfacekit.onboarding.pages.ui.OnboardingPageFragment
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

internal class OnboardingPageFactory {
  fun createPage(
    pageInfo: OnboardingPageInfo
  ): OnboardingPageFragment<*> {
    val resolver = AppHolder.getApp()
    // The layout creator is resolved by the page key, with no extra parameters
    val params = arrayOf<Any>()
    // The resolved value is cast to LayoutCreator, so a different type bound under that key throws
    // ClassCastException.
    return (Resolvers.requireInstance(
      resolver.resolve(LayoutCreator::class, pageInfo.key, Params(*params))
    ) as LayoutCreator)
      .createLayout(
        params = pageInfo.params,
        pageId = pageInfo.id
      )
  }
}
