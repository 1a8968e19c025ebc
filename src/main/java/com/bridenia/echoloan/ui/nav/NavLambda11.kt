/*
 * Opens the order detail screen from a navigation entry whose typed arguments carry the order as a
 * JSON string. The arguments are decoded through the destination's serializer, and the JSON is
 * parsed with Gson into an order object. The screen is composed only when that parse yields a
 * value.
 */
package com.bridenia.echoloan.ui.nav

import android.os.Bundle
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.serialization.decodeArguments
import com.google.gson.Gson
import com.bridenia.echoloan.ui.mine.OrderDetailScreen
import com.ng.loan.dompet.model.OrderBean

@Composable
internal fun AnimatedContentScope.NavLambda11(it: NavBackStackEntry) {
    // With no arguments on the entry, an empty bundle is used so decoding still runs against the
    // declared argument types.
    val arguments = it.arguments ?: Bundle()
    val typeMap = it.destination.arguments.mapValues { entry -> entry.value.type }
    val bean = OrderDetailDestination.serializer().decodeArguments(arguments, typeMap)
    val paramsJson = bean.paramsJson

    var orderBean: OrderBean? = null
    // Null or empty JSON skips parsing, which leaves the order unset so no screen is composed.
    if (!paramsJson.isNullOrEmpty()) {
        try {
            orderBean = Gson().fromJson(paramsJson, OrderBean::class.java)
        } catch (e: Exception) {
            // malformed JSON leaves the order unset and nothing is shown
        }
    }

    // The screen is skipped whenever parsing failed or was skipped.
    if (orderBean != null) {
        val m = orderBean!!
        OrderDetailScreen(m)
    }
}
