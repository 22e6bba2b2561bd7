package com.allevan.toolkit.di.assembly

/**
 * Defines the contract for assembling dependency injection configurations within the application.
 *
 * This interface serves as the starting point of the dependency injection configuration process,
 * providing a method that initiates the assembly of dependencies through a collection of [Assembly] instances.
 * Each [Assembly] defines a specific module or group of related dependencies.
 */
internal interface Assembler {
    /**
     * Initiates the dependency injection assembly process.
     *
     * This method starts the assembly of dependencies by processing the provided list of [Assembly] instances.
     * Each [Assembly] in the list contributes its specific dependency registrations, which are then combined
     * to create the complete dependency injection configuration.
     *
     * @param assemblies A list of [Assembly] instances that define dependency groups. Each assembly should contain
     * related dependency configurations. By default, this is an empty list.
     */
    fun assemble(assemblies: List<Assembly> = listOf())
}
