/*
 * Adapts the facade's flows for the main screen and routes refresh to the consent repository.
 */
package app.ads.usecase

import app.ads.AdsFacade
import app.ads.StatusDto
import app.ads.model.AdsStatus
import app.ads.repository.ConsentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The ads state for the main screen: the ads flag, the full ads status and the consent request
 * state, all from [adsFacade]; [refresh] asks the consent service again.
 */
class AdsUseCase(
    private val adsFacade: AdsFacade,
    private val consentRepository: ConsentRepository
) {

    fun getAdsFlow(): Flow<Boolean> {
        // Keeps only the flag; map doesn't drop repeats, so an unchanged flag can be emitted
        // again.
        return adsFacade.adsEnabledFlow().map { it.isAdsEnabled }
    }

    fun getAdsStateFlow(): Flow<AdsStatus> {
        return adsFacade.adsEnabledFlow()
    }

    fun getStateFlow(): Flow<StatusDto> {
        return adsFacade.consentStatusFlow()
    }

    fun refresh() {
        // Goes to the repository, not the facade; the flows above see the result only if the
        // facade reads that repository.
        consentRepository.refresh()
    }
}
