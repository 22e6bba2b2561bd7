/*
 * Shows the account deletion screen. It has a title, a message that changes with the result, a
 * confirm button and a progress indicator. A tap starts deletion through AccountDeletionViewModel.
 * The view then follows the combined result and deleting flows for as long as the view exists.
 */
package com.allevan.thuzi.accountDeletion.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.allevan.core.localization.service.Localizer
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.ui.ViewModelFactory
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.FragmentNavigationHandler
import com.allevan.interfacekit.ui.views.navigationcontrols.handlers.NavigationHandler
import com.allevan.thuzi.accountDeletion.AccountDeletionResult
import com.allevan.thuzi.accountDeletion.AccountDeletionViewModel
import com.allevan.thuzi.accountDeletion.initializer.AccountDeletionData
import com.allevan.ticketing.legacy.databinding.FragmentDetailBinding
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The account-deletion screen: says what deleting does, asks for it with one button and shows
 * whether the account was deleted.
 */
public class AccountDeletionFragment(layoutData: AccountDeletionData?) : DataFragment<AccountDeletionData>(layoutData) {
    /**
     * The no-argument constructor is used on recreation; the data is then decoded from the
     * arguments.
     */
    public constructor() : this(null)

    /**
     * The view model is scoped to this fragment and built by the app's ViewModelFactory, so its
     * state outlives a view recreation.
     */
    private val viewModel: AccountDeletionViewModel by viewModels(factoryProducer = { app.resolve<ViewModelFactory>() })

    override val binding: FragmentDetailBinding by viewBinding(FragmentDetailBinding::inflate)

    override fun createNavigationHandler(): NavigationHandler =
        FragmentNavigationHandler(this, binding.backButton, binding.close, ColorPalette.current.colorScheme())

    override fun decodeArguments(encodedData: String): AccountDeletionData =
        app.resolve<Json>().decodeFromString(AccountDeletionData.serializer(), encodedData)

    override fun trackScreenView() {
        viewModel.trackScreenView(argumentData.analytics.screenName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val localizer = app.resolve<Localizer>()
        binding.title.text = localizer.translateOrKey("thuzi.accountDeletion.title")
        binding.button.text = localizer.translateOrKey("thuzi.accountDeletion.confirm")
        // Each tap starts a new deletion job with the substituted API URL.
        binding.button.setOnClickListener { viewModel.deleteAccount(argumentData.apiUrl) }
        viewLifecycleOwner.lifecycleScope.launch {
            // combine emits whenever either flow changes. The initial values, null and false, show
            // the message key and the button.
            viewModel.result.combine(viewModel.deleting) { result, deleting -> result to deleting }.collect { (result, deleting) ->
                binding.progress.isVisible = deleting
                // The button is hidden while a deletion runs and after success. It stays visible
                // after a failure, so the user can try again.
                binding.button.isVisible = !deleting && result != AccountDeletionResult.SUCCESS
                // The description key is chosen from the result: the message before any attempt,
                // then success or failure.
                binding.description.text = localizer.translateOrKey(
                    when (result) {
                        null -> "thuzi.accountDeletion.message"
                        AccountDeletionResult.SUCCESS -> "thuzi.accountDeletion.success"
                        AccountDeletionResult.FAIL -> "thuzi.accountDeletion.failure"
                    }
                )
            }
        }
    }
}
