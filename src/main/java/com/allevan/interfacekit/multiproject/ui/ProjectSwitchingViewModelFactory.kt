/*
 * Builds ProjectSwitchingViewModel instances for ViewModelProvider, giving each the injected
 * ProjectSwitcher and a dispatcher of its own; it rejects any other requested class with
 * IllegalArgumentException.
 */
package com.allevan.interfacekit.multiproject.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.allevan.core.content.projectswitcher.ProjectSwitcher
import com.allevan.interfacekit.multiproject.viewmodel.ProjectSwitchingViewModel
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

class ProjectSwitchingViewModelFactory(private val projectSwitcher: ProjectSwitcher) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ProjectSwitchingViewModel::class.java)) {
            return ProjectSwitchingViewModel(
                projectSwitcher = projectSwitcher,
                workDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher(),
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
