/*
 * Declares a supplier that produces the initial Content from a suspending call.
 */
package com.allevan.core.content.initialcontent

import com.allevan.core.content.manager.Content

interface InitialContentSource {
    suspend fun fetchContent(): Content
}
