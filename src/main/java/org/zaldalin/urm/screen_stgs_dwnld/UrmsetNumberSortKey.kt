package org.zaldalin.urm.screen_stgs_dwnld

// Sort key: second regex group of the display name as a number; 0 if absent
internal class UrmsetNumberSortKey(private val regex: Regex) : (UrmsetSource) -> Comparable<*> {
    /**
     * A group of "12" yields 12, and a non-numeric group also yields 0.
     */
    override fun invoke(it: UrmsetSource) = regex.find(it.displayName)
        ?.groups?.get(2)?.value?.toIntOrNull() ?: 0
}
