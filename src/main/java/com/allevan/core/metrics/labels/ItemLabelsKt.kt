/*
 * Lazily created item parameter labels on the EventParameter companion; each access returns one
 * shared instance, so titles set on it persist.
 */
package com.allevan.core.metrics.labels

private val itemIdLazy = lazy { EventParameter("item_id") }
public val EventParameter.Companion.itemId: EventParameter by itemIdLazy

private val itemNameLazy = lazy { EventParameter("item_name") }
public val EventParameter.Companion.itemName: EventParameter by itemNameLazy

private val itemCategoryLazy = lazy { EventParameter("item_category") }
public val EventParameter.Companion.itemCategory: EventParameter by itemCategoryLazy

private val uriLazy = lazy { EventParameter("uri") }
