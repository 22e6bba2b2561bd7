/*
 * Single-method callback interface that receives an OnboardingSequence value; usable as a lambda.
 */
package com.allevan.interfacekit.onboarding

fun interface OnboardingSequenceSink {
    fun accept(sequence: OnboardingSequence)
}
