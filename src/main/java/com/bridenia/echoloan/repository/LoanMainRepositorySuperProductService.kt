/*
 * Creates the SuperProductService client through ApiClient only once, on first access.
 */
package com.bridenia.echoloan.repository

import app.network.ApiClient
import com.ng.loan.dompet.services.SuperProductService

private val superProductService by lazy { ApiClient.createService(SuperProductService::class.java) }
