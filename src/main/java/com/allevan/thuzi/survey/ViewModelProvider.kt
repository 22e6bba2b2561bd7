/*
 * Adapts ControllerFactory to the binder's (Resolver, Params) provider signature, so each provide
 * call builds a new SurveyViewModel.
 */
package com.allevan.thuzi.survey

import androidx.lifecycle.ViewModel
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver

internal class ViewModelProvider(
    private val controllerFactory: ControllerFactory
) {
    fun provide(resolver: Resolver, params: Params): ViewModel = controllerFactory.createController(resolver, params)
}
