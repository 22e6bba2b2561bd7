/*
 * Models a GeoJSON feature collection decoded with kotlinx.serialization. Each feature pairs a
 * geometry with its properties object. Geometry uses a hand-written serializer that works on the
 * raw JSON object. A Point keeps its single position, and a Polygon keeps only its first ring.
 * Positions are converted between GeoJSON's `[longitude, latitude]` order and LatLng. Metadata,
 * Style and AnalyticsEvent are plain generated serializables, and their nullable fields default to
 * null when absent.
 */
package com.allevan.maps.geomap.data

import com.allevan.interfacekit.color.Color
import com.allevan.interfacekit.color.ColorSerializer
import com.allevan.interfacekit.navigation.route.Route
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A GeoJSON feature collection: each feature (pin) is a Point or a Polygon with its `properties`.
 */
@Serializable
public data class MapData(
    @SerialName("features") val pins: List<Feature> = emptyList(),
) {
    /**
     * One entry of `features`; both the geometry and the properties object must be present for it
     * to decode.
     */
    @Serializable
    public data class Feature(
        val geometry: Geometry,
        @SerialName("properties") val metadata: Metadata,
    )

    /**
     * The constant names must match the JSON "type" string exactly, because deserialize uses
     * valueOf; any other type, or a different case, throws IllegalArgumentException.
     */
    public enum class GeometryType { Point, Polygon }

    /**
     * A GeoJSON geometry: a Point's `[longitude, latitude]` or a Polygon's outer ring, as [coordinates].
     */
    @Serializable(with = Geometry.Serializer::class)
    public data class Geometry(val type: GeometryType, val coordinates: List<LatLng>) {
        /** Where the feature's pin stands: the point, or the mean of a polygon's vertices. */
        val feature: LatLng
            get() = (if (coordinates.size > 1 && coordinates.first() == coordinates.last()) coordinates.dropLast(1) else coordinates)
                .let { ring -> LatLng(ring.map { it.latitude }.average(), ring.map { it.longitude }.average()) }

        /**
         * Casts the decoder and encoder to their Json variants, so it only works under the Json
         * format; any other format throws ClassCastException.
         */
        internal object Serializer : KSerializer<Geometry> {
            /**
             * Borrows JsonObject's descriptor, because the geometry is read and written as a whole
             * JSON object rather than field by field.
             */
            override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

            /**
             * Index 1 is latitude and index 0 is longitude; `[2.35, 48.85]` becomes LatLng(48.85,
             * 2.35). Any extra element, such as an altitude at index 2, is ignored.
             */
            private fun JsonElement.toLatLng() = jsonArray.let { LatLng(it[1].jsonPrimitive.double, it[0].jsonPrimitive.double) }
            /**
             * Writes the position back in `[longitude, latitude]` order with exactly two numbers.
             */
            private fun LatLng.toJson() = JsonArray(listOf(JsonPrimitive(longitude), JsonPrimitive(latitude)))

            override fun deserialize(decoder: Decoder): Geometry {
                val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
                // getValue throws NoSuchElementException when "type" is missing.
                val type = GeometryType.valueOf(json.getValue("type").jsonPrimitive.content)
                val coordinates = json.getValue("coordinates")
                // A Polygon keeps only ring 0, the outer ring; holes at index 1 and beyond are
                // dropped. The ring is kept as given, including a repeated closing vertex.
                return Geometry(
                    type,
                    if (type == GeometryType.Point) listOf(coordinates.toLatLng())
                    else coordinates.jsonArray[0].jsonArray.map { it.toLatLng() },
                )
            }

            /**
             * A Point writes only its first coordinate, and a Polygon writes its list as one ring.
             * A polygon decoded with holes therefore comes back without them.
             */
            override fun serialize(encoder: Encoder, value: Geometry) {
                val points = value.coordinates.map { it.toJson() }
                (encoder as JsonEncoder).encodeJsonElement(JsonObject(mapOf(
                    "type" to JsonPrimitive(value.type.name),
                    "coordinates" to if (value.type == GeometryType.Point) points[0] else JsonArray(listOf(JsonArray(points))),
                )))
            }
        }
    }

    /** A feature's properties: its id, the route a tap opens, a polygon's overlay image, its pin style. */
    @Serializable
    public data class Metadata(
        val uid: String,
        val route: Route? = null,
        val image: String? = null,
        val style: Style? = null,
        val analyticsEvent: AnalyticsEvent? = null,
    )

    /**
     * How a pin looks; every part is optional, and both colors go through ColorSerializer.
     */
    @Serializable
    public data class Style(
        val icon: String? = null,
        @Serializable(ColorSerializer::class) val backgroundColor: Color? = null,
        @Serializable(ColorSerializer::class) val glyphColor: Color? = null,
    )

    /**
     * When present, both fields are required; they are the same label hash and marker type that
     * GeoMapPinEvent logs.
     */
    @Serializable
    public data class AnalyticsEvent(val labelHash: String, val markerType: String)
}
