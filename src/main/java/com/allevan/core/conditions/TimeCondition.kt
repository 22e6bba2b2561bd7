/*
 * Implements a time-window condition. parse decodes JSON parameters into TimeConditionData through
 * a Json instance resolved from AppHolder, and evaluate compares the current ZonedDateTime with
 * the optional from and to bounds. evaluateFlow repeats evaluate on a fixed interval, so the
 * window is checked again as time passes. Bounds are stored as strings and parsed on every
 * evaluation, and a bound that fails to parse is logged and treated as absent.
 */
package com.allevan.core.conditions

import com.allevan.core.conditions.conditionchecker.ParameterizedCondition
import com.allevan.core.data.KiboSerializable
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.getOrThrow
import com.allevan.toolkit.logging.exception
import java.time.ZonedDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class TimeCondition(
    private val flowIntervalSeconds: Long = 30L,
) : ParameterizedCondition<TimeCondition.TimeConditionData>() {

    /**
     * Both bounds are inclusive: with only from set, any moment at or after from passes, and with
     * both set, now must lie between them.
     */
    override fun evaluate(parameter: TimeConditionData): Boolean {
        val now = ZonedDateTime.now()
        val fromDateTime = parameter.getFromDateTime()
        val toDateTime = parameter.getToDateTime()
        // If neither bound is present after parsing, including when both strings fail to parse,
        // evaluation throws MissingParamsException instead of returning a value.
        return when {
            fromDateTime != null && toDateTime != null ->
                fromDateTime <= now && toDateTime >= now
            fromDateTime != null -> fromDateTime <= now
            toDateTime != null -> toDateTime >= now
            else -> throw MissingParamsException
        }

    }

    // Re-evaluates the condition every flowIntervalSeconds until the channel is closed.
    override fun evaluateFlow(parameter: TimeConditionData): Flow<Boolean> = channelFlow {
        while (!isClosedForSend) {
            send(evaluate(parameter))
            // The interval is in seconds, so the default of 30 gives a pause of 30000 ms between
            // emissions.
            delay(flowIntervalSeconds * 1000)
        }
    }

    override fun parse(conditionParameters: JsonElement): TimeConditionData {
        val json = AppHolder.app
            .resolve(Json::class, Unit, Params())
            .getOrThrow() as Json
        return try {
            json.decodeFromJsonElement(json.serializersModule.serializer<TimeConditionData>(), conditionParameters)
        } catch (e: SerializationException) {
            AppHolder.app.logger.exception(
                "JsonElement decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}"
            )
            // Rethrows after logging, so a bad parameter object makes parse fail instead of
            // yielding defaults.
            throw e
        }
    }

    @Serializable
    data class TimeConditionData(
        private val from: String? = null,
        private val to: String? = null,
    ) : KiboSerializable<TimeConditionData> {
        override fun getSerializer(): KSerializer<TimeConditionData> = serializer()
        fun getFromDateTime(): ZonedDateTime? = parseDateTime(from)
        fun getToDateTime(): ZonedDateTime? = parseDateTime(to)

        fun parseDateTime(value: String?): ZonedDateTime? {
            if (value == null) return null
            return try {
                // Expects an ISO-8601 zoned date-time string, and any failure is swallowed and
                // returned as null.
                ZonedDateTime.parse(value)
            } catch (t: Throwable) {
                AppHolder.app.logger.exception("Failed to parse TimeCondition date", throwable = t)
                null
            }
        }
    }

    companion object {
        /**
         * Both conditionKey and key return this single name and version pair.
         */
        private val KEY = ConditionInfo.Key(
            name = "InterfaceKit.Time",
            version = 1
        )
        val conditionKey: ConditionInfo.Key
            get() = KEY
        val key: ConditionInfo.Key get() = KEY
    }
}
