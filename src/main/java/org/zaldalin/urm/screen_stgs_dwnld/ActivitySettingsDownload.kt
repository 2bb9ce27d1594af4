/*
 * Lets the user pick a settings file from the urmset folder in Downloads, push its values to a
 * Bluetooth LE device one parameter at a time, and read the device's current settings back for
 * display and saving. Binding BluetoothLeService starts a read cycle. Each reply arriving through
 * the GATT broadcast receiver is matched in bluetoothExchange, which stores read values in the
 * device view model and issues the next request, so the exchange advances only as replies come in.
 * Applying a file runs a write chain: values from the files view model go out index by index, a
 * save command follows the last one, and the reply to that command starts the full read-back,
 * which ends with a CRC request. The controls stay hidden behind a progress bar while a chain runs
 * and reappear when the CRC reply is processed.
 */
package org.zaldalin.urm.screen_stgs_dwnld

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.DocumentsContract
import android.util.Log
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivitySettingsDownloadBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Screen that ties together the file list, the two view models and the bound service. It owns the
 * service reference and the in-progress flag, so every step of an exchange runs through its own
 * methods.
 */
class ActivitySettingsDownload : BaseActivity() {
    companion object {
        /**
         * Log tag taken from the class's simple name; used when the service cannot be obtained and
         * when unregistering the receiver fails.
         */
        private val TAG: String = ActivitySettingsDownload::class.java.simpleName
    }

    /**
     * View binding inflated in onCreate; any access before that throws because the property is
     * lateinit.
     */
    private lateinit var binding: ActivitySettingsDownloadBinding
    /**
     * File list adapter created in onCreate before checkPermissionAndLoadFiles runs, because both
     * loading paths call setFiles on it.
     */
    private lateinit var adapter: FileListAdapter

    /**
     * Request code for the document-tree picker; onActivityResult acts only on results that carry
     * this code.
     */
    private val REQUEST_CODE_URMSET = 102
    /**
     * Request code for the write-storage permission on devices below Android 10; a grant routes to
     * saveToDownloadsLegacy from onRequestPermissionsResult.
     */
    private val REQUEST_CODE_WRITE = 2

    /**
     * Holds the parsed content of the file last tapped. getBytes supplies each outgoing parameter
     * by key, and isComplete gates saveToDevice.
     */
    private val viewModelActivitySettingsDownloadFiles: ViewModelActivitySettingsDownloadFiles by viewModels()
    /**
     * Collects the values read from the device through applyPacket and turns them into the JSON
     * text that is shown and saved to file.
     */
    private val viewModelActivitySettingsDownloadDevice: ViewModelActivitySettingsDownloadDevice by viewModels()
    /**
     * Set when the service binds and cleared on disconnect and in onDestroy. Every write goes
     * through a safe call, so while this is null nothing is sent and the exchange does not
     * advance.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Becomes true once the user confirms applying a file; checked when the CRC reply arrives to
     * decide whether to offer the restart dialog.
     */
    private var statusOfTheProcessOfSendingSettings = false
    /**
     * Assigned in onCreate from the launching intent; used as the base of the saved file name.
     */
    private lateinit var mDeviceName: String
    /**
     * Last entry tapped in the file list, assigned by the adapter callback.
     */
    private var currentlySelectedFile: UrmsetSource? = null

    /**
     * Connection callback for the bound service. A successful bind both stores the service and
     * starts reading the device settings.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The cast assumes the binder is BluetoothLeService.LocalBinder; any other binder type
            // would throw ClassCastException here.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            // finish() does not return from this method, so the request below still runs; with a
            // null service its safe call writes nothing.
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // First step of the read chain: asks for index 0x00, and the reply to it drives the
            // rest of the reads through bluetoothExchange.
            requestParameterDevTag0()
        }

        // Android calls this when the service's process ends unexpectedly, not on unbindService;
        // clearing the reference turns later writes into no-ops.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Receives GATT events broadcast by the service. It is registered in onResume and removed in
     * onPause, so events sent while the screen is paused are not delivered here.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contxt: Context, intent: Intent) {
            // Actions outside this when are ignored. The set matches makeGattUpdateIntentFilter,
            // so a new action must be added in both places.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
            }
        }
    }

    /**
     * Connection and service-discovery events need no action on this screen.
     */
    private fun handleGattConnected() {}
    /**
     * A lost connection always ends in the modal dialog that leads back to the device scan screen.
     */
    private fun handleGattDisconnected() { connFailDialog() }
    private fun handleGattServicesDiscovered() {}
    /**
     * Unwraps the raw reply bytes and hands them to the dispatcher; an intent without the extra is
     * dropped.
     */
    private fun handleDataAvailable(intent: Intent) {
        val incomingPacket = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (incomingPacket != null) {
            bluetoothExchange(incomingPacket) // Post-processing the received data
        }
    }
    /**
     * Each acknowledged write is followed by a read of the custom characteristic, so one write and
     * one read alternate for every step of the exchange.
     */
    private fun handleCharacteristicWrite() {
        mBluetoothLeService?.readCustomCharacteristic()
    }

    // COM extracting and managing the parameters to send function
    private fun bluetoothExchange(recPacket: ByteArray) {
        // Uploading the parameters to the device
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x00.toByte()) { sendParameterDevTag1() }
        // Replies are dispatched by byte 0 (0x02 in every branch), byte 1 and byte 3; byte 2 is
        // never examined. When byte 1 is 0x05, the reply to the write of index N carries N in byte
        // 3 and triggers the write of N+1. For example, byte 3 = 0x00 calls sendParameterDevTag1,
        // which writes index 0x01. The conditions are disjoint, so at most one branch fires per
        // packet. A packet whose byte 1 is 0x05 or 0x06 must be at least 4 bytes long, or reading
        // byte 3 throws.
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x01.toByte()) { sendParameterReserved0() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x02.toByte()) { sendParameterReserved1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x03.toByte()) { sendParameterReserved2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x04.toByte()) { sendParameterInterfaces() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x05.toByte()) { sendParameterServices() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x06.toByte()) { sendParameterJrnlWrtPeriod() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x07.toByte()) { sendParameterProcDiam() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x08.toByte()) { sendParameterProcSnsDly() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x09.toByte()) { sendParameterProcAmMin() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x0A.toByte()) { sendParameterProcSndSpd() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x0B.toByte()) { sendParameterProcGk() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x0C.toByte()) { sendParameterProcW1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x0D.toByte()) { sendParameterProcW2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x0E.toByte()) { sendParameterProcW3() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x0F.toByte()) { sendParameterProcQMIN() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x10.toByte()) { sendParameterProcQMAX() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x11.toByte()) { sendParameterProcQCUT() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x12.toByte()) { sendParameterZeroOs1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x13.toByte()) { sendParameterZeroOs2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x14.toByte()) { sendParameterZeroOs3() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x15.toByte()) { sendParameterProcPath1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x16.toByte()) { sendParameterProcPath2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x17.toByte()) { sendParameterProcPath3() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x18.toByte()) { sendParameterProcFiltT() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x19.toByte()) { sendParameterProcFiltPar() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x1A.toByte()) { sendParameterFreqFMax() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x1B.toByte()) { sendParameterFreqFos() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x1C.toByte()) { sendParameterFreqTPulse() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x1D.toByte()) { sendParameterFreqTConst() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x1E.toByte()) { sendParameterFreqVal() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x1F.toByte()) { sendParameterFreqValMax() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x20.toByte()) { sendParameterPulseTPulse() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x21.toByte()) { sendParameterPulseTPause() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x22.toByte()) { sendParameterPulseTConst() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x23.toByte()) { sendParameterPulsePPV() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x24.toByte()) { sendParameterPulseVal() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x25.toByte()) { sendParameterILoopTConst() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x26.toByte()) { sendParameterILoopVal() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x27.toByte()) { sendParameterILoopValMax() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x28.toByte()) { sendParameterFlowDir() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x29.toByte()) { sendParameterILoopClbrt() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x2A.toByte()) { sendParameterAuthFactP() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x2B.toByte()) { sendParameterAuthUserP() }
        // The reply to index 0x2C sends the last parameter, index 0x2D. The reply to that write
        // switches from parameters to the save command, so one write chain covers indexes 0x00
        // through 0x2D, 46 values.
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x2C.toByte()) { sendParameterAuthServP() }
        //16-Save Configuration
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x05.toByte() && recPacket[3] == 0x2D.toByte()) { sendSaveSettingsCmd() }

        // Accessing the settings and CRC packets
        // Start
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x07.toByte()) { requestParameterDevTag0() }
        // Read chain: a reply with byte 1 of 0x06 and index N in byte 3 is stored through
        // applyPacket before index N+1 is requested, so values are applied in index order. A reply
        // whose byte 1 is 0x07, the header sendSaveSettingsCmd writes, restarts reading at index
        // 0x00, so written values are read back.
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x00.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterDevTag1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x01.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterReserved0() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x02.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterReserved1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x03.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterReserved2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x04.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterInterfaces() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x05.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterServices() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x06.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterJrnlWrtPeriod() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x07.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcDiam() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x08.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcSnsDly() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x09.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcAmMin() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x0A.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcSndSpd() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x0B.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcGk() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x0C.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcW1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x0D.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcW2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x0E.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcW3() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x0F.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcQMIN() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x10.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcQMAX() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x11.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcQCUT() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x12.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcZeroOs1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x13.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcZeroOs2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x14.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcZeroOs3() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x15.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcPath1() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x16.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcPath2() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x17.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcPath3() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x18.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcFiltT() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x19.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterProcFiltPar() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x1A.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFreqFMAX() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x1B.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFreqFOS() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x1C.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFreqTPULSE() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x1D.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFreqTCONST() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x1E.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFreqVAL() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x1F.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFreqValMAX() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x20.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterPulseTPulse() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x21.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterPulseTPause() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x22.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterPulseTConst() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x23.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterPulsePPV() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x24.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterPulseVAL() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x25.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterILoopTConst() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x26.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterILoopVAL() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x27.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterILoopValMAX() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x28.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterFlowDir() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x29.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterILoopClbrt() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x2A.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterAuthFactP() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x2B.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterAuthUserP() }
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x2C.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterAuthServP() }
        // After the last parameter, index 0x2D, the next request is the CRC at index 0x2E instead
        // of another parameter.
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x2D.toByte()) { viewModelActivitySettingsDownloadDevice.applyPacket(recPacket); requestParameterSettingsCRC() }
        // The CRC reply ends the chain. It is the only branch that issues no further write, so the
        // exchange stops here until the user applies a file or the service binds again.
        if (recPacket[0] == 0x02.toByte() && recPacket[1] == 0x06.toByte() && recPacket[3] == 0x2E.toByte()) {
            //17- Saving settings - CRC received
            viewModelActivitySettingsDownloadDevice.applyPacket(recPacket)
            // Shows the controls hidden in onCreate or by saveToDevice, since no more replies are
            // expected.
            setUserInterfaceVisibility(true)
            // The JSON built from all applied packets replaces the device panel; this text is also
            // what saveToFile writes to disk.
            binding.deviceSettingsViewText.text = viewModelActivitySettingsDownloadDevice.buildSettingsJsonText()
            // Shown only when this read-back followed a write started by saveToDevice; the first
            // read after binding runs with the flag still false.
            if (statusOfTheProcessOfSendingSettings) { restartDialog() }
            }
    }

    // Sending
    private fun sendParameterDevTag0() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x00)
        // Write packet layout is 0x02, 0x05, the index, then the bytes getBytes returns for the
        // key. A missing key falls back to four zero bytes, giving a 7-byte packet. This helper
        // starts the write chain and is called only from saveToDevice.
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("DEV_TAG_0") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        // The += builds a new array, which is why the header is a var; for example, a 4-byte value
        // gives 3 + 4 = 7 bytes in total.
        byteArray0 += tmpData
        // Sent only while the service is bound; otherwise nothing is written and no reply arrives
        // to continue the chain.
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    /**
     * Same layout for index 0x01. Every following helper differs only in its index byte and key,
     * and each index is one more than the reply byte that triggers it in bluetoothExchange.
     */
    private fun sendParameterDevTag1() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x01)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("DEV_TAG_1") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterReserved0() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x02)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("RESERVED_0") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterReserved1() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x03)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("RESERVED_1") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterReserved2() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x04)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("RESERVED_2") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterInterfaces() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x05)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("INTERFACES") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterServices() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x06)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("SERVICES") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterJrnlWrtPeriod() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x07)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("JRNL_WRT_PERIOD") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcDiam() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x08)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_DIAM") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcSnsDly() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x09)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_SNS_DLY") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcAmMin() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x0A)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_AM_MIN") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcSndSpd() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x0B)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_SND_SPD") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcGk() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x0C)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_GK") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcW1() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x0D)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_W1") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcW2() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x0E)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_W2") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcW3() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x0F)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_W3") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcQMIN() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x10)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_QMIN") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcQMAX() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x11)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_QMAX") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcQCUT() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x12)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_QCUT") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    /**
     * Keys in this group carry the PROC_ prefix that these method names leave out; the index keeps
     * rising by one.
     */
    private fun sendParameterZeroOs1() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x13)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_ZERO_OS1") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterZeroOs2() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x14)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_ZERO_OS2") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterZeroOs3() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x15)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_ZERO_OS3") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcPath1() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x16)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_PATH1") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcPath2() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x17)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_PATH2") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcPath3() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x18)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_PATH3") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcFiltT() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x19)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_FILT_T") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterProcFiltPar() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x1A)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PROC_FILT_PAR") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFreqFMax() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x1B)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FREQ_FMAX") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFreqFos() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x1C)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FREQ_FOS") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFreqTPulse() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x1D)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FREQ_TPULSE") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFreqTConst() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x1E)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FREQ_TCONST") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFreqVal() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x1F)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FREQ_VAL") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFreqValMax() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x20)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FREQ_VAL_MAX") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterPulseTPulse() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x21)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PULSE_TPULSE") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterPulseTPause() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x22)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PULSE_TPAUSE") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterPulseTConst() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x23)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PULSE_TCONST") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterPulsePPV() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x24)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PULSE_PPV") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterPulseVal() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x25)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("PULSE_VAL") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterILoopTConst() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x26)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("ILOOP_TCONST") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterILoopVal() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x27)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("ILOOP_VAL") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterILoopValMax() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x28)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("ILOOP_VAL_MAX") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterFlowDir() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x29)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("FLOW_DIR") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterILoopClbrt() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x2A)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("ILOOP_CLBRT") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterAuthFactP() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x2B)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("AUTH_FACT_P") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun sendParameterAuthUserP() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x2C)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("AUTH_USER_P") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    /**
     * Last parameter write, index 0x2D; the reply to it triggers sendSaveSettingsCmd rather than
     * another parameter.
     */
    private fun sendParameterAuthServP() { var byteArray0 = byteArrayOf(0x02, 0x05, 0x2D)
        val tmpData = viewModelActivitySettingsDownloadFiles.getBytes("AUTH_SERV_P") ?: byteArrayOf(0x00, 0x00, 0x00, 0x00)
        byteArray0 += tmpData
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    //16-Save Configuration
    private fun sendSaveSettingsCmd() {
        // The save command is a bare two-byte header with no index and no payload; a reply whose
        // byte 1 is 0x07 starts the read-back.
        val byteArray0 = byteArrayOf(0x02, 0x07)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }

    // Requesting
    private fun requestParameterDevTag0() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x00)
        // Read requests are three bytes, 0x02, 0x06 and the index, with no payload; the indexes
        // mirror those of the write helpers.
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterDevTag1() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x01)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterReserved0() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x02)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterReserved1() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x03)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterReserved2() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x04)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterInterfaces() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x05)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterServices() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x06)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterJrnlWrtPeriod() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x07)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcDiam() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x08)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcSnsDly() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x09)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcAmMin() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x0A)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcSndSpd() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x0B)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcGk() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x0C)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcW1() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x0D)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcW2() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x0E)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcW3() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x0F)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcQMIN() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x10)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcQMAX() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x11)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcQCUT() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x12)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcZeroOs1() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x13)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcZeroOs2() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x14)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcZeroOs3() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x15)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcPath1() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x16)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcPath2() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x17)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcPath3() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x18)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcFiltT() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x19)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterProcFiltPar() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x1A)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFreqFMAX() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x1B)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFreqFOS() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x1C)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFreqTPULSE() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x1D)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFreqTCONST() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x1E)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFreqVAL() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x1F)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFreqValMAX() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x20)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterPulseTPulse() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x21)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterPulseTPause() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x22)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterPulseTConst() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x23)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterPulsePPV() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x24)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterPulseVAL() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x25)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterILoopTConst() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x26)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterILoopVAL() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x27)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterILoopValMAX() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x28)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterFlowDir() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x29)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterILoopClbrt() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x2A)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterAuthFactP() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x2B)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterAuthUserP() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x2C)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    private fun requestParameterAuthServP() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x2D)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }
    /**
     * Index 0x2E exists only on the read side; no write helper uses it.
     */
    private fun requestParameterSettingsCRC() { val byteArray0 = byteArrayOf(0x02, 0x06, 0x2E)
        mBluetoothLeService?.writeCustomCharacteristic(byteArray0) }

    /**
     * Order matters here: the binding comes before any view access, the adapter before the file
     * load that fills it, and the service bind last, so the first reply finds the views and
     * adapter ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Hides the controls behind the progress bar until the first read cycle reaches the CRC
        // reply.
        setUserInterfaceVisibility(false)
        // Device name passed by the launching screen under the "device_name" extra; it may be
        // absent.
        val deviceNameRaw = intent.getStringExtra("device_name")
        // Spaces are stripped so the name can serve as a file name, e.g. "URM 01" becomes "URM01"
        // and later "URM01.urmset"; without the extra the name is "noname".
        mDeviceName = deviceNameRaw?.replace("", "")?.replace(" ", "") ?: "noname"

        // Initializing the adapter
        adapter = FileListAdapter { selectedFile ->
            currentlySelectedFile = selectedFile
            // Tapping a file reads its whole text, shows it, and parses it into the files view
            // model; that parsed state is what the apply button later sends.
            val content = try {
                when (selectedFile) {
                    is UrmsetSource.Legacy -> selectedFile.file.readText()
                    is UrmsetSource.Saf -> {
                        // A null stream from the resolver yields the error text instead of
                        // throwing; exceptions from either branch are caught below.
                        contentResolver
                            .openInputStream(selectedFile.uri)
                            ?.bufferedReader()
                            ?.readText()
                            ?: getString(R.string.activity_settings_download_file_reading_error)
                    }
                }
            } catch (e: Exception) {
                // Any exception, SecurityException included, produces the error text rather than
                // closing the screen.
                e.printStackTrace()
                getString(R.string.activity_settings_download_file_reading_error)
            }
            // On a read failure the error text is shown and also handed to the parser below, so
            // the panel always shows something.
            binding.settingsViewText.text = content
            // Parsing runs on every tap; saveToDevice relies on isComplete from the most recent
            // parse.
            viewModelActivitySettingsDownloadFiles.parseSettingsFile(content)
            // To scroll the text to the top
            binding.settingsView.apply { post { binding.settingsView.scrollTo(0, 0) } }
        }
        // Vertical linear layout for the file name list.
        binding.settingsListRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.settingsListRecyclerView.adapter = adapter

        // Loading the files
        checkPermissionAndLoadFiles()

        // Buttons rule
        setupButtonListeners()

        // Setting the header (title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Title text from resources; showTitleWithTime then adds the running time to the action
        // bar.
        supportActionBar?.title = getString(R.string.activity_settings_download_title_text)

        // Timer
        showTitleWithTime()

        // Associating bluetooth service
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected then issues
        // the first read request.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only this app's
        // broadcasts reach it; each registration here pairs with the unregister in onPause.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps onPause from crashing in that case.
        try { applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) { Log.e(TAG, "Receiver not registered", e) } }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate; the field is cleared so any later use of it becomes
        // a no-op.
        unbindService(mServiceConnection)
        mBluetoothLeService = null }

    /**
     * Runs the default back handling, then finishes this screen explicitly.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Filter for the five actions the receiver's when handles; the two lists must stay in sync.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    /**
     * Up closes the screen. True is returned for every item, so all menu items count as handled
     * here, not only Up.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> { finish() }
        }
        return true
    }

    // File loading
    private fun checkPermissionAndLoadFiles() {
        // From Android 11 on, files are listed through a user-picked document tree instead of
        // direct file access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val urmsetDir = File(downloads, "urmset")
            // Creates Downloads/urmset if absent so the picker has a folder to start in.
            if (!urmsetDir.exists()) { urmsetDir.mkdirs() }
            // A tree URI stored by onActivityResult skips the picker on later visits.
            val prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE)
            val treeUri = prefs.getString("urmset_uri", null)
            if (treeUri == null) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                    // EXTRA_INITIAL_URI only suggests where the picker starts; the user may choose
                    // another folder, and that choice is what gets stored.
                    putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(urmsetDir))
                }
                // The result arrives in onActivityResult with REQUEST_CODE_URMSET.
                startActivityForResult(intent, REQUEST_CODE_URMSET)
            } else {
                loadFilesFromUrmset(Uri.parse(treeUri))
            }
        } else {
            // Old Android permission handling
            val permission = Manifest.permission.READ_EXTERNAL_STORAGE
            // Below Android 11 the read permission is requested with code 1;
            // onRequestPermissionsResult loads the files once it is granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), 1)
            } else {
                // Permission already held, so the folder is listed directly.
                loadFiles()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick that returns data continues. A cancelled picker stores nothing,
        // so the picker opens again the next time files are loaded.
        if (requestCode == REQUEST_CODE_URMSET && resultCode == Activity.RESULT_OK && data != null) {
            // A result without a URI is ignored.
            val treeUri = data.data ?: return
            // Save uri
            getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .edit { putString("urmset_uri", treeUri.toString()) }
            // Because the URI is stored before loading, later visits and the reload after a save
            // go straight to this folder.
            loadFilesFromUrmset(treeUri)
        }
    }

    private fun loadFilesFromUrmset(treeUri: Uri) {
        // Persisting read access keeps the stored URI usable after the app restarts, which the
        // stored-URI shortcut in checkPermissionAndLoadFiles depends on.
        contentResolver.takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val root = DocumentFile.fromTreeUri(this, treeUri)
        // A null root or a root that is not a directory shows a toast instead of a list.
        if (root != null && root.isDirectory) {
            // Only plain files whose name ends in .urmset, ignoring case, are kept. The display
            // name drops the suffix case-sensitively, so "a.URMSET" is listed with its extension.
            // The !! cannot fail because the filter already required a non-null name.
            val files = root.listFiles()
                .filter { it.isFile && it.name?.endsWith(".urmset", ignoreCase = true) == true }
                .map { UrmsetSource.Saf(it.uri, it.name!!.removeSuffix(".urmset")) }
            // Sorted with sortUrmset before reaching the adapter, the same as on the legacy path.
            adapter.setFiles(files.sortUrmset())
        } else {
            Toast
                .makeText(this, getString(R.string.activity_settings_download_folder_unavailable), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 is the read request from checkPermissionAndLoadFiles. An empty result array, as
        // on a cancelled request, falls through to the toast.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFiles()
        } else if (requestCode == REQUEST_CODE_WRITE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A write grant resumes the save the user confirmed, producing the same file name
            // again.
            saveToDownloadsLegacy(generateFileName())
        } else {
            // Any other outcome, including a denied write request, shows this toast.
            Toast
                .makeText(this, getString(R.string.activity_settings_download_file_reading_permission_not_granted), Toast.LENGTH_SHORT).show() } }

    // File loading
    private fun loadFiles() {
        // Legacy path: the folder is read directly and is not created here, so a missing folder
        // only shows a toast.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val dir = File(downloads, "urmset")
        if (dir.exists() && dir.isDirectory) {
            // The extension match ignores case. listFiles returns null on an I/O error or when the
            // path is not a directory, which gives an empty list.
            val files: List<UrmsetSource> = dir.listFiles { file -> file.extension.equals("urmset", ignoreCase = true) }
                ?.map { UrmsetSource.Legacy(it) } ?: emptyList()
            adapter.setFiles(files.sortUrmset())
        } else {
            Toast.makeText(this, getString(R.string.activity_settings_download_folder_urmset_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    // Sorting files
    private fun List<UrmsetSource>.sortUrmset(): List<UrmsetSource> {
        // Matches each run of digits; it is used once to strip them and once to find the first
        // number.
        val regex = Regex("\\d+")
        // Sorts by the name with digits removed, then by the first number in the name, so numbered
        // files come in numeric order. "dev10", "dev2" and "dev" all reduce to "dev" and then
        // order as dev (0), dev2, dev10. Only the first digit run counts, and a run too large for
        // Int becomes 0. The stripped names compare case-sensitively, so upper-case names sort
        // before lower-case ones.
        return sortedWith(
            compareBy(
                { file ->
                    val nonDigitName = file.displayName.replace(regex, "")
                    nonDigitName
                },
                { file ->
                    val digitsName = regex.find(file.displayName)?.value
                    digitsName?.toIntOrNull() ?: 0
                }))
    }

    // Buttons rule
    private fun setupButtonListeners() {
        // Apply asks for confirmation first; only the positive button starts the write chain
        // through saveToDevice.
        binding.applyBtn.setOnClickListener {
            runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_settings_download_applying_settings_title))
                builder.setMessage(getString(R.string.activity_settings_download_applying_settings_question))
                // Not cancelable, so the dialog closes only through one of its buttons.
                builder.setCancelable(false)
                builder.setPositiveButton(getString(R.string.activity_settings_download_applying_seetings_accept)) { _: DialogInterface, _: Int -> saveToDevice() }
                // Declining only closes the dialog.
                builder.setNegativeButton(getString(R.string.activity_settings_download_applying_settings_decline)) { _: DialogInterface, _: Int ->  }
                builder.show()
            }
        }

        // Save also asks for confirmation, then writes the device panel text to disk; the selected
        // file's text is not what gets saved.
        binding.saveToFileBtn.setOnClickListener {
            runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getString(R.string.activity_settings_download_saving_settings_title))
                builder.setMessage(getString(R.string.activity_settings_download_saving_settings_question))
                builder.setCancelable(false)
                builder.setPositiveButton(getString(R.string.activity_settings_download_saving_settings_accept)) { _: DialogInterface, _: Int -> saveToFile() }
                builder.setNegativeButton(getString(R.string.activity_settings_download_saving_settings_decline)) { _: DialogInterface, _: Int ->  }
                builder.show()
            }
        }
    }

    private fun saveToDevice() {
        // The file panel text must be non-empty after trimming; a null text counts as empty.
        val jsonText = binding.settingsViewText.text?.toString()?.trim() ?: ""
        // isComplete comes from the last parse; an incomplete file blocks sending, so no partial
        // set is written.
        if (jsonText.isEmpty() || !viewModelActivitySettingsDownloadFiles.isComplete) {
            Toast.makeText(this, getString(R.string.activity_settings_download_choose_settings_for_download), Toast.LENGTH_LONG).show()
            return
        }
        // Hides the controls for the whole write and read-back; they return when the CRC reply is
        // processed.
        setUserInterfaceVisibility(false)
        // Must be set before the chain starts so the final CRC reply offers the restart dialog.
        statusOfTheProcessOfSendingSettings = true
        // Only the first write is issued here; bluetoothExchange sends each later one as replies
        // arrive.
        sendParameterDevTag0()
    }

    private fun saveToFile() {
        val fileName = generateFileName()
        // Android 10 and later skip the permission check; below that, WRITE_EXTERNAL_STORAGE must
        // be granted first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { saveToDownloadsScopedStorage(fileName) }
        else {
            // WRITE permission is checked before the file is saved
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The grant comes back in onRequestPermissionsResult with REQUEST_CODE_WRITE,
                // which performs the save at that point.
                ActivityCompat.requestPermissions(this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CODE_WRITE)
            } else saveToDownloadsLegacy(fileName)
        }
    }

    /**
     * For example, mDeviceName "URM01" gives "URM01.urmset"; saving again for the same device
     * overwrites that file, since FileWriter truncates it.
     */
    private fun generateFileName() = "$mDeviceName.urmset"

    /**
     * Writes into Downloads/urmset, creating the folder if needed, asks the media scanner to index
     * the file, then reloads the list so the new file appears.
     */
    private fun saveToDownloadsLegacy(fileName: String) {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val dir = File(downloads, "urmset")
        if (!dir.exists()) { dir.mkdirs() }
        val file = File(dir, fileName)
        try {
            // use closes the writer, and the FileWriter under it, even when writing throws.
            BufferedWriter(FileWriter(file)).use { writer -> writeData(writer) }
            refreshMediaScanner(file)
            Toast.makeText(this, getString(R.string.activity_settings_download_settings_saved_to_file), Toast.LENGTH_SHORT).show()
            // Reloading goes through the same permission logic as onCreate, so the list then
            // includes the new file.
            checkPermissionAndLoadFiles()
        } catch (e: IOException){
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.activity_settings_download_could_not_save_settings), Toast.LENGTH_SHORT).show() } }

    /**
     * Same target folder and content as the legacy path, written through java.io.File.
     */
    private fun saveToDownloadsScopedStorage(fileName: String) {
        try {
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val subDir = File(downloadsDir, "urmset")
            if (!subDir.exists()) { subDir.mkdirs() }
            val file = File(subDir, fileName)
            // An IOException from creating or writing the file is caught below and reported by
            // toast.
            BufferedWriter(FileWriter(file)).use { writer -> writeData(writer) }
            Toast.makeText(this, getString(R.string.activity_settings_download_settings_saved_to_file), Toast.LENGTH_SHORT).show()
            checkPermissionAndLoadFiles()
        } catch (e: IOException){
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.activity_settings_download_could_not_save_settings), Toast.LENGTH_SHORT).show() } }

    private fun writeData(writer: BufferedWriter) {
        // Writes the JSON text built from the last completed read-back; if no read has finished
        // yet, the panel's current text is written as is.
        writer.write(binding.deviceSettingsViewText.text.toString())
    }

    /**
     * Sends ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI so the media scanner indexes the
     * new file.
     */
    private fun refreshMediaScanner(file: File) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        sendBroadcast(intent)
    }

    /**
     * True shows every control and removes the progress bar from the layout. False makes the
     * controls invisible but keeps their space, so the layout does not shift, and shows the
     * progress bar.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        when (visibility) {
            true -> {
                binding.settingsListRecyclerView.isVisible = true
                binding.settingsView.isVisible = true
                binding.applyBtn.isVisible = true
                binding.fileNamesTitles.isVisible = true
                binding.fileContentTitle.isVisible = true
                binding.deviceSettingsTitle.isVisible = true
                binding.deviceSettingsView.isVisible = true
                binding.saveToFileBtn.isVisible = true
                binding.progressBar.isGone = true
            }
            false -> {
                binding.settingsListRecyclerView.isInvisible = true
                binding.settingsView.isInvisible = true
                binding.applyBtn.isInvisible = true
                binding.fileNamesTitles.isInvisible = true
                binding.fileContentTitle.isInvisible = true
                binding.deviceSettingsTitle.isInvisible = true
                binding.deviceSettingsView.isInvisible = true
                binding.saveToFileBtn.isInvisible = true
                binding.progressBar.isVisible = true
            }
        }
    }

    /**
     * Modal dialog shown on disconnect. Its single button is the only way out: it disconnects,
     * closes the service connection and returns to the scan screen.
     */
    private fun connFailDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_settings_download_message_title_text))
        builder.setMessage(getString(R.string.activity_settings_download_message_content_text))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_settings_download_message_accept_btn_text)) {_, _ ->
            mBluetoothLeService?.disconnect()
            // Both calls are skipped if the service reference is already null.
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP with NEW_TASK brings the scan screen forward and removes activities above
            // it; finish() then closes this one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    private fun restartDialog() {
        // Called from bluetoothExchange; runOnUiThread runs the block at once on the main thread
        // and posts it there from any other thread.
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_settings_download_reboot_needed_title))
            builder.setMessage(getString(R.string.activity_settings_download_reboot_needed_message))
            builder.setCancelable(false)
            // Accepting writes the two-byte command 0x02, 0x01; bluetoothExchange has no branch
            // for packets whose byte 1 is 0x01.
            builder.setPositiveButton(getString(R.string.activity_settings_download_reboot_needed_restart)) { _: DialogInterface, _: Int -> mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x01)) }
            // Refusing only closes the dialog; the screen stays open with the read-back shown.
            builder.setNegativeButton(getString(R.string.activity_settings_download_reboot_needed_refuse)) { _: DialogInterface, _: Int ->  }
            builder.show()
        }
    }
}
