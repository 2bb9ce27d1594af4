/*
 * Holds the state of a LoRaWAN settings screen as LiveData fields, together with Unit-typed event
 * fields that the on... methods fire. The settings fields are written from outside this class. The
 * byte-array fields start as zero-filled arrays, while the rest hold no value until something sets
 * them. Each on... method sets Unit on its event LiveData, which notifies the active observers of
 * that field.
 */
package org.zaldalin.urm.screen_interfaces.screen_lorawan_stgs.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ViewModelActivityLoraStgs: ViewModel() {

    /**
     * `by lazy` builds each LiveData on first access. Because a ViewModel outlives activity
     * recreation, values set here survive rotation.
     */
    val joinMode by lazy{MutableLiveData<LoraJoinMode>()}
    val confirmState by lazy{MutableLiveData<LoraSelector>()};
    val adrState by lazy{MutableLiveData<LoraSelector>()};
    val lbtState by lazy{MutableLiveData<LoraSelector>()};
    val joinChannel1 by lazy{MutableLiveData<LoraSelector>()};
    val joinChannel2 by lazy{MutableLiveData<LoraSelector>()};
    val joinChannel3 by lazy{MutableLiveData<LoraSelector>()};
  
    val txPeriod by lazy{MutableLiveData<LoraTxPeriod>()};
    val rxDelay by lazy{MutableLiveData<LoraRxDelay>()};
    val activationState by lazy{MutableLiveData<LoraSelector>()};
    val moduleSleepState by lazy{MutableLiveData<LoraSelector>()};
    val moduleTaskRunState by lazy{MutableLiveData<LoraSelector>()}
    val modulePowerGoodState by lazy{MutableLiveData<LoraSelector>()}
    val moduleUartBlockedState by lazy{MutableLiveData<LoraSelector>()}


	/**
	 * Initial lengths are 4 bytes for the address, 16 for each key and 8 for each EUI. Nothing
	 * here checks the length of arrays written later.
	 */
	val deviceAddress by lazy{MutableLiveData<ByteArray>().apply{value = ByteArray(4)}};
	val nwksKey by lazy{MutableLiveData<ByteArray>().apply{value = ByteArray(16)}};
	val appsKey by lazy{MutableLiveData<ByteArray>().apply{value = ByteArray(16)}};
	val deviceEUI by lazy{MutableLiveData<ByteArray>().apply{value = ByteArray(8)}};
	val appEUI by lazy{MutableLiveData<ByteArray>().apply{value = ByteArray(8)}};
	val appKey by lazy{MutableLiveData<ByteArray>().apply{value = ByteArray(16)}};

	/**
	 * The channelNState and channelNFreq fields run in parallel for channels 1 to 16.
	 * channelRxFreq has no matching state field.
	 */
	val channel1State by lazy{MutableLiveData<LoraSelector>()};
	val channel2State by lazy{MutableLiveData<LoraSelector>()};
	val channel3State by lazy{MutableLiveData<LoraSelector>()};
	val channel4State by lazy{MutableLiveData<LoraSelector>()};
	val channel5State by lazy{MutableLiveData<LoraSelector>()};
	val channel6State by lazy{MutableLiveData<LoraSelector>()};
	val channel7State by lazy{MutableLiveData<LoraSelector>()};
	val channel8State by lazy{MutableLiveData<LoraSelector>()};
	val channel9State by lazy{MutableLiveData<LoraSelector>()};
	val channel10State by lazy{MutableLiveData<LoraSelector>()};
	val channel11State by lazy{MutableLiveData<LoraSelector>()};
	val channel12State by lazy{MutableLiveData<LoraSelector>()};
	val channel13State by lazy{MutableLiveData<LoraSelector>()};
	val channel14State by lazy{MutableLiveData<LoraSelector>()};
	val channel15State by lazy{MutableLiveData<LoraSelector>()};
	val channel16State by lazy{MutableLiveData<LoraSelector>()};


	val channel1Freq by lazy{MutableLiveData<Int>()};
	val channel2Freq by lazy{MutableLiveData<Int>()};
	val channel3Freq by lazy{MutableLiveData<Int>()};
	val channel4Freq by lazy{MutableLiveData<Int>()};
	val channel5Freq by lazy{MutableLiveData<Int>()};
	val channel6Freq by lazy{MutableLiveData<Int>()};
	val channel7Freq by lazy{MutableLiveData<Int>()};
	val channel8Freq by lazy{MutableLiveData<Int>()};
	val channel9Freq by lazy{MutableLiveData<Int>()};
	val channel10Freq by lazy{MutableLiveData<Int>()};
	val channel11Freq by lazy{MutableLiveData<Int>()};
	val channel12Freq by lazy{MutableLiveData<Int>()};
	val channel13Freq by lazy{MutableLiveData<Int>()};
	val channel14Freq by lazy{MutableLiveData<Int>()};
	val channel15Freq by lazy{MutableLiveData<Int>()};
	val channel16Freq by lazy{MutableLiveData<Int>()};
	val channelRxFreq by lazy{MutableLiveData<Int>()};

	/**
	 * Unit carries no data, so only the act of setting the value matters. LiveData keeps the last
	 * value, so an observer that subscribes after an event fired still receives it once.
	 */
	val dataReadyEvent by lazy{MutableLiveData<Unit>()};
	val cyclycalDataReadyEvent by lazy{MutableLiveData<Unit>()};

	val activationBtnClickEvent by lazy{MutableLiveData<Unit>()};
	val sendingBtnClickEvent by lazy{MutableLiveData<Unit>()};
	val timeSetupBtnClickEvent by lazy{MutableLiveData<Unit>()};

	val saveBtnClickEvent by lazy{MutableLiveData<Unit>()};

	/**
	 * Assigning `value` must run on the main thread, because LiveData throws otherwise. A
	 * background caller would need postValue instead.
	 */
	fun onDataDownloaded()
	{
		dataReadyEvent.value = Unit;
	}

	/**
	 * This is separate from dataReadyEvent, so observers can tell a repeated download apart from
	 * the initial one.
	 */
	fun onCyclycalDataDownloaded()
	{
		cyclycalDataReadyEvent.value = Unit;
	}

	fun onActivationBtnClicked()
	{
		activationBtnClickEvent.value = Unit;
	}

	fun onSendingBtnClicked()
	{
		sendingBtnClickEvent.value = Unit;
	}

	fun onTimeSetupBtnClicked()
	{
		timeSetupBtnClickEvent.value = Unit;
	}

	/**
	 * The click is only forwarded here. The observer decides what gets saved.
	 */
	fun onSaveBtnClicked()
	{
		saveBtnClickEvent.value = Unit;
	}
}
