/*
 * Holds one over-the-air update entry: a URL, project, version, schema and the raw date and type
 * strings as read from serialized data. Constructor defaults derive a parsed creation date and a
 * release type from those strings. Equality, hashing and the text form use only the raw fields, so
 * two entries that share them compare equal.
 */
package com.allevan.core.content.ota

import com.allevan.core.content.serializers.ZonedDateTimeSerializer
import com.allevan.core.data.KiboSerializable
import java.time.ZonedDateTime
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OTAContent(
    @SerialName("url") private val url: String? = null,
    private val project: String,
    @SerialName("date") private val dateString: String? = null,
    private val version: Int,
    @SerialName("type") private val typeString: String,
    private val schema: Int,
    @Serializable(with = ZonedDateTimeSerializer::class)
    val creationDate: ZonedDateTime? = dateString?.let {
        /**
         * A missing date gives null, and any parse failure (for example "yesterday") is caught and
         * also gives null, so a bad date never stops construction.
         */
        try {
            ZonedDateTime.parse(it)
        } catch (e: Exception) {
            null
        }
    },
    private val versionType: Type? = when (typeString) {
        "release" -> Type.Release
        "beta" -> Type.Beta
        "in_progress" -> Type.InProgress
        else -> null
    }
) : KiboSerializable<OTAContent> {

    // Returns the generated serializer that the KiboSerializable contract asks for.
    override fun getSerializer(): KSerializer<OTAContent> {
        return serializer()
    }

    fun getProject(): String = project

    fun getUrl(): String? = url

    // creationDate and versionType are derived values and take no part in equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OTAContent) return false

        if (url != other.url) return false
        if (project != other.project) return false
        if (dateString != other.dateString) return false
        if (version != other.version) return false
        if (typeString != other.typeString) return false
        if (schema != other.schema) return false

        return true
    }

    fun getSchema(): Int = schema

    fun getVersion(): Int = version

    // Null whenever the type string is anything other than "release", "beta" or "in_progress", for
    // example "alpha".
    fun getVersionType(): Type? = versionType

    override fun hashCode(): Int {
        // A null url or dateString hashes to 0 through Kotlin's nullable hashCode, which keeps
        // this consistent with equals.
        var result = url.hashCode()
        result = 31 * result + project.hashCode()
        result = 31 * result + dateString.hashCode()
        result = 31 * result + version
        result = 31 * result + typeString.hashCode()
        result = 31 * result + schema
        return result
    }

    override fun toString(): String {
        return "OTAContent(url=$url, project=$project, dateString=$dateString, version=$version, typeString=$typeString, schema=$schema)"
    }

    enum class Type {
        Release,
        Beta,
        InProgress
    }
}
