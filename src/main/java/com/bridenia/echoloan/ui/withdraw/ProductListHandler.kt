/*
 * Takes the loaded product list, checks it against the comma-separated term list from the app
 * config, and hands the result to applyProductList. If the largest configured term is above every
 * product's intervalStart, each larger term is appended as a locked placeholder product; otherwise
 * all products are unlocked. A null list does nothing, and a missing or fully non-numeric config
 * passes the products through unchanged.
 */
package com.bridenia.echoloan.ui.withdraw

import android.text.TextUtils
import com.ng.loan.dompet.config.AppConfigManager
import com.ng.loan.dompet.model.Config
import com.ng.loan.dompet.model.ProductsModel
import java.util.Collections
import java.util.regex.Pattern

class ProductListHandler(private val model: WithdrawLoanViewModel) : (List<ProductsModel>?) -> Unit  {
    override fun invoke(list: List<ProductsModel>?) {
        list?.let {
            // Copies the list so placeholders can be appended without touching the caller's list.
            val data = ArrayList(it)
            val appConfig: Config? = AppConfigManager.appConfig
            // Only numeric entries are kept; empty or unparsable ones count as 0
            val terms: ArrayList<Long>? = appConfig?.all_Product_Term?.split(",")
                ?.takeIf { parts -> parts.isNotEmpty() }
                ?.let { parts ->
                    val result = ArrayList<Long>()
                    for (str in parts) {
                        // An empty part also matches this pattern; a part with spaces or signs,
                        // such as " 14", is dropped.
                        if (Pattern.compile("[0-9]*").matcher(str).matches()) {
                            val term: Long = if (!TextUtils.isEmpty(str)) {
                                try {
                                    str.toLong()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0L
                                }
                            } else {
                                0L
                            }
                            result.add(term)
                        }
                    }
                    result
                }
            var isProcessed = false
            if (null != terms && terms.isNotEmpty()) {
                val max: Long = Collections.max(terms)
                // Because the search starts from 0, negative intervalStart values never win.
                var intervalStart: Long = 0
                for (productsModel in data) {
                    if (productsModel.intervalStart > intervalStart) {
                        intervalStart = productsModel.intervalStart
                    }
                }
                if (intervalStart >= max) {
                    for (productsModel in data) {
                        productsModel.isLock = false
                    }
                } else {
                    // Example: terms 7,14,30 and products at 7 and 14 give intervalStart 14, below
                    // max 30, so one locked product at 30 is added and the existing products keep
                    // their lock state.
                    terms.forEach { next ->
                        if (next > intervalStart) {
                            val productsModel2 = ProductsModel()
                            productsModel2.intervalStart = next
                            productsModel2.isLock = true
                            productsModel2.intervalType = 1
                            data.add(productsModel2)
                        }
                    }
                }
                model.applyProductList(model, data)
                isProcessed = true
            }
            if (!isProcessed) model.applyProductList(model, data)
        }
    }
}
