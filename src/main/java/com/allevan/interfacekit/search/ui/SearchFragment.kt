/*
 * Shows a search screen with a text field and a list. Every edit to the field is written into the
 * view model's query, and the filtered entries the view model emits are shown in the list, which
 * scrolls back to the top each time. The layout data is decoded from an encoded argument into
 * SearchLayoutData. It supplies the entries handed to the view model factory, the redirection
 * hash, the screen name for metrics, and whether images are shown. Tapping an entry resolves its
 * route link through a lazily resolved RouteNavigator, the start icon goes back, and the search
 * action hides the keyboard.
 */
package com.allevan.interfacekit.search.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.textfield.TextInputEditText
import com.allevan.core.data.KiboSerializable
import com.allevan.core.metrics.ScreenInfo
import com.allevan.core.metrics.events.ScreenViewEvent
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.ViewModelFactoryProvider
import com.allevan.interfacekit.color.ColorPalette
import com.allevan.interfacekit.color.background
import com.allevan.interfacekit.color.listDivider
import com.allevan.interfacekit.color.searchBar
import com.allevan.interfacekit.databinding.SearchListBinding
import com.allevan.interfacekit.metrics.createScreen
import com.allevan.interfacekit.navigation.layout.NavigationLayoutAware
import com.allevan.interfacekit.navigation.layout.RedirectionHash
import com.allevan.interfacekit.navigation.route.RouteNavigator
import com.allevan.interfacekit.search.SearchLayoutData
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.viewmodel.SearchViewModel
import com.allevan.interfacekit.textstyle.TextStyles
import com.allevan.interfacekit.textstyle.search
import com.allevan.interfacekit.textstyle.subsystem.applyTextViewFont
import com.allevan.interfacekit.ui.DecoratorBase
import com.allevan.interfacekit.ui.DividerDecoration
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.interfacekit.ui.viewBinding
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import com.allevan.toolkit.logging.fault
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Fragment which displays the content of [SearchEntry.ViewData]s from [SearchViewModel.searchedEntries] flow
 * and when clicked on (already filtered) propagates the event over [RouteNavigator]
 *
 */
public class SearchFragment : DataFragment<SearchLayoutData>, NavigationLayoutAware {

    public constructor() : super(null)

    public constructor(searchLayoutData: SearchLayoutData) : super(searchLayoutData)

    override val binding: SearchListBinding by viewBinding(SearchListBinding::inflate)

    /**
     * The factory lambda runs on first access to viewModel and wraps argumentData.entries in a
     * one-element list, so argumentData must be readable by then.
     */
    private val viewModel: SearchViewModel by viewModels(
        factoryProducer = ViewModelFactoryProvider {
            listOf(argumentData.entries)
        }
    )

    override fun getRedirectionHash(): RedirectionHash = argumentData.redirectionHash

    // the resolver is taken when the fragment is created, the navigator itself on first use
    private val navigator: RouteNavigator by AppHolder.instance.let { resolver ->
        lazy<RouteNavigator> { Resolvers.unwrap(resolver.resolve(RouteNavigator::class, Unit, Params())) }
    }

    /**
     * Assigned in onViewCreated before collectSearchedEntries starts, because the collector
     * submits to it.
     */
    private lateinit var listAdapter: SearchListAdapter

    private fun collectSearchedEntries() {
        // The job is tied to the view's lifecycle, so it ends when the view is destroyed.
        // repeatOnLifecycle stops collecting below STARTED and resubscribes on each return to
        // STARTED. collectLatest cancels an unfinished submission when a newer list arrives.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.searchedEntries.collectLatest { searchedEntries ->
                    withContext(Dispatchers.Main) {
                        listAdapter.submitList(searchedEntries)
                        // The scroll is posted so it runs on a later main-loop pass instead of
                        // inside the submission.
                        binding.recyclerView.post {
                            binding.recyclerView.scrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    private fun createEntryClickListener(): (SearchEntry.ViewData) -> Unit {
        return { viewData ->
            context?.let {
                navigator.resolveRouteLink(viewData.routeLink, origin = this)
            }
        }
    }

    /**
     * Resolves the shared Json instance from the application resolver. On a SerializationException
     * it logs the message and rethrows, so a malformed argument still fails the caller.
     */
    override fun decodeArguments(encodedData: String): SearchLayoutData {
        val json: Json = Resolvers.unwrap(AppHolder.instance.resolve(Json::class, Unit, Params()))
        return try {
            json.decodeFromString(encodedData)
        } catch (e: SerializationException) {
            AppHolder.instance.logger.fault("String decoding of ${KiboSerializable.javaClass} went wrong: ${e.message}")
            throw e
        }
    }

    private fun setupLayout() {
        // Colors are read once here. A later palette change is not applied until the view is
        // created again.
        val palette = ColorPalette.current()

        with(palette) {

            binding.root.setBackgroundColor(background)

            binding.divider.setBackgroundColor(searchBar.background)

            binding.placeholder.setBackgroundColor(searchBar.secondaryBackground)

            binding.inputLayout.apply {
                setEndIconTintList(ColorStateList.valueOf(searchBar.input.iconTint))
                setStartIconTintList(ColorStateList.valueOf(searchBar.input.iconTint))
            }

            binding.inputEditText.apply {

                val baseStyle = TextStyles.search.searchBar.input.text
                applyTextViewFont(this, baseStyle)

                backgroundTintList = ColorStateList.valueOf(searchBar.input.background)
                setTextColor(ColorStateList.valueOf(searchBar.input.text))

                // Literal hint, not taken from resources.
                setHint("Search")
                setHintTextColor(searchBar.input.hint)
            }

        }

    }

    override fun trackScreenView() {
        super.trackScreenView()

        // Reports a screen-view event named from the layout data's analytics, after the base
        // class's own tracking.
        AppHolder.instance.reportMetrics(ScreenViewEvent(ScreenInfo.createScreen(argumentData.analytics.screenName)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLayout()

        // The adapter gets the view's lifecycle scope, so any work it launches ends with the view
        // rather than the fragment.
        listAdapter = SearchListAdapter(
            argumentData.displayImages,
            createEntryClickListener(),
            this.viewLifecycleOwner.lifecycleScope
        )

        // setup recycler adapter and its decorations
        binding.recyclerView.apply {
            adapter = listAdapter
            // Adds one divider decoration per view creation, inset 20 from the start edge, in the
            // palette's list divider color.
            ColorPalette.current()
                .run {
                    this@apply.addItemDecoration(
                        DecoratorBase(
                            DividerDecoration(
                                color = listDivider,
                                startInsetApplied = true,
                                insetLength = 20
                            )
                        )
                    )
                }
        }

        collectSearchedEntries()

        // The start icon acts as a back button.
        binding.inputLayout.setStartIconOnClickListener(::navigateBack)

        binding.inputEditText.apply {
            // Posted so focus and the keyboard request happen after the field is attached and laid
            // out.
            post {
                showKeyboard(this)
            }

            // Hides the keyboard only for the search action, but the listener returns true for
            // every action, so every editor action is reported as handled.
            setOnEditorActionListener { v, actionId, event ->
                hideKeyboardOnSearch(this, view, v, actionId, event)
            }

            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit, including clearing the field, replaces the query with the whole
                    // current text.
                    viewModel.query.value = s.toString()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity.
     */
    private fun navigateBack(view: View) {
        val activity = this.activity
            ?: return

        activity.onBackPressed()
    }

    private fun showKeyboard(view: TextInputEditText) {
        view.requestFocus()

        // If the input method service cannot be obtained, the keyboard is simply not shown.
        val imm = view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboardOnSearch(
        input: TextInputEditText,
        view: View,
        textView: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val imm = input.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            // Uses the fragment root's window token, which is the window the field belongs to.
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        return true
    }
}
