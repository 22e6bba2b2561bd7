/*
 * Private extensions build a compact label from schema, version and project: schema 2, version 5
 * and project app give "s2v5_app".
 */
package com.allevan.core.localstorage

import com.allevan.core.content.initialcontent.RunConfiguration
import com.allevan.core.content.manager.Content

private val RunConfiguration.Content.shortDescription: String
    get() = "s" + schema + "v" + version + "_" + project

private val Content.shortDescription: String
    get() = "s" + schema + "v" + version + "_" + project
