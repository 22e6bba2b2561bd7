package com.allevan.core.localstorage

/**
 * What nodes can be put under: a storage root or another node.
 */
public interface LocalStorageParent : StorageContainerOwner {
    /** Key below which the values of this parent and its nodes are stored. */
    public val storageKey: PropertyKey
}

/**
 * A namespace of stored values: its values are stored under the parent's key followed by [name].
 */
public open class LocalStorageNode(name: String, parent: LocalStorageParent) : LocalStorageParent {

    /** For callers naming the node's name `lookupKey`. */
    public constructor(parent: LocalStorageParent, lookupKey: String) : this(lookupKey, parent)

    override val localStorageContainer: StorageContainer = parent.localStorageContainer

    override val storageKey: PropertyKey = parent.storageKey.child(name)
}
