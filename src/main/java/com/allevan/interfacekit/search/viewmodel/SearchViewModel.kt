/*
 * Backs a search screen by gathering every provider's entries once at construction, then mapping
 * each query string into a ranked list of view data. A blank query lists all entries by normalized
 * title. Any other query keeps entries whose fuzzy score passes a cutoff, ordered by score and
 * then by title.
 */
package com.allevan.interfacekit.search.viewmodel

import androidx.lifecycle.ViewModel
import com.allevan.interfacekit.search.logic.SearchEntry
import com.allevan.interfacekit.search.logic.SearchProvider
import com.allevan.interfacekit.search.logic.SearchProviderInfo
import com.allevan.toolkit.AppHolder
import com.allevan.toolkit.di.resolver.resolve
import com.allevan.toolkit.di.resolver.unwrap
import com.allevan.toolkit.logging.error
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import me.xdrop.fuzzywuzzy.FuzzySearch

class SearchViewModel(
  providers: List<SearchProviderInfo>,
) : ViewModel() {

  internal companion object {
    /**
     * Minimum FuzzySearch score, on its 0 to 100 scale, that an entry's best match must reach to
     * be kept.
     */
    const val SEARCH_SCORE_THRESHOLD = 60
  }

  /**
   * Built eagerly in the constructor; a provider that fails to resolve or search is logged and
   * adds an empty list, so other providers still contribute.
   */
  val entries: List<SearchEntry> = providers
    .flatMap { providerInfo ->
      try {
        val provider = AppHolder
          .app
          .resolve<SearchProvider<*>>(providerInfo.key)

        provider.search(encodedParams = providerInfo.encodedParams)
      } catch (err: Throwable) {
        AppHolder.app.logger.error("Error while resolving provider and entries", throwable = err)
        listOf()
      }
    }

  val query = MutableStateFlow<String>("")
  /**
   * Each access wraps query in a new cold flow; because query is a StateFlow, a collector first
   * gets results for the current query.
   */
  val searchedEntries: Flow<List<SearchEntry.ViewData>>
    get() = query.asSearchedData(viewModel = this)

}

private class SearchedEntriesCollector(
  private val downstream: FlowCollector<List<SearchEntry.ViewData>>,
  private val viewModel: SearchViewModel,
) : FlowCollector<String> {
  override suspend fun emit(value: String) {
    val formattedQuery = value.trim()

    val result = if (formattedQuery.isBlank()) {
      viewModel
        .entries
        .map { it.viewData }
        .sortedWith(ViewDataComparator())
    } else {
      // extractSorted orders matches best first, so firstOrNull yields the entry's top score; with
      // no match past the cutoff it is null and the entry is dropped.
      viewModel
        .entries.mapNotNull { entry ->
          FuzzySearch.extractSorted(
            /* query = */ formattedQuery,
            /* choices = */ entry.matches,
            /* cutoff = */ SearchViewModel.SEARCH_SCORE_THRESHOLD,
          ).firstOrNull()?.score?.to(entry)
        }
        .sortedWith(
          TieBreakComparator(
            ScoreComparator()
          )
        )
        .map { it.second.viewData }
    }

    downstream.emit(result)
  }
}

/**
 * A decorator comparator to deal with sorted results with the same score,
 * we sort them based on the title
 */
private class TieBreakComparator(
  private val base: Comparator<Pair<Int, SearchEntry>>,
) : Comparator<Pair<Int, SearchEntry>> {
  /**
   * Equal scores fall back to ascending normalizedTitle, so two entries scoring 80 titled b and a
   * come out as a, b.
   */
  override fun compare(o1: Pair<Int, SearchEntry>, o2: Pair<Int, SearchEntry>): Int =
    base.compare(o1, o2).takeIf { it != 0 } ?: compareValues(
      a = o1.second.viewData.normalizedTitle,
      b = o2.second.viewData.normalizedTitle,
    )
}

private class ScoreComparator : Comparator<Pair<Int, SearchEntry>> {
  /**
   * The arguments are swapped to get descending order: comparing 90 with 70 gives
   * compareValues(70, 90), which is negative, so 90 sorts first.
   */
  override fun compare(o1: Pair<Int, SearchEntry>, o2: Pair<Int, SearchEntry>): Int = compareValues(
    a = o2.first,
    b = o1.first,
  )
}

private class ViewDataComparator : Comparator<SearchEntry.ViewData> {
  override fun compare(o1: SearchEntry.ViewData, o2: SearchEntry.ViewData): Int = compareValues(
    a = o1.normalizedTitle,
    b = o2.normalizedTitle,
  )
}

private class SearchedEntriesFlow(
  private val source: Flow<String>,
  private val viewModel: SearchViewModel,
) : Flow<List<SearchEntry.ViewData>> {
  override suspend fun collect(collector: FlowCollector<List<SearchEntry.ViewData>>) {
    // Nothing runs until collect is called, and each query value is then ranked and emitted in
    // turn.
    source.collect(SearchedEntriesCollector(collector, viewModel))
  }
}

private fun MutableStateFlow<String>.asSearchedData(viewModel: SearchViewModel): Flow<List<SearchEntry.ViewData>> =
  SearchedEntriesFlow(
    source = this,
    viewModel = viewModel,
  )
