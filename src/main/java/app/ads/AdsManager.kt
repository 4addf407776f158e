package app.ads

import app.ads.model.AdsStatus
import app.ads.repository.AdsRepository
import app.ads.repository.ConsentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Ads/consent orchestrator.
 *
 * Combines the user's ads preferences with the consent state
 * in a reactive way.
 */
class AdsManager(
    private val myAdsRepository: AdsRepository,
    private val adsConsentRepository: ConsentRepository
): AdsFacade {

    /**
     * Delegates to the consent repository; this class keeps no consent state of its own.
     */
    override fun resetConsent() {
        adsConsentRepository.resetConsent()
    }

    override fun consentFlow(): Flow<ConsentStatusDto?> {
        return adsConsentRepository.consentFlow
    }

    override fun consentStatusFlow(): Flow<StatusDto> {
        return adsConsentRepository.statusFlow
    }

    /**
     * Emits an [AdsStatus] combining:
     * - User ad preferences (from AdsRepository)
     * - Whether ads are enabled by consent (from ConsentRepository)
     */
    override fun adsEnabledFlow(): Flow<AdsStatus> {
        // combine emits only after both flows have emitted at least once, then re-emits with the
        // latest pair whenever either source changes. Consent alone decides isAdsEnabled; the
        // other fields come from the stored preferences.
        return combine(myAdsRepository.settingsFlow(), adsConsentRepository.adsEnabledFlow()) { adsPref, consentEnabled ->
            AdsStatus(
                isAdsEnabled = consentEnabled,
                personalized = adsPref.personalized,
                nonPersonalized = adsPref.tracking,
                forReach = adsPref.ageRestricted,
                belowAgeConsent = adsPref.gdprApplies,
                privacyOptionsRequired = adsPref.region)
        }
    }
}
