/*
 * Pulls per-channel measurement values and sampled waveforms for three frames from a Bluetooth LE
 * device, keeps them in ViewModelActivityChannels and shows the selected frame as a value table
 * and a GraphView plot. Once BluetoothLeService is bound, the first request goes out. Each reply
 * arrives as an ACTION_DATA_AVAILABLE broadcast; bluetoothExchange decodes it by its leading bytes
 * and writes the next command, so the download is one chain of requests and replies. When a
 * waveform block completes, extrema, threshold levels and FHI points are derived from it. The flag
 * field gates the chain until the device reports ready, and button tags hold the selection that
 * every redraw reads.
 */
package org.zaldalin.urm.screen_channels_signal_shape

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
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.jjoe64.graphview.series.DataPoint
import com.jjoe64.graphview.series.DataPointInterface
import com.jjoe64.graphview.series.LineGraphSeries
import com.jjoe64.graphview.series.PointsGraphSeries
import com.jjoe64.graphview.series.Series
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.round
import kotlin.math.roundToInt
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityChannelsBinding
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

class ActivityChannels : BaseActivity(){

    private lateinit var binding: ActivityChannelsBinding
    /**
     * The y bounds last applied to the graph viewport. makeGraphNewFun compares each newly
     * computed range with these and calls setMinY/setMaxY only when one of them differs. Redraws
     * with an unchanged data range therefore leave the viewport's y bounds as they are. Both start
     * null, so the first draw always applies its range.
     */
    private var lastMaxY: kotlin.Double? = null
    private var lastMinY: kotlin.Double? = null


    /**
     * Null until onServiceConnected runs, and null again after a disconnect or onDestroy. Every
     * command helper writes through a safe call, so a request issued while this is null is simply
     * not sent, and the request/reply chain stops at that point.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Gate for the reply branches of bluetoothExchange. The refresh handler sets it to false, and
     * only a status reply of 03 07 06 or 03 07 07 sets it back to true. While it is false,
     * parameter (01 xx) and waveform (03 08) replies are ignored and trigger no further requests.
     */
    var flag = true

    /**
     * The view model holds every downloaded value and derived result as LiveData. All writes here
     * use value, the main-thread setter, which fits because broadcast onReceive and click handlers
     * run on the main thread.
     */
    private val viewModelActivityChannels: ViewModelActivityChannels by viewModels()

    /**
     * Define behaviour for ``mServiceConnection`` object
     */
    // Code to manage Service lifecycle.
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        /**
         * Define behaviour for service onServiceConnected event
         * Code to manage BluetoothLeService started Service lifecycle
         */
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is cast to the service's LocalBinder to reach the service instance
            // directly; this works only because the service runs in the same process as the
            // activity.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }

            // The refresh runs as soon as the service is bound. The first download therefore
            // starts without the user pressing the refresh menu item, and it reveals the controls
            // that onCreate hid.
            handleActionChannelAllRefreshIconClick()
        }


        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clearing the reference makes later command writes no-ops instead of calls into a
            // dead service.
            mBluetoothLeService = null
        }
    }


    /**
     * Gatt broadcast mGattUpdateReceiver, which handles different Gatt actions
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        /**
         * Handle @param intent actions retrieved from the @param context parameter
         */
        override fun onReceive(context: Context, intent: Intent) {
            // Each action string here must match one added in makeGattUpdateIntentFilter; an
            // action registered there but missing here is received and ignored, and one listed
            // here but not registered never arrives.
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
     * Handle Bluetooth Low Energy (BLE) connection event
     */
    private fun handleGattConnected() {
    }

    /**
     * Handle Bluetooth Low Energy (BLE) disconnection event
     */
    private fun handleGattDisconnected() {
        // A lost connection always ends in the modal dialog, whose only button leads back to the
        // scan screen.
        connFailDialog()
    }


    /**
     * Handle Bluetooth Low Energy (BLE) service discovery event
     */
    private fun handleGattServicesDiscovered() {
    }

    /**
     * Handle Bluetooth Low Energy (BLE) data available event
     *
     * @param intent This intent that holds information about the data available event
     *
     * The received bytes are passed on to the data exchange
     */
    private fun handleDataAvailable(intent: Intent) {
        // Broadcasts without this byte-array extra are dropped, so bluetoothExchange only ever
        // sees a non-null array. Its length is not checked here.
        val datNotifyByte = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (datNotifyByte != null) {
            bluetoothExchange(datNotifyByte)
        }
    }

    /**
     * Handle Bluetooth Low Energy (BLE) characteristic write event
     */
    private fun handleCharacteristicWrite() {
        // A completed write leads to a read request on the custom characteristic. Replies reaching
        // this screen come in through handleDataAvailable.
        mBluetoothLeService?.readCustomCharacteristic()
    }   // end handleCharacteristicWrite()


    private fun updateChannelData(
        data: ByteArray,
        packetNumber: UInt,
        channelData: MutableLiveData<ShortArray>
    ) {
        val pointArray = ShortArray(8)
        var i = 3
        // 8 little-endian 16-bit samples starting at data[3]
        while (i <= 17) {
            pointArray[(i - 1) / 2 - 1] =
                ByteBuffer.wrap(byteArrayOf(data[i], data[i + 1])).order(ByteOrder.LITTLE_ENDIAN)
                    .short
            i += 2
        }

        var j = 0

        for (i in packetNumber * 8U..packetNumber * 8U + 7U) {
            channelData.value?.set(i.toInt(), pointArray[j])
            j++
        }

    }


    /**
     * Decodes one waveform packet and appends its eight samples to a channel list as [x, y] float
     * pairs. The x value is the absolute sample index within the 40-packet block, packetNumber * 8
     * + k. The method reads bytes up to data[18], so a waveform packet must be at least 19 bytes
     * long.
     */
    private fun updateChannelDataNewFun(
        data: ByteArray,
        packetNumber: UInt,
        channelData: MutableLiveData<ArrayList<FloatArray>>
    ) {
        val pointArray = ShortArray(8)
        var i = 3           // indice per data ByteArray
        // 8 little-endian 16-bit samples starting at data[3]
        while (i <= 17) {
            // Maps byte offsets 3, 5, …, 17 to slots 0..7: for i = 3, (3 - 1) / 2 - 1 = 0; for i =
            // 17, (17 - 1) / 2 - 1 = 7. Bytes 0x34 0x12 read little-endian give 0x1234 = 4660, and
            // high bytes of 0x80 or more give negative samples.
            pointArray[(i - 1) / 2 - 1] =
                ByteBuffer.wrap(byteArrayOf(data[i], data[i + 1])).order(ByteOrder.LITTLE_ENDIAN)
                    .short
            i += 2
        }

        var j = 0           //indice per pointArray


        // If the LiveData is empty a new list is started. Otherwise the existing list object is
        // appended to in place, so earlier packets of the block stay ahead of this one in x order.
        val chann_data = channelData.value ?: arrayListOf()
        for (i in packetNumber * 8U..packetNumber * 8U + 7U) {
            // Example: block packet 5 adds points with x = 40..47, each paired with its decoded
            // sample as the y value.
            chann_data.add(floatArrayOf(i.toInt().toFloat(), pointArray[j].toFloat()))
            j++
        }
        // Assigning the list back, even when it is the same object, makes LiveData dispatch it
        // again to any observers.
        channelData.value = chann_data

    }


    /**
     * The controls stay hidden from here until the service is bound and the refresh handler makes
     * them visible. The tags are set before binding, so every redraw that the download triggers
     * finds a defined selection state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChannelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_channels_title)
        showTitleWithTime()
        setupButtonListeners()

        // Initial selection: frame 1 is the active frame and both upstream and downstream curves
        // are enabled. Each button's tag stores its drawable id, and every render method compares
        // tags against R.drawable.btn_dwn rather than inspecting the background.
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame1Btn.tag = R.drawable.btn_dwn
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up
        binding.upStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
        binding.upStreamBtn.tag = R.drawable.btn_dwn
        binding.downStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
        binding.downStreamBtn.tag = R.drawable.btn_dwn


        // BIND_AUTO_CREATE creates the service if it is not already running. The binding lasts
        // until unbindService in onDestroy, and onServiceConnected arrives asynchronously after
        // this call.
        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)


    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered on the application context and is not exported, so only
        // broadcasts from inside the app reach it. It is active only between onResume and onPause.
        // Replies broadcast while the screen is paused are missed, and because each request is
        // sent only in answer to a reply, the chain halts until a new refresh.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }

    override fun onPause() {
        super.onPause()
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // exception is logged and onPause continues normally.
        try {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding made in onCreate and drops the service reference, so no later
        // callback writes commands through it.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * The set of actions here decides which broadcasts onReceive ever sees; it must stay in step
     * with the when branches there.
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

    // *********************************************************************************************
    // ********************************* MENU OMBRELLI  OF action_bar ***************************************
    // *********************************************************************************************
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.channels_menu, menu)
        return true
    }

    /**
     * The item is reported as handled for every id, including ids that match no branch.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleHomeIconClick()
            R.id.action_channelAll_refresh -> handleActionChannelAllRefreshIconClick()

        }
        return true
    }


    private fun handleHomeIconClick() {

        finish()
    }

    /**
     * Starts a full download cycle; it runs from the menu item and right after the service binds.
     * It clears flag, shows the controls with frame labels, empties waveforms and table values,
     * redraws both, then feeds the local packet FF 00 into bluetoothExchange, which writes the
     * first request.
     */
    private fun handleActionChannelAllRefreshIconClick() {
        // Clearing the flag first means replies still in flight from an earlier cycle are ignored
        // until the device answers the new request with a ready status.
        flag = false   // Variabile per gestire la comparsa di "All Channels"
        setUserInterfaceVisibility(true)
        binding.workMode.text = getString(R.string.activity_channels_all_channels)
        binding.frame1Btn.text = getString(R.string.activity_channels_channel1)
        binding.frame2Btn.text = getString(R.string.activity_channels_channel2)
        binding.frame3Btn.text = getString(R.string.activity_channles_channel3)

        // The lists must be emptied before the kick-off, because waveform packets only append.
        // Without the reset a new cycle would add its 320 samples after the old ones.
        frameResetNewFun()
        graphUpdateNewFun()
        tableauReset()
        tableauUpdate()
        // This packet is not read from the device. bluetoothExchange matches FF 00 and calls
        // dataRequest(0x00), which writes 03 07 07 00 as the first command of the cycle.
        bluetoothExchange(byteArrayOf(0xFF.toByte(),0x00.toByte()))
    }

    ///////// NEW GRAFICA ////////
    private fun frameResetNewFun() {
        // Each list is replaced by a fresh empty ArrayList rather than cleared, so any list
        // reference captured earlier keeps its old points.
        viewModelActivityChannels.frame_1_hatch_up.value = arrayListOf()
        viewModelActivityChannels.frame_1_hatch_dwn.value = arrayListOf()
        viewModelActivityChannels.frame_2_hatch_up.value = arrayListOf()
        viewModelActivityChannels.frame_2_hatch_dwn.value = arrayListOf()
        viewModelActivityChannels.frame_3_hatch_up.value = arrayListOf()
        viewModelActivityChannels.frame_3_hatch_dwn.value = arrayListOf()
    }

    /**
     * Nulls make tableauUpdate show empty labels; SNR labels show "0.0" because they fall back to
     * 0.0. The 0.0 threshold levels and the [0, 0] FHI arrays are the values makeGraphNewFun
     * treats as unset, so no threshold lines or FHI markers are drawn until new ones are computed.
     */
    private fun tableauReset() {
        viewModelActivityChannels.frame_1_threshold.value = null
        viewModelActivityChannels.frame_1_snr_up.value = null
        viewModelActivityChannels.frame_1_tof_up.value = null
        viewModelActivityChannels.frame_1_diftof.value = null
        viewModelActivityChannels.frame_1_gain.value = null
        viewModelActivityChannels.frame_1_snr_down.value = null
        viewModelActivityChannels.frame_1_tof_down.value = null
        viewModelActivityChannels.reserve_to_next_channel1.value = null
        viewModelActivityChannels.reserve_to_previous_channel1.value = null

        viewModelActivityChannels.frame_2_threshold.value = null
        viewModelActivityChannels.frame_2_snr_up.value = null
        viewModelActivityChannels.frame_2_tof_up.value = null
        viewModelActivityChannels.frame_2_diftof.value = null
        viewModelActivityChannels.frame_2_gain.value = null
        viewModelActivityChannels.frame_2_snr_down.value = null
        viewModelActivityChannels.frame_2_tof_down.value = null
        viewModelActivityChannels.reserve_to_next_channel2.value = null
        viewModelActivityChannels.reserve_to_previous_channel2.value = null

        viewModelActivityChannels.frame_3_threshold.value = null
        viewModelActivityChannels.frame_3_snr_up.value = null
        viewModelActivityChannels.frame_3_tof_up.value = null
        viewModelActivityChannels.frame_3_diftof.value = null
        viewModelActivityChannels.frame_3_gain.value = null
        viewModelActivityChannels.frame_3_snr_down.value = null
        viewModelActivityChannels.frame_3_tof_down.value = null
        viewModelActivityChannels.reserve_to_next_channel3.value = null
        viewModelActivityChannels.reserve_to_previous_channel3.value = null

        viewModelActivityChannels.frame_1_threshold_up.value = 0.0F
        viewModelActivityChannels.frame_1_threshold_dwn.value = 0.0F
        viewModelActivityChannels.frame_2_threshold_up.value = 0.0F
        viewModelActivityChannels.frame_2_threshold_dwn.value = 0.0F
        viewModelActivityChannels.frame_3_threshold_up.value = 0.0F
        viewModelActivityChannels.frame_3_threshold_dwn.value = 0.0F

        viewModelActivityChannels.frame_1_fhi_up_index.value = 0.0F
        viewModelActivityChannels.frame_1_fhi_dwn_index.value = 0.0F
        viewModelActivityChannels.frame_1_fhi_up_array.value = floatArrayOf(0.0F,0.0F)
        viewModelActivityChannels.frame_1_fhi_dwn_array.value = floatArrayOf(0.0F,0.0F)

        viewModelActivityChannels.frame_2_fhi_up_index.value = 0.0F
        viewModelActivityChannels.frame_2_fhi_dwn_index.value = 0.0F
        viewModelActivityChannels.frame_2_fhi_up_array.value = floatArrayOf(0.0F,0.0F)
        viewModelActivityChannels.frame_2_fhi_dwn_array.value = floatArrayOf(0.0F,0.0F)

        viewModelActivityChannels.frame_3_fhi_up_index.value = 0.0F
        viewModelActivityChannels.frame_3_fhi_dwn_index.value = 0.0F
        viewModelActivityChannels.frame_3_fhi_up_array.value = floatArrayOf(0.0F,0.0F)
        viewModelActivityChannels.frame_3_fhi_dwn_array.value = floatArrayOf(0.0F,0.0F)
    }


    //references to BLE


    private fun dataRequest(dataByte: Byte) {
        // Writes the four-byte command 03 07 07 followed by the given byte. The device's 03 07
        // status reply is handled in bluetoothExchange.
        val commandBytes = byteArrayOf(0x03.toByte(), 0x07.toByte(), 0x07.toByte(), dataByte)
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun isAllDataReadyRequest() {
        // Writes 03 07 00. bluetoothExchange calls this again for every 03 07 status reply with a
        // third byte from 0 to 5, so the app keeps polling until status 6 or 7 arrives.
        val commandBytes = byteArrayOf(0x03.toByte(), 0x07.toByte(), 0x00.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun waveFormsDownload(dataByte: Byte) {
        // Writes 03 08 and a packet number. Numbers up to 239 are passed through toByte, so packet
        // 200 goes out as the signed byte -56, whose bit pattern 0xC8 is still 200 when the reply
        // is read back with toUByte.
        val commandBytes = byteArrayOf(0x03.toByte(), 0x08.toByte(), dataByte)
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun thresholdLevelDownload() {
        // Each helper from here to requestReserveToPrevious writes a two-byte 01 xx command. The
        // reply with the same two leading bytes is decoded in bluetoothExchange, which then calls
        // the next helper. This gives the fixed order 19, 17, 14, 12, 16, 18, 15, 1A, 1B, 1C, 1D,
        // 1E, 1F, followed by the waveform download.
        val commandBytes = byteArrayOf(0x01.toByte(), 0x19.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun snrUpDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x17.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun tofUpDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x14.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun diftofDownDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x12.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun gainDownDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x16.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun snrDownDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x18.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun tofDownDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x15.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun fhiUpDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x1A.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun fhiDownDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x1B.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun DCOChannelsUpDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x1C.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun DCOChannelsDownDownload() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x1D.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun requestReserveToNext() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x1E.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun requestReserveToPrevious() {
        val commandBytes = byteArrayOf(0x01.toByte(), 0x1F.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    // Parses an incoming Bluetooth packet, stores its values in the view model and requests the next block
    private fun bluetoothExchange(data: ByteArray) {

          // Reached through the local FF 00 packet from the refresh handler. The second byte, 0 to
          // 3, is forwarded unchanged as the last byte of dataRequest; it is tested as a signed
          // value, which makes no difference for these small numbers.
          if ( data[0].toUByte().toInt() == 0xFF) {
            if (data[1].toInt() == 0x00) {
                dataRequest(0x00)
            }
            if (data[1].toInt() == 0x01) {
                dataRequest(0x01)
            }
            if (data[1].toInt() == 0x02) {
                dataRequest(0x02)
            }
            if (data[1].toInt() == 0x03) {
                dataRequest(0x03)
            }
        }

        // Status replies 03 07 with a third byte of 0 to 5 lead to another poll, and the flag is
        // not changed. The chain stays in this loop as long as the device keeps answering with one
        // of these values.
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 && data[2].toUByte().toInt() == 0x00) {
            isAllDataReadyRequest()
        }
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 &&
            (data[2].toUByte().toInt() == 0x01 || data[2].toUByte().toInt() == 0x02 || data[2].toUByte().toInt() == 0x04 || data[2].toUByte().toInt() == 0x03 || data[2].toUByte().toInt() == 0x05)) {
            isAllDataReadyRequest()
        }
        // Status 7, and status 6 below, are the two values that open the gate and start the
        // parameter chain with the threshold request.
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 && data[2].toUByte().toInt() == 0x07) {
            flag = true
            thresholdLevelDownload()
        }

        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 && data[2].toUByte().toInt() == 0x06) {
            flag = true
            thresholdLevelDownload()
        }

        // Every parameter reply carries three little-endian floats, one per frame, at bytes 3..6,
        // 7..10 and 11..14. These branches therefore read up to data[14] and need at least 15
        // bytes; only the reserve branches check the size. Example: bytes 00 00 80 3F decode to
        // 1.0f.
        if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x19 && flag) {
            val frame_1_threshold = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .float
            viewModelActivityChannels.frame_1_threshold.value = frame_1_threshold

            val frame_2_threshold = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .float
            viewModelActivityChannels.frame_2_threshold.value = frame_2_threshold

            val frame_3_threshold = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .float
            viewModelActivityChannels.frame_3_threshold.value = frame_3_threshold
            // The table is refreshed after each parameter reply, so its labels fill in one by one
            // as the chain progresses.
            tableauUpdate()
            snrUpDownload()
        }

         // Upstream SNR reply; the next request is the upstream time of flight.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x17 && flag) {
             val frame_1_snr_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_snr_up.value = frame_1_snr_up

             val frame_2_snr_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_snr_up.value = frame_2_snr_up

             val frame_3_snr_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_snr_up.value = frame_3_snr_up

             tableauUpdate()
             tofUpDownload()
        }

         // Upstream time-of-flight reply; the next request is the time difference.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x14 && flag) {
             val frame_1_tof_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_tof_up.value = frame_1_tof_up

             val frame_2_tof_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_tof_up.value = frame_2_tof_up

             val frame_3_tof_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_tof_up.value = frame_3_tof_up

             tableauUpdate()
             diftofDownDownload()

        }


         // Time-difference reply, shown in the delta-t label; the next request is the gain.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x12 && flag) {
             val frame_1_diftof = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_diftof.value = frame_1_diftof

             val frame_2_diftof = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_diftof.value = frame_2_diftof

             val frame_3_diftof = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_diftof.value = frame_3_diftof

             tableauUpdate()
             gainDownDownload()
        }

         // Gain reply, shown in the amplification label; the next request is the downstream SNR.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x16 && flag) {
             val frame_1_gain = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_gain.value = frame_1_gain

             val frame_2_gain = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_gain.value = frame_2_gain

             val frame_3_gain = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_gain.value = frame_3_gain

             tableauUpdate()
             snrDownDownload()
        }

         // Downstream SNR reply; the next request is the downstream time of flight.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x18 && flag) {
             val frame_1_snr_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_snr_down.value = frame_1_snr_dwn

             val frame_2_snr_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_snr_down.value = frame_2_snr_dwn

             val frame_3_snr_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_snr_down.value = frame_3_snr_dwn

             tableauUpdate()
             tofDownDownload()
        }

         // Downstream time-of-flight reply. It is the last value shown in the table before the
         // reserve pair, and the next request is the upstream FHI position.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x15 && flag) {
             val frame_1_tof_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_tof_down.value = frame_1_tof_dwn

             val frame_2_tof_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_tof_down.value = frame_2_tof_dwn

             val frame_3_tof_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_tof_down.value = frame_3_tof_dwn

             tableauUpdate()
             fhiUpDownload()
        }

         // The FHI values are x positions on the waveform, not table values, so the table is not
         // refreshed here. calcFHI later snaps each of them to the nearest waveform point once a
         // block completes.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1A && flag) {
             val fhi_frame_1_fhi_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_fhi_up_index.value = fhi_frame_1_fhi_up

             val fhi_frame_2_fhi_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_fhi_up_index.value = fhi_frame_2_fhi_up

             val fhi_frame_3_fhi_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_fhi_up_index.value = fhi_frame_3_fhi_up

             fhiDownDownload()
        }

         // Downstream FHI positions; like the upstream ones, they are only used by calcFHI after
         // the waveform blocks arrive.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1B && flag) {
             val fhi_frame_1_fhi_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_1_fhi_dwn_index.value = fhi_frame_1_fhi_dwn

             val fhi_frame_2_fhi_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_2_fhi_dwn_index.value = fhi_frame_2_fhi_dwn

             val fhi_frame_3_fhi_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.frame_3_fhi_dwn_index.value = fhi_frame_3_fhi_dwn

             DCOChannelsUpDownload()
        }

         // The DCO values are the baselines that calcThresholds subtracts from and adds back to.
         // They arrive before any waveform packet, so every threshold computed in this cycle can
         // use them.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1C && flag) {
             val DCO_channel1_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.DCO_channel1_up.value = DCO_channel1_up

             val DCO_channel2_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.DCO_channel2_up.value = DCO_channel2_up

             val DCO_channel3_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.DCO_channel3_up.value = DCO_channel3_up
             DCOChannelsDownDownload()
        }

         // Downstream DCO baselines; the next request is the first of the two reserve values.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1D && flag) {
             val DCO_channel1_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.DCO_channel1_dwn.value = DCO_channel1_dwn

             val DCO_channel2_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.DCO_channel2_dwn.value = DCO_channel2_dwn

             val DCO_channel3_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             viewModelActivityChannels.DCO_channel3_dwn.value = DCO_channel3_dwn
             requestReserveToNext()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1E && flag) {

             // A reserve reply shorter than 15 bytes gives 0.0 for all three channels instead of
             // decoding. Values are still stored either way, so the table shows "0.0 - …" rather
             // than an empty label.
             if(data.size >=15) {
                 val reserve_to_next_channel1 =
                     ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 viewModelActivityChannels.reserve_to_next_channel1.value =
                     reserve_to_next_channel1

                 val reserve_to_next_channel2 =
                     ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 viewModelActivityChannels.reserve_to_next_channel2.value =
                     reserve_to_next_channel2

                 val reserve_to_next_channel3 =
                     ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 viewModelActivityChannels.reserve_to_next_channel3.value =
                     reserve_to_next_channel3
             }
             else{
                 viewModelActivityChannels.reserve_to_next_channel1.value = 0.0f
                 viewModelActivityChannels.reserve_to_next_channel2.value = 0.0f
                 viewModelActivityChannels.reserve_to_next_channel3.value = 0.0f
             }
            tableauUpdate()
             requestReserveToPrevious()
        }

         // Reserve-to-previous reply. Once both reserve values of a channel are non-null,
         // tableauUpdate shows them as one range.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1F && flag) {
             if(data.size >=15) {

                 val reserve_to_previous_channel1 =
                     ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 viewModelActivityChannels.reserve_to_previous_channel1.value =
                     reserve_to_previous_channel1

                 val reserve_to_previous_channel2 =
                     ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 viewModelActivityChannels.reserve_to_previous_channel2.value =
                     reserve_to_previous_channel2

                 val reserve_to_previous_channel3 =
                     ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 viewModelActivityChannels.reserve_to_previous_channel3.value =
                     reserve_to_previous_channel3
             }
             else{
                 viewModelActivityChannels.reserve_to_previous_channel1.value =0.0f
                 viewModelActivityChannels.reserve_to_previous_channel2.value =0.0f
                 viewModelActivityChannels.reserve_to_previous_channel3.value =0.0f
             }
            tableauUpdate()
            // The parameter chain ends here, and the waveform download starts at packet 0.
            waveFormsDownload(0)
        }


        //wave forms download
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x08 && flag) {
            // packetResponseNumber is in 0..255 after the unsigned conversion, so each range test
            // below picks one block of 40 packets. Blocks are, in order: frame 1 up, frame 1 down,
            // frame 2 up, frame 2 down, frame 3 up, frame 3 down.
            val packetResponseNumber = data[2].toUByte().toInt()
            if (Integer.compareUnsigned(packetResponseNumber, 0) >= 0 && Integer.compareUnsigned(packetResponseNumber, 39) <= 0) {
                updateChannelDataNewFun(data,packetResponseNumber.toUInt(),viewModelActivityChannels.frame_1_hatch_up)
                // A packet redraws the graph only when its frame is the selected frame and its
                // stream is enabled. Packets for hidden curves are stored silently and appear on
                // the next redraw.
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Packet 39 is the last of the frame 1 upstream block. The sample list is complete at
            // this point, so the extremum refinement can scan all 320 points.
            if (packetResponseNumber == 39) {
                // Interpolated extrema are appended to the same list as the samples. Later
                // threshold maxima, FHI lookups and graph points therefore include these
                // fractional-x points.
                val calValues = calculateExtremaOffsetsAndMaxValues(viewModelActivityChannels.frame_1_hatch_up.value ?: ArrayList())
                viewModelActivityChannels.frame_1_hatch_up.value?.addAll(calValues)
                // Both calculations run over all three frames, not just this block, so values for
                // blocks that have not arrived yet fall back to their defaults until their own
                // block completes.
                calcThresholds()
                calcFHI()
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }

            if (Integer.compareUnsigned(packetResponseNumber, 40) >= 0 && Integer.compareUnsigned(packetResponseNumber, 79) <= 0) {
                // Subtracting 40 restarts the x index for this block: packet 45 becomes local
                // packet 5 and fills x = 40..47 of frame_1_hatch_dwn.
                updateChannelDataNewFun(data,(packetResponseNumber-40).toUInt(),viewModelActivityChannels.frame_1_hatch_dwn)
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 79) {
                val calValues = calculateExtremaOffsetsAndMaxValues(viewModelActivityChannels.frame_1_hatch_dwn.value ?: ArrayList())
                viewModelActivityChannels.frame_1_hatch_dwn.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Frame 2 upstream occupies packets 80..119, and packet 119 completes it.
            if (Integer.compareUnsigned(packetResponseNumber, 80) >= 0 && Integer.compareUnsigned(packetResponseNumber, 119) <= 0) {
                updateChannelDataNewFun(data,(packetResponseNumber-80).toUInt(),viewModelActivityChannels.frame_2_hatch_up)

                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 119) {
                val calValues = calculateExtremaOffsetsAndMaxValues(viewModelActivityChannels.frame_2_hatch_up.value ?: ArrayList())
                viewModelActivityChannels.frame_2_hatch_up.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Frame 2 downstream occupies packets 120..159, and packet 159 completes it.
            if (Integer.compareUnsigned(packetResponseNumber, 120) >= 0 && Integer.compareUnsigned(packetResponseNumber, 159) <= 0) {
                updateChannelDataNewFun(data,(packetResponseNumber-120).toUInt(),viewModelActivityChannels.frame_2_hatch_dwn)
                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 159) {
                val calValues = calculateExtremaOffsetsAndMaxValues(viewModelActivityChannels.frame_2_hatch_dwn.value ?: ArrayList())
                viewModelActivityChannels.frame_2_hatch_dwn.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Frame 3 upstream occupies packets 160..199, and packet 199 completes it.
            if (Integer.compareUnsigned(packetResponseNumber, 160) >= 0 && Integer.compareUnsigned(packetResponseNumber, 199) <= 0) {
                updateChannelDataNewFun(data,(packetResponseNumber-160).toUInt(),viewModelActivityChannels.frame_3_hatch_up)
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 199) {
                val calValues = calculateExtremaOffsetsAndMaxValues(viewModelActivityChannels.frame_3_hatch_up.value ?: ArrayList())
                viewModelActivityChannels.frame_3_hatch_up.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Frame 3 downstream occupies packets 200..239. Packet 239 completes both this block
            // and the whole download.
            if (Integer.compareUnsigned(packetResponseNumber, 200) >= 0 && Integer.compareUnsigned(packetResponseNumber, 239) <= 0) {
                updateChannelDataNewFun(data,(packetResponseNumber-200).toUInt(),viewModelActivityChannels.frame_3_hatch_dwn)
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 239) {
                val calValues = calculateExtremaOffsetsAndMaxValues(viewModelActivityChannels.frame_3_hatch_dwn.value ?: ArrayList())
                viewModelActivityChannels.frame_3_hatch_dwn.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Each packet below 239 requests the next one, so packets are fetched strictly in
            // order. Packet 239 sends nothing further, which ends the cycle. The progress bar
            // receives the packet number as its progress; its maximum is set outside this method.
            if (Integer.compareUnsigned(packetResponseNumber, 239)< 0) {
                binding.progressBarChannelsUpdate.progress = packetResponseNumber
                waveFormsDownload((packetResponseNumber +1).toByte())

            }

        }
    }

    /**
     * The exact calculation of the thresholds is as follows:
     * t1 = (f1_max - f1_dco) * threshold + f1_dco
     * t2 = (f2_max - f2_dco) * threshold + f2_dco
     * t3 = (f3_max - f3_dco) * threshold + f3_dco
     */
    private fun calcThresholds() {

        // Defaults when data is missing: a null threshold ratio counts as 1.0, a null DCO as 0.0,
        // and an empty or null point list as a maximum of 1.0. With ratio 1.0 and DCO 0 the level
        // equals the curve maximum.
        val frame_1_up = viewModelActivityChannels.frame_1_hatch_up.value
        val frame_1_dwn = viewModelActivityChannels.frame_1_hatch_dwn.value
        val frame_1_threshold = viewModelActivityChannels.frame_1_threshold.value ?: 1.0f
        val DCOChannel1Up = viewModelActivityChannels.DCO_channel1_up.value ?: 0.0f
        val DCOChannel1Dwn = viewModelActivityChannels.DCO_channel1_dwn.value ?: 0.0f
        // The maximum is taken over the y values of all stored points, including any interpolated
        // extrema, so a refined peak can sit slightly above the largest raw sample.
        val frame_1_max_level_up = frame_1_up?.maxOfOrNull { it[1] } ?: 1.0f
        val frame_1_max_level_dwn = frame_1_dwn?.maxOfOrNull { it[1] } ?: 1.0f

        // Example: maximum 1000, DCO 200, ratio 0.5 gives (1000 - 200) * 0.5 + 200 = 600. The
        // level sits at that fraction of the way from the baseline up to the peak.
        val frame_1_threshold_up = (frame_1_max_level_up - DCOChannel1Up) * frame_1_threshold + DCOChannel1Up
        val frame_1_threshold_dwn = (frame_1_max_level_dwn - DCOChannel1Dwn) * frame_1_threshold + DCOChannel1Dwn

        viewModelActivityChannels.frame_1_threshold_up.value = frame_1_threshold_up
        viewModelActivityChannels.frame_1_threshold_dwn.value = frame_1_threshold_dwn

        val frame_2_up = viewModelActivityChannels.frame_2_hatch_up.value
        val frame_2_dwn = viewModelActivityChannels.frame_2_hatch_dwn.value
        val frame_2_threshold = viewModelActivityChannels.frame_2_threshold.value ?: 1.0f
        val DCOChannel2Up = viewModelActivityChannels.DCO_channel2_up.value ?: 0.0f
        val DCOChannel2Dwn = viewModelActivityChannels.DCO_channel2_dwn.value ?: 0.0f
        val frame_2_max_level_up = frame_2_up?.maxOfOrNull { it[1] } ?: 1.0f
        val frame_2_max_level_dwn = frame_2_dwn?.maxOfOrNull { it[1] } ?: 1.0f

        val frame_2_threshold_up = (frame_2_max_level_up - DCOChannel2Up) * frame_2_threshold + DCOChannel2Up
        val frame_2_threshold_dwn = (frame_2_max_level_dwn - DCOChannel2Dwn) * frame_2_threshold + DCOChannel2Dwn

        viewModelActivityChannels.frame_2_threshold_up.value = frame_2_threshold_up
        viewModelActivityChannels.frame_2_threshold_dwn.value = frame_2_threshold_dwn

        val frame_3_up = viewModelActivityChannels.frame_3_hatch_up.value
        val frame_3_dwn = viewModelActivityChannels.frame_3_hatch_dwn.value
        val frame_3_threshold = viewModelActivityChannels.frame_3_threshold.value ?: 1.0f
        val DCOChannel3Up = viewModelActivityChannels.DCO_channel3_up.value ?: 0.0f
        val DCOChannel3Dwn = viewModelActivityChannels.DCO_channel3_dwn.value ?: 0.0f
        val frame_3_max_level_up = frame_3_up?.maxOfOrNull { it[1] } ?: 1.0f
        val frame_3_max_level_dwn = frame_3_dwn?.maxOfOrNull { it[1] } ?: 1.0f

        val frame_3_threshold_up = (frame_3_max_level_up - DCOChannel3Up) * frame_3_threshold + DCOChannel3Up
        val frame_3_threshold_dwn = (frame_3_max_level_dwn - DCOChannel3Dwn) * frame_3_threshold + DCOChannel3Dwn

        viewModelActivityChannels.frame_3_threshold_up.value = frame_3_threshold_up
        viewModelActivityChannels.frame_3_threshold_dwn.value = frame_3_threshold_dwn

    }

    /**
     * Calculate the closest point to the fhi value.
     * The fhi value is compared against the first column (x) of each point.
     */
    private fun calcFHI() {
        fun roundToTwoDecimals(value: Double): Double = (value * 100.0).roundToInt() / 100.0

        // kotlin.math.round on the scaled value rounds to the nearest integer, so 57.348 becomes
        // 5734.8, then 5735, then 57.35. A null index leaves the stored FHI point unchanged.
        val frame_1_fhi_up_index_value: Float? = viewModelActivityChannels.frame_1_fhi_up_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        // Exact duplicate [x, y] pairs are dropped before the search; for any x the lookup would
        // pick the first of them anyway.
        val frame_1_upPoints: List<FloatArray> = viewModelActivityChannels.frame_1_hatch_up.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        // The point whose x is nearest the target is chosen, and minByOrNull keeps the first of
        // equally near points. Example: target 57.3 with samples at 57 and 58 and an extremum at
        // 57.28 picks the extremum. With an empty list nothing is assigned, so the reset value [0,
        // 0] stays and the graph hides the marker.
        frame_1_fhi_up_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_1_upPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_1_fhi_up_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_2_fhi_up_index_value: Float? = viewModelActivityChannels.frame_2_fhi_up_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_2_upPoints: List<FloatArray> = viewModelActivityChannels.frame_2_hatch_up.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_2_fhi_up_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_2_upPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_2_fhi_up_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_3_fhi_up_index_value: Float? = viewModelActivityChannels.frame_3_fhi_up_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_3_upPoints: List<FloatArray> = viewModelActivityChannels.frame_3_hatch_up.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_3_fhi_up_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_3_upPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_3_fhi_up_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_1_fhi_dwn_index_value: Float? = viewModelActivityChannels.frame_1_fhi_dwn_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_1_dwnPoints: List<FloatArray> = viewModelActivityChannels.frame_1_hatch_dwn.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_1_fhi_dwn_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_1_dwnPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_1_fhi_dwn_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_2_fhi_dwn_index_value: Float? = viewModelActivityChannels.frame_2_fhi_dwn_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_2_dwnPoints: List<FloatArray> = viewModelActivityChannels.frame_2_hatch_dwn.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_2_fhi_dwn_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_2_dwnPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_2_fhi_dwn_array.value = floatArrayOf(it[0], it[1]) }
        }

        val frame_3_fhi_dwn_index_value: Float? = viewModelActivityChannels.frame_3_fhi_dwn_index.value?.let {
            round(it * 100) / 100 // round to 2 decimals if available
        }

        val frame_3_dwnPoints: List<FloatArray> = viewModelActivityChannels.frame_3_hatch_dwn.value
            ?.distinctBy { it[0] to it[1] } ?: ArrayList()

        frame_3_fhi_dwn_index_value?.let { targetX: Float ->
            val closestPoint: FloatArray? = frame_3_dwnPoints.minByOrNull { abs(it[0] - targetX) }
            closestPoint?.let { viewModelActivityChannels.frame_3_fhi_dwn_array.value = floatArrayOf(it[0], it[1]) }
        }
    }

    // Fills the channel value labels for frames 1 to 3 from the view model,
    // only for frames whose button is in the down state.
    private fun tableauUpdate() {
        // The frame handlers always leave exactly one frame tag at btn_dwn, so in practice one of
        // the three blocks below fills the shared labels.
        if (binding.frame1Btn.tag == R.drawable.btn_dwn) {

            // The threshold ratio is shown as a whole percentage. 0.35f widens to 0.34999999… and
            // times 100 gives 34.99999…, which the "#,##0" pattern rounds to "35". Grouping comes
            // from the ru locale symbols, and the decimal separator is forced to '.'.
            val frame_1_threshold_tlm: String = if (viewModelActivityChannels.frame_1_threshold.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0", symbols)
                decimalFormat.format((viewModelActivityChannels.frame_1_threshold.value
                    ?: 0.0).toDouble() * 100
                ).toString()
            } else {
                ""
            }

            binding.trigValue.text = frame_1_threshold_tlm

            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat = DecimalFormat("#,##0.0", symbols)
            // Unlike the other labels, SNR never shows empty: a null or infinite value is
            // formatted as 0.0, giving "0.0".
            val frame_1_snr_up_tlm = decimalFormat.format((viewModelActivityChannels.frame_1_snr_up.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrUpValue.text = frame_1_snr_up_tlm

            // Times of flight get two decimals: 12.3456 is shown as "12.35". A null value leaves
            // the label empty.
            val frame_1_tof_up_tlm: String = if (viewModelActivityChannels.frame_1_tof_up.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0.00", symbols)
                decimalFormat.format(
                    viewModelActivityChannels.frame_1_tof_up.value
                        ?: 0.0
                )
            } else {
                ""
            }
            binding.tUpValue.text = frame_1_tof_up_tlm

            val frame_1_diftof_tlm: String = if (viewModelActivityChannels.frame_1_diftof.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0.00", symbols)
                decimalFormat.format(
                    viewModelActivityChannels.frame_1_diftof.value
                        ?: 0.0
                )
            } else {
                ""
            }
            binding.deltaTValue.text = frame_1_diftof_tlm

            val frame_1_gain_tlm: String = if (viewModelActivityChannels.frame_1_gain.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0.0", symbols)
                decimalFormat.format(
                    viewModelActivityChannels.frame_1_gain.value
                        ?: 0.0
                )
            } else {
                ""
            }
            binding.amplificationValue.text = frame_1_gain_tlm

            val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
            val frame_1_snr_down_tlm = decimalFormat1.format((viewModelActivityChannels.frame_1_snr_down.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrDownValue.text = frame_1_snr_down_tlm

            val frame_1_tof_down_tlm: String =
                if (viewModelActivityChannels.frame_1_tof_down.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_1_tof_down.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tDownValue.text = frame_1_tof_down_tlm

            // The reserve label appears only when both the next and the previous value for the
            // channel are present, formatted as "next - previous" with one decimal each, for
            // example "12.5 - 3.0".
            val reserve1: String =
                if (viewModelActivityChannels.reserve_to_next_channel1.value != null && viewModelActivityChannels.reserve_to_previous_channel1.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    val d1: String = decimalFormat.format(
                        viewModelActivityChannels.reserve_to_next_channel1.value
                            ?: 0.0
                    ).toString() + " - "

                    val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
                    val d2: String = decimalFormat1.format(
                        viewModelActivityChannels.reserve_to_previous_channel1.value
                            ?: 0.0
                    ).toString()
                    "$d1$d2"
                } else {
                    ""
                }
            binding.reserveValue.text = reserve1
        }

        // Frame 2 uses the same formats as frame 1 and writes into the same labels, so its values
        // replace whatever was shown.
        if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
            val frame_2_threshold_tlm: String = if (viewModelActivityChannels.frame_2_threshold.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0", symbols)
                decimalFormat.format(
                    (viewModelActivityChannels.frame_2_threshold.value ?: 0.0).toDouble() * 100
                ).toString()
            } else {
                ""
            }
            binding.trigValue.text = frame_2_threshold_tlm

            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat = DecimalFormat("#,##0.0", symbols)
            val frame_2_snr_up_tlm = decimalFormat.format((viewModelActivityChannels.frame_2_snr_up.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrUpValue.text = frame_2_snr_up_tlm

            val frame_2_tof_up_tlm: String =
                if (viewModelActivityChannels.frame_2_tof_up.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_2_tof_up.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tUpValue.text = frame_2_tof_up_tlm

            val frame_2_diftof_tlm: String =
                if (viewModelActivityChannels.frame_2_diftof.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_2_diftof.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.deltaTValue.text = frame_2_diftof_tlm

            val frame_2_gain_tlm: String =
                if (viewModelActivityChannels.frame_2_gain.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_2_gain.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.amplificationValue.text = frame_2_gain_tlm

            val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
            val frame_2_snr_down_tlm = decimalFormat1.format((viewModelActivityChannels.frame_2_snr_down.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrDownValue.text = frame_2_snr_down_tlm

            val frame_2_tof_down_tlm: String =
                if (viewModelActivityChannels.frame_2_tof_down.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_2_tof_down.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tDownValue.text = frame_2_tof_down_tlm

            val reserve2: String =
                if (viewModelActivityChannels.reserve_to_next_channel2.value != null && viewModelActivityChannels.reserve_to_previous_channel2.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    val d1: String = decimalFormat.format(
                        viewModelActivityChannels.reserve_to_next_channel2.value
                            ?: 0.0
                    ).toString() + " - "

                    val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
                    val d2: String = decimalFormat1.format(
                        viewModelActivityChannels.reserve_to_previous_channel2.value
                            ?: 0.0
                    ).toString()
                    "$d1$d2"
                } else {
                    ""
                }
            binding.reserveValue.text = reserve2
        }

        // Frame 3 uses the same formats and writes into the same labels as frames 1 and 2.
        if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
            val frame_3_threshold_tlm: String = if (viewModelActivityChannels.frame_3_threshold.value != null) {
                val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                    decimalSeparator = '.'
                }
                val decimalFormat = DecimalFormat("#,##0", symbols)
                decimalFormat.format(
                    (viewModelActivityChannels.frame_3_threshold.value ?: 0.0).toDouble() * 100
                ).toString()
            } else {
                ""
            }
            binding.trigValue.text = frame_3_threshold_tlm

            val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat = DecimalFormat("#,##0.0", symbols)
            val frame_3_snr_up_tlm = decimalFormat.format((viewModelActivityChannels.frame_3_snr_up.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrUpValue.text = frame_3_snr_up_tlm

            val frame_3_tof_up_tlm: String =
                if (viewModelActivityChannels.frame_3_tof_up.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_3_tof_up.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tUpValue.text = frame_3_tof_up_tlm

            val frame_3_diftof_tlm: String =
                if (viewModelActivityChannels.frame_3_diftof.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_3_diftof.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.deltaTValue.text = frame_3_diftof_tlm

            val frame_3_gain_tlm: String =
                if (viewModelActivityChannels.frame_3_gain.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_3_gain.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.amplificationValue.text = frame_3_gain_tlm

            val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                decimalSeparator = '.'
            }
            val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
            val frame_3_snr_down_tlm = decimalFormat1.format((viewModelActivityChannels.frame_3_snr_down.value?.takeUnless { it.isInfinite() }
                ?: 0.0))
            binding.snrDownValue.text = frame_3_snr_down_tlm

            val frame_3_tof_down_tlm: String =
                if (viewModelActivityChannels.frame_3_tof_down.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.00", symbols)
                    decimalFormat.format(
                        viewModelActivityChannels.frame_3_tof_down.value
                            ?: 0.0
                    )
                } else {
                    ""
                }
            binding.tDownValue.text = frame_3_tof_down_tlm

            val reserve3: String =
                if (viewModelActivityChannels.reserve_to_next_channel3.value != null && viewModelActivityChannels.reserve_to_previous_channel3.value != null) {
                    val symbols = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat = DecimalFormat("#,##0.0", symbols)
                    val d1: String = decimalFormat.format(
                        viewModelActivityChannels.reserve_to_next_channel3.value
                            ?: 0.0
                    ).toString() + " - "

                    val symbols1 = DecimalFormatSymbols(Locale("ru")).apply {
                        decimalSeparator = '.'
                    }
                    val decimalFormat1 = DecimalFormat("#,##0.0", symbols1)
                    val d2: String = decimalFormat1.format(
                        viewModelActivityChannels.reserve_to_previous_channel3.value
                            ?: 0.0
                    ).toString()
                    "$d1$d2"
                } else {
                    ""
                }
            binding.reserveValue.text = reserve3
        }

    }

    // graph_update: redraws the graph of every frame whose toggle button is in the "down" state
    private fun graphUpdateNewFun() {

        // Frame 1 graph plot
        if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
            // The LiveData holders themselves are passed, not their lists, so makeGraphNewFun
            // reads the point lists as they are at drawing time.
            val frame_1_hatch_up = viewModelActivityChannels.frame_1_hatch_up
            val frame_1_hatch_dwn = viewModelActivityChannels.frame_1_hatch_dwn
            val frame_1_threshold_up = viewModelActivityChannels.frame_1_threshold_up.value?.toDouble() ?: 0.0
            val frame_1_threshold_dwn = viewModelActivityChannels.frame_1_threshold_dwn.value?.toDouble() ?: 0.0
            val frame_1_fhi_up_array = viewModelActivityChannels.frame_1_fhi_up_array.value ?: floatArrayOf(0F, 0F)
            val frame_1_fhi_dwn_array = viewModelActivityChannels.frame_1_fhi_dwn_array.value ?: floatArrayOf(0F, 0F)

            // Call for graph plot
            makeGraphNewFun(
                    frame_1_hatch_up,
                    frame_1_hatch_dwn,
                    frame_1_threshold_up,
                    frame_1_threshold_dwn,
                    frame_1_fhi_up_array,
                    frame_1_fhi_dwn_array
            )
        }

        // Frame 2 graph plot
        if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
            val frame_2_hatch_up = viewModelActivityChannels.frame_2_hatch_up
            val frame_2_hatch_dwn = viewModelActivityChannels.frame_2_hatch_dwn
            val frame_2_threshold_up = viewModelActivityChannels.frame_2_threshold_up.value?.toDouble() ?: 0.0
            val frame_2_threshold_dwn = viewModelActivityChannels.frame_2_threshold_dwn.value?.toDouble() ?: 0.0
            val frame_2_fhi_up_array = viewModelActivityChannels.frame_2_fhi_up_array.value ?: floatArrayOf(0F, 0F)
            val frame_2_fhi_dwn_array = viewModelActivityChannels.frame_2_fhi_dwn_array.value ?: floatArrayOf(0F, 0F)

            // Call for graph plot
            makeGraphNewFun(
                    frame_2_hatch_up,
                    frame_2_hatch_dwn,
                    frame_2_threshold_up,
                    frame_2_threshold_dwn,
                    frame_2_fhi_up_array,
                    frame_2_fhi_dwn_array
            )
        }

        // Frame 3 graph plot
        if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
            val frame_3_hatch_up = viewModelActivityChannels.frame_3_hatch_up
            val frame_3_hatch_dwn = viewModelActivityChannels.frame_3_hatch_dwn
            val frame_3_threshold_up = viewModelActivityChannels.frame_3_threshold_up.value?.toDouble() ?: 0.0
            val frame_3_threshold_dwn = viewModelActivityChannels.frame_3_threshold_dwn.value?.toDouble() ?: 0.0
            val frame_3_fhi_up_array = viewModelActivityChannels.frame_3_fhi_up_array.value ?: floatArrayOf(0F, 0F)
            val frame_3_fhi_dwn_array = viewModelActivityChannels.frame_3_fhi_dwn_array.value ?: floatArrayOf(0F, 0F)

            // Call for graph plot
            makeGraphNewFun(
                    frame_3_hatch_up,
                    frame_3_hatch_dwn,
                    frame_3_threshold_up,
                    frame_3_threshold_dwn,
                    frame_3_fhi_up_array,
                    frame_3_fhi_dwn_array
            )
        }
    }

    // Redraws the channel graph from the up and down point lists, including the series,
    // threshold lines, fhi points and marker lines.
    private fun makeGraphNewFun(
        frame_hatch_up: MutableLiveData<ArrayList<FloatArray>>,
        frame_hatch_dwn: MutableLiveData<ArrayList<FloatArray>>,
        yLevelUp: Double,
        yLevelDown: Double,
        fhi_up: FloatArray,
        fhi_down: FloatArray
    ) {
        // Set the grid label padding and the graph padding
        binding.graphView.gridLabelRenderer.setPadding(0x14)
        // Padding values are in pixels: 0x14 is 20 px around the grid labels and 20 px at the
        // bottom of the view.
        binding.graphView.setPadding(0x0, 0x0, 0x0, 0x14)

        // Drop points that repeat the same x and y
        val upPoints = frame_hatch_up.value?.distinctBy { it[0] to it[1] } ?: ArrayList()
        val downPoints = frame_hatch_dwn.value?.distinctBy { it[0] to it[1] } ?: ArrayList()

        // Prepare the data points for upstream
        val dataPointsUp = upPoints.map {
            // Each coordinate is rounded to two decimals, so an interpolated extremum at x 57.283
            // is plotted at 57.28.
            DataPoint(
                roundToTwoDecimals(it[0].toDouble()),
                roundToTwoDecimals(it[1].toDouble())
            )
        }.sortedBy { it.x }.toTypedArray()

        // Prepare the data points for downstream
        val dataPointsDown = downPoints.map {
            DataPoint(
                roundToTwoDecimals(it[0].toDouble()),
                roundToTwoDecimals(it[1].toDouble())
            )
        }.sortedBy { it.x }.toTypedArray()

        // Create series for upstream and downstream data
        val seriesUp = LineGraphSeries<DataPointInterface>(dataPointsUp)
        val seriesDown = LineGraphSeries<DataPointInterface>(dataPointsDown)

        // Upstream data is yellow and downstream is blue; the threshold lines and FHI markers
        // below reuse these colours so each belongs visibly to its stream.
        seriesUp.color = resources.getColor(R.color.custom_yellow)
        seriesUp.thickness = 0x4
        seriesDown.color = resources.getColor(android.R.color.holo_blue_bright)
        seriesDown.thickness = 0x4


        // graph line visibility  according to the tag of the button

        // Remove all series from the graph view
        binding.graphView.removeAllSeries()

        // Add series based on button tag conditions
        if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            // Curves are added only for enabled streams. Because everything was removed just
            // above, turning a stream off takes effect on the next redraw.
            binding.graphView.addSeries(seriesUp)
        }

        if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            binding.graphView.addSeries(seriesDown)
        }

        // With both streams off, the graph is cleared again. The same check follows each later
        // group of series, so none of them survive in that state until the two marker lines are
        // added at the end.
        if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }


        // Set the graph view bounds
        binding.graphView.viewport.isXAxisBoundsManual = true
        // The x range spans both lists, with 0 used for an empty list. For 320 samples per list it
        // runs from 0 to 319 plus any extremum beyond. With both lists empty the range collapses
        // to 0..0.
        binding.graphView.viewport.setMinX(
            minOf(
                upPoints.minOfOrNull { it[0] } ?: 0f,
                downPoints.minOfOrNull { it[0] } ?: 0f
            ).toDouble()
        )
        binding.graphView.viewport.setMaxX(
            max(
                upPoints.maxOfOrNull { it[0] } ?: 0f,
                downPoints.maxOfOrNull { it[0] } ?: 0f
            ).toDouble()
        )

        binding.graphView.viewport.isYAxisBoundsManual = true

        // Each bound is the lower (or higher) of the two lists' extremes, with 100 of margin.
        // Example: up minimum -500, down minimum -800 gives -900. If the up list is empty the down
        // value is used, and with both empty the range is -100..100.
        val minY = (upPoints.minOfOrNull { it[1] }?.toDouble()?.takeIf { it < (downPoints.minOfOrNull { it[1] }?.toDouble() ?: Double.MAX_VALUE) } ?: downPoints.minOfOrNull { it[1] }?.toDouble() ?: 0.0) - 100.0
        val maxY = (upPoints.maxOfOrNull { it[1] }?.toDouble()?.takeIf { it > (downPoints.maxOfOrNull { it[1] }?.toDouble() ?: -Double.MAX_VALUE) } ?: downPoints.maxOfOrNull { it[1] }?.toDouble() ?: 0.0) + 100.0

        // The viewport y bounds are written only when the computed range changes, so repeated
        // redraws with the same data leave them as they are.
        if (minY != lastMinY || maxY != lastMaxY) {
            binding.graphView.viewport.setMinY(minY)
            binding.graphView.viewport.setMaxY(maxY)
            lastMinY = minY
            lastMaxY = maxY
        }


        // Both axes can be zoomed and scrolled with touch gestures.
        binding.graphView.viewport.setScalable(true)
        binding.graphView.viewport.setScalableY(true)
        binding.graphView.viewport.setScrollable(true)
        binding.graphView.viewport.setScrollableY(true)


        // Create lines for threshold level

        val lineUpData = arrayOf(
            DataPoint(0.0, yLevelUp),
            DataPoint(upPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, yLevelUp)
        )
        // The threshold line runs horizontally from x = 0 to the largest x of its own list, or to
        // 1.0 when the list is empty.
        val thersholdUp = LineGraphSeries<DataPointInterface>(lineUpData)

        val lineDownData = arrayOf(
            DataPoint(0.0, yLevelDown),
            DataPoint(downPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, yLevelDown)
        )

        val thersholdDown = LineGraphSeries<DataPointInterface>(lineDownData)

        thersholdUp.color = resources.getColor(R.color.custom_yellow)
        thersholdUp.thickness = 0x3

        thersholdDown.color = resources.getColor(android.R.color.holo_blue_bright)
        thersholdDown.thickness = 0x3

        // A level of exactly 0.0 is treated as unset, which is the value tableauReset stores, so
        // no line appears before calcThresholds has run.
        if (binding.upStreamBtn.tag == R.drawable.btn_dwn && yLevelUp != 0.0) {
            binding.graphView.addSeries(thersholdUp)
        }

        if (binding.downStreamBtn.tag == R.drawable.btn_dwn && yLevelDown != 0.0) {
            binding.graphView.addSeries(thersholdDown)
        }

        if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }


        // Create points series for fhi_up and fhi_down
        val pointsUp = arrayOf(DataPoint(fhi_up.component1().toDouble(), fhi_up.component2().toDouble()))
        // Each FHI marker is a single point from the array calcFHI filled, with x first and y
        // second.
        val seriesFhiUp = PointsGraphSeries<DataPointInterface>(pointsUp)

        val pointsDwn = arrayOf(DataPoint(fhi_down.component1().toDouble(), fhi_down.component2().toDouble()))
        val seriesFhiDown = PointsGraphSeries<DataPointInterface>(pointsDwn)


        seriesFhiUp.color = resources.getColor(R.color.custom_yellow)
        seriesFhiUp.size = 0x6.toFloat()
        seriesFhiDown.color = resources.getColor(android.R.color.holo_blue_bright)
        seriesFhiDown.size = 0x6.toFloat()

        // A marker is drawn only when both its coordinates are non-zero, so the [0, 0] reset value
        // hides it. A snapped point with x or y exactly 0 is hidden as well.
        if (binding.upStreamBtn.tag == R.drawable.btn_dwn && fhi_up.all { it.toDouble() != 0.0 }) {
            binding.graphView.addSeries(seriesFhiUp)
        }
        if (binding.downStreamBtn.tag == R.drawable.btn_dwn && fhi_down.all { it.toDouble() != 0.0 }) {
            binding.graphView.addSeries(seriesFhiDown)
        }

        if (binding.upStreamBtn.tag == R.drawable.btn_up && binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.graphView.removeAllSeries()
        }


        // The crosshair starts on the x = 0 axis across the full y range. A tap on a curve moves
        // it to the tapped sample.
        val  verticalLineData = arrayOf(
            DataPoint(0.0, minY), // Bottom point of the line
            DataPoint(0.0, maxY) // Top point of the line
        )

        val verticalLine = LineGraphSeries<DataPoint>(verticalLineData)

        // The horizontal crosshair line starts at y = 0 and spans the width of the upstream list,
        // or up to 1.0 when that list is empty.
        val horizontalLineData = arrayOf(
            DataPoint(0.0, 0.0),
            DataPoint(upPoints.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, 0.0)
        )
        val horizontalLine = LineGraphSeries<DataPoint>(horizontalLineData)

        // Set color and thickness for both
        verticalLine.color = resources.getColor(android.R.color.black)
        verticalLine.thickness = 0x2


        horizontalLine.color = resources.getColor(android.R.color.black)
        horizontalLine.thickness = 0x2


        // Add verticalLine and horizontalLine to binding.graphView.addSeries()
        binding.graphView.addSeries(verticalLine)
        // Both crosshair lines are added after the last clearing check, so they stay on the graph
        // even when both streams are turned off.
        binding.graphView.addSeries(horizontalLine)


        // Taps on the upstream curve pass the crosshair lines, the y range computed for this draw,
        // the upstream points and the activity. The handleTap body in the companion object
        // forwards these to onUpPointTapped.
        seriesUp.setOnDataPointTapListener(ActivityChannelsTapListener(verticalLine, minY, maxY, horizontalLine, upPoints, this))


        // Same handling as the up listener, but the line length comes from the down list.
        seriesDown.setOnDataPointTapListener { series, dataPoint ->

            Log.i("------##------", "series: $series")
            Log.i("------##------", "dataPoint: ${dataPoint.x} & ${dataPoint.y}")

            // The same handling for the downstream curve. minY and maxY are the values computed in
            // this call, so a tap after data changes uses the range of the draw that created the
            // listener.
            onDownPointTapped(verticalLine, minY, maxY, horizontalLine, downPoints, this, series, dataPoint)
        }


    }

    /**
     * Kotlin's roundToInt rounds halves up, so 57.283 becomes 5728.3, then 5728, then 57.28.
     * Values beyond the Int range after scaling would be clamped.
     */
    private fun roundToTwoDecimals(value: Double): Double {
        return (value * 100).roundToInt() / 100.0
    }

    /**
     * Moves the crosshair onto the tapped sample: the vertical line is redrawn at the tap's x over
     * the stored y range, and the horizontal line at the tap's y from x = 0 to the end of the
     * upstream list.
     */
    private fun onUpPointTapped(
        verticalLine: LineGraphSeries<DataPoint>,
        minY: Double,
        maxYValue: Double,
        horizontalSeries: LineGraphSeries<DataPoint>,
        maximaPointsUp: List<FloatArray>,
        activityChannels: ActivityChannels,
        series: Series<*>,
        dataPoint: DataPointInterface
    ) {
        val x = dataPoint.x
        val y = dataPoint.y
        verticalLine.resetData(arrayOf(DataPoint(x, minY), DataPoint(x, maxYValue)))

        // The horizontal line's length comes from the largest x in the list passed in, and falls
        // back to 1.0 when that list is empty.
        val dataPoints = arrayOf(DataPoint(0.0, y), DataPoint(maximaPointsUp.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, y))
        horizontalSeries.resetData(dataPoints)

        // The sample message is formatted from a string resource with the tapped x and y as its
        // two arguments.
        Toast.makeText(activityChannels, activityChannels.getString(R.string.activity_channels_sample, x, y), Toast.LENGTH_SHORT).show()
    }

    /**
     * Identical to onUpPointTapped except that the horizontal line's length comes from the
     * downstream points.
     */
    private fun onDownPointTapped(
        verticalLine: LineGraphSeries<DataPoint>,
        minY: Double,
        maxYValue: Double,
        horizontalSeries: LineGraphSeries<DataPoint>,
        maximaPointsDown: List<FloatArray>,
        activityChannels: ActivityChannels,
        series: Series<*>,
        dataPoint: DataPointInterface
    ) {
        val x = dataPoint.x
        val y = dataPoint.y
        verticalLine.resetData(arrayOf(DataPoint(x, minY), DataPoint(x, maxYValue)))

        val dataPoints = arrayOf(DataPoint(0.0, y), DataPoint(maximaPointsDown.maxOfOrNull { it[0] }?.toDouble() ?: 1.0, y))
        horizontalSeries.resetData(dataPoints)

        Toast.makeText(activityChannels, activityChannels.getString(R.string.activity_channels_sample, x, y), Toast.LENGTH_SHORT).show()
    }

    private fun setupButtonListeners() {
        binding.frame1Btn.setOnClickListener { handleFrame1BtnClick() }
        binding.frame2Btn.setOnClickListener { handleFrame2BtnClick() }
        binding.frame3Btn.setOnClickListener { handleFrame3BtnClick() }
        binding.upStreamBtn.setOnClickListener { handleUpStreamBtnClick() }
        binding.downStreamBtn.setOnClickListener { handleDownStreamBtnClick() }
    }

    /**
     * The frame buttons act as a radio group: the pressed one gets btn_dwn and the other two
     * btn_up. Every redraw and table refresh relies on exactly one frame being selected.
     */
    private fun handleFrame1BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame1Btn.tag = R.drawable.btn_dwn
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up
        // Both the graph and the table are redrawn, because both depend on the selected frame.
        graphUpdateNewFun()
        tableauUpdate()
    }

    private fun handleFrame2BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame1Btn.tag = R.drawable.btn_up
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame2Btn.tag = R.drawable.btn_dwn
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame3Btn.tag = R.drawable.btn_up
        graphUpdateNewFun()
        tableauUpdate()
    }

    private fun handleFrame3BtnClick() {
        binding.frame1Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame1Btn.tag = R.drawable.btn_up
        binding.frame2Btn.setBackgroundResource(R.drawable.btn_up)
        binding.frame2Btn.tag = R.drawable.btn_up
        binding.frame3Btn.setBackgroundResource(R.drawable.btn_dwn)
        binding.frame3Btn.tag = R.drawable.btn_dwn
        graphUpdateNewFun()
        tableauUpdate()
    }

    /**
     * The stream buttons toggle independently of each other. Only the graph is redrawn here,
     * because the table does not depend on which streams are shown.
     */
    private fun handleUpStreamBtnClick() {
        if (binding.upStreamBtn.tag == R.drawable.btn_up) {
            binding.upStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
            binding.upStreamBtn.tag = R.drawable.btn_dwn
        } else if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
            binding.upStreamBtn.setBackgroundResource(R.drawable.btn_up)
            binding.upStreamBtn.tag = R.drawable.btn_up
        }
        graphUpdateNewFun()
    }

    private fun handleDownStreamBtnClick() {
        if (binding.downStreamBtn.tag == R.drawable.btn_up) {
            binding.downStreamBtn.setBackgroundResource(R.drawable.btn_dwn)
            binding.downStreamBtn.tag = R.drawable.btn_dwn
        } else if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
            binding.downStreamBtn.setBackgroundResource(R.drawable.btn_up)
            binding.downStreamBtn.tag = R.drawable.btn_up
        }
        graphUpdateNewFun()
    }

    /**
     * Finds local maxima and minima in a point list and returns a refined [x, y] for each, in the
     * order found. The neighbour samples are assumed to lie one x unit apart, as the waveform
     * indices do. The result is returned separately, so callers can append it to the list that was
     * scanned.
     */
    private fun calculateExtremaOffsetsAndMaxValues(pointValues: ArrayList<FloatArray>): ArrayList<FloatArray> {
        val extremaOffsets = ArrayList<FloatArray>()

        val xValues = pointValues.map { it[0] }
        val yValues = pointValues.map { it[1] }

        // The first and last points have no neighbour on one side and are never tested; lists with
        // fewer than three points return an empty result.
        for (i in 1 until yValues.size - 1) {
            val previousY = yValues[i - 1]
            val currentY = yValues[i]
            val nextY = yValues[i + 1]

            val currentX = xValues[i]
            // Local extremum: refine its position with a parabola through the three neighbouring points
            if ((currentY > previousY && currentY >= nextY) || (currentY < previousY && currentY <= nextY)) {
                // The tests above guarantee the denominator is never zero, since the middle sample
                // is strictly above or below the previous one. Example: neighbours 2, 5, 4 give
                // delta = -2 / (2 * (6 - 10)) = 0.25 and a peak y of 5 - (-2) * 0.25 / 4 = 5.125.
                val delta = (previousY - nextY) / (2 * (previousY + nextY - 2 * currentY))
                val ymaxX = currentX + delta
                val ymaxY = currentY - (previousY - nextY) * delta / 4
                extremaOffsets.add(floatArrayOf(ymaxX, ymaxY))
            }
        }
        return extremaOffsets
    }

    /**
     * The dialog cannot be dismissed with the back key or an outside tap. Its only button
     * disconnects and closes the service, then opens the device scan screen with NEW_TASK and
     * CLEAR_TOP and finishes this screen.
     */
    private fun connFailDialog() {
        val alertDialogBLD = AlertDialog.Builder(this)
        alertDialogBLD.setTitle(getString(R.string.activity_channels_message))
        alertDialogBLD.setMessage(getString(R.string.activity_channels_message_connection_lost))
        alertDialogBLD.setCancelable(false)
        alertDialogBLD.setPositiveButton(getString(R.string.activity_channels_ok)) { dialog, _ ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        }
        alertDialogBLD.show()
    }

    // Shows or hides the channel screen's controls and values; the progress bar is hidden either way.
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        // The true branch runs once the service is bound and the refresh starts; the false branch
        // is the state from onCreate until then.
        if (visibility) {
            binding.workMode.setVisibility(View.VISIBLE)
            binding.frame1Btn.setVisibility(View.VISIBLE)
            binding.frame2Btn.setVisibility(View.VISIBLE)
            binding.frame3Btn.setVisibility(View.VISIBLE)
            binding.upStreamBtn.setVisibility(View.VISIBLE)
            binding.downStreamBtn.setVisibility(View.VISIBLE)
            binding.graphView.setVisibility(View.VISIBLE)
            binding.trigTitle.setVisibility(View.VISIBLE)
            binding.trigValue.setVisibility(View.VISIBLE)
            binding.snrUpTitle.setVisibility(View.VISIBLE)
            binding.snrUpValue.setVisibility(View.VISIBLE)
            binding.tUpTitle.setVisibility(View.VISIBLE)
            binding.tUpValue.setVisibility(View.VISIBLE)
            binding.deltaTTitle.setVisibility(View.VISIBLE)
            binding.deltaTValue.setVisibility(View.VISIBLE)
            binding.amplificationTitle.setVisibility(View.VISIBLE)
            binding.amplificationValue.setVisibility(View.VISIBLE)
            binding.snrDownTitle.setVisibility(View.VISIBLE)
            binding.snrDownValue.setVisibility(View.VISIBLE)
            binding.tDownTitle.setVisibility(View.VISIBLE)
            binding.tDownValue.setVisibility(View.VISIBLE)
            binding.reserveTitle.setVisibility(View.VISIBLE)
            binding.reserveValue.setVisibility(View.VISIBLE)
            binding.progressBarChannelsUpdate.setVisibility(View.GONE)
        } else if (!visibility) {
            binding.workMode.setVisibility(View.INVISIBLE)
            binding.frame1Btn.setVisibility(View.INVISIBLE)
            binding.frame2Btn.setVisibility(View.INVISIBLE)
            binding.frame3Btn.setVisibility(View.INVISIBLE)
            binding.upStreamBtn.setVisibility(View.INVISIBLE)
            binding.downStreamBtn.setVisibility(View.INVISIBLE)
            binding.graphView.setVisibility(View.INVISIBLE)
            binding.trigTitle.setVisibility(View.INVISIBLE)
            binding.trigValue.setVisibility(View.INVISIBLE)
            binding.snrUpTitle.setVisibility(View.INVISIBLE)
            binding.snrUpValue.setVisibility(View.INVISIBLE)
            binding.tUpTitle.setVisibility(View.INVISIBLE)
            binding.tUpValue.setVisibility(View.INVISIBLE)
            binding.deltaTTitle.setVisibility(View.INVISIBLE)
            binding.deltaTValue.setVisibility(View.INVISIBLE)
            binding.amplificationTitle.setVisibility(View.INVISIBLE)
            binding.amplificationValue.setVisibility(View.INVISIBLE)
            binding.snrDownTitle.setVisibility(View.INVISIBLE)
            binding.snrDownValue.setVisibility(View.INVISIBLE)
            binding.tDownTitle.setVisibility(View.INVISIBLE)
            binding.tDownValue.setVisibility(View.INVISIBLE)
            binding.reserveTitle.setVisibility(View.INVISIBLE)
            binding.reserveValue.setVisibility(View.INVISIBLE)
            binding.progressBarChannelsUpdate.setVisibility(View.GONE)
        }
    }

    companion object {
        private val TAG = ActivityChannels::class.java.simpleName

        /**
         * Body of the up series' tap listener in the form its compiled class,
         * ActivityChannelsTapListener, calls: the captured marker lines, y range, points and
         * activity, then the tapped series and point.
         */
        @Suppress("UNCHECKED_CAST")
        fun handleTap(
            verticalLine: LineGraphSeries<*>,
            minY: Double,
            maxY: Double,
            horizontalLine: LineGraphSeries<*>,
            points: List<*>,
            activity: ActivityChannels,
            series: Series<*>,
            dataPoint: DataPointInterface
        ) {
            activity.onUpPointTapped(verticalLine as LineGraphSeries<DataPoint>, minY, maxY, horizontalLine as LineGraphSeries<DataPoint>, points as List<FloatArray>, activity, series, dataPoint)
        }
    }
}
