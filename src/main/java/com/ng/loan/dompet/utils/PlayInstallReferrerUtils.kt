/*
 * Connects to the Google Play Install Referrer service and saves the returned referrer string as
 * the "CHANNEL" preference. getConnect builds the client and starts the connection on the shared
 * IO scope. The single listener object then receives either the setup result or a disconnect.
 * getConnect and both callbacks run their work through runOnIOThread, so they never block the
 * caller and any exception inside them is dropped. installReferrerClient is shared state that
 * getConnect must set before the callbacks can act, since every use goes through a safe call.
 */
package com.ng.loan.dompet.utils

import android.os.RemoteException
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.ng.loan.dompet.base.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * description：trace Play Install Referrer API
 */
object PlayInstallReferrerUtils {
    private var installReferrerClient: InstallReferrerClient? = null

    /**
     * Counts reconnect attempts across every disconnect for the object's lifetime; nothing here
     * resets it, so after three attempts each later disconnect goes straight to endConnection.
     */
    @Volatile
    private var retryCount = 0
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later
     * runOnIOThread calls can still launch.
     */
    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob()
    )

    @Suppress("MemberVisibilityCanBePrivate")
    val installReferrerStateListener: InstallReferrerStateListener = object : InstallReferrerStateListener {
        /**
         *  Disconnected from the service: reconnects up to three times, then ends the connection
         */
        override fun onInstallReferrerServiceDisconnected() {

			runOnIOThread {
            if (retryCount < 3) {
                // In the next line, this still means the enclosing listener, because a lambda has
                // no receiver of its own, so the same listener is registered again.
                retryCount++
                installReferrerClient?.startConnection(this)
            } else {
                installReferrerClient?.endConnection()
            }
			LoggerUtils.error("PlayInstallReferrerUtils", "onInstallReferrerServiceDisconnected")
			}
        }

        /**
         *  Setup finished: on OK the install referrer is stored as the channel
         */
        override fun onInstallReferrerSetupFinished(@InstallReferrerClient.InstallReferrerResponse responseCode: Int) {
			runOnIOThread {
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    try {
                        LoggerUtils.info(
                            "PlayInstallReferrerUtils",
                            "InstallReferrerResponse ok"
                        )
                        installReferrerClient?.installReferrer
                            ?.let { SharePreUtil().putString2("CHANNEL", it.installReferrer) }
						
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }
                }
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED ->
					LoggerUtils.info(
						"PlayInstallReferrerUtils",
						"InstallReferrerResponse FEATURE_NOT_SUPPORTED"
                    )
                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE ->
					LoggerUtils.info(
						"PlayInstallReferrerUtils",
						"InstallReferrerResponse SERVICE_UNAVAILABLE"
                    )
            }
            // Ends the connection after any response code, including OK once the referrer has been
            // read.
            installReferrerClient?.endConnection()
			}
        }
    }


	fun runOnIOThread(callBack: () -> Unit) {
		scope.launch {
			runCatching {
				callBack.invoke()
			}
		}
	}
	
    /**
     *  initiate connection 
     */
    fun getConnect() {
		
		runOnIOThread {
		installReferrerClient = InstallReferrerClient.newBuilder(BaseApplication.instance).build()
        installReferrerClient?.startConnection(installReferrerStateListener)
		}
    }
}
