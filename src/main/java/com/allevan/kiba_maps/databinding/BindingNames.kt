package com.allevan.kiba_maps.databinding

/** [MapScreenBinding] (the geo map screen) under the name the geo map code uses. */
public typealias GeoMapFragmentBinding = MapScreenBinding

/** [FilteredListBinding] (the location list screen) under the name the location list uses. */
public typealias LocationlistFragmentBinding = FilteredListBinding
