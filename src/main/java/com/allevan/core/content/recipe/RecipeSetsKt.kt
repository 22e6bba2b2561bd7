/*
 * Set helpers over installers that filter by exact key or by name-and-version info, or collect
 * their keys. The results are sets, so duplicates collapse.
 */
package com.allevan.core.content.recipe

public fun Collection<RecipeInstaller>.filterByKeys(keys: Set<ContentRecipeKey>): Set<RecipeInstaller> {
    return this.filter { keys.contains(it.key) }.toSet()
}

public fun Collection<RecipeInstaller>.filterByInfos(infoSet: Set<ContentRecipeInfo>): Set<RecipeInstaller> {
    return this.filter { infoSet.contains(it.key.info) }.toSet()
}

public fun Collection<RecipeInstaller>.toKeys(): Set<ContentRecipeKey> {
    return this.map { it.key }.toSet()
}
