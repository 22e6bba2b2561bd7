/*
 * Checks the query language end to end: each query string is parsed by JsonQuery.query and run
 * with select against one fixed JSON document, and the result is compared as JSON text. A second
 * test expects ParseFailure from malformed queries at parse time, before any document is involved.
 */
package com.allevan.core.json

import com.allevan.parsimonious.ParseFailure
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonQueryTest {
    private val json = Json.parseToJsonElement("""{"a":1,"b":{"c":[1,2,3]},"s":"xy","t":true}""")

    private fun select(query: String) = JsonQuery.query(query).select(json).toString()

    @Test
    fun queriesPathsIndexesOperatorsAndLiterals() {
        // A negative index counts from the end: -1 on [1,2,3] selects 3.
        assertEquals("3", select(".b.c -1"))
        assertEquals("2", select(".b .c[1]"))
        assertEquals("1", select(".\"a\""))
        // A missing key selects null rather than failing, even when the path goes on past it.
        assertEquals("null", select(".x.y"))
        assertEquals("[\"c\"]", select(".b.c ^ ~"))
        // No precedence: operators group to the left, parentheses group the right side.
        assertEquals("true", select(".a == 1 && (.s # == 2)"))
        assertEquals("[false,true,true]", select(".b.c => (. > 1) | \$ .b.c => (. > 1)"))
        assertEquals("false", select("!.t || 1 == 1.0"))
        assertEquals("1", select("{\"x\": [1]} .x.0"))
        assertEquals(true, JsonQuery.instance.query(".t").apply(json).isTruthy())
        assertEquals(false, JsonQuery.instance.query(".b.c.5").apply(json).isTruthy())
        assertEquals(JsonNull, JsonQuery.query(".a").select(JsonNull))
        assertEquals("true", select("1 == 1.0"))
        assertEquals("\"a\\\\\"", select("\"a\\\\\""))
    }

    @Test
    fun rejectsMalformedQueries() {
        // A dangling operator must not be dropped silently.
        for (query in listOf(".a ==", "a", ".a )", ".b[1", ".b.c 99999999999")) {
            // Parsing alone must throw. The query is passed as the assertion message so a failing
            // case names itself.
            assertThrows(query, ParseFailure::class.java) { JsonQuery.query(query) }
        }
    }
}
