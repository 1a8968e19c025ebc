package com.bridenia.echoloan.ui.mine

import com.ng.loan.dompet.commonui.trace.TrackEventHelper

object MeTrackPageView : (Map<String, Any>) -> Unit {
    override fun invoke(map: Map<String, Any>) {
        // Records a page view for the Me page with the caller's map.
        TrackEventHelper.trackPageView(
            map = map, "Me", ""
        )
    }

}
