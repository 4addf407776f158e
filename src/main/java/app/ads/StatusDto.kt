/*
 * Request stages; ConsentRepository's refresh sets LOADING, then READY, and resetConsent sets
 * IDLE.
 */
package app.ads

/**
 * State of the consent information request: IDLE before any request (or after a reset),
 * LOADING while the consent service is asked, READY once its answer is published.
 */
enum class StatusDto {
    IDLE,
    LOADING,
    READY
}
