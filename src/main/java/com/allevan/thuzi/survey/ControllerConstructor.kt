/*
 * Holds the SurveyViewModel constructor as a function value, so ControllerFactory can build the
 * view model from resolved dependencies.
 */
package com.allevan.thuzi.survey

import com.allevan.core.localstorage.UrlParameterSubstitutor as LocalStorage
import com.allevan.thuzi.services.attendee.AttendeeService

internal object ControllerConstructor {
    /**
     * Reference to the [SurveyViewModel] constructor
     */
    val CONSTRUCTOR_REF: (LocalStorage, AttendeeService) -> SurveyViewModel = ::SurveyViewModel
}
