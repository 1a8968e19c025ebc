/*
 * Declares NetworkState as an empty class with no properties or behavior.
 */
package j2z

class NetworkState
