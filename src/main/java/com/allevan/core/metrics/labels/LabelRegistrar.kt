/*
 * Contract for a metrics tag that binds itself to a mapped provider.
 */
package com.allevan.core.metrics.labels

import com.allevan.core.metrics.MetricsTag
import com.allevan.core.metrics.provider.MappedProvider

public interface LabelRegistrar : MetricsTag {

    public fun bindProvider(provider: MappedProvider)
}
