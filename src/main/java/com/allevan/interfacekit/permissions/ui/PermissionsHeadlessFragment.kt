/*
 * Suspends a coroutine until the user answers an Android runtime permission request, using a
 * fragment with no UI to receive the callback. The extension adds the fragment, which makes the
 * request in onCreate. The result callback completes a shared CompletableDeferred that the caller
 * awaits, and then the fragment removes itself.
 */
package com.allevan.interfacekit.permissions.ui

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CompletableDeferred

class PermissionsHeadlessFragment : Fragment() {

    companion object

    /**
     * Only the first complete call takes effect, so later finishWith calls do not change the
     * awaited result.
     */
    private val result = CompletableDeferred<Map<String, Boolean>>()
    /**
     * Missing arguments give an empty array, which onCreate completes at once without prompting.
     */
    private val requestedPermissions: Array<String> by lazy {
        arguments?.getStringArray(STATE_KEY) ?: arrayOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its pending deferred across configuration changes, so the
        // suspended caller still gets the answer.
        retainInstance = true
        if (requestedPermissions.isEmpty()) finishWith(mapOf("" to true))
        else @Suppress("DEPRECATION")
        requestPermissions(requestedPermissions, PERMISSION_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // zip pairs names with grants and stops at the shorter array, e.g. [a, b] with
            // [GRANTED, DENIED] gives {a=true, b=false}.
            val result = grantResults.toList().map { it == PackageManager.PERMISSION_GRANTED }
                .let { permissions.zip(it) }.toMap()
            finishWith(result)
        }
    }

    suspend fun awaitResult(): Map<String, Boolean> = result.await()

    fun finishWith(map: Map<String, Boolean>) {
        result.complete(map)
        dismiss()
    }

    fun dismiss() {
        retainInstance = false
        activity?.takeUnless { it.isFinishing }
            ?.supportFragmentManager
            ?.beginTransaction()
            ?.remove(this)
            ?.commit()
    }
}

suspend fun FragmentActivity.requestPermissions(
    permissions: Array<String>,
): Map<String, Boolean> {
    // When every permission is already granted, returns all true without adding a fragment.
    return if (permissions.all {
            checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
    ) permissions.associateWith { true }
    else {
        val args = Bundle().apply {
            putStringArray(STATE_KEY, permissions)
        }
        val requester = PermissionsHeadlessFragment().apply {
            arguments = args
        }
        // commitNow runs onCreate before returning, so the request is already issued when awaiting
        // starts.
        supportFragmentManager.beginTransaction()
            .add(requester, null)
            .commitNow()
        requester.awaitResult().also {
            requester.dismiss()
        }
    }
}

private const val STATE_KEY = "permissions"
private const val PERMISSION_REQUEST_CODE = 1
