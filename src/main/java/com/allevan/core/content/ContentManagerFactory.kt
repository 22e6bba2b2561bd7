/*
 * Assembles the content manager from five resolved collaborators: content source, limit policy,
 * history, core configuration holder and state tracker. The object is a ContentManager returned as
 * ContentManager2. The assembly binds it as a singleton, and the ContentManager binding casts it
 * back.
 */
package com.allevan.core.content

import com.allevan.core.content.manager.ContentHistory
import com.allevan.core.content.manager.ContentLimitPolicy
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.manager.ContentSource
import com.allevan.core.content.manager.ContentStateTracker
import com.allevan.core.recipe.CoreConfigurationHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers

object ContentManagerFactory : (Resolver, Params) -> ContentManager2 {
	override fun invoke(resolver: Resolver, params: Params): ContentManager2 {
		// Named arguments are evaluated top to bottom, so the content source is resolved first and
		// the state tracker last.
		return ContentManager(
			contentSource = (Resolvers.unwrap(resolver.resolve(ContentSource::class, Unit, Params()))),
			limitPolicy = (Resolvers.unwrap(resolver.resolve(ContentLimitPolicy::class, Unit, Params()))),
			history = (Resolvers.unwrap(resolver.resolve(ContentHistory::class, Unit, Params()))),
			configurationHolder = (Resolvers.unwrap(resolver.resolve(CoreConfigurationHolder::class, Unit, Params()))),
			stateTracker = (Resolvers.unwrap(resolver.resolve(ContentStateTracker::class, Unit, Params()))),
		)
	}
}
