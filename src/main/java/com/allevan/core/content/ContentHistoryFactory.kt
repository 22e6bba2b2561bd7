/*
 * Builds the content history as a ConcreteContentHistory over the file storage taken from the
 * resolver.
 */
package com.allevan.core.content

import com.allevan.core.content.manager.ConcreteContentHistory
import com.allevan.core.content.manager.ContentHistory
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.storage.FileStorage

object ContentHistoryFactory : (Resolver, Params) -> ContentHistory {
	override fun invoke(resolver: Resolver, params: Params): ContentHistory {
		// The resolved FileStorage is passed under the storageManager parameter name, with empty
		// Params for the lookup.
		return ConcreteContentHistory(storageManager = (Resolvers.unwrap(resolver.resolve(FileStorage::class, Unit, Params()))))
	}
}
