/*
 * Reads, shows, edits and writes back a device's radio settings over a Bluetooth LE connection, as
 * short byte frames on one custom characteristic. After every write an ACTION_CHARACTERISTIC_WRITE
 * broadcast starts a read, and the read's ACTION_DATA_AVAILABLE payload goes to bluetoothExchange.
 * That method passes the payload to each exchange handler whose flag is set; the handler stores
 * what it parsed in the shared view model and writes the next frame, so each sequence moves
 * forward one reply at a time. Once the service binds, a session runs the first-run read chain and
 * then a repeating 3,14 status poll. The save and command click events stop the poll, run their
 * own chain, then return to the poll or to a fresh read.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.activity

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.bluetooth_le.BluetoothLeService
import org.zaldalin.urm.databinding.ActivityLoraStgsBinding
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays.FragmentLoraStgsAbp
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays.FragmentLoraStgsChnls
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays.FragmentLoraStgsOtaa
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.displays.FragmentLoraStgsStgs
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraJoinMode
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraRxDelay
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraSelector
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.LoraTxPeriod
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.ViewModelActivityLoraStgs
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.toLoraJoinMode
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.toLoraRxDelay
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.toLoraSelector
import org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels.toLoraTxPeriod
import org.zaldalin.urm.screen_start_display.ActivityDeviceScan
import org.zaldalin.urm.utils.showTitleWithTime

/**
 * Lifecycle order matters here: onCreate hides the UI and binds the service, onServiceConnected
 * starts the read chain, and handleDataReadyEvent later shows the tabs and switches to polling.
 * onResume and onPause register and drop the broadcast receiver, and onDestroy unbinds.
 */
class ActivityLoraStgs : BaseActivity() {

    /**
     * Assigned in onCreate before any view is touched; setUserInterfaceVisibility and
     * tabLayoutInitialization read it.
     */
    private lateinit var binding: ActivityLoraStgsBinding
    /**
     * Shared store for every device parameter. The first-run handler fills its LiveData values
     * from replies, the sendParameter methods read them back when saving, and its event LiveData
     * brings click and data-ready signals into setupEventObservers.
     */
    private val viewModelActivityLoraStgs: ViewModelActivityLoraStgs by viewModels()

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected or onDestroy. Every
     * use goes through ?., so a write or read attempted while it is null does nothing, and the
     * reply-driven chain then has no next reply to advance on.
     */
    private var mBluetoothLeService: BluetoothLeService? = null
    /**
     * Each of these six flags enables one handler in bluetoothExchange. The start methods set a
     * flag and send that sequence's first frame, and the stop methods only clear the flag. The
     * click handlers check the other command flags before starting a new sequence, so that two
     * sequences do not act on the same replies.
     */
    private var isFirstRunBluetoothExchange = false
    private var isRegularBluetoothExchange = false
    private var isSavingBluetoothExchange = false
    private var isActivationCmdBluetoothExchange = false
    private var isDataSendCmdBluetoothExchange = false
    private var isTimeSetupCmdBluetoothExchange = false

    /**
     * One fragment instance per tab, built once per activity instance and reused on every tab
     * switch; the tab position indexes this list directly, so its order must match the tab order
     * in the layout.
     */
    private val fragList = listOf(
        FragmentLoraStgsStgs.newInstance(),
        FragmentLoraStgsAbp.newInstance(),
        FragmentLoraStgsOtaa.newInstance(),
        FragmentLoraStgsChnls.newInstance()
    )

    /**
     * Set to true by handleSaveBtnClickEvent just before the save chain starts. The end of the
     * read chain and handleDataReadyEvent both check it to tell a reload after a save from the
     * first load. No code in this class sets it back to false, so it stays true for the rest of
     * the activity's life.
     */
    private var statusOfTheProcessOfSendingSettings = false

    /**
     * Binds the activity to BluetoothLeService; the connection is made in onCreate and released in
     * onDestroy.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // The binder is cast to the service's LocalBinder, so this works only for the
            // in-process service that is bound in onCreate.
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).getService()
            // When no service instance comes back, the activity finishes. The
            // startFirstRunBluetoothExchange call after this check still runs, but its write goes
            // through a null reference and sends nothing.
            if (mBluetoothLeService == null) {
                Log.e(TAG, "Unable to connect to BluetoothLeService")
                finish()
            }
            // Sends the first read request as soon as the service is available; the rest of the
            // first-run chain follows from the device's replies.
            startFirstRunBluetoothExchange()
        }

        // Clearing the reference makes later writes do nothing instead of reaching a dead service.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Turns service broadcasts into calls on this class. It is registered only between onResume
     * and onPause, so replies that arrive while the activity is paused are lost.
     */
    private val mGattUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The action strings must match, exactly, the ones added in makeGattUpdateIntentFilter
            // and the ones the service broadcasts; an action that differs by any character is
            // never delivered here.
            when (intent.getAction()) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> { handleGattConnected() }
                "org.zaldalin.urm.ACTION_GATT_DISCONNECTED" -> { handleGattDisconnected() }
                "org.zaldalin.urm.ACTION_GATT_SERVICES_DISCOVERED" -> { handleGattServicesDiscovered() }
                "org.zaldalin.urm.ACTION_DATA_AVAILABLE" -> { handleDataAvailable(intent) }
                "org.zaldalin.urm.ACTION_CHARACTERISTIC_WRITE" -> { handleCharacteristicWrite() }
            }
        }
    }

    private fun handleGattConnected() {}

    /**
     * A dropped link shows a non-cancelable dialog; only its OK button leaves the screen.
     */
    private fun handleGattDisconnected() { connFailDialog() }

    private fun handleGattServicesDiscovered() {}

    /**
     * Replies with no byte-array extra are ignored, so no handler runs and no next frame is sent.
     */
    private fun handleDataAvailable(intent: Intent) {
        val dataExtraDataBytes = intent.getByteArrayExtra("org.zaldalin.urm.EXTRA_DATA")
        if (dataExtraDataBytes != null) { bluetoothExchange(dataExtraDataBytes) }
    }

    /**
     * Each finished write is followed by a read of the same characteristic. This step makes every
     * written frame produce a reply that reaches bluetoothExchange through ACTION_DATA_AVAILABLE.
     */
    private fun handleCharacteristicWrite() { mBluetoothLeService?.readCustomCharacteristic() }

    /**
     * Runs every handler whose flag is set, in this fixed order, on the same payload; more than
     * one can act on a frame when several flags are true. Frames are read by index without a
     * length check, so a payload shorter than two bytes throws here or inside a handler.
     */
    private fun bluetoothExchange(data: ByteArray) {
        if (isFirstRunBluetoothExchange) { firstRunBluetoothExchange(data) }
        if (isRegularBluetoothExchange) { regularBluetoothExchange(data) }
        if (isSavingBluetoothExchange) { savingBluetoothExchange(data) }
        if (isActivationCmdBluetoothExchange) { activationCmdBluetoothExchange(data) }
        if (isDataSendCmdBluetoothExchange) { dataSendCmdBluetoothExhange(data) }
        if (isTimeSetupCmdBluetoothExchange) { timeSetupCmdBluetoothExchange(data) }
        // A frame that begins 2,1 (the same two bytes that the reboot confirmation in
        // restartDialog writes) ends the session whatever flags are set: the service disconnects
        // and closes, and the scan screen opens.
        if (data[0] == 2.toByte() && data[1] == 1.toByte()) {
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            // NEW_TASK with CLEAR_TOP clears the activities above an existing scan screen, so the
            // user does not return to this settings screen with Back.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Reads every parameter in a fixed chain. Each reply, keyed by its first three bytes (4,1,id),
     * stores one value and requests the next id. The order is 6, 7, 8, 9, 13, 15, 10, then the
     * 3,14 status, then 0, 2, 1, 3, 4, 5, 12, the sixteen 11 frames indexed 0 to 15, and finally
     * 14. The branches are separate ifs, but each tests a different header, so at most one matches
     * a given frame.
     */
    private fun firstRunBluetoothExchange(data: ByteArray) {

        // Join-mode reply: the value byte data[3] goes through toLoraJoinMode before it is stored.
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 6.toByte()) {
            val joinModeCode = data[3]
            val joinMode = joinModeCode.toLoraJoinMode()
            viewModelActivityLoraStgs.joinMode.value = joinMode
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 7))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 7.toByte()) {
            val confirmStateCode = data[3]
            // toLoraSelector decides which selector each code becomes; that mapping also applies
            // to the ADR, LBT and join-channel replies below.
            val confirmState = confirmStateCode.toLoraSelector()
            viewModelActivityLoraStgs.confirmState.value = confirmState
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 8))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 8.toByte()) {
            val adrStateCode = data[3]
            val adrState = adrStateCode.toLoraSelector()
            viewModelActivityLoraStgs.adrState.value = adrState
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 9))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 9.toByte()) {
            val lbtStateCode = data[3]
            val lbtState = lbtStateCode.toLoraSelector()
            viewModelActivityLoraStgs.lbtState.value = lbtState
            // After id 9 the chain goes to 13, not 10; the ids are requested in this order, not in
            // numeric order.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 13))
        }
        // Reply 13 carries three join-channel codes in data[3..5], so it needs at least six bytes.
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 13.toByte()) {
            val joinChannel1Code = data[3]
            val joinChannel2Code = data[4]
            val joinChannel3Code = data[5]
            val joinChannel1 = joinChannel1Code.toLoraSelector()
            val joinChannel2 = joinChannel2Code.toLoraSelector()
            val joinChannel3 = joinChannel3Code.toLoraSelector()
            viewModelActivityLoraStgs.joinChannel1.value = joinChannel1
            viewModelActivityLoraStgs.joinChannel2.value = joinChannel2
            viewModelActivityLoraStgs.joinChannel3.value = joinChannel3
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 15))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 15.toByte()) {
            val txPeriodByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            // Four little-endian bytes form one Int. For example, data[3..6] = 0x10, 0x0E, 0x00,
            // 0x00 gives 0x00000E10 = 3600, which toLoraTxPeriod then maps.
            val txPeriodIntCode = ByteBuffer.wrap(txPeriodByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            val txPeriod = txPeriodIntCode.toLoraTxPeriod()
            viewModelActivityLoraStgs.txPeriod.value = txPeriod
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 10))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 10.toByte()) {
            val delayByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val delayIntCode = ByteBuffer.wrap(delayByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            val delay = delayIntCode.toLoraRxDelay()
            viewModelActivityLoraStgs.rxDelay.value = delay
            // After the delay, the chain asks for the status frame 3,14 before it reads any
            // address or key.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 14))
        }

        // This status frame has only a two-byte header. getOrNull turns each missing state byte
        // into UNDEFINED, so a short status reply still lets the chain go on.
        if (data[0] == 3.toByte() && data[1] == 14.toByte()) {
            val activationState = data.getOrNull(2)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val moduleSleepState = data.getOrNull(3)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val moduleTaskRunState = data.getOrNull(4)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val modulePowerGoodState = data.getOrNull(5)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val moduleUartBlockedState = data.getOrNull(6)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            viewModelActivityLoraStgs.activationState.value = activationState
            viewModelActivityLoraStgs.moduleSleepState.value = moduleSleepState
            viewModelActivityLoraStgs.moduleTaskRunState.value = moduleTaskRunState
            viewModelActivityLoraStgs.modulePowerGoodState.value = modulePowerGoodState
            viewModelActivityLoraStgs.moduleUartBlockedState.value = moduleUartBlockedState
            // The status reply moves the chain on to id 0, which starts the address and key reads.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 0))
        }

        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 0.toByte()) {
            // Four raw bytes are kept as they are, with no byte-order conversion, and
            // sendParameterDeviceAddress writes them back in the same order.
            val deviceAddress = byteArrayOf(data[3], data[4], data[5], data[6])
            viewModelActivityLoraStgs.deviceAddress.value = deviceAddress
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 2))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 2.toByte()) {
            // Sixteen bytes are copied from data[3..18], so a 4,1,2 reply must be at least 19
            // bytes long; the same holds for ids 1 and 5.
            val nwksKey = byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14], data[15], data[16], data[17], data[18])
            viewModelActivityLoraStgs.nwksKey.value = nwksKey
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 1))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 1.toByte()) {
            val appsKey = byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14], data[15], data[16], data[17], data[18])
            viewModelActivityLoraStgs.appsKey.value = appsKey
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 3))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 3.toByte()) {
            // Eight bytes from data[3..10]; a 4,1,3 or 4,1,4 reply needs at least 11 bytes.
            val deviceEUI = byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10])
            viewModelActivityLoraStgs.deviceEUI.value = deviceEUI
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 4))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 4.toByte()) {
            val appEUI = byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10])
            viewModelActivityLoraStgs.appEUI.value = appEUI
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 5))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 5.toByte()) {
            val appKey = byteArrayOf(data[3], data[4], data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12], data[13], data[14], data[15], data[16], data[17], data[18])
            viewModelActivityLoraStgs.appKey.value = appKey
            // After the key read, the chain requests id 12, the channel on/off block.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 12))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 12.toByte()) {
            // Only a byte equal to 1 gives ON; any other value, including ones toLoraSelector
            // might map elsewhere, becomes OFF, so these sixteen states are never UNDEFINED.
            val chanel1State = if (data[3] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel2State = if (data[4] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel3State = if (data[5] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel4State = if (data[6] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel5State = if (data[7] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel6State = if (data[8] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel7State = if (data[9] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel8State = if (data[10] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel9State = if (data[11] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel10State = if (data[12] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel11State = if (data[13] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel12State = if (data[14] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel13State = if (data[15] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel14State = if (data[16] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel15State = if (data[17] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            val chanel16State = if (data[18] == 1.toByte()) LoraSelector.ON else LoraSelector.OFF
            viewModelActivityLoraStgs.channel1State.value = chanel1State
            viewModelActivityLoraStgs.channel2State.value = chanel2State
            viewModelActivityLoraStgs.channel3State.value = chanel3State
            viewModelActivityLoraStgs.channel4State.value = chanel4State
            viewModelActivityLoraStgs.channel5State.value = chanel5State
            viewModelActivityLoraStgs.channel6State.value = chanel6State
            viewModelActivityLoraStgs.channel7State.value = chanel7State
            viewModelActivityLoraStgs.channel8State.value = chanel8State
            viewModelActivityLoraStgs.channel9State.value = chanel9State
            viewModelActivityLoraStgs.channel10State.value = chanel10State
            viewModelActivityLoraStgs.channel11State.value = chanel11State
            viewModelActivityLoraStgs.channel12State.value = chanel12State
            viewModelActivityLoraStgs.channel13State.value = chanel13State
            viewModelActivityLoraStgs.channel14State.value = chanel14State
            viewModelActivityLoraStgs.channel15State.value = chanel15State
            viewModelActivityLoraStgs.channel16State.value = chanel16State
            // The frequency requests carry a fourth byte, the channel index starting at 0; each
            // reply echoes that index in data[7].
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 0))

        }
        // Because && short-circuits, data[7] is read only when data[2] is 11, so the shorter
        // replies handled above never touch index 7; an 11 reply must be at least 8 bytes long.
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 0.toByte()) {
            val chanel1FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel1FreqInt = ByteBuffer.wrap(chanel1FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel1Freq.value = chanel1FreqInt
            // Receiving index k requests index k+1. For example, a reply with data[7] = 0 stores
            // channel1Freq and asks for 4,1,11,1.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 1))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 1.toByte()) {
            val chanel2FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel2FreqInt = ByteBuffer.wrap(chanel2FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel2Freq.value = chanel2FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 2))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 2.toByte()) {
            val chanel3FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel3FreqInt = ByteBuffer.wrap(chanel3FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel3Freq.value = chanel3FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 3))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 3.toByte()) {
            val chanel4FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel4FreqInt = ByteBuffer.wrap(chanel4FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel4Freq.value = chanel4FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 4))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 4.toByte()) {
            val chanel5FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel5FreqInt = ByteBuffer.wrap(chanel5FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel5Freq.value = chanel5FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 5))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 5.toByte()) {
            val chanel6FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel6FreqInt = ByteBuffer.wrap(chanel6FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel6Freq.value = chanel6FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 6))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 6.toByte()) {
            val chanel7FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel7FreqInt = ByteBuffer.wrap(chanel7FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel7Freq.value = chanel7FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 7))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 7.toByte()) {
            val chanel8FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel8FreqInt = ByteBuffer.wrap(chanel8FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel8Freq.value = chanel8FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 8))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 8.toByte()) {
            val chanel9FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel9FreqInt = ByteBuffer.wrap(chanel9FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel9Freq.value = chanel9FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 9))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 9.toByte()) {
            val chanel10FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel10FreqInt = ByteBuffer.wrap(chanel10FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel10Freq.value = chanel10FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 10))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 10.toByte()) {
            val chanel11FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel11FreqInt = ByteBuffer.wrap(chanel11FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel11Freq.value = chanel11FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 11))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 11.toByte()) {
            val chanel12FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel12FreqInt = ByteBuffer.wrap(chanel12FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel12Freq.value = chanel12FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 12))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 12.toByte()) {
            val chanel13FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel13FreqInt = ByteBuffer.wrap(chanel13FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel13Freq.value = chanel13FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 13))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 13.toByte()) {
            val chanel14FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel14FreqInt = ByteBuffer.wrap(chanel14FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel14Freq.value = chanel14FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 14))
        }
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 14.toByte()) {
            val chanel15FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel15FreqInt = ByteBuffer.wrap(chanel15FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel15Freq.value = chanel15FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 11, 15))
        }
        // Index 15 is the last channel; instead of asking for another index, the chain requests id
        // 14.
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 11.toByte() && data[7] == 15.toByte()) {
            val chanel16FreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanel16FreqInt = ByteBuffer.wrap(chanel16FreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channel16Freq.value = chanel16FreqInt
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 14))
        }
        // Reply 14 ends the read chain. Once it arrives, every value in the view model comes from
        // this pass.
        if (data[0] == 4.toByte() && data[1] == 1.toByte() && data[2] == 14.toByte()) {
            val chanelRxFreqByteArray = byteArrayOf(data[3], data[4], data[5], data[6])
            val chanelRxFreqInt = ByteBuffer.wrap(chanelRxFreqByteArray).order(ByteOrder.LITTLE_ENDIAN).getInt()
            viewModelActivityLoraStgs.channelRxFreq.value = chanelRxFreqInt
            // Reports the finished pass to the view model; the activity's reaction is handled
            // through dataReadyEvent in handleDataReadyEvent.
            viewModelActivityLoraStgs.onDataDownloaded()
            // Only a reload that follows a save asks about rebooting. restartDialog goes through
            // runOnUiThread before it builds the dialog.
            if (statusOfTheProcessOfSendingSettings) { restartDialog() }
        }
    }

    /**
     * Repeating status poll: each 3,14 reply updates the five status values, notifies the view
     * model, and writes 3,14 again. The loop keeps going only while replies arrive, so a lost
     * reply, a paused receiver or a cleared flag stops it.
     */
    private fun regularBluetoothExchange(data: ByteArray) {
        if (data[0] == 3.toByte() && data[1] == 14.toByte()) {
            val activationState = data.getOrNull(2)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val moduleSleepState = data.getOrNull(3)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val moduleTaskRunState = data.getOrNull(4)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val modulePowerGoodState = data.getOrNull(5)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            val moduleUartBlockedState = data.getOrNull(6)?.toLoraSelector() ?: LoraSelector.UNDEFINED
            viewModelActivityLoraStgs.activationState.value = activationState
            viewModelActivityLoraStgs.moduleSleepState.value = moduleSleepState
            viewModelActivityLoraStgs.moduleTaskRunState.value = moduleTaskRunState
            viewModelActivityLoraStgs.modulePowerGoodState.value = modulePowerGoodState
            viewModelActivityLoraStgs.moduleUartBlockedState.value = moduleUartBlockedState
            viewModelActivityLoraStgs.onCyclycalDataDownloaded()
            // Writing the request again from the reply makes the poll run one request at a time;
            // nothing else is needed to schedule it.
            mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 14))
        }
    }

    // Each acknowledgement from the device triggers sending of the next parameter
    private fun savingBluetoothExchange(data: ByteArray) {

        // A 3,14 reply here is a poll reply that was still in flight when saving began, or one
        // caused by onResume. Either way it restarts the chain with join mode, so the first
        // parameter is sent again.
        if (data[0] == 3.toByte() && data[1] == 14.toByte()) { sendParameterJoinMode() }
        // Write acknowledgements have the form 4,2,id, and each acknowledged id sends the next
        // parameter. The order matches the read chain: 6, 7, 8, 9, 13, 15, 10, 0, 2, 1, 3, 4, 5,
        // 12, the 11 frames, then 14.
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 6.toByte()) { sendParameterConfirmState() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 7.toByte()) { sendParameterADRState() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 8.toByte()) { sendParameterLBTState() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 9.toByte()) { sendParameterJoinChannels() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 13.toByte()) { sendParameterTxPeriod() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 15.toByte()) { sendParameterDelay() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 10.toByte()) { sendParameterDeviceAddress() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 0.toByte()) { sendParameterNwksKey() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 2.toByte()) { sendParameterAppsKey() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 1.toByte()) { sendParameterDeviceEUI() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 3.toByte()) { sendParameterAppEUI() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 4.toByte()) { sendParameterAppKey() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 5.toByte()) { sendParameterChannelsState() }
        // The channel on/off acknowledgement (id 12) starts the frequencies with channel 1, index
        // 0.
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 12.toByte()) { sendParameterChannel1Freq() }

        // Here the handler is one index ahead: an acknowledgement carrying index k sends channel
        // k+2, which is index k+1. For example, index 0 leads to sendParameterChannel2Freq, which
        // appends index byte 1.
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 0.toByte()) { sendParameterChannel2Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 1.toByte()) { sendParameterChannel3Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 2.toByte()) { sendParameterChannel4Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 3.toByte()) { sendParameterChannel5Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 4.toByte()) { sendParameterChannel6Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 5.toByte()) { sendParameterChannel7Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 6.toByte()) { sendParameterChannel8Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 7.toByte()) { sendParameterChannel9Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 8.toByte()) { sendParameterChannel10Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 9.toByte()) { sendParameterChannel11Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 10.toByte()) { sendParameterChannel12Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 11.toByte()) { sendParameterChannel13Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 12.toByte()) { sendParameterChannel14Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 13.toByte()) { sendParameterChannel15Freq() }
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 14.toByte()) { sendParameterChannel16Freq() }
        // The acknowledgement for index 15 finishes the channels, so the receive frequency is sent
        // next.
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 11.toByte() && data[7] == 15.toByte()) { sendParameterRxFreq() }

        // When the last parameter is acknowledged, saveParameters writes 2,7; its 2,7
        // acknowledgement then sends the apply command 3,10.
        if (data[0] == 4.toByte() && data[1] == 2.toByte() && data[2] == 14.toByte()) { saveParameters() }
        if (data[0] == 2.toByte() && data[1] == 7.toByte()) { sendCMDApplySettings() }
        // Once apply is acknowledged, the save ends with a full reload. The reload refreshes the
        // view model from the device and, because statusOfTheProcessOfSendingSettings is true,
        // ends in restartDialog.
        if (data[0] == 3.toByte() && data[1] == 10.toByte()) {
            stopSavingBluetoothExchange()
            startFirstRunBluetoothExchange()
        }
    }

    /**
     * One-shot activation command. A 3,14 poll reply still in flight sends the command again; the
     * 3,11 reply ends the sequence and puts the status poll back.
     */
    private fun activationCmdBluetoothExchange(data: ByteArray) {
        if (data[0] == 3.toByte() && data[1] == 14.toByte()) { sendCMDActivation() }
        if (data[0] == 3.toByte() && data[1] == 11.toByte()) {
            stopActivationCmdBluetoothExchange()
            startRegularBluetoothExchange()
            // A zero byte after the echoed header counts as success; any other value shows the
            // busy dialog. The reply must have at least three bytes.
            if (data[2] == 0.toByte()) {
                activationDialog()
            } else {
                bluetoothUnderProcessDialog()
            }
        }
    }

    /**
     * Same pattern as activation with command 3,12: a stray 3,14 sends it again, and the 3,12
     * reply restores polling and picks the dialog from data[2].
     */
    private fun dataSendCmdBluetoothExhange(data: ByteArray) {
        if (data[0] == 3.toByte() && data[1] == 14.toByte()) { sendCMDSending() }
        if (data[0] == 3.toByte() && data[1] == 12.toByte()) {
            stopDataSendCmdBluetoothExhange()
            startRegularBluetoothExchange()
            if (data[2] == 0.toByte()) {
                dataSendingDialog()
            } else {
                bluetoothUnderProcessDialog()
            }
        }
    }

    /**
     * Same pattern with command 3,13; a data[2] of 0 shows the time-correction message.
     */
    private fun timeSetupCmdBluetoothExchange(data: ByteArray) {
        if (data[0] == 3.toByte() && data[1] == 14.toByte()) { sendCMDTimeSetup() }
        if (data[0] == 3.toByte() && data[1] == 13.toByte()) {
            stopTimeSetupCmdBluetoothExchange()
            startRegularBluetoothExchange()
            if (data[2] == 0.toByte()) {
                timeSetupDialog()
            } else {
                bluetoothUnderProcessDialog()
            }
        }
    }

    /**
     * Starts the read chain at id 6. handleDataReadyEvent clears this flag, so until the
     * data-ready event arrives, onResume skips its poll request.
     */
    private fun startFirstRunBluetoothExchange() {
        isFirstRunBluetoothExchange = true
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(4, 1, 6))
    }

    private fun stopFirstRunBluetoothExchange() { isFirstRunBluetoothExchange = false }

    /**
     * Setting the flag before the write makes sure that the first 3,14 reply is picked up by
     * regularBluetoothExchange.
     */
    private fun startRegularBluetoothExchange() {
        isRegularBluetoothExchange = true
        mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 14))
    }

    private fun stopRegularBluetoothExchange() { isRegularBluetoothExchange = false }

    /**
     * Unlike the read chain, saving begins from values already in the view model; if the join mode
     * is null, nothing is sent and the chain does not start.
     */
    private fun startSavingBluetoothExchange() {
        isSavingBluetoothExchange = true
        sendParameterJoinMode()
    }

    private fun stopSavingBluetoothExchange() { isSavingBluetoothExchange = false }

    /**
     * The flag is set before the command is written so that the reply is routed to
     * activationCmdBluetoothExchange.
     */
    private fun startActivationCmdBluetoothExchange() {
        isActivationCmdBluetoothExchange = true
        sendCMDActivation()
    }

    private fun stopActivationCmdBluetoothExchange() { isActivationCmdBluetoothExchange = false }

    private fun startDataSendCmdBluetoothExhange() {
        isDataSendCmdBluetoothExchange = true
        sendCMDSending()
    }

    private fun stopDataSendCmdBluetoothExhange() { isDataSendCmdBluetoothExchange = false }

    private fun startTimeSetupCmdBluetoothExchange() {
        isTimeSetupCmdBluetoothExchange = true
        sendCMDTimeSetup()
    }

    private fun stopTimeSetupCmdBluetoothExchange() { isTimeSetupCmdBluetoothExchange = false }

    /**
     * Sets up the screen with the content hidden behind the progress bar, hooks the event
     * observers, and binds the service; data exchange starts only later, in onServiceConnected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoraStgsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val actionBar = this.supportActionBar
        // The title is cleared and then set by showTitleWithTime, so the action bar shows that
        // helper's title instead of the activity label.
        if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true) }
        actionBar?.setTitle("")
        showTitleWithTime()

        // The tabs and placeholder stay hidden until the first full read finishes.
        setUserInterfaceVisibility(false)

        // Observers are attached before binding, so that a data-ready event from the first read is
        // not missed.
        setupEventObservers()

        val gattServiceIntent = Intent(this, BluetoothLeService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the matching unbindService is
        // in onDestroy.
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE)
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered on the application context as not exported, so only
        // broadcasts from this app reach it. onPause must unregister it on the same context.
        ContextCompat.registerReceiver(applicationContext, mGattUpdateReceiver, makeGattUpdateIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED)
        // Replies lost while paused stop the poll loop, so resuming sends a new 3,14 to restart
        // it. On the first resume the service is not yet bound, so this write does nothing; while
        // the read chain runs, the flag blocks it so that the chain is not disturbed.
        if (!isFirstRunBluetoothExchange) { mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(3, 14)) }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering throws IllegalArgumentException if the receiver is not registered; that
        // case is logged and ignored.
        try{ applicationContext.unregisterReceiver(mGattUpdateReceiver)
        } catch(e: IllegalArgumentException){ Log.e(TAG, "Receiver not registered", e) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding pairs with the bindService call in onCreate, and clearing the reference stops
        // any late broadcast from writing through it.
        unbindService(mServiceConnection)
        mBluetoothLeService = null
    }

    /**
     * Calls finish after the default back handling; both lead to closing this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Lists the five actions handled in mGattUpdateReceiver; an action added there must also be
     * added here, or it is never received.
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
     * The Up arrow closes the screen. Every item returns true, so no item is passed on for further
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) { android.R.id.home -> { finish() } }
        return true
    }

    /**
     * Builds 4,2,6 plus the join mode's mask byte. When the value or its mask is null, nothing is
     * written, so no acknowledgement comes and the save chain stops at this step; the confirm, ADR
     * and LBT senders behave the same way.
     */
    private fun sendParameterJoinMode() {
        val joinModeMask = viewModelActivityLoraStgs.joinMode.value?.mask
        val messageBs = if (joinModeMask != null) byteArrayOf(4, 2, 6, joinModeMask) else null
        if (messageBs != null) { mBluetoothLeService?.writeCustomCharacteristic(messageBs) }
    }

    private fun sendParameterConfirmState() {
        val confirmStateMask = viewModelActivityLoraStgs.confirmState.value?.mask
        val messageBs = if (confirmStateMask != null) byteArrayOf(4, 2, 7, confirmStateMask) else null
        if (messageBs != null) { mBluetoothLeService?.writeCustomCharacteristic(messageBs) }
    }

    private fun sendParameterADRState() {
        val adrStateMask = viewModelActivityLoraStgs.adrState.value?.mask
        val messageBs = if (adrStateMask != null) byteArrayOf(4, 2, 8, adrStateMask) else null
        if (messageBs != null) { mBluetoothLeService?.writeCustomCharacteristic(messageBs) }
    }

    private fun sendParameterLBTState() {
        val lbtStateMask = viewModelActivityLoraStgs.lbtState.value?.mask
        val messageBs = if (lbtStateMask != null) byteArrayOf(4, 2, 9, lbtStateMask) else null
        if (messageBs != null) { mBluetoothLeService?.writeCustomCharacteristic(messageBs) }
    }

    /**
     * All three join-channel masks must be present; if any is null, the whole 4,2,13 frame is
     * skipped and the chain stops.
     */
    private fun sendParameterJoinChannels() {
        val joinChannel1Mask = viewModelActivityLoraStgs.joinChannel1.value?.mask
        val joinChannel2Mask = viewModelActivityLoraStgs.joinChannel2.value?.mask
        val joinChannel3Mask = viewModelActivityLoraStgs.joinChannel3.value?.mask
        val messageBs = if (joinChannel1Mask != null && joinChannel2Mask != null && joinChannel3Mask != null) byteArrayOf(4, 2, 13, joinChannel1Mask, joinChannel2Mask, joinChannel3Mask) else null
        if (messageBs != null) { mBluetoothLeService?.writeCustomCharacteristic(messageBs) }
    }

    /**
     * Unlike the selector senders, a null period is written as 0 rather than skipped. For example,
     * a mask of 3600 becomes 4,2,15,0x10,0x0E,0x00,0x00, which is seven bytes.
     */
    private fun sendParameterTxPeriod() {
        val txPeriodMask = viewModelActivityLoraStgs.txPeriod.value?.mask
        val txPeriodByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(txPeriodMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 15)
        messageBs += txPeriodByteArray
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    /**
     * Same 4-byte little-endian layout as the tx period with id 10; a null delay is sent as 0.
     */
    private fun sendParameterDelay() {
        val delayMask = viewModelActivityLoraStgs.rxDelay.value?.mask
        val delayByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(delayMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 10)
        messageBs += delayByteArray
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    /**
     * Appends the stored bytes unchanged after 4,2,0. A null address sends nothing, which stops
     * the chain; its length is whatever the view model holds.
     */
    private fun sendParameterDeviceAddress() {
        val deviceAddressBs = viewModelActivityLoraStgs.deviceAddress.value
        var messageBs = byteArrayOf(4, 2, 0)
        if (deviceAddressBs != null) {
            messageBs += deviceAddressBs
            mBluetoothLeService?.writeCustomCharacteristic(messageBs)
        }
    }

    /**
     * Header 4,2,2 followed by the stored key bytes. The key is sent only when present, and a null
     * key stops the chain here.
     */
    private fun sendParameterNwksKey() {
        val nwksKeyBs = viewModelActivityLoraStgs.nwksKey.value
        var messageBs = byteArrayOf(4, 2, 2)
        if (nwksKeyBs != null) {
            messageBs += nwksKeyBs
            mBluetoothLeService?.writeCustomCharacteristic(messageBs)
        }
    }

    private fun sendParameterAppsKey() {
        val appsKeyBs = viewModelActivityLoraStgs.appsKey.value
        var messageBs = byteArrayOf(4, 2, 1)
        if (appsKeyBs != null) {
            messageBs += appsKeyBs
            mBluetoothLeService?.writeCustomCharacteristic(messageBs)
        }
    }

    private fun sendParameterDeviceEUI() {
        val deviceEUIBs = viewModelActivityLoraStgs.deviceEUI.value
        var messageBs = byteArrayOf(4, 2, 3)
        if (deviceEUIBs != null) {
            messageBs += deviceEUIBs
            mBluetoothLeService?.writeCustomCharacteristic(messageBs)
        }
    }

    private fun sendParameterAppEUI() {
        val appEUIBs = viewModelActivityLoraStgs.appEUI.value
        var messageBs = byteArrayOf(4, 2, 4)
        if (appEUIBs != null) {
            messageBs += appEUIBs
            mBluetoothLeService?.writeCustomCharacteristic(messageBs)
        }
    }

    private fun sendParameterAppKey() {
        val appKeyBs = viewModelActivityLoraStgs.appKey.value
        var messageBs = byteArrayOf(4, 2, 5)
        if (appKeyBs != null) {
            messageBs += appKeyBs
            mBluetoothLeService?.writeCustomCharacteristic(messageBs)
        }
    }

    /**
     * Builds a 19-byte frame, 4,2,12 plus sixteen state masks. One null mask cancels the frame.
     */
    private fun sendParameterChannelsState() {
        val chanel1StateMask = viewModelActivityLoraStgs.channel1State.value?.mask
        val chanel2StateMask = viewModelActivityLoraStgs.channel2State.value?.mask
        val chanel3StateMask = viewModelActivityLoraStgs.channel3State.value?.mask
        val chanel4StateMask = viewModelActivityLoraStgs.channel4State.value?.mask
        val chanel5StateMask = viewModelActivityLoraStgs.channel5State.value?.mask
        val chanel6StateMask = viewModelActivityLoraStgs.channel6State.value?.mask
        val chanel7StateMask = viewModelActivityLoraStgs.channel7State.value?.mask
        val chanel8StateMask = viewModelActivityLoraStgs.channel8State.value?.mask
        val chanel9StateMask = viewModelActivityLoraStgs.channel9State.value?.mask
        val chanel10StateMask = viewModelActivityLoraStgs.channel10State.value?.mask
        val chanel11StateMask = viewModelActivityLoraStgs.channel11State.value?.mask
        val chanel12StateMask = viewModelActivityLoraStgs.channel12State.value?.mask
        val chanel13StateMask = viewModelActivityLoraStgs.channel13State.value?.mask
        val chanel14StateMask = viewModelActivityLoraStgs.channel14State.value?.mask
        val chanel15StateMask = viewModelActivityLoraStgs.channel15State.value?.mask
        val chanel16StateMask = viewModelActivityLoraStgs.channel16State.value?.mask

        val messageBs = if ( chanel1StateMask != null && chanel2StateMask != null && chanel3StateMask != null && chanel4StateMask != null && chanel5StateMask != null && chanel6StateMask != null && chanel7StateMask != null && chanel8StateMask != null && chanel9StateMask != null && chanel10StateMask != null && chanel11StateMask != null && chanel12StateMask != null && chanel13StateMask != null && chanel14StateMask != null && chanel15StateMask != null && chanel16StateMask != null )
            byteArrayOf(4, 2, 12, chanel1StateMask, chanel2StateMask, chanel3StateMask, chanel4StateMask, chanel5StateMask, chanel6StateMask, chanel7StateMask, chanel8StateMask, chanel9StateMask, chanel10StateMask, chanel11StateMask, chanel12StateMask, chanel13StateMask, chanel14StateMask, chanel15StateMask, chanel16StateMask ) else null
        if (messageBs != null) { mBluetoothLeService?.writeCustomCharacteristic(messageBs) }
    }

    /**
     * Frequency frames are 4,2,11, a 4-byte little-endian value, then the channel index, eight
     * bytes in all. A null frequency is sent as 0, so the chain always goes on. For example,
     * 0x01020304 for channel 1 becomes 4,2,11,4,3,2,1,0.
     */
    private fun sendParameterChannel1Freq() {
        val chanel1FreqMask = viewModelActivityLoraStgs.channel1Freq.value
        val chanel1FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel1FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel1FreqByteArray
        // The trailing index is zero-based (channel 1 is 0, channel 16 is 15), and
        // savingBluetoothExchange reads it back from data[7] of the acknowledgement.
        messageBs += 0.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel2Freq() {
        val chanel2FreqMask = viewModelActivityLoraStgs.channel2Freq.value
        val chanel1FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel2FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel1FreqByteArray
        messageBs += 1.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel3Freq() {
        val chanel3FreqMask = viewModelActivityLoraStgs.channel3Freq.value
        val chanel3FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel3FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel3FreqByteArray
        messageBs += 2.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel4Freq() {
        val chanel4FreqMask = viewModelActivityLoraStgs.channel4Freq.value
        val chanel4FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel4FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel4FreqByteArray
        messageBs += 3.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel5Freq() {
        val chanel5FreqMask = viewModelActivityLoraStgs.channel5Freq.value
        val chanel5FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel5FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel5FreqByteArray
        messageBs += 4.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel6Freq() {
        val chanel6FreqMask = viewModelActivityLoraStgs.channel6Freq.value
        val chanel6FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel6FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel6FreqByteArray
        messageBs += 5.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel7Freq() {
        val chanel7FreqMask = viewModelActivityLoraStgs.channel7Freq.value
        val chanel7FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel7FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel7FreqByteArray
        messageBs += 6.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel8Freq() {
        val chanel8FreqMask = viewModelActivityLoraStgs.channel8Freq.value
        val chanel8FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel8FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel8FreqByteArray
        messageBs += 7.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel9Freq() {
        val chanel9FreqMask = viewModelActivityLoraStgs.channel9Freq.value
        val chanel9FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel9FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel9FreqByteArray
        messageBs += 8.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel10Freq() {
        val chanel10FreqMask = viewModelActivityLoraStgs.channel10Freq.value
        val chanel10FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel10FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel10FreqByteArray
        messageBs += 9.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel11Freq() {
        val chanel11FreqMask = viewModelActivityLoraStgs.channel11Freq.value
        val chanel11FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel11FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel11FreqByteArray
        messageBs += 10.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel12Freq() {
        val chanel12FreqMask = viewModelActivityLoraStgs.channel12Freq.value
        val chanel12FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel12FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel12FreqByteArray
        messageBs += 11.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel13Freq() {
        val chanel13FreqMask = viewModelActivityLoraStgs.channel13Freq.value
        val chanel13FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel13FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel13FreqByteArray
        messageBs += 12.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel14Freq() {
        val chanel14FreqMask = viewModelActivityLoraStgs.channel14Freq.value
        val chanel14FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel14FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel14FreqByteArray
        messageBs += 13.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel15Freq() {
        val chanel15FreqMask = viewModelActivityLoraStgs.channel15Freq.value
        val chanel15FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel15FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel15FreqByteArray
        messageBs += 14.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendParameterChannel16Freq() {
        val chanel16FreqMask = viewModelActivityLoraStgs.channel16Freq.value
        val chanel16FreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanel16FreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 11)
        messageBs += chanel16FreqByteArray
        messageBs += 15.toByte()
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    /**
     * The receive frequency uses id 14 with no index byte, seven bytes in all; its acknowledgement
     * leads to saveParameters.
     */
    private fun sendParameterRxFreq() {
        val chanelRxFreqMask = viewModelActivityLoraStgs.channelRxFreq.value
        val chanelRxFreqByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(chanelRxFreqMask ?: 0).array()
        var messageBs = byteArrayOf(4, 2, 14)
        messageBs += chanelRxFreqByteArray
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    /**
     * Two-byte command frames. The device's reply echoes the same two bytes, which is what the
     * matching command handler checks.
     */
    private fun sendCMDActivation() {
        val messageBs = byteArrayOf(3, 11)
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendCMDSending() {
        val messageBs = byteArrayOf(3, 12)
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun sendCMDTimeSetup() {
        val messageBs = byteArrayOf(3, 13)
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    /**
     * Sent after the 2,7 acknowledgement; its 3,10 reply ends the save and starts the reload.
     */
    private fun sendCMDApplySettings() {
        val messageBs = byteArrayOf(3, 10)
        mBluetoothLeService?.writeCustomCharacteristic(messageBs)
    }

    private fun saveParameters() { mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 7)) }

    /**
     * Each event drives one step of the session. The observers are bound to this activity's
     * lifecycle, so they run only while it is at least started.
     */
    private fun setupEventObservers() {
        viewModelActivityLoraStgs.dataReadyEvent.observe(this) { handleDataReadyEvent() }
        viewModelActivityLoraStgs.activationBtnClickEvent.observe(this) { handleActivationBtnClickEvent() }
        viewModelActivityLoraStgs.sendingBtnClickEvent.observe(this) { handleSendingBtnClickEvent() }
        viewModelActivityLoraStgs.timeSetupBtnClickEvent.observe(this) { handleTimeSetupBtnClickEvent() }
        viewModelActivityLoraStgs.saveBtnClickEvent.observe(this) { handleSaveBtnClickEvent() }
    }

    /**
     * The first data-ready event builds the UI and starts polling. After a save, the UI already
     * exists, so the event only shows it again and goes back to polling.
     */
    private fun handleDataReadyEvent() {
        if (!statusOfTheProcessOfSendingSettings) {
            // The fragment shown at first is a new FragmentLoraStgsStgs instance, not the fragList
            // entry; selecting a tab later replaces it with the list's instance.
            supportFragmentManager.beginTransaction().add(R.id.loraStgsPlaceHolder, FragmentLoraStgsStgs.newInstance()).commit()
            // Posting to the main looper puts these steps after the current message, so the
            // fragment transaction is queued before the tabs are wired and the poll begins.
            Handler(Looper.getMainLooper()).post {
                tabLayoutInitialization()
                setUserInterfaceVisibility(true)
                stopFirstRunBluetoothExchange()
                startRegularBluetoothExchange()
            }
        } else if (statusOfTheProcessOfSendingSettings) {
            setUserInterfaceVisibility(true)
            stopFirstRunBluetoothExchange()
            startRegularBluetoothExchange()
        }
    }

    /**
     * Refused while saving, data sending or time setup is in progress. Its own flag is not
     * checked, so pressing it again during activation sends the command again.
     */
    private fun handleActivationBtnClickEvent() {
        if (!isSavingBluetoothExchange && !isDataSendCmdBluetoothExchange && !isTimeSetupCmdBluetoothExchange) {
            stopRegularBluetoothExchange()
            startActivationCmdBluetoothExchange()
        } else {
            bluetoothUnderProcessDialog()
        }
    }

    /**
     * Same guard as activation, but it checks the activation flag instead of its own.
     */
    private fun handleSendingBtnClickEvent() {
        if (!isSavingBluetoothExchange && !isActivationCmdBluetoothExchange && !isTimeSetupCmdBluetoothExchange) {
            stopRegularBluetoothExchange()
            startDataSendCmdBluetoothExhange()
        } else {
            bluetoothUnderProcessDialog()
        }
    }

    private fun handleTimeSetupBtnClickEvent() {
        if (!isSavingBluetoothExchange && !isActivationCmdBluetoothExchange && !isDataSendCmdBluetoothExchange) {
            stopRegularBluetoothExchange()
            startTimeSetupCmdBluetoothExchange()
        } else {
            bluetoothUnderProcessDialog()
        }
    }

    /**
     * Hides the UI and marks the save, which makes the later reload end in the reboot prompt.
     * Saving is refused only while a command sequence runs, not while a read chain runs.
     */
    private fun handleSaveBtnClickEvent() {
        if (!isActivationCmdBluetoothExchange && !isDataSendCmdBluetoothExchange && !isTimeSetupCmdBluetoothExchange) {
            setUserInterfaceVisibility(false)
            statusOfTheProcessOfSendingSettings = true
            stopRegularBluetoothExchange()
            startSavingBluetoothExchange()
        } else {
            bluetoothUnderProcessDialog()
        }
    }

    /**
     * Tab positions index fragList; a listener is attached on each call, so this is called only
     * once, from the first data-ready event.
     */
    private fun tabLayoutInitialization() {
        binding.TabLayoutActLoraStgs.addOnTabSelectedListener( object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The !! throws if the callback gets a null tab; replace drops the current
                // fragment and shows the list's instance.
                supportFragmentManager.beginTransaction().replace(R.id.loraStgsPlaceHolder, fragList[tab?.position!!]).commit()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * Non-cancelable notice with an OK button that does nothing, shown when a sequence is refused
     * or the device reports a non-zero result.
     */
    private fun bluetoothUnderProcessDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_lora_stgs_message_title))
        builder.setMessage(getString(R.string.activity_lora_stgs_device_is_busy))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_lora_stgs_ok)) { dialog, id -> }
        builder.show()
    }

    /**
     * Shown on disconnect. Leaving requires OK, which closes the connection and goes back to the
     * scan screen.
     */
    private fun connFailDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_lora_stgs_message_title))
        builder.setMessage(getString(R.string.activity_lora_stgs_connection_fail))
        builder.setCancelable(false)
        // The same teardown that a 2,1 frame causes in bluetoothExchange, started here by the
        // user.
        builder.setPositiveButton(getString(R.string.activity_lora_stgs_ok)) { dialog, id ->
            mBluetoothLeService?.disconnect()
            mBluetoothLeService?.close()
            val intent = Intent(this, ActivityDeviceScan::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
        builder.show()
    }

    private fun activationDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_lora_stgs_message_title))
        builder.setMessage(getString(R.string.activity_lora_stgs_activation_cmd_sent))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_lora_stgs_ok)) { dialog, id -> }
        builder.show()
    }

    private fun dataSendingDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_lora_stgs_message_title))
        builder.setMessage(getString(R.string.activity_lora_stgs_current_readings_sent))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_lora_stgs_ok)) { dialog, id -> }
        builder.show()
    }

    private fun timeSetupDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.activity_lora_stgs_message_title))
        builder.setMessage(getString(R.string.activity_lora_stgs_time_correction_sent))
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.activity_lora_stgs_ok)) { dialog, id -> }
        builder.show()
    }

    /**
     * Asks whether to reboot after a save. Confirming writes 2,1, and a 2,1 frame arriving later
     * in bluetoothExchange ends the session. Declining leaves polling running.
     */
    private fun restartDialog() {
        // Marshals the dialog onto the UI thread, whatever thread called it.
        runOnUiThread {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.activity_lora_stgs_reboot_needed))
            builder.setMessage(getString(R.string.activity_lora_stgs_reboot_request))
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.activity_lora_stgs_reboot_confirmation)) { dialog, id -> mBluetoothLeService?.writeCustomCharacteristic(byteArrayOf(2, 1)) }
            builder.setNegativeButton(getString(R.string.activity_lora_stgs_decline)) { dialog, id -> }
            builder.show()
        }
    }

    /**
     * true shows the tabs and content and hides the progress bar; false does the opposite. Every
     * sequence that rewrites the whole configuration runs with the content hidden.
     */
    private fun setUserInterfaceVisibility(visibility: Boolean) {
        when(visibility) {
            true -> {
                binding.TabLayoutActLoraStgs.visibility = View.VISIBLE
                binding.loraStgsPlaceHolder.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
            false -> {
                // INVISIBLE rather than GONE keeps the views' layout space, so the screen does not
                // reflow when they come back.
                binding.TabLayoutActLoraStgs.visibility = View.INVISIBLE
                binding.loraStgsPlaceHolder.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Log tag built from the class's simple name and used for the binding-failure and
     * receiver-unregister messages.
     */
    companion object { private val TAG = ActivityLoraStgs::class.java.simpleName }
}
