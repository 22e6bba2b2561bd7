/*
 * Shows a Google Map of pins taken from the fragment's argument data, with a bottom sheet that can
 * host a pin's detail content, an optional filtering bar, a search button and a locate-me button.
 * The MapView is driven by hand from the fragment's lifecycle callbacks, and each coroutine that
 * needs the GoogleMap suspends on getMapAsync to get it. setupMap styles the map, fits and
 * restricts the camera, and then starts collecting the view model's filtered pins; each emission
 * removes every marker and draws the new set, with featureByMarker linking each marker back to its
 * feature. Selecting a pin swaps its marker for a selected-style one recorded in selectedMarker,
 * and tapping the map or hiding the sheet swaps it back. Map view state and filtering are written
 * in onSaveInstanceState and read back in onCreate, before the view and view model are built.
 */
package com.allevan.maps.geomap.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.SphericalUtil
import com.allevan.core.data.KiboSerializable as Encodable
import com.allevan.core.data.putEncodable
import com.allevan.core.localization.service.LocalizationService
import com.allevan.core.localization.service.format
import com.allevan.core.metrics.MetricValue
import com.allevan.core.metrics.events.MetricEvent
import com.allevan.core.metrics.service.MetricsService
import com.allevan.core.metrics.service.log
import com.allevan.interfacekit.color.androidColor
import com.allevan.interfacekit.common.onClick
import com.allevan.interfacekit.filtering.FilteringHandler
import com.allevan.interfacekit.filtering.FilteringInfo
import com.allevan.interfacekit.imageservice.imageService
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.Route
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.replaceFragment
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.setShadowColor
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.kiba_maps.R
import com.allevan.kiba_maps.databinding.GeoMapFragmentBinding
import com.allevan.maps.colors.MapsColors
import com.allevan.maps.geomap.GeoMapLayoutData
import com.allevan.maps.geomap.GeoMapViewModel
import com.allevan.maps.geomap.data.MapData
import com.allevan.maps.geomap.data.MapData.GeometryType
import com.allevan.maps.locationdetail.LocationDetailFeature
import com.allevan.maps.locationdetail.ui.LocationDetailFragment
import com.allevan.maps.metrics.geoMapOpen
import com.allevan.toolkit.appInstance
import com.allevan.toolkit.di.binding.BindingParameters
import com.allevan.toolkit.di.resolver.unwrapResolution
import com.allevan.toolkit.logging.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.log2
import kotlin.math.min
import kotlin.reflect.typeOf

class GeoMapFragment : DataFragment<GeoMapLayoutData>, NavigationLayoutAware {

  private companion object {}

  override val binding: GeoMapFragmentBinding by viewBinding(GeoMapFragmentBinding::inflate)

  private lateinit var mapView: MapView
  /**
   * Links each marker on the map to the feature it draws. addFeatureMarker adds entries,
   * collectMapPins and changeMarker drop them, and MarkerClickListener looks tapped markers up
   * here. A marker taken off the map must also leave this map, or lookups by feature would find
   * it.
   */
  private val featureByMarker: MutableMap<Marker, MapData.Feature> = mutableMapOf()

  // Currently selected marker
  private var selectedMarker: Marker? = null
  /**
   * Route of the pin whose content the sheet shows. onPinTap sets it, and the sheet callback
   * clears it when the sheet hides, which is also what triggers unselecting the pin.
   */
  private var route: Route? = null

  /**
   * appInstance() runs when the fragment is constructed, but resolve runs only on first access
   * through lazy.
   */
  private val routeNavigator: RouteNavigator by appInstance().let { instance ->
    lazy {
      unwrapResolution(instance.resolve(RouteNavigator::class, Unit, BindingParameters()))
          as RouteNavigator
    }
  }
  private val localizationService: LocalizationService by appInstance().let { instance ->
    lazy {
      unwrapResolution(instance.resolve(LocalizationService::class, Unit, BindingParameters()))
          as LocalizationService
    }
  }
  private val metricsService: MetricsService by appInstance().let { instance ->
    lazy {
      unwrapResolution(instance.resolve(MetricsService::class, Unit, BindingParameters()))
          as MetricsService
    }
  }

  /**
   * Flattens every pin into plain points: a Point pin adds its single coordinate, and any other
   * pin adds all of its coordinates. For example, one point pin and one polygon with four corners
   * give five points. Being lazy, argumentData is read only on first use.
   */
  private val pinCoordinates: List<LatLng> by lazy {
    argumentData.mapData.pins.flatMap { pin ->
      if (pin.geometry.type == GeometryType.Point) listOf(pin.geometry.feature)
      else pin.geometry.coordinates
    }
  }

  private val bottomSheetCallback =
      object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
          // Hiding the sheet unselects the pin only while a route is set, so this runs once per
          // shown route and not for pins without one.
          if (newState == BottomSheetBehavior.STATE_HIDDEN && route != null) {
            route = null
            viewLifecycleOwner.lifecycleScope.launch { unselectPins() }
          }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
      }

  // Filtering restored from the saved instance state; takes precedence over the argument data's
  private var filteringInfo: FilteringInfo? = null
  /**
   * Passed to mapView.onCreate, refreshed in onStop and written in onSaveInstanceState. When it is
   * non-null, setupMap skips the first camera fit so the restored camera position is kept.
   */
  private var savedMapViewState: Bundle? = null

  /**
   * The factory reads filteringInfos only when the view model is first created. onCreate has
   * already filled filteringInfo by then, so saved filtering can reach it.
   */
  private val viewModel: GeoMapViewModel by viewModels { GeoMapViewModel.Factory(filteringInfos) }

  constructor() : super(null)

  constructor(constructorData: GeoMapLayoutData) : super(constructorData)

  /**
   * Holds at most one entry, under DEFAULT. Saved filtering wins over the argument's, and the map
   * is empty when neither exists.
   */
  private val filteringInfos: Map<FilteringHandler.Mode, FilteringInfo>
    get() {
      val infos = LinkedHashMap<FilteringHandler.Mode, FilteringInfo>()
      (filteringInfo ?: argumentData.filteringInfo)?.let {
        infos[FilteringHandler.Mode.DEFAULT] = it
      }
      return infos
    }

  override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

  /**
   * Returns the sheet's current state constant, not a pixel height. The back callback compares it
   * with the STATE_ constants.
   */
  private val bottomSheetPeekHeight: Int
    get() = BottomSheetBehavior.from(binding.toolbarInclude.container).state

  /**
   * Decodes the argument string with the app's Json instance. A SerializationException is logged
   * and rethrown, so a bad payload still fails the fragment.
   */
  override fun decodeArguments(encodedData: String): GeoMapLayoutData {
    val json =
        unwrapResolution(appInstance().resolve(Json::class, Unit, BindingParameters())) as Json
    return try {
      json.decodeFromString(json.serializersModule.serializer(typeOf<GeoMapLayoutData>()), encodedData)
          as GeoMapLayoutData
    } catch (e: SerializationException) {
      appInstance()
          .logger
          .logError("String decoding of ${Encodable.Companion.javaClass} went wrong: ${e.message}")
      throw e
    }
  }

  override fun createNavigationHandler(): NavigationHandler =
      FragmentNavigationHandler(
          this,
          binding.backButton,
          binding.closeButton,
          MapsColors.geoMap.navigationControls,
      )

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Registered with the fragment as lifecycle owner, so the callback goes away with it. Each
    // press steps the sheet down one level: expanded goes to collapsed, and half-expanded or
    // collapsed goes to hidden.
    requireActivity().onBackPressedDispatcher.addCallback(this) {
      when (bottomSheetPeekHeight) {
        BottomSheetBehavior.STATE_EXPANDED -> {
          setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
        }
        BottomSheetBehavior.STATE_HALF_EXPANDED,
        BottomSheetBehavior.STATE_COLLAPSED -> {
          setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
        }
        else -> {
          // Nothing left for the sheet to close: the activity handles the back press
          isEnabled = false
          // The callback is disabled first so that forwarding the press to the activity does not
          // come straight back into this callback.
          activity?.onBackPressed()
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // These keys must match the ones written in onSaveInstanceState.
    savedMapViewState = savedInstanceState?.getBundle("savedMapviewStateKey")
    // Stays null when there is no saved state or nothing was stored under the key. A decoding
    // error is logged and rethrown, as in decodeArguments.
    filteringInfo =
        savedInstanceState?.getString("SAVED_FILTERING_KEY")?.let { encoded ->
          val json =
              unwrapResolution(appInstance().resolve(Json::class, Unit, BindingParameters()))
                  as Json
          try {
            json.decodeFromString(json.serializersModule.serializer(typeOf<FilteringInfo?>()), encoded)
                as FilteringInfo?
          } catch (e: SerializationException) {
            appInstance()
                .logger
                .logError(
                    "String decoding of ${Encodable.Companion.javaClass} went wrong: ${e.message}"
                )
            throw e
          }
        }
  }

  @SuppressLint("MissingPermission")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    mapView = binding.mapView
    // mapView.onCreate must run before any getMapAsync call made by the setup methods below.
    mapView.onCreate(savedMapViewState)

    // setupMap only launches a coroutine and returns, so the sheet, filtering and buttons are set
    // up before the map is ready.
    setupMap()
    setupBottomSheet()
    setupFiltering()
    setupSearchButton()
    setupMyCurrentLocationButton()
  }

  private inner class MarkerClickListener : GoogleMap.OnMarkerClickListener {
    /**
     * Returning true consumes the tap for markers in featureByMarker, so the map does not run its
     * own default marker-tap behaviour. Unknown markers return false.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
      val mapPin = featureByMarker[marker]
      if (mapPin != null) {
        mapPin.metadata.analyticsEvent?.let {
          metricsService.log(
              GeoMapPinEvent(
                  it.labelHash,
                  it.markerType.toString(),
                  argumentData.metricsInfo.metricsInstanceUid,
              )
          )
        }
        onPinTap(mapPin)
        return true
      }
      return false
    }
  }

  @SuppressLint("MissingPermission")
  private fun setupMap() =
      viewLifecycleOwner.lifecycleScope.launch {
        val map =
            suspendCoroutine<GoogleMap> { continuation ->
              mapView.getMapAsync { continuation.resume(it) }
            }

        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isMapToolbarEnabled = false
        map.isIndoorEnabled = false

        // A single polygon pin is enough to switch the whole map to the polygon style.
        val hasPolygons = argumentData.mapData.pins.any { it.geometry.type == GeometryType.Polygon }
        val mapStyleId = if (hasPolygons) R.raw.map_style_polygon else R.raw.map_style_point
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), mapStyleId))

        // Skipped after a state restore, because the restored camera already has a position.
        if (savedMapViewState == null) adaptCameraToPins(toSearchUser = false)
        if (viewModel.isLocationButtonEnabled) {
          // Needs location permission, which is why the lint check is suppressed. It is turned on
          // only when the view model allows it.
          map.isMyLocationEnabled = true
        }
        // A tap on empty map both unselects the pin and hides the sheet.
        map.setOnMapClickListener {
          viewLifecycleOwner.lifecycleScope.launch {
            unselectPins()
            postBottomSheetUpdate(false)
          }
        }
        map.setOnMarkerClickListener(MarkerClickListener())

        // The camera target is limited to the square around the pins before the markers and
        // overlays are added.
        restrictCameraToBounds(map)
        collectMapPins()
        addBackgroundOverlay(map)
        addImageOverlaysToMap(map)
        selectSearchedPin()
      }

  /**
   * The default argument is computed at call time. The minimum zoom becomes the level that fits
   * those bounds, so the user cannot zoom out past the pins' square. With no pins the bounds are
   * null and the camera is left free.
   */
  private fun restrictCameraToBounds(map: GoogleMap, bounds: LatLngBounds? = getBoundsAround()) {
    if (bounds != null) {
      map.setLatLngBoundsForCameraTarget(bounds)
      val zoom = calculateZoom(bounds)
      if (zoom != null) map.setMinZoomPreference(zoom)
    }
  }

  private fun setupMyCurrentLocationButton() {
    if (argumentData.locateMeButtonEnabled) {
      val colorScheme = MapsColors.geoMap.myCurrentLocationButton
      binding.primaryButton.apply {
        backgroundTintList = ColorStateList.valueOf(colorScheme.surface)
        iconTint = ColorStateList.valueOf(colorScheme.content)
        setShadowColor(colorScheme.shadow)
        // Each tap turns on the location layer and refits the camera so it includes the user.
        onClick { requestMap() }
        visibility = View.VISIBLE
      }
    }
  }

  @SuppressLint("MissingPermission")
  private fun requestMap() {
    mapView.getMapAsync { map ->
      viewLifecycleOwner.lifecycleScope.launch {
        map.isMyLocationEnabled = true
        adaptCameraToPins(toSearchUser = true)
      }
    }
  }

  private fun setupSearchButton() {
    val navigationRoute = argumentData.navigationRoute
    if (navigationRoute != null) {
      val colorScheme = MapsColors.geoMap.searchButton
      binding.secondaryButton.apply {
        backgroundTintList = ColorStateList.valueOf(colorScheme.surface)
        iconTint = ColorStateList.valueOf(colorScheme.content)
        setShadowColor(colorScheme.shadow)
        // Navigates to the route given in the arguments, with this fragment as the source.
        onClick { routeNavigator.navigate(navigationRoute.toRoute(), this@GeoMapFragment) }
        visibility = View.VISIBLE
      }
    }
  }

  private fun collectMapPins(): Job =
      viewLifecycleOwner.lifecycleScope.launch {
        val map =
            suspendCoroutine<GoogleMap> { continuation ->
              mapView.getMapAsync { continuation.resume(it) }
            }
        viewModel.filteredPins(argumentData.mapData).collect { features ->
          featureByMarker.keys.forEach { it.remove() }
          featureByMarker.clear()
          // Each feature is added only after the previous one's image flow has been collected,
          // since addFeatureMarker suspends in collect.
          features.forEach { feature -> addFeatureMarker(map, feature, isSelected = false) }
        }
      }

  private fun setupFiltering() {
    // Only the argument's filtering decides whether the bar is shown; saved filtering only feeds
    // the view model.
    if (argumentData.filteringInfo != null) {
      binding.filteringBar.apply {
        visibility = View.VISIBLE
        setFilteringBar(viewModel.filteringBar(this@GeoMapFragment, argumentData.metricsInfo.metricsInstanceUid))
      }
    }
  }

  private fun setupBottomSheet() {
    with(binding.toolbarInclude) {
      val colors = MapsColors.bottomSheet
      container.backgroundTintList = ColorStateList.valueOf(colors.background)
      image.setColorFilter(colors.handle.color)
      val bottomSheet = BottomSheetBehavior.from(container)
      with(bottomSheet) {
        isHideable = true
        // A quarter of the physical screen height. On a 2400 px tall screen this gives a 600 px
        // peek.
        peekHeight =
            (Resources.getSystem().displayMetrics.heightPixels * 0.25).toInt() // 25% of screen
        // With isFitToContents off, the sheet has a half-expanded stop at 65% of the parent
        // height, in addition to collapsed and expanded.
        isFitToContents = false
        halfExpandedRatio = 0.65f
        addBottomSheetCallback(bottomSheetCallback)
      }

      // When the arguments name a pin that exists, the sheet is left alone, because
      // selectSearchedPin will set its state.
      if (
          argumentData.selectedPinUid != null &&
              argumentData
                  .mapData
                  .pins
                  .any { it.metadata.uid == argumentData.selectedPinUid } == true
      ) {
        return
      }

      // Post the bottom sheet state update. We use this because the bottom sheet is not attached at
      // that time
      postBottomSheetUpdate(false)
    }
  }

  private fun setBottomSheetState(state: Int) {
    with(binding.toolbarInclude) {
      BottomSheetBehavior.from(container).apply { this.state = state }
    }
  }

  private fun postBottomSheetUpdate(isExpanded: Boolean) {
    // Posted to the root view's queue so it runs after the sheet is laid out. By then the fragment
    // may be destroyed, so the lifecycle is checked first. true shows the sheet at its peek height
    // (collapsed), and false hides it.
    binding.root.post {
      if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        setBottomSheetState(
            if (isExpanded) BottomSheetBehavior.STATE_COLLAPSED
            else BottomSheetBehavior.STATE_HIDDEN
        )
      }
    }
  }

  /**
   * Unselects the old pin before selecting this one, so only one marker is ever drawn in the
   * selected style.
   */
  private fun onPinTap(feature: MapData.Feature) =
      viewLifecycleOwner.lifecycleScope.launch {
        unselectPins()
        selectPin(feature)

        val mapPinInfo = feature.metadata

        // Set before the sheet update so the sheet callback sees the new route when the sheet
        // state changes.
        route = mapPinInfo.route
        // A Present or Push route to the location detail feature is shown inside the sheet when
        // the view model supplies a fragment for it. Any other route, or a missing fragment, makes
        // the elvis fall through to routeNavigator.navigate.
        mapPinInfo
            .route
            ?.let { route ->
              when (route) {
                    is Route.Present -> route.feature
                    is Route.Push -> route.feature
                    else -> null
                  }
                  ?.takeIf { routeInfo ->
                    routeInfo.key == LocationDetailFeature.key
                  }
                  ?.let { routeInfo ->
                    viewModel
                        .fragmentFor(routeInfo)
                        ?.also { fragment ->
                          if (fragment is LocationDetailFragment) {
                            // Whether back dismisses the detail follows the arguments' fullScreen
                            // flag.
                            fragment.setDismissOnBack(argumentData.fullScreen)
                          }
                          childFragmentManager.replaceFragment(
                              binding.toolbarInclude.fragmentContainer.id,
                              fragment,
                          )
                        }
                  }
                  ?: routeNavigator.navigate(route, this@GeoMapFragment)
            }

        // The sheet opens at peek height whenever the pin has a route, including when navigation
        // went through routeNavigator, and hides otherwise.
        postBottomSheetUpdate(mapPinInfo.route != null)
      }

  private fun selectSearchedPin() {
    val selectedPinId = argumentData.selectedPinUid
    if (!selectedPinId.isNullOrEmpty()) {
      // Select pin matching selectedPinId (if any)
      argumentData.mapData.pins.firstOrNull { it.metadata.uid == argumentData.selectedPinUid }
          ?.let { pin ->
            // If the pin has a route, we open it
            if (pin.metadata.route != null) {
              // A pin with a route is opened as if tapped; a polygon pin gets no camera move
              // below.
              onPinTap(pin)
            }
            // If the pin is a point, we move the map there
            if (pin.geometry.type == GeometryType.Point) {
              val geoPoint = pin.geometry.feature
              moveMapTo(geoPoint)
            }
          }
    }
  }

  private fun moveMapTo(position: LatLng) =
      viewLifecycleOwner.lifecycleScope.launch {
        val map =
            suspendCoroutine<GoogleMap> { continuation ->
              mapView.getMapAsync { continuation.resume(it) }
            }
        // newLatLng changes only the camera target and keeps the current zoom.
        map.moveCamera(CameraUpdateFactory.newLatLng(position))
      }

  private suspend fun selectPin(feature: MapData.Feature) {
    val map =
        suspendCoroutine<GoogleMap> { continuation ->
          mapView.getMapAsync { continuation.resume(it) }
        }
    // Redraws the previously selected marker unselected. selectedMarker still points at the
    // removed marker afterwards. A later call with it does no harm, because changeMarker returns
    // once featureByMarker no longer holds it.
    selectedMarker?.let { changeMarker(it, map, selected = false) }
    // Features are compared with ==, and the first marker whose feature matches is redrawn
    // selected.
    featureByMarker.entries
        .firstOrNull { it.value == feature }
        ?.key
        ?.let { marker -> changeMarker(marker, map, selected = true) }
  }

  private suspend fun unselectPins() {
    val map =
        suspendCoroutine<GoogleMap> { continuation ->
          mapView.getMapAsync { continuation.resume(it) }
        }
    selectedMarker?.let { changeMarker(marker = it, map = map, selected = false) }
  }

  /**
   * The marker's look is changed by removing it and adding a new one. If the marker is no longer
   * in featureByMarker, the call only removes it from the map.
   */
  private suspend fun changeMarker(marker: Marker, map: GoogleMap, selected: Boolean) {
    marker.remove()
    val mapPinInfo = featureByMarker.remove(marker) ?: return
    addFeatureMarker(map, mapPinInfo, selected)
  }

  /**
   * Moves the camera so that all pins are visible. When [toSearchUser] is set and the user's
   * location is enabled, the user's position is included as well, unless it lies outside both
   * the visible region and the pins' bounds, in which case an alert is shown instead.
   */
  private suspend fun adaptCameraToPins(toSearchUser: Boolean) {
    val map =
        suspendCoroutine<GoogleMap> { continuation ->
          mapView.getMapAsync { continuation.resume(it) }
        }
    // With no pins the camera is not moved.
    val pinBounds = getBoundsAround() ?: return

    val bounds =
        if (toSearchUser && map.isMyLocationEnabled) {
          // Takes the first location the flow emits, or null if the flow ends without one.
          val userLocation: Location? = viewModel.userLocation.firstOrNull()
          if (userLocation != null) {
            val userPoint = LatLng(userLocation.latitude, userLocation.longitude)
            if (
                !map.projection.visibleRegion.latLngBounds.contains(userPoint) &&
                    !pinBounds.contains(userPoint)
            ) {
              routeNavigator.showAlert(
                  localizationService.format("maps.geoMap.out_of_bounds.title"),
                  localizationService.format("maps.geoMap.out_of_bounds.message"),
              )
              return
            }
            // The square is rebuilt with the user point included, so the centre and radius now
            // cover the user as well.
            getBoundsAround(userPoint) ?: pinBounds
          } else {
            pinBounds
          }
        } else {
          pinBounds
        }

    val screenWidth: Int = resources.displayMetrics.widthPixels
    // For example, a 1080 px wide screen gives 216 px of padding on each side.
    val padding = (screenWidth * 0.2).toInt() // 20% padding

    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding))

    val newZoom = calculateZoom(bounds)
    // Overrides the zoom chosen by newLatLngBounds with the fitted zoom times 1.1. For example,
    // 7.87 becomes about 8.66, which is slightly closer than a full fit.
    if (newZoom != null) map.moveCamera(CameraUpdateFactory.zoomTo(newZoom * 1.1f))
  }

  /**
   * Square bounds centred on the pins (and on [userPoint], if given), with a margin of one and a
   * half times the largest distance from the centre, or null when there is nothing to show.
   */
  private fun getBoundsAround(userPoint: LatLng? = null): LatLngBounds? {
    val points = if (userPoint != null) pinCoordinates + userPoint else pinCoordinates
    if (points.isEmpty()) return null
    // One point would give a zero radius and a collapsed box, so it gets a fixed radius of 1.0
    // instead. A point at (10, 20) gives bounds from (8.5, 18.5) to (11.5, 21.5).
    val centerPoint = if (points.size == 1) points[0] else boundsOf(points).center
    val radius =
        if (points.size == 1) 1.0 else points.maxOf { distanceInDegrees(it, centerPoint) }
    // The same margin in degrees is applied to latitude and longitude, which makes the box square
    // in degrees, not on screen.
    val margin = radius * 1.5
    return LatLngBounds(
        LatLng(centerPoint.latitude - margin, centerPoint.longitude - margin),
        LatLng(centerPoint.latitude + margin, centerPoint.longitude + margin),
    )
  }

  // Distance in metres converted to degrees of arc (about 111195 m per degree)
  private fun distanceInDegrees(point1: LatLng, point2: LatLng): Double {
    // distanceBetween puts the distance in metres in index 0, with bearings in the later slots,
    // and only index 0 is used.
    val results = FloatArray(3)
    Location.distanceBetween(
        point1.latitude,
        point1.longitude,
        point2.latitude,
        point2.longitude,
        results,
    )
    return results[0].toDouble() / 111195
  }

  private fun boundsOf(allCoordinates: List<LatLng>): LatLngBounds {
    // LatLngBounds.Builder.build throws when nothing was included. The only caller passes at least
    // two points.
    val latLngBoundsBuilder = LatLngBounds.builder()
    for (coordinate in allCoordinates) {
      latLngBoundsBuilder.include(coordinate)
    }
    return latLngBoundsBuilder.build()
  }

  private fun addBackgroundOverlay(map: GoogleMap): GroundOverlay? {
    // Without a background colour the base map keeps its normal type and no overlay is added.
    val backGroundColor = argumentData.backgroundColor ?: return null
    // Turns off the base tiles so that the colour overlay is the only backdrop.
    map.mapType = GoogleMap.MAP_TYPE_NONE

    val backdrop = ColorDrawable(backGroundColor.androidColor)
    val adjustedImageBounds =
        LatLngBounds.builder()
            .include(LatLng(-90.0, -180.0))
            .include(LatLng(90.0, 180.0))
            .include(LatLng(0.0, 0.0))
    // A 1x1 bitmap of the colour is stretched over bounds built from those three points. zIndex -1
    // keeps it under the polygon image overlays, which use the default zIndex.
    val options =
        GroundOverlayOptions()
            .image(BitmapDescriptorFactory.fromBitmap(backdrop.toBitmap(1, 1)))
            .positionFromBounds(adjustedImageBounds.build())
            .zIndex(-1f)

    return map.addGroundOverlay(options)
  }

  private fun addImageOverlaysToMap(map: GoogleMap): Job =
      viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
        argumentData.mapData.pins
            .filter { it.geometry.type == GeometryType.Polygon }
            .forEach { pin ->
              val image =
                  appInstance().imageService.load(pin.metadata.image, false).firstOrNull()
                      as? BitmapDrawable
              if (image != null) {
                val polygonPoints = pin.geometry.coordinates

                // At least two points are needed to orient the image
                if (polygonPoints.size >= 2) {
                  // Heading in degrees from the first corner to the second; a second corner due
                  // east of the first gives 90. That heading is passed to rotate.
                  val angle = SphericalUtil.computeHeading(polygonPoints[0], polygonPoints[1])
                  val bitmap = image.bitmap.rotate(angle.toFloat())

                  // We calculate the bounds, so we can align the image with the polygon
                  var boundsBuilder = LatLngBounds.builder()
                  for (point in polygonPoints) {
                    boundsBuilder = boundsBuilder.include(point)
                  }

                  withContext(Dispatchers.Main) {
                    map.addGroundOverlay(
                        GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .positionFromBounds(boundsBuilder.build())
                    )
                  }
                }
              }
            }
      }

  /** Zoom level at which [bounds] fits on the screen, or null when not attached to a context. */
  private fun calculateZoom(bounds: LatLngBounds): Float? {
    val context = context ?: return null
    val mapTileDimension = 256.0
    val height = context.resources.displayMetrics.run { heightPixels / density }
    // At zoom 0 the world is 256 dp wide, and each zoom step doubles it. A 3° latitude span
    // over 1000 dp gives log2(180 / 3 * 1000 / 256) ≈ 7.87.
    val heightZoom =
        log2(
                180.0 / (bounds.northeast.latitude - bounds.southwest.latitude) * height /
                    mapTileDimension
            )
            .toFloat()
    // Uses the absolute longitude span, which in Kotlin's abs is never negative.
    val width = context.resources.displayMetrics.run { widthPixels / density }
    val widthZoom =
        log2(
                360.0 / abs(bounds.northeast.longitude - bounds.southwest.longitude) * width /
                    mapTileDimension
            )
            .toFloat()
    // The smaller zoom makes both directions fit. For example, with a width of 400 dp and a span
    // of 4.5°, the width gives log2(360 / 4.5 * 400 / 256) = log2(125) ≈ 6.97, which beats a
    // height zoom of 7.87.
    return min(heightZoom, widthZoom)
  }

  override fun onStart() {
    super.onStart()
    mapView.onStart()
  }

  override fun onResume() {
    super.onResume()
    mapView.onResume()
    // Logged on every resume, so each return to the screen counts as another open.
    metricsService.log(
        MetricEvent(MetricValue.geoMapOpen(argumentData.metricsInfo.metricsInstanceUid))
    )
  }

  override fun onPause() {
    super.onPause()
    mapView.onPause()
  }

  override fun onStop() {
    super.onStop()
    mapView.onStop()

    // Save map view state
    val mapViewState = Bundle()
    // Saved here so the state is fresh both for onSaveInstanceState and for a view rebuilt later,
    // which reads savedMapViewState in onViewCreated.
    mapView.onSaveInstanceState(mapViewState)
    savedMapViewState = mapViewState
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView.onLowMemory()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBundle("savedMapviewStateKey", savedMapViewState)
    // The view model serializes the filtering, and onCreate decodes it under the same key.
    outState.putEncodable("SAVED_FILTERING_KEY", viewModel.getSerializedSavedFilteringInfo())
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The MapView belongs to the view, so it is destroyed with the view rather than with the
    // fragment.
    mapView.onDestroy()
  }

  private suspend fun addFeatureMarker(
      map: GoogleMap,
      feature: MapData.Feature,
      isSelected: Boolean,
  ) {
    val style = feature.metadata.style
    // collect suspends until the image flow completes. Each drawable it emits rebuilds the marker
    // with that icon.
    appInstance().imageService.load(style?.icon, false).collect { drawable ->
      val markerOptions =
          MarkerOptions()
              .icon(createPinIcon(requireContext(), style, drawable, isSelected))
              .position(feature.geometry.feature)
      // Remove the markers already shown for this feature
      featureByMarker.keys.filter { featureByMarker[it] == feature }.forEach {
        it.remove()
        featureByMarker.remove(it)
      }
      val marker = map.addMarker(markerOptions)
      marker?.let {
        // Save the Marker associated to the feature
        featureByMarker[marker] = feature
        // Only a selected redraw updates selectedMarker; an unselected one leaves it as it was.
        if (isSelected) {
          selectedMarker = it
        }
      }
    }
  }
}
