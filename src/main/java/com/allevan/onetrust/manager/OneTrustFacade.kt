/*
 * Abstracts starting the consent SDK from a configuration holder and showing its consent UI from
 * an activity.
 */
package com.allevan.onetrust.manager

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.allevan.onetrust.recipe.OneTrustConfigurationRecipe

interface OneTrustFacade {

    fun start(context: Context, configurationHolder: OneTrustConfigurationRecipe)
    suspend fun showConsentUi(activity: AppCompatActivity)

    companion object
}
