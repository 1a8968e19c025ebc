/*
 * Two-valued enum, RISK or MARKET, with no extra data or behavior.
 */
package app.model2

enum class Belong{ RISK, MARKET }
