package com.allevan.interfacekit.widgets

import com.allevan.core.content.recipe.ConfigurationHolder

/**
 * Holds the widget collections of the content in use, each instance under its name.
 */
public class WidgetCollectionConfigurationHolder : ConfigurationHolder<WidgetCollectionConfiguration>()
