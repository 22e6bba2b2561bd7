/*
 * Supplies the app-version condition to the container; both the resolver and the params are
 * ignored, and the condition is always built from the fixed value "5".
 */
package com.allevan.app

import com.allevan.core.conditions.AppVersionCondition
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

object AppVersionConditionFactory : (Resolver, Params) -> AppVersionCondition {
    override fun invoke(bindCondition: Resolver, params: Params): AppVersionCondition {
        return AppVersionCondition("5")
    }
}
