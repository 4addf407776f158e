// A stand-in for the ad/consent service (the consent SDK behind ConsentRepository): no consent form
// is shown and no ads are fetched. It answers that no consent is required, so ads may be requested
// (the billing stand-in answers unpaid, so ads are on); only a test's own call to setAdsEnabled
// turns the ads state off.
package app.ads.service

import app.ads.ConsentStatusDto

object ConsentService {

    private var adsEnabled = true
    private var consentStatus = ConsentStatusDto.UNKNOWN

    /**
     * Loads the consent information; here no consent is required.
     */
    fun requestConsentInfoUpdate(): ConsentStatusDto {
        consentStatus = ConsentStatusDto.NOT_REQUIRED
        return consentStatus
    }

    /**
     * Ads may be requested once the consent information is loaded, unless a test turned them off.
     */
    fun canRequestAds(): Boolean {
        return adsEnabled && consentStatus != ConsentStatusDto.UNKNOWN
    }

    /**
     * Forgets the consent information, as the consent SDK's reset does.
     */
    fun reset() {
        consentStatus = ConsentStatusDto.UNKNOWN
    }

    /**
     * Test only: turns the ads state off (false) or back on (true). ConsentRepository reads it
     * when built and on refresh (ActivityMainViewModel.refreshAds).
     */
    @JvmStatic
    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }
}
