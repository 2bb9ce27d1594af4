/*
 * Represents a source either as a File, shown by its name without extension, or as a Uri with its
 * own display name.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import android.net.Uri

import java.io.File

sealed class UrmsetSource {
    abstract val displayName: String

    data class Legacy(val file: File) : UrmsetSource() {
        override val displayName: String get() = file.nameWithoutExtension
    }

    data class Saf(val uri: Uri, override val displayName: String) : UrmsetSource()
}
