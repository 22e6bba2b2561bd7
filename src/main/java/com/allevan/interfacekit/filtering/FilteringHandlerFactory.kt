/*
 * Builds a FilteringStateHandler from positional DI parameters: the starting mode at index 0 and
 * the per-mode filtering info map at index 1.
 */
package com.allevan.interfacekit.filtering

import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

internal object FilteringHandlerFactory : (Resolver, Params) -> FilteringHandler {
    override fun invoke(
        resolver: Resolver,
        params: Params
    ): FilteringHandler {
        return FilteringStateHandler(
            currentMode = params.get<FilteringHandler.Mode>(0),
            filteringInfoMap = params.get<Map<FilteringHandler.Mode, FilteringInfo>>(1)
        )
    }
}
