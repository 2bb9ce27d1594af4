/*
 * Displays per-frame waveforms and measurement parameters that it downloads from a Bluetooth LE
 * device through BluetoothLeService. Data enters as broadcasts handled by mGattUpdateReceiver and
 * is decoded in bluetoothExchange. Each reply in bluetoothExchange triggers the next write, so the
 * download is a chain: a ready-poll, nine parameter requests, and then 240 waveform packets.
 * Decoded values go into ViewModelActivityChannels. tableauUpdate and graphUpdate render only the
 * frame whose button tag equals R.drawable.btn_dwn. The flag field is cleared when a refresh
 * starts and set again by the device's ready reply, and the parameter and waveform branches run
 * only while it is true.
 */
package org.zaldalin.urm.screen_channels

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.LineGraphSeries
import com.jjoe64.graphview.series.PointsGraphSeries
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityChannelsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan

/**
 * Activity showing channel waveforms and measurement parameters received from the device over Bluetooth LE.
 */
class ActivityChannels : AppCompatActivity() {

    // Companion object holding constant tag for logging
    companion object {
        /**
         * Log tag built from the class's simple name, used by the service-connection and receiver
         * error logs.
         */
        private val TAG = ActivityChannels::class.java.simpleName
    }

    // View binding for accessing UI elements
    private lateinit var binding: ActivityChannelsBinding

    // Bluetooth LE service for communication
    private var mBluetoothLeService: BluetoothLeService? = null

    // Gates processing of downloaded measurement packets
    var flag: Boolean = true

    // ViewModel for managing UI-related data
    private val viewModelActivityChannels: ViewModelActivityChannels by viewModels()

    // Service connection handler
    private val mServiceConnection = object : ServiceConnection {
        // Called once bindService in onCreate succeeds. The binder is cast to
        // BluetoothLeService.LocalBinder, so binding to a service that returns another binder type
        // throws ClassCastException here.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                // Without a service, every request method below silently does nothing because of
                // its safe call, so the activity closes instead of showing a screen that can never
                // fill.
                finish()
            }
        }

        // Clearing the reference makes later writes no-ops until the service reconnects.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    // BroadcastReceiver for handling GATT updates
    private val mGattUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Dispatches on the action string only. Actions not listed here are ignored, and the
            // same strings must be registered in makeGattUpdateIntentFilter or they never arrive.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
            }
        }
    }

    private fun handleGattConnected() {
        Log.d(TAG, "GATT connected")
    }

    private fun handleGattDisconnected() {
        // A lost GATT connection always ends in the blocking dialog, which returns the user to the
        // scan screen.
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // The payload is read from the EXTRA_DATA extra. A broadcast without that extra yields
        // null and is dropped without any reply being sent.
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        data?.let { bluetoothExchange(it) }
    }

    private fun handleCharacteristicWrite() {
        // Every confirmed characteristic write is followed by a read of the custom characteristic.
        // This write-then-read pairing is what moves the request chain in bluetoothExchange along.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    /**
     * Central packet decoder and state machine. Each branch matches leading command bytes, stores
     * what it decodes, and writes the next request, so the order of branches mirrors the download
     * order: FF xx, then 03 07 polling, then 01 19 → 01 17 → 01 14 → 01 12 → 01 16 → 01 18 → 01 15
     * → 01 1A → 01 1B, then 03 08 packets 0 to 239. The branches are separate ifs rather than
     * else-ifs, but their headers differ, so at most one parameter or waveform branch matches a
     * given packet.
     */
    private fun bluetoothExchange(data: ByteArray) {
        // Every branch reads at least bytes 0 and 1, so shorter packets are dropped. An empty
        // array therefore causes no exception and no request.
        if (data.size < 2) return

        // Local command frames, built by the menu handlers rather than received. The second byte
        // selects the mode and is forwarded as the last byte of the 03 07 07 request. For example,
        // FF 02 writes 03 07 07 02. Values above 03 do nothing.
        if ((data[0].toInt() and 0xFF) == 0xFF) {
            if (data[1] == 0x00.toByte()) {
                dataRequest(0)
            }
            if (data[1] == 0x01.toByte()) {
                dataRequest(1)
            }
            if (data[1] == 0x02.toByte()) {
                dataRequest(2)
            }
            if (data[1] == 0x03.toByte()) {
                dataRequest(3)
            }
        }

        // A reply of 03 07 00 writes 03 07 00 again, so the app keeps polling for as long as the
        // device answers with this status.
        if (data.size >= 3 && data[0].toUByte() == 0x03u.toUByte() && data[1].toUByte() == 0x07u.toUByte() && data[2].toUByte() == 0x00u.toUByte()) {
            isAllDataReadyRequest()
        }

        // Statuses 01 to 05 are treated the same as 00 and simply re-poll. Only status 07 below
        // moves the chain forward.
        if (data.size >= 3 && data[0].toUByte() == 0x03u.toUByte() && data[1].toUByte() == 0x07u.toUByte() &&
            (data[2].toUByte() == 0x01u.toUByte() || data[2].toUByte() == 0x02u.toUByte() ||
                    data[2].toUByte() == 0x04u.toUByte() || data[2].toUByte() == 0x03u.toUByte() ||
                    data[2].toUByte() == 0x05u.toUByte())) {
            isAllDataReadyRequest()
        }

        // Status 07 ends polling and opens the gate for the parameter and waveform branches.
        if (data.size >= 3 && data[0].toUByte() == 0x03u.toUByte() && data[1].toUByte() == 0x07u.toUByte() && data[2].toUByte() == 0x07u.toUByte()) {
            // flag is cleared by every refresh menu action. Setting it here means parameter or
            // waveform replies that arrive between a refresh and this status are ignored, and are
            // not mixed into the freshly reset arrays.
            flag = true
            thresholdLevelDownload()
        }

        // Process threshold level data
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x19u.toUByte() && flag) {
            // Each parameter reply carries three little-endian 32-bit floats, one per frame, in
            // bytes 3–6, 7–10 and 11–14. Byte 2 is not read, and 15 bytes is the minimum length.
            // For example, bytes 00 00 80 3E decode to 0.25.
            val frame1Threshold : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_threshold.value = frame1Threshold
            val frame2Threshold : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_threshold.value = frame2Threshold
            val frame3Threshold : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_threshold.value = frame3Threshold

            // The table is refreshed as each value arrives, so it fills in progressively. The next
            // write (01 17) continues the chain.
            tableauUpdate()
            snrUpDownload()
        }

        // Upstream SNR reply. It stores the three frame values, redraws the table, and requests
        // the 01 14 value next.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x17u.toUByte() && flag) {
            val frame1SNRUP : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_snr_up.value = frame1SNRUP
            val frame2SNRUP : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_snr_up.value = frame2SNRUP
            val frame3SNRUP : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_snr_up.value = frame3SNRUP

            tableauUpdate()
            tofUpDownload()
        }

        // Upstream time-of-flight reply. The next request is 01 12.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x14u.toUByte() && flag) {
            val frame1TOFUP : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_tof_up.value = frame1TOFUP
            val frame2TOFUP : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_tof_up.value = frame2TOFUP
            val frame3TOFUP : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_tof_up.value = frame3TOFUP

            tableauUpdate()
            diftofDownDownload()
        }

        // Reply to 01 12, stored as the difference value per frame. The next request is 01 16.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x12u.toUByte() && flag) {
            val frame1DIFTOF : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_diftof.value = frame1DIFTOF
            val frame2DIFTOF : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_diftof.value = frame2DIFTOF
            val frame3DIFTOF : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_diftof.value = frame3DIFTOF

            tableauUpdate()
            gainDownDownload()
        }

        // Gain reply. The next request is 01 18.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x16u.toUByte() && flag) {
            val frame1GAIN : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_gain.value = frame1GAIN
            val frame2GAIN: Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_gain.value = frame2GAIN
            val frame3GAIN: Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_gain.value = frame3GAIN

            tableauUpdate()
            snrDownDownload()
        }

        // Downstream SNR reply. The next request is 01 15.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x18u.toUByte() && flag) {
            val frame1SNRDWN : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_snr_down.value = frame1SNRDWN
            val frame2SNRDWN : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_snr_down.value = frame2SNRDWN
            val frame3SNRDWN : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_snr_down.value = frame3SNRDWN

            tableauUpdate()
            tofDownDownload()
        }

        // Downstream time-of-flight reply, the last value shown in the table. The next request is
        // 01 1A.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x15u.toUByte() && flag) {
            val frame1TOFDWN : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_tof_down.value = frame1TOFDWN
            val frame2TOFDWN : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_tof_down.value = frame2TOFDWN
            val frame3TOFDWN : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_tof_down.value = frame3TOFDWN

            tableauUpdate()
            fhiUpDownload()
        }

        // Process FHI data
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x1Au.toUByte() && flag) {
            // The FHI values are sample positions used as float indices by calcFHI. They are not
            // shown in the table, so this branch and the next do not call tableauUpdate.
            val frame1FHIUP : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_fhi_up_index.value = frame1FHIUP
            val frame2FHIUP : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_fhi_up_index.value = frame2FHIUP
            val frame3FHIUP : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_fhi_up_index.value = frame3FHIUP

            fhiDownDownload()
        }

        // The last parameter reply. Its handler starts the waveform download at packet 0 instead
        // of requesting another parameter.
        if (data.size >= 15 && data[0].toUByte() == 0x01u.toUByte() && data[1].toUByte() == 0x1Bu.toUByte() && flag) {
            val frame1FHIDOWN : Float = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_1_fhi_dwn_index.value = frame1FHIDOWN
            val frame2FHIDOWN : Float = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_2_fhi_dwn_index.value = frame2FHIDOWN
            val frame3FHIDOWN : Float = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14])).order(ByteOrder.LITTLE_ENDIAN).float
            viewModelActivityChannels.frame_3_fhi_dwn_index.value = frame3FHIDOWN

            // Packet numbers are one byte, so the waveform stage is addressed as 0x00 to 0xEF.
            waveFormsDownload(0x00.toByte())
        }

        // Process waveform data
        if (data.size >= 19 && data[0].toUByte() == 0x03u.toUByte() && data[1].toUByte() == 0x08u.toUByte() && flag) {
            // Masking keeps packet numbers above 127 positive. For example, byte 0xC8 becomes 200,
            // not -56, so it lands in the 200..239 range.
            val packetNumber = data[2].toInt() and 0xFF

            // Channel 1 Upstream waveforms
            if (packetNumber in 0..39) {
                // Each stream of a frame spans 40 packets of 8 samples, which exactly fills the
                // 320-element arrays from frameReset. Packets 0..39 map straight to frame_1_up.
                updateChannelData(data, packetNumber, viewModelActivityChannels.frame_1_up)

                // The graph is redrawn per packet only when this frame and the upstream toggle are
                // both selected, so waveforms draw progressively without wasting redraws on hidden
                // data.
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Calculate thresholds after last upstream packet of channel 1
            if (packetNumber == 39) {
                // Packet 39 completes frame 1's upstream array, so its maximum is final.
                // calcThresholds and calcFHI recompute all three frames each time, including those
                // not yet downloaded.
                calcThresholds()
                calcFHI()

                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Channel 1 Downstream waveforms
            if (packetNumber in 40..79) {
                // Subtracting 40 turns the global packet number into a slot within the 40-packet
                // stream. For example, packet 45 fills frame_1_dwn indices 40..47.
                updateChannelData(data, packetNumber - 40, viewModelActivityChannels.frame_1_dwn)

                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Calculate thresholds after last downstream packet of channel 1
            if (packetNumber == 79) {
                calcThresholds()
                calcFHI()

                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Channel 2 Upstream waveforms
            if (packetNumber in 80..119) {
                // For example, packet 85 → local 5 → frame_2_up indices 40..47.
                updateChannelData(data, packetNumber - 80, viewModelActivityChannels.frame_2_up)

                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Calculate thresholds after last upstream packet of channel 2
            if (packetNumber == 119) {
                calcThresholds()
                calcFHI()

                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Channel 2 Downstream waveforms
            if (packetNumber in 120..159) {
                // Packets 120..159 give local numbers 0..39 for frame 2's downstream array.
                updateChannelData(data, packetNumber - 120, viewModelActivityChannels.frame_2_dwn)

                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Calculate thresholds after last downstream packet of channel 2
            if (packetNumber == 159) {
                calcThresholds()
                calcFHI()

                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Channel 3 Upstream waveforms
            if (packetNumber in 160..199) {
                // Packets 160..199 give local numbers 0..39 for frame 3's upstream array.
                updateChannelData(data, packetNumber - 160, viewModelActivityChannels.frame_3_up)

                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Calculate thresholds after last upstream packet of channel 3
            if (packetNumber == 199) {
                calcThresholds()
                calcFHI()

                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Channel 3 Downstream waveforms
            if (packetNumber in 200..239) {
                // Packets 200..239 fill frame 3's downstream array. Packet 239 is the last in the
                // whole download.
                updateChannelData(data, packetNumber - 200, viewModelActivityChannels.frame_3_dwn)

                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Calculate thresholds after last downstream packet of channel 3
            if (packetNumber == 239) {
                calcThresholds()
                calcFHI()

                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdate()
                    }
                }
            }

            // Update progress bar and request the next packet
            if (packetNumber < 239) {
                // The progress value equals the packet number, so it runs from 0 to 238 over the
                // download.
                binding.progressBarChannelsUpdate.progress = packetNumber
                // Requesting packet n+1 only after packet n arrives keeps a single request
                // outstanding. Packet 239 sends nothing, which ends the chain.
                waveFormsDownload((packetNumber + 1).toByte())
            }
        }
    }

    // Helper function to update channel data arrays with received waveform packets
    private fun updateChannelData(data: ByteArray, packetNumber: Int, channelData: MutableLiveData<ShortArray>) {
        // Decodes one waveform packet into 8 little-endian 16-bit samples and writes them into the
        // stream array at slot packetNumber. It relies on the caller's size check of at least 19
        // bytes, because bytes 3 through 18 are read.
        val pointArray = ShortArray(8)
        var j = 0

        // Extract waveform points from packet data
        var i = 3
        while (i < 18) {
            // The index maps byte offsets 3, 5, …, 17 to sample 0..7. For example, i = 3 gives (2
            // / 2) - 1 = 0 and i = 17 gives (16 / 2) - 1 = 7.
            pointArray[(i - 1) / 2 - 1] = ByteBuffer.wrap(byteArrayOf(data[i], data[i + 1])).order(
                ByteOrder.LITTLE_ENDIAN
            ).short
            i += 2
        }

        // Store received points in channel array
        var i1 = packetNumber * 8
        // Writes indices packetNumber*8 through packetNumber*8+7. For example, local packet 39
        // fills 312..319, the end of a 320-sample array. A larger local number would throw
        // ArrayIndexOutOfBoundsException.
        while (i1 <= (packetNumber * 8) + 7) {
            // The element is set in place on the LiveData's current array. If the value is null,
            // the safe call skips the write.
            channelData.value?.set(i1, pointArray[j])
            j++
            i1++
        }
    }

    // Initialize activity components and Bluetooth service
    override fun onCreate(savedInstanceState: Bundle?) {
        // Builds the hidden screen, sets the default selection, and binds the service. Nothing is
        // requested from the device until a refresh menu item is chosen.
        super.onCreate(savedInstanceState)

        // Inflate layout using view binding
        binding = ActivityChannelsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hide user interface elements initially
        setUserInterfaceVisibility(false)

        // Configure toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The toolbar title is a fixed Russian string ("Channels").
        supportActionBar?.title = "Каналы"

        // Initialize button click listeners
        setupButtonListeners()

        // Set initial visual state for buttons and streams
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_dwn)
        // A button's tag holds the drawable id it shows, and every other method reads selection
        // state by comparing tags with R.drawable.btn_dwn. Background and tag must therefore
        // always be changed together. Frame 1 starts selected, and both stream toggles start on.
        binding.frame1Btn.tag = R.drawable.btn_dwn

        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up

        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up

        binding.upStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
        binding.upStreamBtn.tag = R.drawable.btn_dwn

        binding.downStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
        binding.downStreamBtn.tag = R.drawable.btn_dwn

        // Bind to Bluetooth service
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. mBluetoothLeService stays null until
        // onServiceConnected runs, so early requests are no-ops.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    // Register BroadcastReceiver when activity is visible
    override fun onResume() {
        super.onResume()
        // Registered on the application context with RECEIVER_NOT_EXPORTED, so only broadcasts
        // sent from inside the app are delivered. Registration happens on every resume and is
        // paired with onPause.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    // Cleanup when activity is paused
    override fun onPause() {
        super.onPause()

        try {
            // It must be the same context and receiver object as in onResume. The catch covers a
            // pause without a matching registration.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    // Cleanup when activity is destroyed
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with bindService in onCreate. Dropping the reference afterwards stops late
        // callbacks from using the unbound service.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    // Handle back button press
    override fun onBackPressed() {
        super.onBackPressed()
        // finish after the default back handling makes sure the activity closes rather than
        // staying in the back stack.
        finish()
    }

    // Create IntentFilter for Bluetooth updates
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        // It lists the five actions that onReceive switches on. Keep the two lists in step when
        // adding an action.
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }

    // Inflate and configure menu options
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.channels_menu, menu)
        return true
    }

    // Handle menu item selections
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow closes the screen. Each refresh item resets the view and starts a new
        // download for one channel or for all of them.
        when (item.itemId) {
            android.R.id.home -> handleHomeIconClick()
            R.id.action_channel1_refresh -> handleActionChannel1RefreshIconClick()
            R.id.action_channel2_refresh -> handleActionChannel2RefreshIconClick()
            R.id.action_channel3_refresh -> handleActionChannel3RefreshIconClick()
            R.id.action_channelAll_refresh -> handleActionChannelAllRefreshIconClick()
        }
        // Returns true for every item, including ones not matched above, so no item is passed to
        // the default handling.
        return true
    }

    private fun handleHomeIconClick() {
        finish()
    }

    // Handle channel selection menu actions
    private fun handleActionChannel1RefreshIconClick() {
        // Closing the gate first makes the parameter and waveform branches ignore leftovers from a
        // previous run until the device's 03 07 07 reply reopens it.
        flag = false
        setUserInterfaceVisibility(true)
        binding.workMode.text = "1й канал"
        binding.frame1Btn.text = "Кадр 1"
        binding.frame2Btn.text = "Кадр 2"
        binding.frame3Btn.text = "Кадр 3"

        frameReset()
        // frameReset must run before graphUpdate and tableauReset before tableauUpdate, so the
        // screen shows empty curves and blank fields rather than the previous run's data.
        graphUpdate()
        tableauReset()
        tableauUpdate()

        // The refresh is routed through bluetoothExchange with a local FF 01 frame, which writes
        // 03 07 07 01 to the device.
        bluetoothExchange(byteArrayOf(0xFF.toByte(), 0x01.toByte()))
    }

    private fun handleActionChannel2RefreshIconClick() {
        flag = false
        setUserInterfaceVisibility(true)
        binding.workMode.text = "2й канал"
        binding.frame1Btn.text = "Кадр 1"
        binding.frame2Btn.text = "Кадр 2"
        binding.frame3Btn.text = "Кадр 3"

        frameReset()
        graphUpdate()
        tableauReset()
        tableauUpdate()

        // Same sequence as channel 1, but FF 02 selects mode 02.
        bluetoothExchange(byteArrayOf(0xFF.toByte(), 0x02.toByte()))
    }

    private fun handleActionChannel3RefreshIconClick() {
        flag = false
        setUserInterfaceVisibility(true)
        binding.workMode.text = "3й канал"
        binding.frame1Btn.text = "Кадр 1"
        binding.frame2Btn.text = "Кадр 2"
        binding.frame3Btn.text = "Кадр 3"

        frameReset()
        graphUpdate()
        tableauReset()
        tableauUpdate()

        // Same sequence, with mode byte 03.
        bluetoothExchange(byteArrayOf(0xFF.toByte(), 0x03.toByte()))
    }

    private fun handleActionChannelAllRefreshIconClick() {
        flag = false
        setUserInterfaceVisibility(true)
        binding.workMode.text = "Все каналы"
        // In all-channel mode the three selector buttons are relabelled "Channel 1..3" instead of
        // "Frame 1..3", while the data still goes into the same frame_1/2/3 fields.
        binding.frame1Btn.text = "Канал 1"
        binding.frame2Btn.text = "Канал 2"
        binding.frame3Btn.text = "Канал 3"

        frameReset()
        graphUpdate()
        tableauReset()
        tableauUpdate()

        // Mode 00 is sent for all channels.
        bluetoothExchange(byteArrayOf(0xFF.toByte(), 0x00.toByte()))
    }

    // Reset all frame data
    private fun frameReset() {
        // Each stream gets a fresh 320-sample array, 40 packets × 8 samples, which
        // updateChannelData then fills in place. It must run before any waveform packet arrives,
        // or those writes are skipped.
        viewModelActivityChannels.frame_1_up.value = ShortArray(320)
        viewModelActivityChannels.frame_1_dwn.value = ShortArray(320)

        viewModelActivityChannels.frame_2_up.value = ShortArray(320)
        viewModelActivityChannels.frame_2_dwn.value = ShortArray(320)

        viewModelActivityChannels.frame_3_up.value = ShortArray(320)
        viewModelActivityChannels.frame_3_dwn.value = ShortArray(320)
    }

    // Reset all measurement values in the parameters table
    private fun tableauReset() {
        // Null table values make tableauUpdate show empty strings. They also make the !! in
        // calcThresholds throw if a waveform stream were completed before its threshold reply had
        // set the value again.
        viewModelActivityChannels.frame_1_threshold.value = null
        viewModelActivityChannels.frame_1_snr_up.value = null
        viewModelActivityChannels.frame_1_tof_up.value = null
        viewModelActivityChannels.frame_1_diftof.value = null
        viewModelActivityChannels.frame_1_gain.value = null
        viewModelActivityChannels.frame_1_snr_down.value = null
        viewModelActivityChannels.frame_1_tof_down.value = null

        viewModelActivityChannels.frame_2_threshold.value = null
        viewModelActivityChannels.frame_2_snr_up.value = null
        viewModelActivityChannels.frame_2_tof_up.value = null
        viewModelActivityChannels.frame_2_diftof.value = null
        viewModelActivityChannels.frame_2_gain.value = null
        viewModelActivityChannels.frame_2_snr_down.value = null
        viewModelActivityChannels.frame_2_tof_down.value = null

        viewModelActivityChannels.frame_3_threshold.value = null
        viewModelActivityChannels.frame_3_snr_up.value = null
        viewModelActivityChannels.frame_3_tof_up.value = null
        viewModelActivityChannels.frame_3_diftof.value = null
        viewModelActivityChannels.frame_3_gain.value = null
        viewModelActivityChannels.frame_3_snr_down.value = null
        viewModelActivityChannels.frame_3_tof_down.value = null

        // Zero threshold levels are the "not computed" marker, because makeGraph draws a threshold
        // line only when the level is non-zero.
        viewModelActivityChannels.frame_1_threshold_up.value = 0.0f
        viewModelActivityChannels.frame_1_threshold_dwn.value = 0.0f
        viewModelActivityChannels.frame_2_threshold_up.value = 0.0f
        viewModelActivityChannels.frame_2_threshold_dwn.value = 0.0f
        viewModelActivityChannels.frame_3_threshold_up.value = 0.0f
        viewModelActivityChannels.frame_3_threshold_dwn.value = 0.0f

        viewModelActivityChannels.frame_1_fhi_up_index.value = 0.0f
        viewModelActivityChannels.frame_1_fhi_dwn_index.value = 0.0f
        // Two-element [index, value] pairs of zeros hide the FHI markers, because makeGraph plots
        // a point only when both elements are non-zero.
        viewModelActivityChannels.frame_1_fhi_up_array.value = floatArrayOf(0f, 0f)
        viewModelActivityChannels.frame_1_fhi_dwn_array.value = floatArrayOf(0f, 0f)
        viewModelActivityChannels.frame_2_fhi_up_index.value = 0.0f
        viewModelActivityChannels.frame_2_fhi_dwn_index.value = 0.0f
        viewModelActivityChannels.frame_2_fhi_up_array.value = floatArrayOf(0f, 0f)
        viewModelActivityChannels.frame_2_fhi_dwn_array.value = floatArrayOf(0f, 0f)
        viewModelActivityChannels.frame_3_fhi_up_index.value = 0.0f
        viewModelActivityChannels.frame_3_fhi_dwn_index.value = 0.0f
        viewModelActivityChannels.frame_3_fhi_up_array.value = floatArrayOf(0f, 0f)
        viewModelActivityChannels.frame_3_fhi_dwn_array.value = floatArrayOf(0f, 0f)
    }

    // Methods for sending various data requests to device

    private fun dataRequest (dataByte: Byte) {
        // Writes 03 07 07 followed by the mode byte chosen by the FF command.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03.toByte(), 0x07.toByte(), 0x07.toByte(), dataByte))
    }

    private fun isAllDataReadyRequest () {
        // A ready-poll, repeated after each 03 07 status reply from 00 to 05.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03.toByte(), 0x07.toByte(), 0x00.toByte()))
    }

    private fun waveFormsDownload (dataByte: Byte) {
        // Requests one 03 08 waveform packet. The byte is the global packet number, 0..239.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x03.toByte(), 0x08.toByte(), dataByte))
    }

    private fun thresholdLevelDownload () {
        // The first parameter request. Each of the following request methods is sent from the
        // branch that handles the previous reply, in the order 19, 17, 14, 12, 16, 18, 15, 1A, 1B.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x19.toByte()))
    }

    private fun snrUpDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x17.toByte()))
    }

    private fun tofUpDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x14.toByte()))
    }

    private fun diftofDownDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x12.toByte()))
    }

    private fun gainDownDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x16.toByte()))
    }

    private fun snrDownDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x18.toByte()))
    }

    private fun tofDownDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x15.toByte()))
    }

    private fun fhiUpDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x1A.toByte()))
    }

    private fun fhiDownDownload () {
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x01.toByte(), 0x1B.toByte()))
    }

    // Calculate signal thresholds based on frame data
    private fun calcThresholds() {
        // Calculate for channel 1
        val frame1Up = viewModelActivityChannels.frame_1_up.value
        // For each frame, each stream's threshold level is the stream's largest sample times that
        // frame's threshold fraction. The results go into the threshold_up/dwn fields drawn by
        // makeGraph.
        val frame1Dwn = viewModelActivityChannels.frame_1_dwn.value
        val frame1Threshold = viewModelActivityChannels.frame_1_threshold.value

        // maxOrNull returns null only for a null array. An array from frameReset always has 320
        // elements, so the multiplication below then always runs.
        val frame1MaxLevelUp = frame1Up?.maxOrNull()
        val frame1MaxLevelDwn = frame1Dwn?.maxOrNull()
        // Requires a non-null frame_1_threshold, because !! throws NullPointerException otherwise.
        // For example, a maximum of 1200 and a fraction of 0.25 give a level of 300.0.
        val frame1ThresholdUp = frame1MaxLevelUp?.times(frame1Threshold!!)
        val frame1ThresholdDwn = frame1MaxLevelDwn?.times(frame1Threshold!!)

        viewModelActivityChannels.frame_1_threshold_up.value = frame1ThresholdUp

        viewModelActivityChannels.frame_1_threshold_dwn.value = frame1ThresholdDwn

        // Calculate for channel 2
        val frame2Up = viewModelActivityChannels.frame_2_up.value
        val frame2Dwn = viewModelActivityChannels.frame_2_dwn.value
        val frame2Threshold = viewModelActivityChannels.frame_2_threshold.value

        val frame2MaxLevelUp = frame2Up?.maxOrNull()
        val frame2MaxLevelDwn = frame2Dwn?.maxOrNull()
        val frame2ThresholdUp = frame2MaxLevelUp?.times(frame2Threshold!!)
        val frame2ThresholdDwn = frame2MaxLevelDwn?.times(frame2Threshold!!)

        viewModelActivityChannels.frame_2_threshold_up.value = frame2ThresholdUp

        viewModelActivityChannels.frame_2_threshold_dwn.value = frame2ThresholdDwn

        // Calculate for channel 3
        val frame3Up = viewModelActivityChannels.frame_3_up.value
        val frame3Dwn = viewModelActivityChannels.frame_3_dwn.value
        val frame3Threshold = viewModelActivityChannels.frame_3_threshold.value

        val frame3MaxLevelUp = frame3Up?.maxOrNull()
        val frame3MaxLevelDwn = frame3Dwn?.maxOrNull()
        val frame3ThresholdUp = frame3MaxLevelUp?.times(frame3Threshold!!)
        val frame3ThresholdDwn = frame3MaxLevelDwn?.times(frame3Threshold!!)

        viewModelActivityChannels.frame_3_threshold_up.value = frame3ThresholdUp

        viewModelActivityChannels.frame_3_threshold_dwn.value = frame3ThresholdDwn
    }

    // Calculate and store FHI points
    private fun calcFHI() {
        // canal 1 FHIUP
        val frame1FhiUpIndex = viewModelActivityChannels.frame_1_fhi_up_index.value?.toDouble()?.let { Math.rint(it).toInt() }
        // The device's float index is rounded with Math.rint, which rounds halves to even: 57.6
        // gives 58 and 2.5 gives 2. The rounded index selects the marker's sample from the
        // upstream array.
        val frame1FhiUpValue = frame1FhiUpIndex?.let { viewModelActivityChannels.frame_1_up.value?.getOrNull(it) }
        // Stored as [index, sample]. An index that is missing or outside the array (for example
        // 320) gives a null sample, which is stored as 0, and that hides the marker.
        viewModelActivityChannels.frame_1_fhi_up_array.value = floatArrayOf(frame1FhiUpIndex?.toFloat() ?: 0.0f, frame1FhiUpValue?.toFloat() ?: 0.0f)

        // canal 2 FHIUP
        val frame2FhiUpIndex = viewModelActivityChannels.frame_2_fhi_up_index.value?.toDouble()?.let { Math.rint(it).toInt() }
        val frame2FhiUpValue = frame2FhiUpIndex?.let { viewModelActivityChannels.frame_2_up.value?.getOrNull(it) }
        viewModelActivityChannels.frame_2_fhi_up_array.value = floatArrayOf(frame2FhiUpIndex?.toFloat() ?: 0.0f, frame2FhiUpValue?.toFloat() ?: 0.0f)

        // canal 3 FHIUP
        val frame3FhiUpIndex = viewModelActivityChannels.frame_3_fhi_up_index.value?.toDouble()?.let { Math.rint(it).toInt() }
        val frame3FhiUpValue = frame3FhiUpIndex?.let { viewModelActivityChannels.frame_3_up.value?.getOrNull(it) }
        viewModelActivityChannels.frame_3_fhi_up_array.value = floatArrayOf(frame3FhiUpIndex?.toFloat() ?: 0.0f, frame3FhiUpValue?.toFloat() ?: 0.0f)

        // canal 1 FHIDWN
        val frame1FhiDownIndex = viewModelActivityChannels.frame_1_fhi_dwn_index.value?.toDouble()?.let { Math.rint(it).toInt() }
        val frame1FhiDownValue = frame1FhiDownIndex?.let { viewModelActivityChannels.frame_1_dwn.value?.getOrNull(it) }
        viewModelActivityChannels.frame_1_fhi_dwn_array.value = floatArrayOf(frame1FhiDownIndex?.toFloat() ?: 0.0f, frame1FhiDownValue?.toFloat() ?: 0.0f)

        // canal 2 FHIDWN
        val frame2FhiDownIndex = viewModelActivityChannels.frame_2_fhi_dwn_index.value?.toDouble()?.let { Math.rint(it).toInt() }
        val frame2FhiDownValue = frame2FhiDownIndex?.let { viewModelActivityChannels.frame_2_dwn.value?.getOrNull(it) }
        viewModelActivityChannels.frame_2_fhi_dwn_array.value = floatArrayOf(frame2FhiDownIndex?.toFloat() ?: 0.0f, frame2FhiDownValue?.toFloat() ?: 0.0f)

        // canal 3 FHIDWN
        val frame3FhiDownIndex = viewModelActivityChannels.frame_3_fhi_dwn_index.value?.toDouble()?.let { Math.rint(it).toInt() }
        val frame3FhiDownValue = frame3FhiDownIndex?.let { viewModelActivityChannels.frame_3_dwn.value?.getOrNull(it) }
        viewModelActivityChannels.frame_3_fhi_dwn_array.value = floatArrayOf(frame3FhiDownIndex?.toFloat() ?: 0.0f, frame3FhiDownValue?.toFloat() ?: 0.0f)
    }

    // Update parameter table with current measurement values
    private fun tableauUpdate() {
        // Fills the parameter table from the selected frame's ViewModel values. The frame handlers
        // keep exactly one frame button selected, so only one branch normally writes. If several
        // were selected, the last would win.
        if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
            // The threshold fraction is shown as a whole percentage: 0.253 → "25". Formatting uses
            // the default locale, and commas are then turned into dots, so a comma decimal
            // separator such as "12,35" becomes "12.35".
            val frame1Threshold = viewModelActivityChannels.frame_1_threshold.value?.let { String.format("%,.0f", it * 100).replace(',', '.') } ?: ""
            binding.trigValue.text = frame1Threshold
            // SNR values have one decimal, so 12.345 shows as "12.3". Null shows as an empty
            // field.
            val frame1SNRUP = viewModelActivityChannels.frame_1_snr_up.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.snrUpValue.text = frame1SNRUP
            // Times are shown with two decimals. For example, 7.006 → "7.01".
            val frame1TOFUP = viewModelActivityChannels.frame_1_tof_up.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.tUpValue.text = frame1TOFUP
            val frame1DIFTOF = viewModelActivityChannels.frame_1_diftof.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.deltaTValue.text = frame1DIFTOF
            val frame1GAIN = viewModelActivityChannels.frame_1_gain.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.amplificationValue.text = frame1GAIN
            val frame1SNRDWN = viewModelActivityChannels.frame_1_snr_down.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.snrDownValue.text = frame1SNRDWN
            val frame1TOFDWN = viewModelActivityChannels.frame_1_tof_down.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.tDownValue.text = frame1TOFDWN
        }
        if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
            val frame2Threshold = viewModelActivityChannels.frame_2_threshold.value?.let { String.format("%,.0f", it * 100).replace(',', '.') } ?: ""
            binding.trigValue.text = frame2Threshold
            val frame2SNRUP = viewModelActivityChannels.frame_2_snr_up.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.snrUpValue.text = frame2SNRUP
            val frame2TOFUP = viewModelActivityChannels.frame_2_tof_up.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.tUpValue.text = frame2TOFUP
            val frame2DIFTOF = viewModelActivityChannels.frame_2_diftof.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.deltaTValue.text = frame2DIFTOF
            val frame2GAIN = viewModelActivityChannels.frame_2_gain.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.amplificationValue.text = frame2GAIN
            val frame2SNRDWN = viewModelActivityChannels.frame_2_snr_down.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.snrDownValue.text = frame2SNRDWN
            val frame2TOFDWN = viewModelActivityChannels.frame_2_tof_down.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.tDownValue.text = frame2TOFDWN
        }
        if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
            val frame3Threshold = viewModelActivityChannels.frame_3_threshold.value?.let { String.format("%,.0f", it * 100).replace(',', '.') } ?: ""
            binding.trigValue.text = frame3Threshold
            val frame3SNRUP = viewModelActivityChannels.frame_3_snr_up.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.snrUpValue.text = frame3SNRUP
            val frame3TOFUP = viewModelActivityChannels.frame_3_tof_up.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.tUpValue.text = frame3TOFUP
            val frame3DIFTOF = viewModelActivityChannels.frame_3_diftof.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.deltaTValue.text = frame3DIFTOF
            val frame3GAIN = viewModelActivityChannels.frame_3_gain.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.amplificationValue.text = frame3GAIN
            val frame3SNRDWN = viewModelActivityChannels.frame_3_snr_down.value?.let { String.format("%,.1f", it).replace(',', '.') } ?: ""
            binding.snrDownValue.text = frame3SNRDWN
            val frame3TOFDWN = viewModelActivityChannels.frame_3_tof_down.value?.let { String.format("%,.2f", it).replace(',', '.') } ?: ""
            binding.tDownValue.text = frame3TOFDWN
        }
    }

    private fun graphUpdate() {
        // Redraws the chart for the selected frame only. Null ViewModel values are replaced with
        // empty arrays, zero levels or zero FHI pairs, and each of these makes makeGraph draw
        // nothing for that part.
        if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
            makeGraph(viewModelActivityChannels.frame_1_up.value ?: shortArrayOf(),
                viewModelActivityChannels.frame_1_dwn.value ?: shortArrayOf(),
                viewModelActivityChannels.frame_1_threshold_up.value?.toDouble() ?: 0.0,
                viewModelActivityChannels.frame_1_threshold_dwn.value?.toDouble() ?: 0.0,
                viewModelActivityChannels.frame_1_fhi_up_array.value ?: floatArrayOf(0.0f, 0.0f),
                viewModelActivityChannels.frame_1_fhi_dwn_array.value ?: floatArrayOf(0.0f, 0.0f))
        }
        if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
            makeGraph(viewModelActivityChannels.frame_2_up.value ?: shortArrayOf(),
                viewModelActivityChannels.frame_2_dwn.value ?: shortArrayOf(),
                viewModelActivityChannels.frame_2_threshold_up.value?.toDouble() ?: 0.0,
                viewModelActivityChannels.frame_2_threshold_dwn.value?.toDouble() ?: 0.0,
                viewModelActivityChannels.frame_2_fhi_up_array.value ?: floatArrayOf(0.0f, 0.0f),
                viewModelActivityChannels.frame_2_fhi_dwn_array.value ?: floatArrayOf(0.0f, 0.0f))
        }
        if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
            makeGraph(viewModelActivityChannels.frame_3_up.value ?: shortArrayOf(),
                viewModelActivityChannels.frame_3_dwn.value ?: shortArrayOf(),
                viewModelActivityChannels.frame_3_threshold_up.value?.toDouble() ?: 0.0,
                viewModelActivityChannels.frame_3_threshold_dwn.value?.toDouble() ?: 0.0,
                viewModelActivityChannels.frame_3_fhi_up_array.value ?: floatArrayOf(0.0f, 0.0f),
                viewModelActivityChannels.frame_3_fhi_dwn_array.value ?: floatArrayOf(0.0f, 0.0f))
        }
    }

    // Generate and configure waveform graphs
    private fun makeGraph(channelUp: ShortArray, channelDown: ShortArray, yLevelUp: Double, yLevelDown: Double, fhi_up: FloatArray, fhi_down: FloatArray) {
        // Rebuilds the whole chart on each call: the stream curves, threshold lines, FHI markers
        // and a tap-controlled crosshair, each gated by the upStreamBtn and downStreamBtn toggles.
        // Sample index is the x value and the raw short value is the y value.
        val dataPointsUp = channelUp.mapIndexed { index, value -> DataPoint(index.toDouble(), value.toDouble()) }.toTypedArray()
        val dataPointsDown = channelDown.mapIndexed { index, value -> DataPoint(index.toDouble(), value.toDouble()) }.toTypedArray()
        val seriesUp = LineGraphSeries(dataPointsUp)
        val seriesDown = LineGraphSeries(dataPointsDown)
        seriesUp.color = resources.getColor(android.R.color.holo_red_dark)
        seriesUp.thickness = 4
        seriesDown.color = resources.getColor(android.R.color.holo_blue_bright)
        seriesDown.thickness = 4

        // The chart is cleared first, because every call adds fresh series objects and the old
        // ones would otherwise build up.
        binding.graphView.removeAllSeries()

        if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            binding.graphView.addSeries(seriesUp)
        }

        if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            binding.graphView.addSeries(seriesDown)
        }

        // With both toggles off the chart is emptied. This check is repeated after each group of
        // additions.
        if ((binding.upStreamBtn.tag == R.drawable.btn_up) && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }

        binding.graphView.viewport.isXAxisBoundsManual = true
        binding.graphView.viewport.setMinX(0.0)
        // The x range is taken from the upstream array's length, normally 320, even when only the
        // downstream curve is visible.
        binding.graphView.viewport.setMaxX(channelUp.size.toDouble())
        binding.graphView.viewport.isYAxisBoundsManual = true
        // The y range pads the upstream minimum and maximum by 100. For example, samples from -500
        // to 800 give -600..900. Downstream samples outside this range are cut off until the user
        // scrolls or zooms.
        val minY = (channelUp.minOrNull()?.toDouble() ?: 0.0) - 100
        val maxY = (channelUp.maxOrNull()?.toDouble() ?: 0.0) + 100
        binding.graphView.viewport.setMinY(minY)
        binding.graphView.viewport.setMaxY(maxY)
        binding.graphView.viewport.isScalable = true
        binding.graphView.viewport.isScalableY = true
        binding.graphView.viewport.isScrollable = true
        binding.graphView.viewport.isScrollableY = true

        // Horizontal threshold lines span the full width at the level from calcThresholds, in the
        // same colour as their stream.
        val thersholdUp = LineGraphSeries(arrayOf(DataPoint(0.0, yLevelUp), DataPoint(channelUp.size.toDouble(), yLevelUp)))
        val thersholdDown = LineGraphSeries(arrayOf(DataPoint(0.0, yLevelDown), DataPoint(channelDown.size.toDouble(), yLevelDown)))
        thersholdUp.color = resources.getColor(android.R.color.holo_red_dark)
        thersholdUp.thickness = 3
        thersholdDown.color = resources.getColor(android.R.color.holo_blue_bright)
        thersholdDown.thickness = 3

        if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            // A level of exactly 0.0 is the reset marker, so no line is drawn.
            if (yLevelUp != 0.0) {
                binding.graphView.addSeries(thersholdUp)
            }
        }

        if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            if (yLevelDown != 0.0) {
                binding.graphView.addSeries(thersholdDown)
            }
        }

        if ((binding.upStreamBtn.tag == R.drawable.btn_up) && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }

        // Reads elements 0 and 1 directly, so both FHI arrays must have at least two entries.
        // Every writer in this class supplies exactly two.
        val seriesFhiUp = PointsGraphSeries(arrayOf(DataPoint(fhi_up[0].toDouble(), fhi_up[1].toDouble())))
        val seriesFhiDown = PointsGraphSeries(arrayOf(DataPoint(fhi_down[0].toDouble(), fhi_down[1].toDouble())))
        seriesFhiUp.color = resources.getColor(android.R.color.holo_red_dark)
        seriesFhiUp.size = 8f
        seriesFhiDown.color = resources.getColor(android.R.color.holo_blue_bright)
        seriesFhiDown.size = 8f

        if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            // The marker is shown only when both the index and the sample are non-zero. A real FHI
            // at sample 0, or with a zero sample value, is therefore also hidden.
            if (fhi_up.all { it != 0.0f }) {
                binding.graphView.addSeries(seriesFhiUp)
            }
        }
        if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            if (fhi_down.all { it != 0.0f }) {
                binding.graphView.addSeries(seriesFhiDown)
            }
        }
        if ((binding.upStreamBtn.tag == R.drawable.btn_up) && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }

        // The crosshair starts on the axes (x = 0, y = 0). It is added after the last
        // removeAllSeries, so it stays visible even when both streams are switched off.
        val verticalLine = LineGraphSeries(arrayOf(DataPoint(0.toDouble(), minY), DataPoint(0.toDouble(), maxY)))
        val horizontalLine = LineGraphSeries(arrayOf(DataPoint(0.toDouble(), 0.toDouble()), DataPoint(channelUp.size.toDouble(), 0.toDouble())))
        verticalLine.color = resources.getColor(android.R.color.black)
        verticalLine.thickness = 2
        horizontalLine.color = resources.getColor(android.R.color.black)
        horizontalLine.thickness = 2
        binding.graphView.addSeries(verticalLine)
        binding.graphView.addSeries(horizontalLine)

        // Tapping a point on the upstream curve moves the crosshair onto it. The listener captures
        // minY, maxY and the array size from this call, so the crosshair is valid only until the
        // next redraw.
        seriesUp.setOnDataPointTapListener { _, dataPoint ->
            val x = dataPoint.x
            val y = dataPoint.y
            verticalLine.resetData(arrayOf(DataPoint(x, minY), DataPoint(x, maxY)))
            horizontalLine.resetData(arrayOf(DataPoint(0.0, y), DataPoint(channelUp.size.toDouble(), y)))
            // The toast reads "Sample: x, mV: y", using the tapped point's index and raw value.
            Toast.makeText(this, "Семпл: " + x + ", мВ: " + y, Toast.LENGTH_SHORT).show()
        }

        seriesDown.setOnDataPointTapListener { _, dataPoint ->
            val x = dataPoint.x
            val y = dataPoint.y
            verticalLine.resetData(arrayOf(DataPoint(x, minY), DataPoint(x, maxY)))
            horizontalLine.resetData(arrayOf(DataPoint(0.0, y), DataPoint(channelDown.size.toDouble(), y)))
            // The same crosshair behaviour applies to the downstream curve, whose horizontal line
            // uses the downstream array's length.
            Toast.makeText(this, "Семпл: " + x + ", мВ: " + y, Toast.LENGTH_SHORT).show()
        }
   }

    // button's listeners
   private fun setupButtonListeners() {
        // The frame buttons act as a one-of-three selector, while the stream buttons are
        // independent on/off toggles.
        binding.frame1Btn.setOnClickListener { handleFrame1BtnClick() }
        binding.frame2Btn.setOnClickListener { handleFrame2BtnClick() }
        binding.frame3Btn.setOnClickListener { handleFrame3BtnClick() }
        binding.upStreamBtn.setOnClickListener { handleUpStreamBtnClick() }
        binding.downStreamBtn.setOnClickListener { handleDownStreamBtnClick() }
   }

    private fun handleFrame1BtnClick() {
        // Selecting a frame deselects the other two, which keeps the single-selection rule that
        // graphUpdate and tableauUpdate depend on.
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame1Btn.tag = R.drawable.btn_dwn
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up

        // Both the chart and the table follow the frame selection, so both are redrawn.
        graphUpdate()
        tableauUpdate()
    }

    private fun handleFrame2BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame1Btn.tag = R.drawable.btn_up
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame2Btn.tag = R.drawable.btn_dwn
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up

        graphUpdate()
        tableauUpdate()
    }

    private fun handleFrame3BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame1Btn.tag = R.drawable.btn_up
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame3Btn.tag = R.drawable.btn_dwn

        graphUpdate()
        tableauUpdate()
    }

    private fun handleUpStreamBtnClick() {
        // Flips the tag between btn_up and btn_dwn. A tag with any other value is left unchanged.
        if (binding.upStreamBtn.tag == R.drawable.btn_up) {
            binding.upStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
            binding.upStreamBtn.tag = R.drawable.btn_dwn
        } else if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            binding.upStreamBtn.setBackgroundResource(R.drawable.btn_up)
            binding.upStreamBtn.tag = R.drawable.btn_up
        }

        // Only the chart depends on the stream toggles, so the table is not refreshed here.
        graphUpdate()
    }

    private fun handleDownStreamBtnClick() {
        if (binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.downStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
            binding.downStreamBtn.tag = R.drawable.btn_dwn
        } else if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            binding.downStreamBtn.setBackgroundResource(R.drawable.btn_up)
            binding.downStreamBtn.tag = R.drawable.btn_up
        }

        graphUpdate()
    }

    private fun connFailDialog () {
        // Non-cancelable dialog (in Russian) saying the connection was lost, with a single confirm
        // button. Confirming is the only way to dismiss it.
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)

        builder.setTitle("Сообщение")
        builder.setMessage("Подключение к прибору потеряно. Попробуйте подключиться снова.")
        // Without a cancel path, the user must take the reconnect route.
        builder.setCancelable(false)

        // Confirming disconnects and closes the GATT connection through the service before
        // switching screens.
        builder.setPositiveButton("Подтвердить") { _, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            // CLEAR_TOP with NEW_TASK brings up the scan screen and clears the activities above
            // it, and finish removes this one as well.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }

        builder.show()
    }

   private fun setUserInterfaceVisibility(visibility: Boolean) {
        // Toggles all channel-view controls together. INVISIBLE, not GONE, keeps their layout
        // space, so showing them later does not shift the layout.
        if (visibility) {
            binding.workMode.visibility = View.VISIBLE
            binding.frame1Btn.visibility = View.VISIBLE
            binding.frame2Btn.visibility = View.VISIBLE
            binding.frame3Btn.visibility = View.VISIBLE
            binding.upStreamBtn.visibility = View.VISIBLE
            binding.downStreamBtn.visibility = View.VISIBLE
            binding.graphView.visibility = View.VISIBLE
            binding.trigTitle.visibility = View.VISIBLE
            binding.trigValue.visibility = View.VISIBLE
            binding.snrUpTitle.visibility = View.VISIBLE
            binding.snrUpValue.visibility = View.VISIBLE
            binding.tUpTitle.visibility = View.VISIBLE
            binding.tUpValue.visibility = View.VISIBLE
            binding.deltaTTitle.visibility = View.VISIBLE
            binding.deltaTValue.visibility = View.VISIBLE
            binding.amplificationTitle.visibility = View.VISIBLE
            binding.amplificationValue.visibility = View.VISIBLE
            binding.snrDownTitle.visibility = View.VISIBLE
            binding.snrDownValue.visibility = View.VISIBLE
            binding.tDownTitle.visibility = View.VISIBLE
            binding.tDownValue.visibility = View.VISIBLE
            binding.reliabilityTitle.visibility = View.VISIBLE
            binding.reliabilityValue.visibility = View.VISIBLE
            // The progress bar is set GONE in both branches, even though bluetoothExchange keeps
            // updating its progress value.
            binding.progressBarChannelsUpdate.visibility = View.GONE
        } else if (!visibility) {
            binding.workMode.visibility = View.INVISIBLE
            binding.frame1Btn.visibility = View.INVISIBLE
            binding.frame2Btn.visibility = View.INVISIBLE
            binding.frame3Btn.visibility = View.INVISIBLE
            binding.upStreamBtn.visibility = View.INVISIBLE
            binding.downStreamBtn.visibility = View.INVISIBLE
            binding.graphView.visibility = View.INVISIBLE
            binding.trigTitle.visibility = View.INVISIBLE
            binding.trigValue.visibility = View.INVISIBLE
            binding.snrUpTitle.visibility = View.INVISIBLE
            binding.snrUpValue.visibility = View.INVISIBLE
            binding.tUpTitle.visibility = View.INVISIBLE
            binding.tUpValue.visibility = View.INVISIBLE
            binding.deltaTTitle.visibility = View.INVISIBLE
            binding.deltaTValue.visibility = View.INVISIBLE
            binding.amplificationTitle.visibility = View.INVISIBLE
            binding.amplificationValue.visibility = View.INVISIBLE
            binding.snrDownTitle.visibility = View.INVISIBLE
            binding.snrDownValue.visibility = View.INVISIBLE
            binding.tDownTitle.visibility = View.INVISIBLE
            binding.tDownValue.visibility = View.INVISIBLE
            binding.reliabilityTitle.visibility = View.INVISIBLE
            binding.reliabilityValue.visibility = View.INVISIBLE
            binding.progressBarChannelsUpdate.visibility = View.GONE
        }
    }
}
