/*
 * Exposes the ad state and two permission flags to the activity as LiveData. The ad values come
 * from use-case flows. Each flow is shared in the view model scope and replays its latest value,
 * so a new observer gets it at once. The permission flags are snapshots taken at construction.
 * They change only when the matching refresh method is called.
 */
package dje073.android.modernrecforge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.log.AppLog
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import app.ads.usecase.AdsUseCase
import app.permissions.usecase.RecordAudioPermissionGrantedUseCase
import app.permissions.usecase.WriteExternalStoragePermissionGrantedUseCase

class ActivityMainViewModel(
    private val writeExternalStoragePermissionUseCase: WriteExternalStoragePermissionGrantedUseCase,
    private val recordAudioPermissionUseCase: RecordAudioPermissionGrantedUseCase,
    private val adsUseCase: AdsUseCase
) : ViewModel() {

    private val adsFlow = adsUseCase.getAdsFlow()

    /**
     * WhileSubscribed stops collecting upstream once no observer is active. The replay of one
     * keeps the last value for the next subscriber.
     */
    private val adsLiveData: LiveData<Boolean> = adsFlow.shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)
        .asLiveData(viewModelScope.coroutineContext)

    private val adsStateLiveData: LiveData<Any> = adsUseCase.getAdsStateFlow()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1).asLiveData(viewModelScope.coroutineContext)

    /**
     * Emits nothing until both the ads flow and the state flow have emitted once. After that it
     * pairs the latest value of each whenever either changes.
     */
    private val adsCombinedLiveData: LiveData<Pair<Boolean, Any>> =
        adsFlow.combine(adsUseCase.getStateFlow()) { adsValue, consentState -> Pair(adsValue, consentState) }.shareIn(
            viewModelScope, SharingStarted.WhileSubscribed(), 1
        ).asLiveData(viewModelScope.coroutineContext)


    /**
     * Read once here. The value stays as it was until refreshWriteExternalStoragePermission reads
     * it again.
     */
    private val writeExternalStoragePermissionGranted = MutableLiveData(writeExternalStoragePermissionUseCase.isGranted)
    private val recordAudioPermissionGranted = MutableLiveData(recordAudioPermissionUseCase.isGranted)


    fun getAdsStateLiveData(): LiveData<Any> {
        return adsStateLiveData
    }

    fun getAdsLiveData(): LiveData<Boolean> {
        return adsLiveData
    }

    fun getAdsCombinedLiveData(): LiveData<Pair<Boolean, Any>> {
        return adsCombinedLiveData
    }

    fun getWriteExternalStoragePermissionGranted(): LiveData<Boolean> {
        return writeExternalStoragePermissionGranted
    }

    fun getRecordAudioPermissionGranted(): LiveData<Boolean> {
        return recordAudioPermissionGranted
    }

    init {
        AppLog.log("#### init ####")
    }

    override fun onCleared() {
        AppLog.log("#### onCleared ####")
        super.onCleared()
    }

    fun refreshRecordAudioPermission() {
        // Assigning value directly must happen on the main thread.
        recordAudioPermissionGranted.value = recordAudioPermissionUseCase.isGranted
    }

    fun refreshWriteExternalStoragePermission() {
        writeExternalStoragePermissionGranted.value = writeExternalStoragePermissionUseCase.isGranted
    }

    fun refreshAds() {
        adsUseCase.refresh()
    }
}
