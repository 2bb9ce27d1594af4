package org.zaldalin.urm.screen_channels_signal_shape

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import androidx.activity.viewModels
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityChannelsBinding

class ActivityChannels : BaseActivity(){

    private var binding: ActivityChannelsBinding? = null
    private var lastMaxY: kotlin.Double? = null
    private var lastMinY: kotlin.Double? = null


    private var mBluetoothLeService: BluetoothLeService? = null
    var flag = true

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
            // The binder must be this service's LocalBinder, or the cast throws
            // ClassCastException.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }

            // Runs only once the service is bound, because the refresh relies on
            // mBluetoothLeService.
            handleActionChannelAllRefreshIconClick()
        }


        override fun onServiceDisconnected(componentName: ComponentName) {
            // Cleared so that later calls made through the safe-call operator, such as the read
            // after a write, do nothing while the service is unbound.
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
            // Actions not listed here are ignored.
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
        // Any GATT disconnect is reported to the user as a connection failure.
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
        // A missing extra gives null, so the event is dropped without reaching the exchange.
        val datNotifyByte = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (datNotifyByte != null) {
            bluetoothExchange(datNotifyByte)
        }
    }

    /**
     * Handle Bluetooth Low Energy (BLE) characteristic write event
     */
    private fun handleCharacteristicWrite() {
        // Each completed write is followed by a read of the custom characteristic. Nothing happens
        // while no service is bound.
        mBluetoothLeService?.readCustomCharacteristic()
    }   // end handleCharacteristicWrite()

    companion object {
        private val TAG = ActivityChannels::class.java.simpleName
    }
}
