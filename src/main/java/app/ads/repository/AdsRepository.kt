/*
 * Exposes the ad service's settings as a single-value flow.
 */
package app.ads.repository

import app.ads.model.AdsSettings
import app.ads.service.AdService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Reads the ad request settings from the ad service.
 */
class AdsRepository {

    /**
     * Emits the settings the ad service holds when collected.
     */
    fun settingsFlow(): Flow<AdsSettings> {
        // flowOf evaluates its argument now, so every collection replays the settings read at this
        // call.
        return flowOf(AdService.settings())
    }
}
