package logging

/** Whether the verbose event logs are written; off unless a debug run turns it on. */
object LogConfig {
    var isDebug: Boolean = false
}
