/*
 * Exposes the content manager as the current project tag provider instead of creating a separate
 * object.
 */
package com.allevan.core.content

import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object CurrentProjectTagProviderFactory : (Resolver, Params) -> CurrentProjectTagProvider {
	override fun invoke(resolver: Resolver, params: Params): CurrentProjectTagProvider {
		// The cast throws ClassCastException if the resolved ContentManager2 does not also
		// implement CurrentProjectTagProvider.
		return (Resolvers.unwrap(resolver.resolve(ContentManager2::class, Unit, Params())) as CurrentProjectTagProvider)
	}
}
