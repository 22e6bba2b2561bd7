/*
 * Launches an Intent supplied by the caller and reports back the permission set that came with it.
 * The contract keeps the last input, so parseResult depends on createIntent having run first on
 * the same instance.
 */
package com.allevan.interfacekit.permissions

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class PermissionsRequestContract : ActivityResultContract<PermissionsRequestContract.PermissionsContractData, Set<String>>() {

    private var lastInput: PermissionsContractData? = null

    override fun createIntent(context: Context, input: PermissionsContractData): Intent {
        lastInput = input
        return input.intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Set<String> {
        // The result code and the returned intent are ignored; on an instance where createIntent
        // never ran, the result is an empty set.
        return lastInput?.permissions ?: emptySet()
    }

    data class PermissionsContractData(
        val intent: Intent,
        val permissions: Set<String>
    )
}
