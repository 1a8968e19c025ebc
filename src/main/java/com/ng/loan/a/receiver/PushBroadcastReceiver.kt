/*
 * Handles taps on push notifications: the intent is recorded by GeneralEventer and handed to
 * DeepLinkHelper, then its non-empty actionType, action and eventCode string extras are copied
 * into a new intent for ECContainerActivity, which is then started. extractPushParams filters the
 * incoming extras, and fillIntentArguments writes them back according to their runtime type, so
 * the only values that reach the container from here are non-empty strings.
 */
package com.ng.loan.a.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.bridenia.echoloan.ECContainerActivity
import com.ng.loan.dompet.commonui.trace.GeneralEventer
import com.ng.loan.dompet.config.DeepLinkHelper
import java.io.Serializable

class PushBroadcastReceiver : BroadcastReceiver() {
    @Override
    override fun onReceive(context: Context?, intent: Intent?) {
        // Tracking and deep-link handling run before the null check on context, so they still run
        // when no activity can be started.
        GeneralEventer.trackFromIntent(intent)
        DeepLinkHelper.handleFcmIntent(intent)
        context?.let {
            // Map entries become an array of pairs so the generic writer below can take them; an
            // intent with none of the three keys gives an empty array, and the activity then
            // starts with no extras.
            val pairs = extractPushParams(intent).map { entry -> entry.key to entry.value }.toTypedArray()
            val containerIntent = Intent(it, ECContainerActivity::class.java)
            fillIntentArguments(containerIntent, pairs)
            // Starting an activity from a non-activity context needs a new task
            if (it !is Activity) {
                containerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            it.startActivity(containerIntent)
        }
    }

    /**
     * Returns at most three entries, and a missing or empty extra is left out rather than stored
     * as null; for example, if action is an empty string and eventCode is set, the map holds only
     * eventCode.
     */
    private fun extractPushParams(intent: Intent?): Map<String, String?> {
        return if (intent != null) {
            buildMap {
                intent.getStringExtra("actionType")?.takeIf { it.isNotEmpty() }?.let { put("actionType", it) }
                intent.getStringExtra("action")?.takeIf { it.isNotEmpty() }?.let { put("action", it) }
                intent.getStringExtra("eventCode")?.takeIf { it.isNotEmpty() }?.let { put("eventCode", it) }
            }
        } else {
            emptyMap()
        }
    }

    // Puts each pair into the intent extras according to the runtime type of its value
    private fun fillIntentArguments(intent: Intent, params: Array<out Pair<String, Any?>>) {
        for ((key, value) in params) {
            // The first matching branch wins, so the order of these type checks decides which
            // putExtra overload a value reaches.
            when (value) {
                // The null is cast to Serializable? so the call resolves to one putExtra overload
                // instead of being ambiguous among the many that accept a nullable argument.
                null -> intent.putExtra(key, null as Serializable?)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Array<*> -> when {
                    // A String array is also an array of CharSequence, so it matches here first;
                    // each accepted array is stored through the Serializable overload rather than
                    // a typed array overload.
                    value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
                    value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
                    value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
                    else -> throw RuntimeException("Intent extra $key has wrong type ${value.javaClass.name}")
                }
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                else -> throw RuntimeException("Intent extra $key has wrong type ${value.javaClass.name}")
            }
        }
    }
}
