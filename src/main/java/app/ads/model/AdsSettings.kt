package app.ads.model

/**
 * The ad request settings the ad service holds.
 *
 * personalized: personalized ads may be requested; tracking: ad tracking is limited;
 * ageRestricted: the user is treated as a child; gdprApplies: the GDPR applies to the user;
 * region: the user is in a region where privacy options must be offered.
 */
data class AdsSettings(
    val personalized: Boolean,
    val tracking: Boolean,
    val ageRestricted: Boolean,
    val gdprApplies: Boolean,
    val region: Boolean
)
