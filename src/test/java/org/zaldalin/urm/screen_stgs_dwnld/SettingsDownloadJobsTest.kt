/*
 * Checks the settings download screen against a documents provider backed by real files in the
 * public Downloads folder. Each test opens the screen at the factory level and answers its 47
 * reads (indices 0 to 0x2E) from a queued table. It then hands the folder picker a tree URI into
 * that folder. The first test saves the read settings to a file, both directly and on Android 9
 * after the write permission is granted. The second lists saved files and applies a complete one:
 * it writes each setting, then 02 07, then re-reads everything, and writes 02 01 once the reboot
 * prompt is accepted.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.zaldalin.urm.MeterSession
import org.zaldalin.urm.R
import org.zaldalin.urm.accept
import org.zaldalin.urm.bytes
import org.zaldalin.urm.click
import org.zaldalin.urm.hex
import org.zaldalin.urm.le
import org.zaldalin.urm.message
import org.zaldalin.urm.settle
import org.zaldalin.urm.text

/** The phone's documents provider as the folder picker hands it on; a document's id is its real file's path. */
class FolderProvider : ContentProvider() {
    /**
     * The document id is taken as an absolute path, so a URI built from a folder's path resolves
     * to that folder.
     */
    private fun file(uri: Uri) = File(DocumentsContract.getDocumentId(uri))
    override fun onCreate() = true
    override fun query(uri: Uri, columns: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor = MatrixCursor(columns).apply {
        // A URI ending in "children" lists the folder's files; if the id is not a directory,
        // listFiles gives null and the !! throws.
        val files = if (uri.lastPathSegment == "children") file(uri).listFiles()!!.toList() else listOf(file(uri))
        for (f in files) addRow(columns!!.map {
            // Every other requested column, the display name among them, gets the file name; any
            // non-directory is reported as JSON.
            when (it) { Document.COLUMN_DOCUMENT_ID -> f.path; Document.COLUMN_MIME_TYPE -> if (f.isDirectory) Document.MIME_TYPE_DIR else "application/json"; else -> f.name }
        })
    }
    /**
     * The file is opened read-only whatever mode is asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class SettingsDownloadJobsTest {

    private val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "urmset")
    /**
     * Indices whose read answers carry a float; all other indices carry an int.
     */
    private val floats = (0x08..0x18) + 0x1A + 0x20
    /**
     * Each index answers with itself as its value, so 0x11 answers 17.0 and 0x2D answers 45, which
     * the first test then finds in the shown JSON.
     */
    private val reads = (0..0x2E).map { bytes(2, 6, 0, it) + if (it in floats) le(it.toFloat()) else le(it) }
    /**
     * The requests the screen must write, one per index from 0 to 0x2E, in order.
     */
    private val readRequests = hex((0..0x2E).map { bytes(2, 6, it) })

    /** Opens the screen at FACTORY and picks the settings folder in the folder picker it starts. */
    private fun open(): Pair<MeterSession, ActivitySettingsDownload> {
        val authority = "com.android.externalstorage.documents"
        // Registers FolderProvider under the external storage documents authority, so the tree URI
        // handed back below resolves to it.
        Robolectric.setupContentProvider(FolderProvider::class.java, authority)
        folder.mkdirs()
        val s = MeterSession().apply { logIn(MeterSession.FACTORY) }
        val a = s.open(R.string.activity_display_menu_item_settings_download, ActivitySettingsDownload::class.java, *reads.toTypedArray()).get()
        // The screen starts the folder picker for a result as soon as it opens; the test answers
        // with a tree URI whose document id is the folder's path.
        val picker = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildTreeDocumentUri(authority, folder.path)))
        settle()
        return s to a
    }

    /**
     * The list is measured and laid out by hand so that its rows exist as children; only rows that
     * fit in 1080 by 1920 are returned.
     */
    private fun files(a: Activity): List<View> = a.findViewById<RecyclerView>(R.id.settings_list_recyclerView).run {
        measure(0, 0); layout(0, 0, 1080, 1920)
        (0 until childCount).map { getChildAt(it) }
    }

    private fun names(a: Activity) = files(a).map { it.findViewById<TextView>(R.id.textFileName).text.toString() }

    @Test
    fun theMetersSettingsAreReadShownAndSavedToAFileThatTheListThenHolds() {
        val (s, a) = open()
        // MeterSession.follow cleared the frames written before the screen opened, so only the
        // screen's own reads remain.
        assertEquals(readRequests, hex(s.meter.written))
        val shown = a.text(R.id.device_settings_view_text)
        listOf("\"DEV_TAG_0\": 0,", "\"PROC_QMAX\": 17.0,", "\"FLOW_DIR\": \"41\",", "\"AUTH_SERV_P\": 45,").forEach { assertTrue(it, shown.contains(it)) }

        a.click(R.id.save_to_file_btn)
        accept()
        // The file is named after the meter and holds exactly the shown text; the list then shows
        // that name without its extension.
        assertEquals(shown, File(folder, "URM-T.urmset").readText())
        assertEquals(a.getString(R.string.activity_settings_download_settings_saved_to_file), ShadowToast.getTextOfLatestToast())
        assertTrue(names(a).contains("URM-T"))

        // Below Android 10 the file is written once the asked write permission is granted.
        File(folder, "URM-T.urmset").delete()
        val sdk = Build.VERSION.SDK_INT
        // Setting SDK_INT to Android 9 sends the screen down its permission path; the finally
        // restores it even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            a.click(R.id.save_to_file_btn)
            accept()
            val asked = shadowOf(a).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(shown, File(folder, "URM-T.urmset").readText())
    }

    @Test
    fun savedFilesAreListedInNumberOrderAndOnlyAChosenFileHoldingEverySettingIsApplied() {
        // Every declared field of SettingsData becomes a key, so a file built from these keys
        // holds one entry per setting.
        val keys = ViewModelActivitySettingsDownloadFiles.SettingsData::class.java.declaredFields.map { it.name }
        val chosen = JSONObject(keys.associateWith { 0 }).put("DEV_TAG_0", "URM1").put("SERVICES", "4").put("PROC_QMAX", 2500.5).put("AUTH_USER_P", 1234).toString()
        // f10 lacks AUTH_SERV_P and is the incomplete file, while f2 holds every key.
        File(folder.apply { mkdirs() }, "f10.urmset").writeText(JSONObject(keys.associateWith { 1 }).apply { remove("AUTH_SERV_P") }.toString())
        File(folder, "f2.urmset").writeText(chosen)
        val (s, a) = open()
        // f2 is listed before f10, the reverse of a plain text sort.
        assertEquals(listOf("f2", "f10"), names(a))
        s.meter.written.clear()
        files(a)[1].performClick()
        settle()
        a.click(R.id.apply_btn)
        accept()
        // Choosing the incomplete file and applying it writes nothing and only shows a toast.
        assertEquals(emptyList<String>(), hex(s.meter.written))
        assertEquals(a.getString(R.string.activity_settings_download_choose_settings_for_download), ShadowToast.getTextOfLatestToast())

        files(a)[0].performClick()
        settle()
        assertEquals(chosen, a.text(R.id.settings_view_text))

        // Queues an answer for each of the 46 writes (0 to 0x2D), one for 02 07, and then the 47
        // reads again.
        s.meter.reply(*(0..0x2D).map { bytes(2, 5, 0, it) }.toTypedArray(), bytes(2, 7), *reads.toTypedArray())
        a.click(R.id.apply_btn)
        accept()
        val values = mapOf(0x00 to "URM1".toByteArray(), 0x06 to le(4), 0x11 to le(2500.5f), 0x2C to le(1234))
        // Indices missing from values hold zero in the chosen file; 0x2E is read but never
        // written.
        val writes = (0..0x2D).map { bytes(2, 5, it) + (values[it] ?: le(0)) }
        assertEquals(hex(writes) + "02 07" + readRequests, hex(s.meter.written))
        // The reboot prompt appears only after the writes, 02 07 and the re-reads, and 02 01 is
        // written only once it is accepted.
        assertEquals(a.getString(R.string.activity_settings_download_reboot_needed_message), message())
        accept()
        assertEquals("02 01", hex(s.meter.written).last())
    }
}
