/*
 * Combines the stored badge barcode and user first name into one stream of display data for the
 * event pass screen.
 */
package com.allevan.thuzi.eventpass

import androidx.lifecycle.ViewModel
import com.allevan.core.localstorage.UrlParameterSubstitutor
import com.allevan.thuzi.localstorage.BadgeLocalStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

public class EventPassViewModel(private val localStorage: UrlParameterSubstitutor) : ViewModel() {

    /**
     * Emits nothing until both stored values have emitted, then emits again whenever either
     * changes. A null value becomes an empty string, and the reads run on the IO dispatcher.
     */
    public fun getBarcodeData(): Flow<BarcodeViewData> = combine(
        BadgeLocalStorage.forScope(localStorage.scope()).barcodeValue.flow,
        BadgeLocalStorage.forScope(localStorage.scope()).userFirstName.flow,
    ) { barcodeValue, userFirstName ->
        BarcodeViewData(
            barcodeValue = barcodeValue ?: "",
            userFirstName = userFirstName ?: ""
        )
    }.flowOn(Dispatchers.IO)

    public data class BarcodeViewData(
        var barcodeValue: String,
        val userFirstName: String
    )
}
