package com.allevan.interfacekit.ui

import android.graphics.drawable.Drawable

/** Identity converter for a Drawable */
object DrawableIdentity : (Drawable) -> Drawable {
    /**
     * Returns the same instance, so the default onResult applies no transformation.
     */
    override fun invoke(drawable: Drawable): Drawable = drawable
}
