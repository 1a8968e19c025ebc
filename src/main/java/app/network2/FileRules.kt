package app.network2

import androidx.annotation.Keep

/**
 * Body of generate/device (the device fingerprint service): the fingerprint is made on the server.
 */
@Keep
class FileRules
