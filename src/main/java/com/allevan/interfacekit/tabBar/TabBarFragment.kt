package com.allevan.interfacekit.tabBar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.allevan.core.localization.service.Localizer
import com.allevan.core.localization.service.translateOrKey
import com.allevan.core.services.reportMetrics
import com.allevan.interfacekit.R
import com.allevan.interfacekit.databinding.BottomNavFragmentBinding
import com.allevan.interfacekit.metrics.TabBarCurrentTabMetric
import com.allevan.interfacekit.navigation.DefaultNavigationFragment
import com.allevan.interfacekit.navigation.NavigationController
import com.allevan.interfacekit.navigation.feature.FeatureResolver
import com.allevan.interfacekit.ui.fragment.DataFragment
import com.allevan.toolkit.app
import com.allevan.toolkit.di.resolver.resolve
import kotlinx.serialization.json.Json

/**
 * The tab bar: a bottom navigation over one [DefaultNavigationFragment] per tab. A tab's stack is
 * made on its first selection, with the tab's feature at the bottom; switching tabs hides the
 * current stack and shows the other, so each keeps its back stack. As a [NavigationController]
 * it stands for the current tab's stack. Each selection reports the current tab.
 */
class TabBarFragment(data: TabBarData?) : DataFragment<TabBarData>(data), NavigationController<TabBarFragment> {

    constructor() : this(null)

    private var viewBinding: BottomNavFragmentBinding? = null
    override val binding: BottomNavFragmentBinding? get() = viewBinding

    /** Index of the tab shown. */
    var currentTab: Int = 0
        private set

    private val currentStack: DefaultNavigationFragment?
        get() = childFragmentManager.findFragmentByTag(tabTag(currentTab)) as? DefaultNavigationFragment

    override val parentManager: FragmentManager
        get() = currentStack?.childFragmentManager ?: childFragmentManager

    override fun getLayoutId(): Int = currentStack?.getLayoutId() ?: R.id.nav_fragment_container

    override fun decodeArguments(encodedData: String): TabBarData =
        app.resolve<Json>().decodeFromString(TabBarData.serializer(), encodedData)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentTab = savedInstanceState?.getInt(CURRENT_TAB) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = BottomNavFragmentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigation = binding?.bottomNavigation ?: return
        val localizer = app.resolve<Localizer>()
        argumentData.tabs.forEachIndexed { index, tab ->
            navigation.menu.add(Menu.NONE, index, index, localizer.translateOrKey(tab.title))
        }
        navigation.selectedItemId = currentTab
        navigation.setOnItemSelectedListener { item ->
            selectTab(item.itemId)
            true
        }
        // Restored stacks come back with the fragment manager's state.
        if (savedInstanceState == null) selectTab(currentTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT_TAB, currentTab)
    }

    /**
     * Shows the stack of the tab at [index], making it with the tab's feature on first selection.
     */
    fun selectTab(index: Int) {
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        manager.fragments.filter { it.tag != tabTag(index) }.forEach { transaction.hide(it) }
        val existing = manager.findFragmentByTag(tabTag(index)) as? DefaultNavigationFragment
        val stack = existing ?: DefaultNavigationFragment().also { transaction.add(R.id.nav_fragment_container, it, tabTag(index)) }
        transaction.show(stack).setPrimaryNavigationFragment(stack).commitNow()
        currentTab = index
        if (existing == null) {
            stack.onFragmentAdded(app.resolve<FeatureResolver>().resolve(argumentData.tabs[index].feature))
        }
        binding?.bottomNavigation?.menu?.findItem(index)?.isChecked = true
        app.reportMetrics(TabBarCurrentTabMetric(argumentData.tabs[index].title))
    }

    private fun tabTag(index: Int) = "tab$index"

    private companion object {
        const val CURRENT_TAB = "currentTab"
    }
}
