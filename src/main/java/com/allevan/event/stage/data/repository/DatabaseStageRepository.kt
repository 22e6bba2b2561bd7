/*
 * Serves stage reads as flows that query the stage DAO again each time the provider's database
 * flow emits a non-null database. Each public method wraps that filtered flow in a private Flow
 * whose collector turns every database emission into a query result. flowOn moves this upstream
 * work, including the DAO calls, onto the background context. Each collect starts its own upstream
 * collection, and nothing is shared between collections.
 */
package com.allevan.event.stage.data.repository

import com.allevan.event.dao.EventDatabase
import com.allevan.event.dao.EventDatabaseProvider
import com.allevan.event.stage.Stage
import com.allevan.event.stage.toStage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn

/**
 * Stage repository backed by the event database
 */
class DatabaseStageRepository(
    private val databaseHelper: EventDatabaseProvider,
    private val backgroundContext: CoroutineContext,
) : StageRepository {
    /**
     * Get the stage based on the provided Id
     */
    override suspend fun getStageForId(id: Long): Flow<Stage?> {
        // An unknown id produces a null emission rather than ending the flow, so collection goes
        // on with later database emissions.
        return StageIdFlow(databaseHelper.database.filterNotNull(), id).flowOn(backgroundContext)
    }

    /**
     * Get all the stages
     */
    override suspend fun getStages(): Flow<List<Stage>> {
        return StagesFlow(databaseHelper.database.filterNotNull()).flowOn(backgroundContext)
    }

    /**
     * Maps each database emission to the stage with the given id, or null
     */
    private class StageIdFlow(
		private val flow: Flow<EventDatabase>,
        private val stageId: Long,
    ) : Flow<Stage?> {

        override suspend fun collect(collector: FlowCollector<Stage?>) {
            // Wraps the downstream collector so that each database emission becomes exactly one
            // stage emission.
            flow.collect(StageIdFlowCollector(collector, stageId))
        }

        private class StageIdFlowCollector(
            private val collector: FlowCollector<Stage?>,
            private val stageId: Long,
        ) : FlowCollector<EventDatabase> {
            override suspend fun emit(value: EventDatabase) {
                // Because of flowOn, getById runs on backgroundContext, and a missing entity is
                // passed on as null.
                collector.emit(value.stageDao.getById(stageId)?.toStage())
            }
        }
    }

    /**
     * Retrieve Stages
     */
    private class StagesFlow(
		private val flow: Flow<EventDatabase>,
    ) : Flow<List<Stage>> {

        override suspend fun collect(collector: FlowCollector<List<Stage>>) {
            flow.collect(StagesFlowCollector(collector))
        }

        private class StagesFlowCollector(
            private val collector: FlowCollector<List<Stage>>,
        ) : FlowCollector<EventDatabase> {
            override suspend fun emit(value: EventDatabase) {
                // Emits the whole list again on each database emission; an empty table gives an
                // empty list.
                collector.emit(
					value.stageDao
						.getAll()
						.map { it.toStage() }
				)
            }
        }
    }
}
