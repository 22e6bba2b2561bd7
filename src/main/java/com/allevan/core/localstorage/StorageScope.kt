package com.allevan.core.localstorage

/** [UrlParameterSubstitutor] under the names readers of stored values use. */
typealias StorageScope = UrlParameterSubstitutor
typealias LocalStorageContext = UrlParameterSubstitutor

public fun UrlParameterSubstitutor.getCache(): LocalStorage = cache

public fun UrlParameterSubstitutor.getProjectStorage(): LocalStorage2 = projectStorage

/** The storage of the whole app. */
public val UrlParameterSubstitutor.store: LocalStorage get() = cache

/** The storage of the substitutor's project. */
public val UrlParameterSubstitutor.storage: LocalStorage2 get() = projectStorage
