/*
 * Named error codes, each carrying its string form; ErrorUnknown carries text rather than digits.
 */
package app.common

enum class ErrorCode(val code: String) {
    Error400("400"),
    Error401("401"),
    Error413("413"),
    Error500("500"),
    Error10006("10006"),
    Error10009("10009"),
    Error400007("400007"),
    Error500000025("500000025"),
    ErrorUnknown("Unknown"),//未知错误
}
