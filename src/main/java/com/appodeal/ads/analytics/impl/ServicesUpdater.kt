package com.appodeal.ads.analytics.impl

import com.appodeal.ads.modules.common.internal.service.Service
import kotlinx.coroutines.flow.first

/**
 * Takes the current params snapshot from [AnalyticsStore.paramsProvider], merges it with the
 * caller-supplied [extraParams] and, once the ready services are available, saves the resulting
 * map into the store.
 *
 * Caller-supplied values override the provider-derived ones key-by-key.
 */
internal class ServicesUpdater(
    private val owner: AnalyticsStore,
    private val extraParams: Map<String, Any?>,
    private val reason: String,
) {
    suspend fun update(): Result<Unit> {
        return runCatching {
            // A null provider snapshot gives an empty base, so only extraParams are saved.
            val base = owner.paramsProvider.invoke()
                ?.let { ParamsMapper.toMap(it) }
                .orEmpty()
            val merged = base + extraParams
            // Suspends until readyState emits a value the filter accepts; saving waits for it.
            val services = owner.readyState.first(ReadyStateFilter())
            owner.saveParams(merged)
            // Nothing is done per ready service
            for (service: Service in services) {
            }
        }
    }
}
