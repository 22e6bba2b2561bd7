/*
 * Builds the content state tracker as a StoredContentState over the file storage resolved from the
 * resolver.
 */
package com.allevan.core.content

import com.allevan.core.content.manager.ContentStateTracker
import com.allevan.core.content.manager.StoredContentState
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.storage.FileStorage

object ContentStateFactory : (Resolver, Params) -> ContentStateTracker {
	override fun invoke(resolver: Resolver, params: Params): ContentStateTracker {
		// The state tracker and ContentHistoryFactory both resolve FileStorage, so both read and
		// write through that storage type.
		return StoredContentState(storage = (Resolvers.unwrap(resolver.resolve(FileStorage::class, Unit, Params()))))
	}
}
