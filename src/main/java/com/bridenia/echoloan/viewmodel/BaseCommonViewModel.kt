/*
 * Supplies view models with shared request helpers that call the loan, customer-info and config
 * repositories through launchRequest, showing a toast on errors and toggling loading. It also
 * reports two identifiers to the config repository, tagged "1" for the app instance id and "2" for
 * the advertising id. For each, a cached value from shared preferences is tried first; a fresh
 * value is fetched, cached and reported when none is stored or the report returns null. The
 * companion's updateLocation asks a lazily created, shared LocationProvider for a fix, stores
 * latitude and longitude in AppDataManager and encrypted preferences, and logs the outcome as
 * analytics events.
 */
package com.bridenia.echoloan.viewmodel

import app.analytics.AnalyticsTracker
import app.analytics.FirebaseLogger
import android.app.Application
import android.location.Location
import androidx.lifecycle.viewModelScope
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.tasks.Task
import com.bridenia.echoloan.repository.AppConfigRepository
import com.bridenia.echoloan.repository.BasicInfoRepository
import com.bridenia.echoloan.repository.LoanMainRepository
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.config.AppDataManager
import com.ng.loan.dompet.model.CustomerInfo
import com.ng.loan.dompet.model.OrderType
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import com.ng.loan.dompet.utils.ToastUtil
import java.io.IOException
import ng.service.lib.ServiceProvider
import ng.service.lib.l.LocationListener
import ng.service.lib.l.LocationProvider

open class BaseCommonViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Created on first access, so a subclass that never queries orders or liveness never builds
     * it.
     */
    val mainRepository: LoanMainRepository by lazy { LoanMainRepository(app) }

    private val basicInfoRepository: BasicInfoRepository by lazy { BasicInfoRepository(app) }

    /**
     * Unlike the two lazy repositories, this one is built with the view model and is handed
     * viewModelScope at construction.
     */
    val appConfigRepository: AppConfigRepository = AppConfigRepository(app, viewModelScope)

    /**
     * The success result is ignored; only failures surface, as a toast of the exception message.
     */
    fun queryLiveRecordTask(bizId: String, liveStep: String, superProduct: Boolean) {
        launchRequest(
            request = {
                mainRepository.queryLivenessRecord(bizId, superProduct, liveStep)
            },
            onSuccess = {},
            onError = {
                ToastUtil.showToast(it.message)
            },
            showLoading = ::setLoading
        )
    }

    /**
     * Submits admittance with the fixed source "home" and discards the response.
     */
    fun orderAdmittanceSubmit(orderType: OrderType) {
        launchRequest(
            request = {
                mainRepository.submitOrderAdmittance(orderType, "home")
            },
            onSuccess = {},
            onError = {
                ToastUtil.showToast(it.message)
            },
            showLoading = ::setLoading
        )
    }

    /**
     * Hook for subclasses: called with the loaded info, or with null after a failed query so they
     * can still react.
     */
    open fun onCustomerInfoLoaded(customerInfo: CustomerInfo?) {

    }

    fun queryCustomer() {
        // When logged out no request is made, so onCustomerInfoLoaded is not called at all.
        if (AccountManager.getInstance().isLoggedIn().not()) return
        launchRequest(
            request = { basicInfoRepository.queryCustomer() },
            onSuccess = { onCustomerInfoLoaded(it as CustomerInfo?) },
            onError = {
                ToastUtil.showToast(it.errorMessage)
                onCustomerInfoLoaded(null)
            },
            showLoading = ::setLoading
        )
    }

    /**
     * Reports the app instance id and the advertising id, fetching fresh values
     * when no stored one is accepted.
     */
    fun reportAdvertiserId() {
        launchBackground({ reportAdvertiserIdInBackground() }, {})
    }

    private suspend fun reportAdvertiserIdInBackground() {
        val appInstanceId =
            AccountManager.getInstance().sharePreUtil.getString("KEY_APP_INSTANCE_ID")
                .takeIf { it.isNullOrEmpty().not() }
        // A null response counts as failure, and a missing cached id also gives true without any
        // call: an empty KEY_APP_INSTANCE_ID becomes null, the let is skipped, and null == null is
        // true.
        var errorApi = appInstanceId?.let { appConfigRepository.reportAdvertiserId(it, "1") } == null
        if (errorApi) {
            // Runs only when analytics is available; the fresh id arrives asynchronously and is
            // reported in its own background job, independent of the advertising-id steps below.
            FirebaseLogger.analytics?.appInstanceId?.addOnCompleteListener {
                onAppInstanceIdComplete(it)
            }
        }
        val advertisingId =
            AccountManager.getInstance().sharePreUtil.getString("KEY_ADVERTISING_ID")
                .takeIf { it.isNullOrEmpty().not() }
        // A cached advertising id that reports successfully ends the work here; otherwise a fresh
        // id is fetched.
        if (advertisingId != null) {
            errorApi = appConfigRepository.reportAdvertiserId(advertisingId, "2") == null
            if (!errorApi) {
                return
            }
        }

        val advertisingIdInfo: AdvertisingIdClient.Info?
        var advertiserId = ""
        // Any of the three caught errors, or a null application, leaves advertiserId as the empty
        // string, which is still cached and reported below.
        try {
            advertisingIdInfo =
                FirebaseLogger.application?.let { AdvertisingIdClient.getAdvertisingIdInfo(it) }
            advertiserId = advertisingIdInfo?.id ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        }
        AccountManager.getInstance().sharePreUtil.putString2("KEY_ADVERTISING_ID", advertiserId)
        appConfigRepository.reportAdvertiserId(advertiserId, "2")
    }

    /**
     * Stores and reports the id only when the task succeeded; a failed task just prints its
     * exception.
     */
    private suspend fun reportAppInstanceId(task: Task<String>) {
        if (!task.isSuccessful) {
            task.exception?.printStackTrace()
            return
        }
        val advertiserId = task.result ?: ""
        AccountManager.getInstance().sharePreUtil.putString2("KEY_APP_INSTANCE_ID", task.result)
        appConfigRepository.reportAdvertiserId(advertiserId, "1")
    }

    /**
     * Moves the Task callback into a coroutine so the suspend report can run.
     */
    fun onAppInstanceIdComplete(task: Task<String>) {
        launchBackground({ reportAppInstanceId(task) }, {})
    }

    companion object {
        fun updateLocation() {
            val locationListener = object : LocationListener {
                override fun onError(s: String?) {
                    AnalyticsTracker.trackEventWithParams(
                        "GPS_Error",
                        mapOf("errMsg" to (s ?: "")))
                }

                override fun onLocationChanged(location: Location?) {
                    // A null location writes empty strings for both coordinates instead of keeping
                    // the previous values.
                    AppDataManager.pendingToken = location?.latitude?.toString() ?: ""
                    ConfigDataPreferenceUtil.getInstance().putEncryptedString(
                        "latitude", location?.latitude?.toString() ?: ""
                    )
                    AppDataManager.pendingSessionId = location?.longitude?.toString() ?: ""
                    ConfigDataPreferenceUtil.getInstance().putEncryptedString(
                        "longitude", location?.longitude?.toString() ?: ""
                    )
                    AnalyticsTracker.trackEventWithParams(
                        "GPS_Success",
                        mapOf("accuracy" to (location?.accuracy?.toString() ?: ""))
                    )
                }
            }
            // Throws IllegalStateException before any provider work if ServiceProvider was not
            // initialized.
            check(ServiceProvider.isInitialized) { "ServiceProvider must be call initialize(application)" }
            // Create the shared location provider on first use
            if (ServiceProvider.locationProvider == null) {
                ServiceProvider.locationProvider = LocationProvider(ServiceProvider.app)
            }
            // Each call registers a new listener object with the shared provider.
            ServiceProvider.locationProvider?.requestLocation(locationListener)
        }
    }
}
