/*
 * Groups the Thuzi feature assemblies into one Assembly. register installs each nested assembly
 * into the given Binder. Once a Resolver is attached, AttendeeService is resolved straight away.
 */
package com.allevan.ids

import com.allevan.thuzi.accountDeletion.AccountDeletionAssembly
import com.allevan.thuzi.badges.BadgesModule
import com.allevan.thuzi.conditions.ConditionsAssembly
import com.allevan.thuzi.eventpass.EventPassAssembly
import com.allevan.thuzi.fanscan.FanScanAssembly
import com.allevan.thuzi.microsite.MicrositeAssembly
import com.allevan.thuzi.registration.RegistrationAssembly
import com.allevan.thuzi.services.ServicesAssembly
import com.allevan.thuzi.services.attendee.AttendeeService
import com.allevan.thuzi.survey.SurveyAssembly
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.di.resolver.resolve

/**
 * Installs the Thuzi features.
 */
class ThuziAssembly : Assembly {
    /**
     * Installs nine assemblies through the same registrar, in the order listed.
     */
    override fun register(registrar: Binder) {
        registrar.install(RegistrationAssembly())
        registrar.install(MicrositeAssembly())
        registrar.install(FanScanAssembly())
        registrar.install(BadgesModule())
        registrar.install(EventPassAssembly())
        registrar.install(ServicesAssembly())
        registrar.install(ConditionsAssembly())
        registrar.install(SurveyAssembly())
        registrar.install(AccountDeletionAssembly())
    }

    /**
     * The returned AttendeeService is discarded. Resolving it here means any work done while
     * creating it happens when the resolver is attached.
     */
    override fun onResolverAttached(resolver: Resolver) {
        resolver.resolve<AttendeeService>()
    }

    companion object
}
