/*
 * An image view that fills the width it is given and takes its height from a width-to-height
 * ratio. bind stores the ratio, crops the image to fill the view, optionally rounds the corners
 * and adds elevation, and loads the image in the fragment's lifecycleScope. It then requests
 * layout so that onMeasure applies the new ratio.
 */
package com.allevan.interfacekit.widgets.ui.header

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.allevan.interfacekit.Dimens
import com.allevan.interfacekit.ui.dpToPx
import com.allevan.interfacekit.ui.setImageFrom
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration.Instance.HeaderInfo
import com.google.android.material.imageview.ShapeableImageView

/**
 * A widget collection's header: its image, as wide as the list and as high as its ratio
 * (width / height) gives, with optional rounded corners and shadow.
 */
public class WidgetCollectionHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ShapeableImageView(context, attrs) {

    /**
     * The ratio is zero until bind runs, and onMeasure then keeps the superclass's measurement.
     */
    private var ratio: Float = 0f

    public fun bind(info: HeaderInfo, fragment: Fragment) {
        ratio = info.ratio
        scaleType = ScaleType.CENTER_CROP
        info.cornerRadius?.let { shapeAppearanceModel = shapeAppearanceModel.withCornerSize(it.dpToPx().toFloat()) }
        // Only a shadow of exactly true adds elevation. A null or false shadow resets elevation to
        // 0.
        elevation = if (info.shadow == true) resources.getDimension(Dimens.shadowElevation) else 0f
        setImageFrom(info.imageName, fragment.lifecycleScope)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For example, a measured width of 1080 px with ratio 2.0 gives a height of 540 px. The
        // conversion to Int truncates any fraction.
        if (ratio > 0f) setMeasuredDimension(measuredWidth, (measuredWidth / ratio).toInt())
    }
}
