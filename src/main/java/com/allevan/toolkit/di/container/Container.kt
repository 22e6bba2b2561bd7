package com.allevan.toolkit.di.container

import com.allevan.toolkit.di.assembly.Assembler
import com.allevan.toolkit.di.assembly.Assembly
import com.allevan.toolkit.di.assembly.AssemblyKey
import com.allevan.toolkit.di.binding.Binder
import com.allevan.toolkit.di.binding.Params
import com.allevan.toolkit.di.resolver.Resolver
import com.allevan.toolkit.logging.LogLevel
import com.allevan.toolkit.logging.Logger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.reflect.KClass

internal class Container(private val logger: Logger? = null) : Binder, Resolver, Assembler {
    private val lock = ReentrantReadWriteLock()
    private val bindings = mutableMapOf<Key, Binding<*>>()
    /**
     * Keeps insertion order, so assemblies are notified in the order they were installed.
     */
    private val assemblies = linkedSetOf<AssemblyKey>()

    override fun findKeys(predicate: (Key) -> Boolean): List<Key> {
        return lock.read { bindings.keys.filter(predicate) }
    }

    override fun install(vararg assemblies: Assembly) {
        assemblies.forEach(::installAssembly)
    }

    override fun assemble(assemblies: List<Assembly>) {
        install(*assemblies.toTypedArray())

        // Notified only after every assembly has registered, so a callback can resolve bindings
        // from any of them.
        this.assemblies.forEach {
            it.assembly.onResolverAttached(resolver = this)
        }
        // Cleared so each assembly is notified once; installing an equal assembly later registers
        // it again.
        this.assemblies.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> resolve(
        createdType: KClass<out T & Any>,
        tag: Any,
        params: Params,
    ): Pair<Key, T?> {
        // If the class of the binding is the `Binder`, that means that we try to resolve the `Binder`
        // interface itself, so we simply return the Container itself.
        val key = Key(createdType, tag)
        val instance = if (createdType == Binder::class) {
            this as T
        } else {
            findBinding(key)?.let { binding ->
                logger?.log(level = LogLevel.DEBUG, message = "Resolve $key with lifetime ${binding.lifetime}.", tag = "DI")
                // A value of the wrong type becomes null, which callers treat the same as a
                // missing binding.
                binding.instantiate(key, this, params, logger) as? T
            }
        }
        return key to instance
    }

    override fun <T> bind(
        createdType: KClass<out T & Any>,
        lifetime: Lifetime,
        tag: Any,
        creator: Resolver.(Params) -> T,
    ): Key {
        val key = Key(createdType, tag)
        logger?.log(level = LogLevel.DEBUG, message = "Bind $key with lifetime $lifetime.", tag = "DI")
        putBinding(key, Binding(lifetime, creator))
        return key
    }

    private fun installAssembly(assembly: Assembly) {
        val assemblyKey = AssemblyKey(assembly)
        // An assembly whose AssemblyKey was already installed is skipped, so register runs once
        // per key.
        if (assemblies.contains(assemblyKey)) return

        assembly.register(binder = this)
        assemblies += AssemblyKey(assembly)
    }

    fun findBinding(key: Key): Binding<*>? {
        return lock.read { bindings[key] }
    }

    fun putBinding(key: Key, value: Binding<*>) {
        // When trying to lock for writing, a thread already holding a read lock will deadlock.
        // We want to do this here so we need to work around that. We're going to unlock the read locks,
        // take the write lock, then relock the read locks as they were.
        val readWriteLock = lock
        val read = readWriteLock.readLock()
        // A thread holding the write lock may take it again without dropping its read locks, so
        // they are released only when no write lock is held.
        val readLocks = if (readWriteLock.writeHoldCount == 0) readWriteLock.readHoldCount else 0
        repeat(readLocks) { read.unlock() }

        val write = readWriteLock.writeLock()
        write.lock()
        try {
            bindings[key] = value
        } finally {
            // Read locks are retaken before the write lock is released, so no other writer can
            // slip in between.
            repeat(readLocks) { read.lock() }
            write.unlock()
        }
    }

    companion object
}
