/*
 * Exception that carries a nullable message and a string code with a default value.
 */
package app.network2

class ApiException(var errorMessage: String?, var code: String? = "1000") : Exception(errorMessage) {

}
