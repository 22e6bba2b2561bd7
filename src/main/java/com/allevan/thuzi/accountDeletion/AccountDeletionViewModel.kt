/*
 * Runs account deletion for the screen and exposes its progress. deleteAccount sets deleting,
 * stores the API's result, then clears deleting. trackScreenView reports the screen under a fixed
 * screen class.
 */
package com.allevan.thuzi.accountDeletion

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.core.metrics.Screen
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.metrics.service.MetricsLifecycleService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The account-deletion screen's state: [result] is null until a deletion was asked for,
 * [deleting] while it runs.
 */
public class AccountDeletionViewModel(
    private val api: AccountDeletionApi,
    private val metricsLifecycleService: MetricsLifecycleService,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {
    private val mutableResult = MutableStateFlow<AccountDeletionResult?>(null)
    public val result: StateFlow<AccountDeletionResult?> = mutableResult
    private val mutableDeleting = MutableStateFlow(false)
    public val deleting: StateFlow<Boolean> = mutableDeleting

    /**
     * Each call launches its own job in viewModelScope, and the job is cancelled when the view
     * model is cleared.
     */
    public fun deleteAccount(apiUrl: String): Job = viewModelScope.launch {
        mutableDeleting.value = true
        // The API call runs on the injected dispatcher. The result is set before deleting turns
        // false, so an observer sees the result first.
        mutableResult.value = withContext(dispatcher) { api.deleteAccount(apiUrl) }
        mutableDeleting.value = false
    }

    public fun trackScreenView(screenName: String) {
        // The screen class is fixed, and the screen name comes from the caller.
        metricsLifecycleService.track(ScreenViewEvent(Screen(screenName, "thuzi_account_deletion")))
    }
}
