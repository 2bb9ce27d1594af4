/*
 * Holds the measurements-log screen's state in LiveData fields that outlive configuration changes,
 * together with Unit-valued events raised by the on... methods. Each field is created lazily on
 * first access, and each on... method writes Unit into its paired event so observers can react.
 */
package org.zaldalin.urm.screen_logs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.threeten.bp.Instant
import kotlin.UInt
import kotlin.UShort

class ViewModelActivityMeasurementsLogs : ViewModel() {
    val displayOperatingTime: MutableLiveData<UShort> by lazy { MutableLiveData<UShort>() }
    val journalWritingPeriod: MutableLiveData<UShort> by lazy { MutableLiveData<UShort>() }
    val logType: MutableLiveData<MeasurementsLogsTypes> by lazy { MutableLiveData<MeasurementsLogsTypes>() }
    val countJrnl: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val numOfCustomLogsPeriods: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val logPositionToRead : MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val iterationStep : MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    /**
     * Events carry only Unit. setValue notifies observers on every call, so repeating the same
     * Unit still fires them, and an observer that attaches later also receives the last stored
     * Unit.
     */
    val countJrnlDataReadyEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun onCountJrnlDataDownloaded(){
        // setValue must run on the main thread, so calling these methods from a background thread
        // throws.
        countJrnlDataReadyEvent.value = Unit
    }

    val journalRecordDownloadedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun onJournalRecordDownloaded(){
        journalRecordDownloadedEvent.value = Unit
    }

    val journalResetedEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val journalResetedErrorEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }
    val journalResetPermissionErrorEvent: MutableLiveData<Unit> by lazy { MutableLiveData<Unit>() }

    fun onJournalReseted(){
        journalResetedEvent.value = Unit
    }
    fun onJournalResetedError(){
        journalResetedErrorEvent.value = Unit
    }
    fun onJournalResetPermissionError(){
        journalResetPermissionErrorEvent.value = Unit
    }

    /**
     * These hold a single journal record's values, and each new assignment overwrites the previous
     * record.
     */
    val journalRecordTimeRecord: MutableLiveData<Instant> by lazy { MutableLiveData<Instant>() }
    val journalRecordPositiveVolume: MutableLiveData<UInt> by lazy { MutableLiveData<UInt>() }
    val journalRecordNegativeVolume: MutableLiveData<UInt> by lazy { MutableLiveData<UInt>() }
    val journalRecordTotalVolume: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val serialNumber: MutableLiveData<String> by lazy { MutableLiveData<String>() }

}
