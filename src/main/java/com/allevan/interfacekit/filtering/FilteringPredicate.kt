package com.allevan.interfacekit.filtering

import com.allevan.parsimonious.ParseException
import com.allevan.parsimonious.ParseState
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A filtering predicate as the content writes it, e.g. `FILTER genre AND (TAG music OR TAG art)`:
 * `FILTER name` stands for the options selected in the filter of that key, `TAG name` for items
 * carrying the tag. Serialized as that text; text the grammar rejects fails decoding.
 */
@Serializable(with = FilteringPredicate.Serializer::class)
sealed class FilteringPredicate {

    data class Filter(val name: String) : FilteringPredicate()

    data class Tag(val name: String) : FilteringPredicate()

    data class Logic(
        val left: FilteringPredicate,
        val operator: Operator,
        val right: FilteringPredicate,
    ) : FilteringPredicate()

    @Serializable
    enum class Operator { AND, OR }

    /**
     * A predicate compiled against the current selections: [text] is the SQL condition over the
     * `tags` column (a JSON array of strings) that lists append after WHERE. Tag names hold only
     * letters, digits, '_' and '-' (the grammar allows no more), so they are written in as they are.
     */
    data class Compiled(val text: String)

    /**
     * Compiles this predicate against [filters]: a filter resolves to its selected options'
     * predicates joined with its operator. A filter with no selected option, or a key [filters]
     * lacks, drops out of the expression; null when nothing is left (no filtering).
     */
    fun compile(filters: Map<String, ModeState.Filter>): Compiled? = when (this) {
        is Tag -> Compiled("instr(tags, '\"$name\"') > 0")
        is Filter -> when (val filter = filters[name]) {
            is ModeState.Filter.Group -> filter.options.filter { it.selected }
                .map { it.predicate.compile(filters) }
                .join(filter.operator)
            null -> null
        }
        is Logic -> listOf(left.compile(filters), right.compile(filters)).join(operator)
    }

    private fun List<Compiled?>.join(operator: Operator): Compiled? = filterNotNull()
        .takeIf { it.isNotEmpty() }
        ?.let { parts -> parts.singleOrNull() ?: Compiled(parts.joinToString(" $operator ") { "(${it.text})" }) }

    /**
     * The same predicate over an item's tags in memory (for items not held in a table): a filter
     * resolves and drops out as in [compile]; null when nothing is left (no filtering).
     */
    fun toTagsFilter(filters: Map<String, ModeState.Filter> = emptyMap()): java.util.function.Predicate<List<String>>? = when (this) {
        is Tag -> java.util.function.Predicate { name in it }
        is Filter -> (filters[name] as? ModeState.Filter.Group)?.let { group ->
            group.options.filter { it.selected }.mapNotNull { it.predicate.toTagsFilter(filters) }.join(group.operator)
        }
        is Logic -> listOfNotNull(left.toTagsFilter(filters), right.toTagsFilter(filters)).join(operator)
    }

    private fun List<java.util.function.Predicate<List<String>>>.join(operator: Operator) =
        reduceOrNull { a, b -> if (operator == Operator.AND) a.and(b) else a.or(b) }

    /** The grammar's text of this predicate; parsing it gives this predicate back. */
    fun toText(): String = when (this) {
        is Filter -> "FILTER $name"
        is Tag -> "TAG $name"
        is Logic -> "${left.toText()} $operator " + if (right is Logic) "(${right.toText()})" else right.toText()
    }

    companion object {
        /** Parses [text] with the filtering grammar; throws [ParseException] where it does not match. */
        fun parse(text: String): FilteringPredicate = ParseState.of(text).parse(topLevelPredicate)
    }

    object Serializer : KSerializer<FilteringPredicate> {
        override val descriptor = PrimitiveSerialDescriptor("FilteringPredicate", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: FilteringPredicate) = encoder.encodeString(value.toText())

        override fun deserialize(decoder: Decoder): FilteringPredicate {
            val text = decoder.decodeString()
            return try {
                parse(text)
            } catch (e: ParseException) {
                throw SerializationException("Bad filtering predicate \"$text\": ${e.message}", e)
            }
        }
    }
}
