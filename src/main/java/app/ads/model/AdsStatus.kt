package app.ads.model

/**
 * Whether ads are shown, with the ad request settings that go with them.
 */
data class AdsStatus(
    val isAdsEnabled: Boolean,
    val personalized: Boolean,
    val nonPersonalized: Boolean,
    val forReach: Boolean,
    val belowAgeConsent: Boolean,
    val privacyOptionsRequired: Boolean
)
