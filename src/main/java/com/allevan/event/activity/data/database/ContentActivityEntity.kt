package com.allevan.event.activity.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Database entity for activities, we need an entity to create a table in the database to store the
 * data. It can then be retrieved via the DAO.
 * */
@Entity
data class ContentActivityEntity(

    @PrimaryKey
    val id: Long,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "subtitle")
    val subtitle: String?,

    @ColumnInfo(name = "description")
    val description: String?,

    @ColumnInfo(name = "photos")
    val photos: List<String>,

    @ColumnInfo(name = "tags")
    val tags: List<String>,

    @ColumnInfo(name = "activityOrder")
    val activityOrder: Int?
)
