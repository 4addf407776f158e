/*
 * Mirrors the consent service in three state flows: the consent answer, the request stage and
 * whether ads may be requested. Only refresh and resetConsent write them, and a state flow hands
 * each new collector its latest value first.
 */
package app.ads.repository

import app.ads.ConsentStatusDto
import app.ads.StatusDto
import app.ads.service.ConsentService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Publishes the consent service's answers as flows. The consent information is requested once
 * at construction and again on [refresh].
 */
class ConsentRepository {

    private val consent = MutableStateFlow<ConsentStatusDto?>(null)
    private val status = MutableStateFlow(StatusDto.IDLE)
    private val adsEnabled = MutableStateFlow(false)

    /**
     * null until the consent information has been requested, and again after [resetConsent].
     */
    val consentFlow: Flow<ConsentStatusDto?> = consent

    val statusFlow: Flow<StatusDto> = status

    init {
        // Runs the first request in the constructor, so a new repository already reports READY.
        refresh()
    }

    /**
     * true while the consent service lets ads be requested.
     */
    fun adsEnabledFlow(): Flow<Boolean> {
        return adsEnabled
    }

    fun refresh() {
        // refresh is not suspending, so both service calls finish before READY is set; a collector
        // may never see LOADING, as a state flow keeps only its latest value.
        status.value = StatusDto.LOADING
        consent.value = ConsentService.requestConsentInfoUpdate()
        adsEnabled.value = ConsentService.canRequestAds()
        status.value = StatusDto.READY
    }

    /**
     * Clears the consent service's stored consent; ads stay off until the next [refresh].
     */
    fun resetConsent() {
        ConsentService.reset()
        consent.value = null
        adsEnabled.value = ConsentService.canRequestAds()
        status.value = StatusDto.IDLE
    }
}
