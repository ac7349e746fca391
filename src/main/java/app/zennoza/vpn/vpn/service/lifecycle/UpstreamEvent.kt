/*
 * Events reporting upstream changes: baseline, provisional or switched upstream ids, plus idle and
 * lost.
 */
package app.zennoza.vpn.vpn.service.lifecycle

sealed interface UpstreamEvent {
    data class Baseline(val id: Long) : UpstreamEvent
    data class Provisional(val id: Long) : UpstreamEvent
    data class Switched(val id: Long) : UpstreamEvent
    data object Idle : UpstreamEvent
    data object Lost : UpstreamEvent
}
