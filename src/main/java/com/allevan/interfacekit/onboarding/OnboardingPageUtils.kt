package com.allevan.interfacekit.onboarding

import com.allevan.interfacekit.onboarding.pages.OnboardingPageInfo

/**
 * Extension function to get all the pages after the page with [pageId].
 *
 * @param pageId The id of the page to get the following pages from.
 *
 * @return The list of pages after the page with [pageId], an empty list if no page has that id,
 * or the whole list if [pageId] is null or the list is empty.
 */
fun List<OnboardingPageInfo>.pagesAfter(pageId: String?): List<OnboardingPageInfo> {
    return if (pageId != null && this.isNotEmpty()) {
        // With duplicate ids the last match wins. An unknown id returns an empty list.
        val startPos = this.indexOfLast { it.id == pageId }.takeIf { it != -1 } ?: return emptyList()
        // For [a,b,c,d] after b: [b,c] plus d, dropping b, gives [c,d].
        this.subList(startPos, this.lastIndex).plus(this.last()).drop(1)
    } else {
        this
    }
}
