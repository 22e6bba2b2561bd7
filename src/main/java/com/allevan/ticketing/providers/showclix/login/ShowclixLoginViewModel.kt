package com.allevan.ticketing.providers.showclix.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.ticketing.providers.showclix.repository.ShowclixMemberRepository
import com.allevan.ticketing.providers.showclix.showclixStorage
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The Showclix login: sends the member a magic link, then verifies each token a magic link stores
 * until one holds.
 */
public class ShowclixLoginViewModel(
    private val repository: ShowclixMemberRepository,
    private val localStorage: UrlParameterSubstitutor,
) : ViewModel() {

    public enum class State { ENTER_EMAIL, SENDING, EMAIL_SENT, FAILED, LOGGED_IN }

    private val mutableState = MutableStateFlow(State.ENTER_EMAIL)
    public val state: StateFlow<State> = mutableState

    private var verifying: Job? = null

    /** Asks the API at [apiUrl] to email [email] a magic link to [magicLink]. */
    public fun sendEmail(apiUrl: String, email: String, magicLink: String): Job = viewModelScope.launch {
        mutableState.value = State.SENDING
        mutableState.value = runCatching { repository.sendMagicLink(apiUrl, email, magicLink) }
            .fold({ State.EMAIL_SENT }, { State.FAILED })
    }

    /** Verifies the stored magic-link tokens with the API at [apiUrl]; started once. */
    public fun awaitMagicLink(apiUrl: String) {
        verifying = verifying ?: viewModelScope.launch {
            showclixStorage(localStorage.projectStorage).token.flow.filterNotNull().first {
                runCatching { repository.verifyToken(apiUrl) }.isSuccess.also { if (!it) mutableState.value = State.FAILED }
            }
            mutableState.value = State.LOGGED_IN
        }
    }
}
