package com.allevan.core.localstorage

import com.allevan.parsimonious.Context
import com.allevan.parsimonious.ParseException

/** [TemplateParser] under the name [UrlParameterSubstitutor] uses. */
typealias UrlTemplate = TemplateParser

/** Same as [TemplateParser.ParsedTemplate.optional]. */
val TemplateParser.ParsedTemplate.isOptional: Boolean get() = optional

/**
 * Parser of one substitution (`{key['subscript']?}`) at the current position.
 */
fun TemplateParser.parser(): (Context<Char>) -> TemplateParser.ParsedTemplate = { context ->
    TemplateParser.ParsedTemplate.fromParts(substitution(context)) ?: throw ParseException("Not a substitution")
}
