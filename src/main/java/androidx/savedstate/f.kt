/*
 * Stores the owner as a tag on this view under view_tree_saved_state_registry_owner.
 */
package androidx.savedstate

import android.view.View

fun View.a(owner: e) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
