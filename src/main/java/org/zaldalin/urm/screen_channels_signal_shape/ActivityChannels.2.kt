package org.zaldalin.urm.screen_channels_signal_shape

import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.zaldalin.urm.R
import org.zaldalin.urm.base_activity.BaseActivity
import org.zaldalin.urm.databinding.ActivityChannelsBinding

/**
 * This screen drives a step-by-step Bluetooth download of per-frame values and six waveform
 * traces. Each reply triggers the next request.
 */
class ActivityChannels() : BaseActivity() {
    //binding
    private lateinit var binding: ActivityChannelsBinding
    /**
     * This flag gates every 0x01 value reply and every 0x03 0x08 waveform packet. It is set to
     * true when the device reports status 6 or 7.
     */
    private var flag = true

    // Parses an incoming Bluetooth packet, stores its values in the view model and requests the next block
    private fun bluetoothExchange(data: ByteArray) {

          // A 0xFF header echoes its second byte back as the next data request, but only for
          // values 0 to 3; anything else is ignored. Every packet must be at least 2 bytes long,
          // because bytes 0 and 1 are read unconditionally.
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

        // Statuses 0 to 5 from the 0x03 0x07 status reply cause the readiness check to be sent
        // again. Only 6 or 7 start the download chain. Any other status gets no reply, so polling
        // stops.
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 && data[2].toUByte().toInt() == 0x00) {
            isAllDataReadyRequest()
        }
        // This branch is kept separate from status 0 but reacts the same way, by asking again.
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 &&
            (data[2].toUByte().toInt() == 0x01 || data[2].toUByte().toInt() == 0x02 || data[2].toUByte().toInt() == 0x04 || data[2].toUByte().toInt() == 0x03 || data[2].toUByte().toInt() == 0x05)) {
            isAllDataReadyRequest()
        }
        // Statuses 7 and 6 both restart the chain from the thresholds. The flag is set first so
        // that the replies that follow are accepted.
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 && data[2].toUByte().toInt() == 0x07) {
            flag = true
            thresholdLevelDownload()
        }

        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x07 && data[2].toUByte().toInt() == 0x06) {
            flag = true
            thresholdLevelDownload()
        }

        // Each 0x01 reply stores its block and then requests the next one. The chain runs
        // thresholds, SNR up, TOF up, diftof, gain, SNR down, TOF down, FHI up, FHI down, DCO up,
        // DCO down, reserve to next, reserve to previous, then waveforms from index 0. If a reply
        // is dropped, the chain stops there.
        if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x19 && flag) {
            // Each value packet carries three little-endian 32-bit floats at bytes 3..6, 7..10 and
            // 11..14, one per frame or channel. Byte 2 is not read here. For example, bytes 00 00
            // 80 3F decode to 1.0f. Any packet shorter than 15 bytes throws here, because only the
            // 0x1E and 0x1F handlers check the size.
            val frame_1_threshold = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .float
            getViewModelActivityChannels().frame_1_threshold.value = frame_1_threshold

            val frame_2_threshold = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .float
            getViewModelActivityChannels().frame_2_threshold.value = frame_2_threshold

            val frame_3_threshold = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                .order(ByteOrder.LITTLE_ENDIAN)
                .float
            getViewModelActivityChannels().frame_3_threshold.value = frame_3_threshold
            // The table is refreshed after each value block, so partial results appear while the
            // chain is still running.
            tableauUpdate()
            snrUpDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x17 && flag) {
             val frame_1_snr_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_snr_up.value = frame_1_snr_up

             val frame_2_snr_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_snr_up.value = frame_2_snr_up

             val frame_3_snr_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_snr_up.value = frame_3_snr_up

             tableauUpdate()
             tofUpDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x14 && flag) {
             val frame_1_tof_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_tof_up.value = frame_1_tof_up

             val frame_2_tof_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_tof_up.value = frame_2_tof_up

             val frame_3_tof_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_tof_up.value = frame_3_tof_up

             tableauUpdate()
             diftofDownDownload()

        }


         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x12 && flag) {
             val frame_1_diftof = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_diftof.value = frame_1_diftof

             val frame_2_diftof = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_diftof.value = frame_2_diftof

             val frame_3_diftof = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_diftof.value = frame_3_diftof

             tableauUpdate()
             gainDownDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x16 && flag) {
             val frame_1_gain = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_gain.value = frame_1_gain

             val frame_2_gain = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_gain.value = frame_2_gain

             val frame_3_gain = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_gain.value = frame_3_gain

             tableauUpdate()
             snrDownDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x18 && flag) {
             val frame_1_snr_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_snr_down.value = frame_1_snr_dwn

             val frame_2_snr_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_snr_down.value = frame_2_snr_dwn

             val frame_3_snr_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_snr_down.value = frame_3_snr_dwn

             tableauUpdate()
             tofDownDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x15 && flag) {
             val frame_1_tof_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_tof_down.value = frame_1_tof_dwn

             val frame_2_tof_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_tof_down.value = frame_2_tof_dwn

             val frame_3_tof_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_tof_down.value = frame_3_tof_dwn

             tableauUpdate()
             fhiUpDownload()
        }

         // Unlike the blocks before it, FHI up does not refresh the table here. The same holds for
         // FHI down and both DCO blocks.
         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1A && flag) {
             val fhi_frame_1_fhi_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_fhi_up_index.value = fhi_frame_1_fhi_up

             val fhi_frame_2_fhi_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_fhi_up_index.value = fhi_frame_2_fhi_up

             val fhi_frame_3_fhi_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_fhi_up_index.value = fhi_frame_3_fhi_up

             fhiDownDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1B && flag) {
             val fhi_frame_1_fhi_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_1_fhi_dwn_index.value = fhi_frame_1_fhi_dwn

             val fhi_frame_2_fhi_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_2_fhi_dwn_index.value = fhi_frame_2_fhi_dwn

             val fhi_frame_3_fhi_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().frame_3_fhi_dwn_index.value = fhi_frame_3_fhi_dwn

             // After FHI down, the chain moves on to the DCO channel values.
             DCOChannelsUpDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1C && flag) {
             val DCO_channel1_up = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().DCO_channel1_up.value = DCO_channel1_up

             val DCO_channel2_up = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().DCO_channel2_up.value = DCO_channel2_up

             val DCO_channel3_up = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().DCO_channel3_up.value = DCO_channel3_up
             DCOChannelsDownDownload()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1D && flag) {
             val DCO_channel1_dwn = ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().DCO_channel1_dwn.value = DCO_channel1_dwn

             val DCO_channel2_dwn = ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().DCO_channel2_dwn.value = DCO_channel2_dwn

             val DCO_channel3_dwn = ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                 .order(ByteOrder.LITTLE_ENDIAN)
                 .float
             getViewModelActivityChannels().DCO_channel3_dwn.value = DCO_channel3_dwn
             // DCO down leads into the reserve-to-next block, the first one that tolerates a short
             // reply.
             requestReserveToNext()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1E && flag) {

             // A reply shorter than 15 bytes is accepted for this block, and all three values fall
             // back to 0.0f instead of throwing.
             if(data.size >=15) {
                 val reserve_to_next_channel1 =
                     ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 getViewModelActivityChannels().reserve_to_next_channel1.value =
                     reserve_to_next_channel1

                 val reserve_to_next_channel2 =
                     ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 getViewModelActivityChannels().reserve_to_next_channel2.value =
                     reserve_to_next_channel2

                 val reserve_to_next_channel3 =
                     ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 getViewModelActivityChannels().reserve_to_next_channel3.value =
                     reserve_to_next_channel3
             }
             else{
                 getViewModelActivityChannels().reserve_to_next_channel1.value = 0.0f
                 getViewModelActivityChannels().reserve_to_next_channel2.value = 0.0f
                 getViewModelActivityChannels().reserve_to_next_channel3.value = 0.0f
             }
            tableauUpdate()
             requestReserveToPrevious()
        }

         if (data[0].toUByte().toInt() == 0x01 && data[1].toUByte().toInt() == 0x1F && flag) {
             // The same short-reply rule applies as for 0x1E: fewer than 15 bytes sets all three
             // values to 0.0f.
             if(data.size >=15) {

                 val reserve_to_previous_channel1 =
                     ByteBuffer.wrap(byteArrayOf(data[3], data[4], data[5], data[6]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 getViewModelActivityChannels().reserve_to_previous_channel1.value =
                     reserve_to_previous_channel1

                 val reserve_to_previous_channel2 =
                     ByteBuffer.wrap(byteArrayOf(data[7], data[8], data[9], data[10]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 getViewModelActivityChannels().reserve_to_previous_channel2.value =
                     reserve_to_previous_channel2

                 val reserve_to_previous_channel3 =
                     ByteBuffer.wrap(byteArrayOf(data[11], data[12], data[13], data[14]))
                         .order(ByteOrder.LITTLE_ENDIAN)
                         .float
                 getViewModelActivityChannels().reserve_to_previous_channel3.value =
                     reserve_to_previous_channel3
             }
             else{
                 getViewModelActivityChannels().reserve_to_previous_channel1.value =0.0f
                 getViewModelActivityChannels().reserve_to_previous_channel2.value =0.0f
                 getViewModelActivityChannels().reserve_to_previous_channel3.value =0.0f
             }
            tableauUpdate()
            // The last value block starts the waveform transfer at packet index 0.
            waveFormsDownload(0)
        }


        //wave forms download
        if (data[0].toUByte().toInt() == 0x03 && data[1].toUByte().toInt() == 0x08 && flag) {
            val packetResponseNumber = data[2].toUByte().toInt()
            // The index byte is read unsigned, so it is always 0..255. compareUnsigned then gives
            // the same result as a plain comparison. Each 40-packet block fills one trace, and the
            // block's start is subtracted to give a slot of 0..39. For example, packet 85 goes to
            // frame_2_hatch_up at slot 5.
            if (Integer.compareUnsigned(packetResponseNumber, 0) >= 0 && Integer.compareUnsigned(packetResponseNumber, 39) <= 0) {
                updateChannelDataNewFun_OsBMiQA(data,packetResponseNumber,getViewModelActivityChannels().frame_1_hatch_up)
                // The graph is redrawn only when both the frame button and the direction button
                // carry the btn_dwn tag, meaning this trace is the one on screen.
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // This runs after the update above has stored packet 39, so the extrema cover the
            // complete trace. The results are appended to the same list as the samples. If the
            // list value is null, extrema are computed over an empty list and nothing is appended.
            if (packetResponseNumber == 39) {
                val calValues = calculateExtremaOffsetsAndMaxValues(getViewModelActivityChannels().frame_1_hatch_up.value ?: ArrayList())
                getViewModelActivityChannels().frame_1_hatch_up.value?.addAll(calValues)
                // Thresholds and FHI are recalculated whenever any of the six traces completes, so
                // they always reflect whichever traces have arrived so far.
                calcThresholds()
                calcFHI()
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }

            if (Integer.compareUnsigned(packetResponseNumber, 40) >= 0 && Integer.compareUnsigned(packetResponseNumber, 79) <= 0) {
                updateChannelDataNewFun_OsBMiQA(data,packetResponseNumber-40,getViewModelActivityChannels().frame_1_hatch_dwn)
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 79) {
                val calValues = calculateExtremaOffsetsAndMaxValues(getViewModelActivityChannels().frame_1_hatch_dwn.value ?: ArrayList())
                getViewModelActivityChannels().frame_1_hatch_dwn.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame1Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (Integer.compareUnsigned(packetResponseNumber, 80) >= 0 && Integer.compareUnsigned(packetResponseNumber, 119) <= 0) {
                updateChannelDataNewFun_OsBMiQA(data,packetResponseNumber-80,getViewModelActivityChannels().frame_2_hatch_up)

                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 119) {
                val calValues = calculateExtremaOffsetsAndMaxValues(getViewModelActivityChannels().frame_2_hatch_up.value ?: ArrayList())
                getViewModelActivityChannels().frame_2_hatch_up.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (Integer.compareUnsigned(packetResponseNumber, 120) >= 0 && Integer.compareUnsigned(packetResponseNumber, 159) <= 0) {
                updateChannelDataNewFun_OsBMiQA(data,packetResponseNumber-120,getViewModelActivityChannels().frame_2_hatch_dwn)
                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 159) {
                val calValues = calculateExtremaOffsetsAndMaxValues(getViewModelActivityChannels().frame_2_hatch_dwn.value ?: ArrayList())
                getViewModelActivityChannels().frame_2_hatch_dwn.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame2Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (Integer.compareUnsigned(packetResponseNumber, 160) >= 0 && Integer.compareUnsigned(packetResponseNumber, 199) <= 0) {
                updateChannelDataNewFun_OsBMiQA(data,packetResponseNumber-160,getViewModelActivityChannels().frame_3_hatch_up)
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 199) {
                val calValues = calculateExtremaOffsetsAndMaxValues(getViewModelActivityChannels().frame_3_hatch_up.value ?: ArrayList())
                getViewModelActivityChannels().frame_3_hatch_up.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.upStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (Integer.compareUnsigned(packetResponseNumber, 200) >= 0 && Integer.compareUnsigned(packetResponseNumber, 239) <= 0) {
                updateChannelDataNewFun_OsBMiQA(data,packetResponseNumber-200,getViewModelActivityChannels().frame_3_hatch_dwn)
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            if (packetResponseNumber == 239) {
                val calValues = calculateExtremaOffsetsAndMaxValues(getViewModelActivityChannels().frame_3_hatch_dwn.value ?: ArrayList())
                getViewModelActivityChannels().frame_3_hatch_dwn.value?.addAll(calValues)
                calcThresholds()
                calcFHI()
                if (binding.frame3Btn.tag == R.drawable.btn_dwn) {
                    if (binding.downStreamBtn.tag == R.drawable.btn_dwn) {
                        graphUpdateNewFun()
                    }
                }
            }
            // Packets 0 to 238 each request the next index, so packet 239 ends the sequence.
            // Indices above 239 neither store data nor request more. The progress bar shows the
            // index just received. toByte() wraps indices above 127 to negative Bytes with the
            // same bit pattern: 128 goes out as -128, which is 0x80.
            if (Integer.compareUnsigned(packetResponseNumber, 239)< 0) {
                // The progress value runs from 0 to 238 across the full waveform transfer.
                binding.progressBarChannelsUpdate.progress = packetResponseNumber
                waveFormsDownload((packetResponseNumber +1).toByte())

            }

        }
    }

}
