/*
 * Declares the read side of ads and consent as three flows, plus one call that clears consent.
 */
package app.ads

import app.ads.model.AdsStatus
import kotlinx.coroutines.flow.Flow

/**
 * Ads and consent state as the screens see it. [AdsManager] implements it.
 */
interface AdsFacade {

    fun resetConsent()

    fun consentFlow(): Flow<ConsentStatusDto?>

    fun consentStatusFlow(): Flow<StatusDto>

    fun adsEnabledFlow(): Flow<AdsStatus>
}
