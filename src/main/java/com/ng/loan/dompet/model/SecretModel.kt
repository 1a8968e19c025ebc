/*
 * Decides whether a URL's path after "/api" is covered by a comma-separated path list, or by the
 * all-paths flag isA.
 */
package com.ng.loan.dompet.model

import androidx.annotation.Keep

@Keep
data class SecretModel(
    var paths: String? = "",
    var isA: String? = ""
){
    private val TAG = "SecretModel"
    fun isMachSecret(url:String):Boolean{
        val urlPath = url.substringAfter("/api", "")
        if (urlPath.isEmpty()) return false
        // The value "1" matches every URL that contains "/api", whatever paths holds.
        if(isA == "1") return  true
        val pathsList = paths?.split(",")?: listOf()
        if (pathsList.isEmpty()) return false
        return getPathMap().containsKey("/api${urlPath}")
    }


    private fun getPathMap(): Map<String, Int> {
        // Entries are trimmed, so "/api/a, /api/b" still matches "/api/b".
        return paths?.split(",")?.mapIndexed { index, path -> path.trim() to index }?.toMap()?: mapOf()
    }

    override fun toString(): String {
        return "SecretModel(paths=$paths, isA=$isA)"
    }


}
