package com.allevan.interfacekit.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allevan.core.asset.recipe.Asset
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.services.getLocalizationService
import com.allevan.interfacekit.imageservice.getImageService
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.di.resolver.value
import com.allevan.toolkit.versionprovider.VersionProvider
import kotlinx.coroutines.CoroutineScope
import java.util.WeakHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

/** The load that each [ImageView] shows, cancelled when the view is given another image. */
private val imageLoads = WeakHashMap<ImageView, Job>()

/**
 * Load a Drawable from the url and set the [ImageView] to draw it.
 * @receiver target [ImageView]
 * @param url url of the asset
 * @param lifecycleScope the scope used to launch the coroutine to load the drawable
 * @param removeTransparentBorders to remove transparent borders around the image if any
 * @param format format of the image to request
 * @param onResult transformation applied to the loaded Drawable before it is displayed
 */
@Suppress("unused")
fun ImageView.setImageFrom(
    url: String?,
    lifecycleScope: CoroutineScope,
    removeTransparentBorders: Boolean = true,
    format: Asset.Format.FormatType? = null,
    onResult: (Drawable) -> Drawable = DrawableIdentity
) {
    val imageService = getImageService(AppHolder.app)
    // Only the loading upstream of flowOn runs on IO. onEach runs on lifecycleScope's dispatcher,
    // which must allow view access. Cancelling the scope, or a later call for the same view, stops
    // further updates.
    imageLoads.remove(this)?.cancel()
    imageLoads[this] = imageService.getDrawable(
        url,
        removeTransparentBorders,
        format
    )
        .flowOn(Dispatchers.IO)
        .onEach {
            // Each emitted drawable replaces the previous one after passing through onResult. The
            // default, DrawableIdentity, shows it unchanged.
            this.setImageDrawable(onResult(it))
        }
        .launchIn(lifecycleScope)
}

/**
 * Translate a text and set it in [TextView].
 * @receiver target [TextView].
 * @param name Name of the translation key.
 */
@Suppress("unused")
fun TextView.setLocalizedText(name: String?) {
    // A null name leaves the current text and visibility untouched.
    name?.let {
        text = AppHolder.app.getLocalizationService().translateOrKey(it)
    }
}

/**
 * Translate a text and set it in [TextView] or if no name given it hide the visibility.
 * @receiver target [TextView].
 * @param name Name of the translation key.
 */
@Suppress("unused")
fun TextView.setLocalizedTextOrHide(localizationService: Localizer, name: String?) {
    if (name != null) {
        text = localizationService.translateOrKey(name)
        visibility = View.VISIBLE
    } else {
        // The text is cleared as well, so a hidden view keeps no earlier string.
        text = ""
        visibility = View.GONE
    }
}

/**
 * Adds a [TextWatcher] to the [TextView] that shrinks the text when it exceeds the max lines.
 * From API 26 it uses uniform auto size between [minValue] and [maxValue] (in sp),
 * below API 26 it sets the text size to [minValue].
 * Afterwards the max lines are lifted if the text still overflows.
 */
fun TextView.enableAutoSizeOnOverflow(minValue: Int, maxValue: Int) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // do nothing
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // do nothing
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
            // The shrunk size is never restored, so it stays in effect for later texts set on this
            // view.
            if (lineCount > maxLines) {
                if (AppHolder.app.resolve<VersionProvider>().sdkVersion >= Build.VERSION_CODES.O) {
                    // The granularity of 1 sp lets the size step through every whole sp between
                    // minValue and maxValue.
                    setAutoSizeTextTypeUniformWithConfiguration(
                        minValue,
                        maxValue,
                        1,
                        TypedValue.COMPLEX_UNIT_SP
                    )
                } else {
                    // The textSize setter reads the value as sp, matching the auto-size unit
                    // above.
                    textSize = minValue.toFloat()
                }

                // Posted so the check runs after layout with the new size, when lineCount reflects
                // it.
                post(MaxLinesResetter(this@enableAutoSizeOnOverflow))
            }
        }
    })
}

/**
 * Allow to show a [TextView] or hide it if displayed text is null
 */
@Suppress("unused")
fun TextView.setTextOrHide(text: CharSequence?) {
    // Unlike setLocalizedTextOrHide, a null text hides the view but keeps its previous text.
    text?.let {
        this.text = it
        this.visibility = View.VISIBLE
    } ?: kotlin.run {
        this.visibility = View.GONE
    }
}

/**
 * Allow to show a [TextView] or hide it if displayed text is null
 */
@Suppress("unused")
fun TextView.setStringOrHide(text: String?) {
    text?.let {
        this.text = it
        this.visibility = View.VISIBLE
    } ?: kotlin.run {
        this.visibility = View.GONE
    }
}
