/*
 * Lets callers refer to Localizer by the name LocalizationService.
 */
package com.allevan.core.localization.service

typealias LocalizationService = Localizer
