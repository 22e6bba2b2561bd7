/*
 * Exposes the content section of the run configuration as a binding of its own.
 */
package com.allevan.core.content

import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object RunContentFactory : (Resolver, Params) -> RunConfiguration.Content {
	override fun invoke(resolver: Resolver, params: Params): RunConfiguration.Content {
		// Resolves the whole RunConfiguration and returns only its content field.
		return (Resolvers.unwrap(resolver.resolve(RunConfiguration::class, Unit, Params()))).content
	}
}
