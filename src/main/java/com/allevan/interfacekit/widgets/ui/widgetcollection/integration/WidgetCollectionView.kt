/*
 * Shows an optional header followed by only those widgets whose condition sets currently pass, and
 * updates the list whenever a condition result changes. On the first collection, bind sets up the
 * layout manager, decoration and adapter once. It then maps each widget's condition flow to the
 * widget or null and merges these into the list of authorized widgets. That list is paired with
 * the header and pushed into the adapter each time it changes. The returned flow reports whether
 * anything is visible.
 */
package com.allevan.interfacekit.widgets.ui.widgetcollection.integration

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allevan.core.conditions.checkConditionsAsFlow
import com.allevan.core.conditions.ConditionSet
import com.allevan.core.conditions.Conditional
import com.allevan.core.conditions.conditionchecker.ConditionSetChecker
import com.allevan.core.data.KiboSerializable
import com.allevan.interfacekit.widgets.WidgetCollectionConfiguration
import com.allevan.interfacekit.widgets.resolver.WidgetResolver
import com.allevan.interfacekit.widgets.ui.ExcludeMarginDecoration
import com.allevan.interfacekit.widgets.ui.widgetcollection.WidgetCollectionAdapter
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolvers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class WidgetCollectionView : RecyclerView {

    sealed interface Item

    data class HeaderItem(val info: WidgetCollectionConfiguration.Instance.HeaderInfo) : Item

    data class WidgetItem(
        val key: WidgetCollectionConfiguration.Instance.WidgetKey,
        val params: KiboSerializable<*>,
        override val conditionSet: ConditionSet?
    ) : Item, Conditional

    // Emits the item while its conditions are satisfied, null otherwise.
    private class AuthorizedFlow(
        private val source: Flow<Boolean>,
        private val item: WidgetItem
    ) : Flow<WidgetItem?> {

        override suspend fun collect(collector: FlowCollector<WidgetItem?>) {
            source.collect {
                collector.emit(if (it) item else null)
            }
        }
    }

    // Combines the per-widget flows into the list of currently authorized widgets.
    private class CombinedFlow(
        private val flows: Array<out Flow<WidgetItem?>>
    ) : Flow<List<WidgetItem>> {

        override suspend fun collect(collector: FlowCollector<List<WidgetItem>>) {
            // combine emits its first list only after every widget flow has emitted once, and the
            // list keeps the input order. For example, results true, false, true for w1, w2, w3
            // give [w1, w3].
            val combined = combine(flows.asList()) { it.filterNotNull() }
            collector.emitAll(combined)
        }
    }

    // The app instance is captured at construction, the resolver itself is resolved on first use.
    private val widgetResolver: WidgetResolver by AppHolder.app.let { app ->
        lazy<WidgetResolver> {
            Resolvers.unwrap(
                app.resolve(WidgetResolver::class, Unit, Params())
            )
        }
    }

    /**
     * Guards the one-time setup, so collecting bind again neither adds a second margin decoration
     * nor swaps the adapter.
     */
    private var bound = false

    /**
     * Assigned only inside the bound guard in bind, which always runs before updateItems reads it.
     */
    private lateinit var widgetAdapter: WidgetCollectionAdapter

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun setup(excludeOuterMargins: Boolean) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        addItemDecoration(ExcludeMarginDecoration(excludeOuterMargins))
    }

    suspend fun bind(
        header: HeaderItem?,
        widgets: List<WidgetItem>,
        fragmentManager: Fragment,
        tag: String,
        conditionSetChecker: ConditionSetChecker = Resolvers.unwrap(
            AppHolder.app.resolve(ConditionSetChecker::class, Unit, Params())
        ),
        excludeOuterMargins: Boolean = true
    ): Flow<Boolean> {
        // Setup and the condition checks start only when the returned flow is collected, not when
        // bind is called, so each new collection subscribes to the conditions again.
        return channelFlow {
            if (!bound) {
                setup(excludeOuterMargins)
                widgetAdapter = WidgetCollectionAdapter(widgetResolver, fragmentManager, tag)
                setAdapter(widgetAdapter)
                bound = true
            }

            // With no widgets, the merged flow is replaced by a single empty list, so a header
            // alone still gets shown.
            combine(
                flowOf(header),
                widgets
                    .map {
                        AuthorizedFlow(it.checkConditionsAsFlow(conditionSetChecker), it)
                    }
                    .toList()
                    .takeIf { it.isNotEmpty() }
                    ?.toTypedArray()
                    ?.let { CombinedFlow(it) }
                    ?: flowOf(emptyList())
            ) { header, widgets -> header to widgets }.flowOn(Dispatchers.Default).collect {
                // flowOn moves only the upstream combining to Dispatchers.Default, while this
                // adapter update runs in the collector's context.
                updateItems(widgetAdapter, header = it.first, widgets = it.second)
                // Sends true if any widget passed or a header was given. For example, a null
                // header with every condition failing sends false.
                send(it.second.isNotEmpty() || header != null)
            }
        }
    }

    private fun updateItems(
        adapter: WidgetCollectionAdapter,
        header: HeaderItem?,
        widgets: List<WidgetItem>
    ) {
        val items = buildList<Item> {
            header?.let(::add)
            addAll(widgets)
        }
        adapter.setItems(items)
        // Hides the whole view when there is neither a header nor an authorized widget, and shows
        // it again once either appears.
        visibility = if (items.isEmpty()) GONE else VISIBLE
    }
}
