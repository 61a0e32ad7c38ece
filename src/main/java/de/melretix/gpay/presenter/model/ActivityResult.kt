/*
 * Pairs an activity outcome with its raw result code and an optional typed payload, all three
 * shown by toString.
 */
package de.melretix.gpay.presenter.model

class ActivityResult<out TypeOfData>(
     val result: Result,
     val resultCode: Int,
     val data: TypeOfData? = null,
) {
    override fun toString(): String =
        "ActivityResult(result=$result, resultCode=$resultCode, data=$data)"

    enum class Result { OK, CANCELED, UNKNOWN }
}
