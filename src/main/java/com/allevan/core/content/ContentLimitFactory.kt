/*
 * Builds the content limit policy as a FixedContentLimit keyed on the schema value from the run
 * configuration's content section.
 */
package com.allevan.core.content

import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentLimitPolicy
import com.allevan.core.content.manager.FixedContentLimit
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object ContentLimitFactory : (Resolver, Params) -> ContentLimitPolicy {
	override fun invoke(resolver: Resolver, params: Params): ContentLimitPolicy {
		// RunConfiguration is bound to RunConfigurationFactory, so this lookup goes through
		// RunConfiguration.load().
		val configuration = (Resolvers.unwrap(resolver.resolve(RunConfiguration::class, Unit, Params())))
		// Only the schema field is passed on; the rest of the configuration does not reach the
		// policy.
		val schemaVersion = (configuration.content.schema)

		return FixedContentLimit(schemaVersion)
	}
}
