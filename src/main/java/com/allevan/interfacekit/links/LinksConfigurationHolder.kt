/*
 * Gives the links configuration its own holder type, which LinksAssembly binds as a singleton.
 */
package com.allevan.interfacekit.links

import com.allevan.core.content.recipe.ConfigurationHolder

internal class LinksConfigurationHolder : ConfigurationHolder<LinksConfiguration>()
