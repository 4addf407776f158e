/*
 * The consent answers the repository can publish; its consent flow also allows null.
 */
package app.ads

/**
 * The user's consent as the consent service reports it: UNKNOWN until the consent information
 * has been requested (or after a reset), NOT_REQUIRED where no consent is needed.
 */
enum class ConsentStatusDto {
    UNKNOWN,
    NOT_REQUIRED
}
