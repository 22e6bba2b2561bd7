package com.allevan.interfacekit.multiproject.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.allevan.core.content.projectswitcher.ProjectParams
import com.allevan.core.content.projectswitcher.ProjectSwitcher
import com.allevan.interfacekit.multiproject.ProjectSwitchingData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * Switches the app to a chosen project through the content engine's [ProjectSwitcher], on
 * [workDispatcher]; a failed switch is published in [switchErrors].
 */
public class ProjectSwitchingViewModel(
    private val projectSwitcher: ProjectSwitcher,
    private val workDispatcher: CoroutineDispatcher,
) : ViewModel() {

    private val errors = MutableStateFlow<Throwable?>(null)
    private var switching: Job? = null

    /** The last switch's failure; null while none failed. */
    public val switchErrors: Flow<Throwable?> get() = errors

    /** Clears a past failure, for a page shown again. */
    public fun load() {
        errors.value = null
    }

    /** Switches to [target]'s project; a switch already running is kept. */
    public fun selectProject(target: ProjectSwitchingData.Project) {
        if (switching?.isActive == true) return
        switching = viewModelScope.launch {
            projectSwitcher.switchProject(ProjectParams(target.content.project, target.content.otaApiUrl))
                .flowOn(workDispatcher)
                .catch { errors.value = it }
                .collect()
        }
    }
}
