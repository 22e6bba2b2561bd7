package com.allevan.interfacekit.ui

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.AnimatorRes
import androidx.annotation.ColorInt
import com.allevan.interfacekit.DrawableIds
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.color.withOpaqueAlpha
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.di.resolver.value
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlin.math.cos

/**
 * scaledDensity includes the user's font scale. System resources ignore any per-context
 * configuration.
 */
fun Number.spToPx(): Float = this.toFloat() * Resources.getSystem().displayMetrics.scaledDensity

fun Number.pxToDp() = this.toFloat() / Resources.getSystem().displayMetrics.density

/**
 * Truncates toward zero. For example, 10 dp at density 2.625 gives 26.25, which becomes 26 px.
 */
fun Number.dpToPx() = (this.toFloat() * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Inflate the animatorSet with the given id, target it at [rootTarget] and start it.
 * @param animatorSetId the id of the animator resource to inflate
 * @param rootTarget the view the animatorSet is applied to
 *
 * @return the started animatorSet, or null if there is no context or the resource is not an animatorSet
 */
fun View.startAnimatorSet(@AnimatorRes animatorSetId: Int, rootTarget: View): AnimatorSet? {
    // Returns null and starts nothing when there is no context or the inflated animator is not an
    // AnimatorSet.
    return (context?.let {
        AnimatorInflater.loadAnimator(it, animatorSetId) as? AnimatorSet
    })?.also {
        it.setTarget(rootTarget)
        it.start()
    }
}

/**
 * Launch the on touch animation to the touched view
 * @param motionEvent motion event to handle the touch
 * @param target the view on which the animation is to be started
 */
fun animateOnTouch(motionEvent: MotionEvent, target: View) {
    when (motionEvent.action) {
        // Down plays the first set. Up and cancel both play the second, so a cancelled gesture
        // ends like a released one.
        MotionEvent.ACTION_DOWN -> target.startAnimatorSet(DrawableIds.firstDrawable, target)
        MotionEvent.ACTION_UP -> target.startAnimatorSet(DrawableIds.secondDrawable, target)
        MotionEvent.ACTION_CANCEL -> target.startAnimatorSet(DrawableIds.secondDrawable, target)
    }
}

/**
 * Sets the color used to render the drop shadow of this [View]. Works on SDK 28+
 * @param color color to be used
 */
@SuppressLint("NewApi")
fun View.setShadowColor(@ColorInt color: Int) {
    // The SDK level comes from VersionProvider, which lint cannot see, hence the NewApi
    // suppression.
    if (AppHolder.app.resolve<VersionProvider>().sdkVersion >= Build.VERSION_CODES.P) {
        // The alpha is forced opaque for both shadow colors.
        outlineSpotShadowColor = color.withOpaqueAlpha()
        outlineAmbientShadowColor = color.withOpaqueAlpha()
    }
}

/**
 * Sets the link text color and the movement method that handles clicks on links.
 */
fun TextView.setLinkColor(@ColorInt color: Int) {
    setLinkTextColor(color)

    // This replaces any movement method already set on the view.
    movementMethod = SpanClickMovementMethod()
}

/**
 * Computes the shadow inset in pixels from the shadow elevation and corner radius dimensions.
 *
 * @param resources needed to compute the shadow
 *
 * @return the shadow inset in pixels
 */
fun computeShadowInset(resources: Resources): Int {
    val pixelsPerDp = resources.getDimension(Dimens.shadowElevation)
    val radiusRatio = resources.getDimension(Dimens.shadowCornerRadius)
    // 1 - cos 45° is about 0.293. For example, an elevation of 4 px and a radius of 8 px give 6 +
    // 2.34 = 8.34, truncated to 8.
    return (1.5 * pixelsPerDp + (1 - cos(Math.toRadians(45.0))) * radiusRatio).toInt()
}
