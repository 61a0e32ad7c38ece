/*
 * Callback contract with nullable success and error payloads; both type parameters are
 * contravariant.
 */
package de.melretix.core.utilities

interface RequestCallback<in TypeOfResult, in TypeOfError> {
    fun onResult(result: TypeOfResult?)
    fun onError(error: TypeOfError?)
}
