package org.zaldalin.urm.screen_channels_signal_shape

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.MutableLiveData
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityChannelsBinding
import org.zaldalin.urm.utils.showTitleWithTime

class ActivityChannels : BaseActivity() {

    companion object {
        /**
         * javaClass here is the companion's class, so its enclosing class is ActivityChannels and
         * TAG reads "ActivityChannels\ActivityChannels".
         */
        private val TAG: String = ((javaClass.getEnclosingClass())!!.simpleName + "\\" + ActivityChannels::class.java.simpleName).toString()
    }

    private lateinit var binding: ActivityChannelsBinding
    private var mBluetoothLeService: BluetoothLeService? = null

    private var flag = true

    private lateinit var mServiceConnection: ServiceConnection
    private lateinit var mGattUpdateReceiver: BroadcastReceiver


    private fun updateChannelData(
        data: ByteArray,
        packetNumber: UInt,
        channelData: MutableLiveData<ShortArray>
    ) {
        // Reads data[3] through data[18], so data must hold at least 19 bytes or this throws.
        val pointArray = ShortArray(8)
        var i = 3
        // 8 little-endian 16-bit samples starting at data[3]
        while (i <= 17) {
            // Maps i = 3, 5, …, 17 onto slots 0 through 7; for example, i = 9 gives (9 - 1) / 2 -
            // 1 = 3.
            pointArray[(i - 1) / 2 - 1] =
                ByteBuffer.wrap(byteArrayOf(data[i], data[i + 1])).order(ByteOrder.LITTLE_ENDIAN)
                    .short
            i += 2
        }

        var j = 0

        // Packet n fills slots n*8 to n*8+7; for example, packet 2 writes indices 16 to 23. The
        // array must hold at least (n + 1) * 8 entries.
        for (i in packetNumber * 8U..packetNumber * 8U + 7U) {
            // Writes in place without assigning value, so observers are not notified. If value is
            // null, the samples are dropped.
            channelData.value?.set(i.toInt(), pointArray[j])
            j++
        }

    }


    private fun updateChannelDataNewFun(
        data: ByteArray,
        packetNumber: UInt,
        channelData: MutableLiveData<ArrayList<FloatArray>>
    ) {
        val pointArray = ShortArray(8)
        var i = 3           // indice per data ByteArray
        // 8 little-endian 16-bit samples starting at data[3]
        while (i <= 17) {
            pointArray[(i - 1) / 2 - 1] =
                ByteBuffer.wrap(byteArrayOf(data[i], data[i + 1])).order(ByteOrder.LITTLE_ENDIAN)
                    .short
            i += 2
        }

        var j = 0           //indice per pointArray


        // A null value starts a new list. Otherwise points are appended, so a packet that arrives
        // twice is plotted twice until the lists are reset.
        val chann_data = channelData.value ?: arrayListOf()
        for (i in packetNumber * 8U..packetNumber * 8U + 7U) {
            // Each point is [x, y], with x the global sample index and y the raw sample as a
            // float.
            chann_data.add(floatArrayOf(i.toInt().toFloat(), pointArray[j].toFloat()))
            j++
        }
        // Reassigning the value notifies observers even when it is the same list instance.
        // setValue must run on the main thread.
        channelData.value = chann_data

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityChannelsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The data area stays hidden until the refresh action turns it on.
        setUserInterfaceVisibility(false)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_channels_title)
        showTitleWithTime(this)
        setupButtonListeners()

        // Each button's tag holds the same drawable id as its background, so the two must be
        // changed together.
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


        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)


    }

    override fun onResume() {
        super.onResume()
        // Registered on the application context in onResume and removed from the same context in
        // onPause. The two calls must stay paired.
        applicationContext.registerReceiver(
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter()
        )

    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // That is logged and ignored.
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch (e: IllegalArgumentException) {
            Log.e(TAG, "Receiver not registered", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
        // With the service cleared, every command helper below becomes a silent no-op.
        mBluetoothLeService = null
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun makeGattUpdateIntentFilter(): IntentFilter {
        // The receiver gets only these five actions. Any other broadcast from the service is not
        // delivered here.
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

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> handleHomeIconClick()
            R.id.action_channelAll_refresh -> handleActionChannelAllRefreshIconClick()

        }
        // Every item is reported as handled, including ids not matched above.
        return true
    }


    private fun handleHomeIconClick() {

        finish()
    }

    private fun handleActionChannelAllRefreshIconClick() {
        // flag is set to false here before the display switches to all channels.
        flag = false   // Variabile per gestire la comparsa di "All Channels"
        setUserInterfaceVisibility(true)
        binding.workMode.text = getString(R.string.activity_channels_all_channels)
        binding.frame1Btn.text = getString(R.string.activity_channels_channel1)
        binding.frame2Btn.text = getString(R.string.activity_channels_channel2)
        binding.frame3Btn.text = getString(R.string.activity_channles_channel3)

        // Resets run before the request is sent, so incoming samples are appended to empty lists
        // rather than to the previous run.
        frameResetNewFun()
        graphUpdateNewFun()
        tableauReset()
        tableauUpdate()
        bluetoothExchange(byteArrayOf(0xFF.toByte(),0x00.toByte()))
    }

    ///////// NEW GRAFICA ////////
    private fun frameResetNewFun() {
        // Empty lists rather than null, so updateChannelDataNewFun appends to a list observers
        // already hold.
        getViewModelActivityChannels().frame_1_hatch_up.value = arrayListOf()
        getViewModelActivityChannels().frame_1_hatch_dwn.value = arrayListOf()
        getViewModelActivityChannels().frame_2_hatch_up.value = arrayListOf()
        getViewModelActivityChannels().frame_2_hatch_dwn.value = arrayListOf()
        getViewModelActivityChannels().frame_3_hatch_up.value = arrayListOf()
        getViewModelActivityChannels().frame_3_hatch_dwn.value = arrayListOf()
    }

    private fun tableauReset() {
        // Text-style values are cleared to null, while numeric plot inputs below are reset to 0 so
        // they always hold a number.
        getViewModelActivityChannels().frame_1_threshold.value = null
        getViewModelActivityChannels().frame_1_snr_up.value = null
        getViewModelActivityChannels().frame_1_tof_up.value = null
        getViewModelActivityChannels().frame_1_diftof.value = null
        getViewModelActivityChannels().frame_1_gain.value = null
        getViewModelActivityChannels().frame_1_snr_down.value = null
        getViewModelActivityChannels().frame_1_tof_down.value = null
        getViewModelActivityChannels().reserve_to_next_channel1.value = null
        getViewModelActivityChannels().reserve_to_previous_channel1.value = null

        getViewModelActivityChannels().frame_2_threshold.value = null
        getViewModelActivityChannels().frame_2_snr_up.value = null
        getViewModelActivityChannels().frame_2_tof_up.value = null
        getViewModelActivityChannels().frame_2_diftof.value = null
        getViewModelActivityChannels().frame_2_gain.value = null
        getViewModelActivityChannels().frame_2_snr_down.value = null
        getViewModelActivityChannels().frame_2_tof_down.value = null
        getViewModelActivityChannels().reserve_to_next_channel2.value = null
        getViewModelActivityChannels().reserve_to_previous_channel2.value = null

        getViewModelActivityChannels().frame_3_threshold.value = null
        getViewModelActivityChannels().frame_3_snr_up.value = null
        getViewModelActivityChannels().frame_3_tof_up.value = null
        getViewModelActivityChannels().frame_3_diftof.value = null
        getViewModelActivityChannels().frame_3_gain.value = null
        getViewModelActivityChannels().frame_3_snr_down.value = null
        getViewModelActivityChannels().frame_3_tof_down.value = null
        getViewModelActivityChannels().reserve_to_next_channel3.value = null
        getViewModelActivityChannels().reserve_to_previous_channel3.value = null

        getViewModelActivityChannels().frame_1_threshold_up.value = 0.0F
        getViewModelActivityChannels().frame_1_threshold_dwn.value = 0.0F
        getViewModelActivityChannels().frame_2_threshold_up.value = 0.0F
        getViewModelActivityChannels().frame_2_threshold_dwn.value = 0.0F
        getViewModelActivityChannels().frame_3_threshold_up.value = 0.0F
        getViewModelActivityChannels().frame_3_threshold_dwn.value = 0.0F

        getViewModelActivityChannels().frame_1_fhi_up_index.value = 0.0F
        getViewModelActivityChannels().frame_1_fhi_dwn_index.value = 0.0F
        // Each array keeps two entries, so readers can index 0 and 1 after a reset.
        getViewModelActivityChannels().frame_1_fhi_up_array.value = floatArrayOf(0.0F,0.0F)
        getViewModelActivityChannels().frame_1_fhi_dwn_array.value = floatArrayOf(0.0F,0.0F)

        getViewModelActivityChannels().frame_2_fhi_up_index.value = 0.0F
        getViewModelActivityChannels().frame_2_fhi_dwn_index.value = 0.0F
        getViewModelActivityChannels().frame_2_fhi_up_array.value = floatArrayOf(0.0F,0.0F)
        getViewModelActivityChannels().frame_2_fhi_dwn_array.value = floatArrayOf(0.0F,0.0F)

        getViewModelActivityChannels().frame_3_fhi_up_index.value = 0.0F
        getViewModelActivityChannels().frame_3_fhi_dwn_index.value = 0.0F
        getViewModelActivityChannels().frame_3_fhi_up_array.value = floatArrayOf(0.0F,0.0F)
        getViewModelActivityChannels().frame_3_fhi_dwn_array.value = floatArrayOf(0.0F,0.0F)
    }


    //references to BLE


    private fun dataRequest(dataByte: Byte) {
        // This is the only four-byte command. The final byte is chosen by the caller.
        val commandBytes = byteArrayOf(0x03.toByte(), 0x07.toByte(), 0x07.toByte(), dataByte)
        // All helpers use ?., so a command is dropped without error while the service is unbound.
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun isAllDataReadyRequest() {
        val commandBytes = byteArrayOf(0x03.toByte(), 0x07.toByte(), 0x00.toByte())
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun waveFormsDownload(dataByte: Byte) {
        val commandBytes = byteArrayOf(0x03.toByte(), 0x08.toByte(), dataByte)
        mBluetoothLeService?.writeCustomCharacteristic(commandBytes)
    }

    private fun thresholdLevelDownload() {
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
}
