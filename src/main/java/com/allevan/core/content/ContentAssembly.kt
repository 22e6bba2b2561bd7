/*
 * Registers the content services with the dependency binder. Each binding pairs a type with a
 * lifetime and a factory that builds the object from the resolver, and each factory fetches its
 * own dependencies through that resolver. ContentManager2 is bound with Lifetime.SINGLETON. The
 * ContentManager and CurrentProjectTagProvider bindings both cast that resolved ContentManager2
 * object instead of building a new one.
 */
package com.allevan.core.content

import com.allevan.core.content.archive.ArchiveSource
import com.allevan.core.content.initialcontent.InitialContentSource
import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.ContentHistory
import com.allevan.core.content.manager.ContentLimitPolicy
import com.allevan.core.content.manager.ContentManager
import com.allevan.core.content.manager.ContentManager2
import com.allevan.core.content.manager.ContentSource
import com.allevan.core.content.manager.ContentStateTracker
import com.allevan.core.content.manager.CurrentProjectTagProvider
import com.allevan.core.content.ota.OtaManager
import com.allevan.core.content.ota.repository.OtaRepository
import com.allevan.core.content.projectswitcher.ProjectSwitcher
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.container.Lifetime
import com.allevan.toolkit.di.resolver.resolve

class ContentAssembly : Assembly {

	override fun register(registrar: Binder) {

		with(registrar) {

			// ArchiveSource is built by ArchiveFactoryAdapter wrapping ZipArchiveFactory, so
			// resolving it yields a ZipArchive made from the resolved ZipClient and Json.
			bind(ArchiveSource::class, Lifetime.PROVIDER, Unit, ArchiveFactoryAdapter(ZipArchiveFactory))

			bind(ContentManager2::class, Lifetime.SINGLETON, Unit, ContentManagerFactory)
			// The cast throws ClassCastException if the bound ContentManager2 object is not a
			// ContentManager.
			bind(ContentManager::class, Lifetime.PROVIDER, Unit) { resolve<ContentManager2>() as ContentManager }

			bind(CurrentProjectTagProvider::class, Lifetime.SINGLETON, Unit, CurrentProjectTagProviderFactory)

			bind(InitialContentSource::class, Lifetime.SINGLETON, Unit, InitialContentFactory)

			bind(ContentSource::class, Lifetime.PROVIDER, Unit, ContentUpdaterFactory)

			bind(RunConfiguration::class, Lifetime.PROVIDER, Unit, RunConfigurationFactory)

			bind(RunConfiguration.Content::class, Lifetime.PROVIDER, Unit, RunContentFactory)

			bind(OtaRepository::class, Lifetime.PROVIDER, Unit, OtaRepositoryFactory)

			// OtaManagerFactory throws unless the core configuration already holds an OTA project
			// id, so resolving OtaManager or ProjectSwitcher fails before then.
			bind(OtaManager::class, Lifetime.PROVIDER, Unit, OtaManagerFactory)

			bind(ContentLimitPolicy::class, Lifetime.PROVIDER, Unit, ContentLimitFactory)

			bind(ProjectSwitcher::class, Lifetime.PROVIDER, Unit, ProjectSwitcherFactory)

			bind(ContentHistory::class, Lifetime.PROVIDER, Unit, ContentHistoryFactory)

			bind(ContentStateTracker::class, Lifetime.PROVIDER, Unit, ContentStateFactory)
		}
	}
}
