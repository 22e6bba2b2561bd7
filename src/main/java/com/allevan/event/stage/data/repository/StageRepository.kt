package com.allevan.event.stage.data.repository

import com.allevan.event.stage.Stage
import kotlinx.coroutines.flow.Flow

/**
 * The StageRepository to provide methods for retrieving stages data
 */
interface StageRepository {
	/**
	 * Get the stage based on the provided Id
	 */
    suspend fun getStageForId(id: Long): Flow<Stage?>

	/**
	 * Get all the stage data
	 */
    suspend fun getStages(): Flow<List<Stage>>
}
