/*
 * Inflates the map fragment's view binding, exposed as a function object so it can be passed where
 * an inflater lambda is expected.
 */
package com.allevan.maps.geomap.ui

import android.view.LayoutInflater
import com.allevan.kiba_maps.databinding.GeoMapFragmentBinding

internal object GeoMapFragmentBindingInflater : (LayoutInflater) -> GeoMapFragmentBinding {
    override fun invoke(inflater: LayoutInflater): GeoMapFragmentBinding = GeoMapFragmentBinding.inflate(inflater)
}
