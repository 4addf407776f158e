// A stand-in for the ad/consent service (the mobile ads SDK behind AdsRepository): no ads are fetched.
// It holds the SDK's default ad request settings: personalized ads, no tracking limit, no child
// treatment, outside the GDPR and outside any region that needs privacy options.
package app.ads.service

import app.ads.model.AdsSettings

object AdService {

    fun settings(): AdsSettings {
        return AdsSettings(personalized = true, tracking = false, ageRestricted = false, gdprApplies = false, region = false)
    }
}
