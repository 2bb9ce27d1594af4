/*
 * Binds to the app's Bluetooth LE service, asks the connected device for its interface type and
 * service type, and then builds a menu of test screens that fit those types. Each request is a
 * characteristic write. The write-complete broadcast triggers a read, and the reply comes back as
 * a data broadcast that bluetoothExchange parses. The interface reply is stored in the view model
 * and also sends the service request, so the two replies always arrive in that order. Until the
 * view model's dataReadyEvent fires, a progress bar replaces the button area. A GATT disconnect
 * shows a dialog that returns to the scan screen.
 */
package org.zaldalin.urm.screen_testing.menu_testing

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import java.nio.ByteBuffer
import java.nio.ByteOrder

import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityTestingBinding
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.InterfaceTypes
import org.zaldalin.urm.screen_interfaces.screen_menu_interfaces.ServiceTypes
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.screen_testing.current_loop.ActivityTestingCurrentLoop
import org.zaldalin.urm.screen_testing.flow_simulation.ActivityTestingFlowSimulation
import org.zaldalin.urm.screen_testing.freq_out.ActivityTestingFreqOut
import org.zaldalin.urm.screen_testing.pulse_out.ActivityTestingPulseOut
import org.zaldalin.urm.utils.showTitleWithTime

class ActivityTesting : BaseActivity()
{

    companion object {
        private val TAG = ActivityTesting::class.java.simpleName
    }

    private lateinit var binding: ActivityTestingBinding
    /**
     * Null until onServiceConnected runs, and cleared on disconnect and in onDestroy. Every use
     * goes through ?., so calls made while it is null do nothing.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Holds the parsed interfaceType and serviceType plus dataReadyEvent, which the observers in
     * setupEventObservers read.
     */
    private val viewModelActivityTesting: ViewModelActivityTesting by viewModels()

    // Code to manage Service lifecycle.
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The cast expects the service's LocalBinder, and any other binder type would throw
            // ClassCastException.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service

            // finish() does not return, so startBluetoothExchange still runs below, but with a
            // null service its safe call sends nothing.
            if (mBluetoothLeService == null){
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }

            // Sends the first request only once the binding exists, because any earlier write
            // would have no service to go through.
            startBluetoothExchange()

        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.
    // This can be a result of read or notify operations.
    // ACTION_CHARACTERISTIC_WRITE: a characteristic write has completed.
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Actions that are not listed here are ignored, and the strings must match
            // makeGattUpdateIntentFilter exactly or they are never delivered.
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> handleGattConnected()
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> handleGattDisconnected()
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> handleGattServicesDiscovered()
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> handleDataAvailable(intent)
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> handleCharacteristicWrite()
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------------------------------
    // BLE Services Handling

    private fun handleGattConnected() {
    }

    private fun handleGattDisconnected() {
        connFailDialog()
    }

    private fun handleGattServicesDiscovered() {
    }

    private fun handleDataAvailable(intent: Intent) {
        // A broadcast without the byte-array extra is dropped, so the exchange waits for the next
        // reply.
        val data = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (data != null) {
            bluetoothExchange(data)
        }
    }

    private fun handleCharacteristicWrite() {
        // Every completed write is followed by a read, which is what makes the device's answer
        // arrive as ACTION_DATA_AVAILABLE.
        mBluetoothLeService?.readCustomCharacteristic()
    }

    private fun startBluetoothExchange() {
        // The third byte selects the query, and the reply echoes it in byte 3, where
        // bluetoothExchange tells the two replies apart.
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x05))
    }

    /**
     * The two checks run independently on each frame, but a frame matches at most one of them
     * because they need different values in byte 3. Byte 2 is never checked.
     */
    private fun bluetoothExchange(data: ByteArray) {

        // INTERFACES
        if( (data.size >= 8)
            && (data[0] == 0x02.toByte())
            && (data[1] == 0x06.toByte())
            && (data[3] == 0x05.toByte()))
        {

            val interfaceTypeBytes  = byteArrayOf(data[4], data[5], data[6], data[7])
            val interfaceTypeBuff   = ByteBuffer.wrap(interfaceTypeBytes).order(ByteOrder.LITTLE_ENDIAN)
            // The four bytes are read as a little-endian Int. For example, 02 00 00 00 gives 2,
            // which maps to PULSE, while 00 01 00 00 gives 256, which maps to UNKNOWN.
            val interfaceTypeInt    = interfaceTypeBuff.int

            // postValue sets the value later on the main thread, so interfaceType.value is not
            // updated yet when the next line runs.
            viewModelActivityTesting.interfaceType.postValue(
                when (interfaceTypeInt)
                {
                    0x00 -> InterfaceTypes.OFF
                    0x01 -> InterfaceTypes.FREQ
                    0x02 -> InterfaceTypes.PULSE
                    0x04 -> InterfaceTypes.LOGIC
                    else -> InterfaceTypes.UNKNOWN
                }
            )

            // Sends the service query only after an interface reply, which keeps interfaceType
            // posted before serviceType.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(0x02, 0x06, 0x06))

        }

        // SERVICES
        if( (data.size >= 5)
            && (data[0] == 0x02.toByte())
            && (data[1] == 0x06.toByte())
            && (data[3] == 0x06.toByte()))
        {

            // The mask keeps the byte unsigned, so 0x80 reads as 128 and not -128. Only the single
            // values below match, so a byte such as 0x05 maps to UNKNOWN.
            val serviceTypeInt  = data[4].toInt() and 0xFF

            viewModelActivityTesting.serviceType.postValue(
                when (serviceTypeInt)
                {
                    0x00 -> ServiceTypes.OFF
                    0x01 -> ServiceTypes.MBUS
                    0x02 -> ServiceTypes.LORA
                    0x04 -> ServiceTypes.ILOOP
                    0x08 -> ServiceTypes.MODBUS
                    0x10 -> ServiceTypes.SERVICE_INTERFACE
                    else -> ServiceTypes.UNKNOWN
                }
            )

        }

    }

    // -----------------------------------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState : Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ActivityTestingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Shows the progress bar until dataReadyEvent fires.
        setUserInterfaceVisibility(false)

        // toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.activity_testing_title)
        showTitleWithTime()

        // The observers are registered before the service is bound, so they are already in place
        // when the replies get posted.
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running, and onServiceConnected is
        // called later, not during this call.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)

    }


    override fun onResume()
    {
        super.onResume()

        // The receiver is registered on the application context and is not exported. Broadcasts
        // sent while this activity is paused are not received, so a reply that arrives then is
        // lost.
        ContextCompat.registerReceiver(
            applicationContext,
            mGattUpdateReceiver,
            makeGattUpdateIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

    }


    override fun onPause()
    {
        super.onPause()

        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is logged here.
        try
        {
            applicationContext.unregisterReceiver(mGattUpdateReceiver)
        }
        catch (e: IllegalArgumentException)
        {
            Log.e(TAG, "Receiver not registered", e)
        }

    }


    override fun onDestroy()
    {
        super.onDestroy()

        // Matches the bindService call in onCreate.
        unbindService(mServiceConnection)
        mBluetoothLeService = null

    }

    override fun onBackPressed()
    {
        super.onBackPressed()
        finish()
    }

    private fun makeGattUpdateIntentFilter(): IntentFilter
    {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED")
        intentFilter.addAction("org.zaldalin.urm.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE")
        return intentFilter
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Returns true for every item, so menu handling never falls through to the superclass.
        if (item.itemId == android.R.id.home)
        {
            finish()
        }

        return true

    }


    private fun setupEventObservers()
    {

        // Each time the event fires, buttons are appended to the container, which is not cleared
        // first.
        viewModelActivityTesting.dataReadyEvent.observe(this) {
            setUserInterfaceVisibility(true)
            createButtonList()
        }

        // serviceType is the last value the exchange posts, so by the time this observer runs,
        // interfaceType has already been posted.
        viewModelActivityTesting.serviceType.observe(this) {
            viewModelActivityTesting.onDataDownloaded()
        }

    }


    private fun setUserInterfaceVisibility(visibility : Boolean)
    {

        when(visibility)
        {

            true -> {

                binding.buttonContainer.visibility  = View.VISIBLE
                binding.progressBar.visibility      = View.GONE

            }

            false -> {

                // INVISIBLE keeps the container's layout space, while the progress bar takes the
                // visible place.
                binding.buttonContainer.visibility  = View.INVISIBLE
                binding.progressBar.visibility      = View.VISIBLE

            }

        }

    }


    /**
     * Adds the rows in a fixed order. Flow simulation always comes first, and each other button
     * depends on the stored types.
     */
    @SuppressLint("SetTextI18n")
    private fun createButtonList()
    {

        val linearLayout = binding.buttonContainer

        // Add buttons dynamically
        addButton(linearLayout, getString(R.string.activity_testing_flow_simulation)) {
            startFlowSimulation()
        }

        // interfaceType holds a single value, so at most one of the pulse and frequency buttons is
        // added. The current-loop button is added independently of both.
        if(viewModelActivityTesting.interfaceType.value == InterfaceTypes.PULSE)
        {
            addButton(linearLayout, getString(R.string.activity_testing_pulse_out)) {
                startPulseOutTesting()
            }
        }

        if(viewModelActivityTesting.interfaceType.value == InterfaceTypes.FREQ)
        {
            addButton(linearLayout, getString(R.string.activity_testing_freq_out)) {
                startFreqOutTesting()
            }
        }

        if(viewModelActivityTesting.serviceType.value == ServiceTypes.ILOOP)
        {
            addButton(linearLayout, getString(R.string.activity_testing_current_loop)) {
                startCurrentLoopTesting()
            }
        }

        // The message appears only when none of the three optional buttons was added, and it sits
        // below the flow simulation button.
        if  (    (viewModelActivityTesting.interfaceType.value != InterfaceTypes.PULSE)
             &&  (viewModelActivityTesting.interfaceType.value != InterfaceTypes.FREQ)
             &&  (viewModelActivityTesting.serviceType.value != ServiceTypes.ILOOP)
            )
        {

            addText(linearLayout, getString(R.string.activity_testing_interfaces_not_connected))

        }

    }


    private fun startFlowSimulation()
    {

        val intent = Intent(this, ActivityTestingFlowSimulation::class.java)
        startActivity(intent)

    }


    private fun startPulseOutTesting()
    {

        val intent = Intent(this, ActivityTestingPulseOut::class.java)
        startActivity(intent)

    }


    private fun startFreqOutTesting()
    {

        val intent = Intent(this, ActivityTestingFreqOut::class.java)
        startActivity(intent)

    }


    private fun startCurrentLoopTesting()
    {

        val intent = Intent(this, ActivityTestingCurrentLoop::class.java)
        startActivity(intent)

    }


    private fun addText(container: LinearLayout, text: String)
    {

        val textView = TextView(this).apply {
            this.text = text
            // The float overload of textSize uses sp units.
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setPadding(0, 0, 0, 0)
            // The row fills the container's width and is 40 dp high, converted to pixels by getDp.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDp(40)
            ).apply {
                setMargins(0, 0, 0, 0)
            }
        }

        container.addView(textView)

    }

    private fun addButton(container: LinearLayout, text: String, onClickAction: () -> Unit) {

        // The row is a plain TextView that acts as a button through the btn_up background and the
        // click listener.
        val button = TextView(this).apply {
            this.text = text
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setPadding(0, 0, 0, 0)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getDp(80)
            ).apply {
                setMargins(0, 0, 0, 0)
            }
            setBackgroundResource(R.drawable.btn_up)
            setOnClickListener {
                onClickAction()
            }
        }

        container.addView(button)

    }


    private fun getDp(dp: Int): Int
    {
        // The result is truncated toward zero. For example, 80 dp at density 2.0 gives 160 px, and
        // 40 dp at density 2.625 gives 105 px.
        return (dp * resources.displayMetrics.density).toInt()
    }

    // ---------------------------------------------------------------------------------------------------------------------
    // Handle connection failure dialog

    private fun connFailDialog()
    {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_testing_message))
        builder.setMessage(getString(R.string.activity_testing_connection_failed))
        // Because the dialog cannot be cancelled, OK is the only way out of it.
        builder.setCancelable(false)

        builder.setPositiveButton(getString(R.string.activity_testing_ok))
        { _: DialogInterface, _: Int ->

            // Disconnect and close the BLE service
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()

            val intent = Intent(this, ActivityDeviceScan::class.java)
            // Start the scan screen in a new task, clearing the activities above it
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            // Finishing here removes this screen, so pressing Back from the scan screen cannot
            // return to it.
            finish()

        }
        builder.show()

    }

    // ---------------------------------------------------------------------------------------------------------------------

}
