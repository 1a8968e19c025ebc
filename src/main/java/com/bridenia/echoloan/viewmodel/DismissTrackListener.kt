/*
 * On dialog dismissal, reports how long a tracked text box was in use: it reads the start time
 * stored by the matching view model and uploads it with the current time as the end.
 */
package com.bridenia.echoloan.viewmodel

import android.content.DialogInterface
import com.ng.loan.dompet.commonui.trace.TrackEventHelper

/**
 * tabType decides which view model class viewModel is cast to, so the two must match or the cast
 * in onDismiss throws ClassCastException.
 */
class DismissTrackListener(private val viewModel: BaseCommonViewModel, private val tabType: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dielog:DialogInterface?) {
        // 0: bank card page, 1: personal info page, otherwise: work info page
        when(tabType){
            0 ->{
                // If no startTime has been recorded, nothing is uploaded.
                if((viewModel as BindBankCardViewModel).trackParams.containsKey("startTime")){
                    // The !! holds because containsKey was checked just before; end_time is the
                    // current epoch time in milliseconds, as text.
                    var map = mapOf(Pair("start_time",viewModel.trackParams["startTime"]!!))
                    map=map.plus(Pair("end_time",System.currentTimeMillis().toString()))
                    TrackEventHelper.trackTextboxUploadNow("Bank_info","Bank_name",map)
                }
            }
            1 -> {
                if((viewModel as PersonalInfoViewModel).locationEventMap.value.containsKey("startTime")){
                    var map = mapOf(Pair("start_time",viewModel.locationEventMap.value["startTime"]!!))
                    map=map.plus(Pair("end_time",System.currentTimeMillis().toString()))
                    TrackEventHelper.trackTextboxUploadNow("Personal_info","Curreent_address",map)
                }
            }
            else ->{
                if((viewModel as WorkInfoViewModel).locationEventMap.value.containsKey("startTime")){
                    var map = mapOf(Pair("start_time",viewModel.locationEventMap.value["startTime"]!!))
                    map=map.plus(Pair("end_time",System.currentTimeMillis().toString()))
                    TrackEventHelper.trackTextboxUploadNow("Personal_info","Curreent_address",map)
                }
            }
        }
    }

}
