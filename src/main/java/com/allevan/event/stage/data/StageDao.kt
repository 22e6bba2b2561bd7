package com.allevan.event.stage.data

/**
 * The Data Access Object for the stages to save data to Database Memory / Disk
 */
interface StageDao {
    /**
     * Insert the given stages in Database memory / Disk
     */
    fun insertAll(artists: List<StageEntity>)

    /**
     * Return all stages provided in Database Memory / Disk
     */
    fun getAll(): List<StageEntity>

    /**
     * Retrieve Stage entity based on its stageId
     */
    fun getById(stageId: Long) : StageEntity?
}
