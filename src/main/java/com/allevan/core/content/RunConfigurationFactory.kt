/*
 * Produces the run configuration by calling RunConfiguration.load(), without using the resolver or
 * params.
 */
package com.allevan.core.content

import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

object RunConfigurationFactory : (Resolver, Params) -> RunConfiguration {
	override fun invoke(resolver: Resolver, params: Params): RunConfiguration {
		return RunConfiguration.load()
	}
}
