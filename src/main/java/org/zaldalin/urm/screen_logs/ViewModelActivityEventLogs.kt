package org.zaldalin.urm.screen_logs

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.threeten.bp.Instant

//This class holds events logs data and events for the logs screens
class ViewModelActivityEventLogs : ViewModel() {

    //Type of log that is requested from BLE device
    val logType by lazy { MutableLiveData<MeasurementsLogsTypes>() }

    //Contains number of logs to be downloaded from the logs in the BLE device
    val countJrnl by lazy { MutableLiveData<Long>() }

    //Contains number of custom log periods that was saved on phone previously
    val numOfCustomLogsPeriods by lazy { MutableLiveData<Int>() }

    //Stores the position of the needed log from phone`s saved custom period
    val logPositionToRead by lazy { MutableLiveData<Int>() }

    //If log type is ALLPERIOD then this value specifies what page of logs needs to be downloaded
    val iterationStep by lazy { MutableLiveData<Int>() }

    //Sends when number of log records successfully retrieved from BLE device
    val countJrnlDataReadyEvent by lazy { MutableLiveData<Unit>()}

    //Sends when journal record successfully retrieved from BLE device
    val journalRecordDownloadedEvent by lazy { MutableLiveData<Unit>()}

    //Sends when all logs successfully reseted on BLE device
    val journalResetedEvent by lazy { MutableLiveData<Unit>()}

    //Sends when error occures during the reseting of logs on BLE device
    val journalResetedErrorEvent by lazy { MutableLiveData<Unit>()}

    //Sends when we dont have permission to erase journal on BLE device
    val journalResetPermissionErrorEvent by lazy { MutableLiveData<Unit>()}

    //Time and date record for logs record
    val journalRecordTimeRecord by lazy { MutableLiveData<Instant>() }

    //Role in what user used device to get this record
    val journalRecordRole by lazy { MutableLiveData<UByte>() }

    //Short index for event that was done in this record
    val journalRecordEvent by lazy { MutableLiveData<UByte>() }

    //Errors recorded for this journal record
    val journalRecordErrors by lazy { MutableLiveData<UInt>() }

    //First extra parameter, short index
    val journalRecordArg1 by lazy { MutableLiveData<UByte>() }

    //Second extra parameter, short index
    val journalRecordArg2 by lazy { MutableLiveData<UByte>() }

    //Serial number of BLE device
    val serialNumber by lazy { MutableLiveData<String>() }

    //******************************************************************************

    //Fires event every time when journal data downloaded from BLE device
    fun onCountJrnlDataDownloaded(){
        // setValue must run on the main thread and throws otherwise, so callers on BLE callback
        // threads need to switch threads first. Every assignment notifies observers even though
        // the value is always Unit, and an observer attached later receives the last event again.
        countJrnlDataReadyEvent.value = Unit
    }

    //Fires event every time when journal record data downloaded from BLE device
    fun onJournalRecordDownloaded(){
        // Firing twice in a row notifies twice, because LiveData does not compare the new value
        // with the old one.
        journalRecordDownloadedEvent.value = Unit
    }

    //Fires event when all logs reseted on BLE device
    fun onJournalReseted(){
        // The success and both failure events are independent. Setting one does not clear the
        // others, so a later observer can receive an earlier result from any of them.
        journalResetedEvent.value = Unit
    }

    //Fires when error appears during of erasing journal on BLE device
    fun onJournalResetedError(){
        journalResetedErrorEvent.value = Unit
    }

    //Fires when there is no permission to erase journal on BLE device
    fun onJournalResetPermissionError(){
        // This is kept apart from journalResetedErrorEvent so observers can tell a missing
        // permission from other reset failures.
        journalResetPermissionErrorEvent.value = Unit
    }
}
