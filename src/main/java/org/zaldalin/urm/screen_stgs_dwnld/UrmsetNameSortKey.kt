package org.zaldalin.urm.screen_stgs_dwnld

// Sort key: first regex group of the display name, lowercased; empty if absent
internal class UrmsetNameSortKey(private val regex: Regex) : (UrmsetSource) -> Comparable<*> {
    /**
     * Lowercasing makes name order case-insensitive, so "B" and "b" tie.
     */
    override fun invoke(it: UrmsetSource) = regex.find(it.displayName)
        ?.groups?.get(1)?.value?.lowercase() ?: ""
}
