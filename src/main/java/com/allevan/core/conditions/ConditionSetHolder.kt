/*
 * Declares the holder contract read by the condition filters, plus a Conditional alias.
 */
package com.allevan.core.conditions

interface ConditionSetHolder {
    val conditionSet: ConditionSet?
}

typealias Conditional = ConditionSetHolder
