/*
 * The two binary operators LogicPredicate uses to join its subpredicates.
 */
package com.allevan.core.conditions.parser

internal enum class LogicOperator {
    AND,
    OR
}
