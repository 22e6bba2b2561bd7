/*
 * Extension helpers that fetch services from an AppInstance, each resolving by class with a Unit
 * argument and empty Params, then unwrapping the result through Resolvers.unwrap.
 */
package com.allevan.core.services

import com.allevan.core.localization.service.Localizer
import com.allevan.core.metrics.MetricsTag
import com.allevan.core.metrics.service.MetricsLifecycleService
import com.allevan.toolkit.appinstance.AppInstance
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers

fun AppInstance.getLocalizationService(): Localizer {
    return Resolvers.unwrap(resolve(Localizer::class, Unit, Params()))
}

infix fun AppInstance.reportMetrics(metrics: MetricsTag) {
    // The metrics service is resolved again on every call before the tag is passed to track.
    Resolvers.unwrap<MetricsLifecycleService>(resolve(MetricsLifecycleService::class, Unit, Params())).track(metrics)
}

/** [reportMetrics] with the app as an argument. */
@JvmName("reportMetricsOf")
fun reportMetrics(app: AppInstance, event: MetricsTag): Unit = app.reportMetrics(event)
