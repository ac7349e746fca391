/*
 * Ad settings decoded from JSON. Each absent key takes its default, so a bare object gives ads
 * disabled, a 60-second minimum interval and a 6000 ms load timeout.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The networks field has no SerialName, so its JSON key is the property name itself.
 */
@Serializable
data class AdsConfig(
    @SerialName("enabled")            val enabled: Boolean = false,
    @SerialName("every_n_connects")   val everyNConnects: Int = 1,
    @SerialName("min_interval_sec")   val minIntervalSec: Int = 60,
    @SerialName("skip_after_sec")     val skipAfterSec: Int = 5,
    @SerialName("load_timeout_ms")    val loadTimeoutMs: Long = 6000L,
    @SerialName("connect_on_fail")    val connectOnFail: Boolean = true,
    @SerialName("banner_enabled")     val bannerEnabled: Boolean  = false,
    val networks: AdNetworks = AdNetworks()
)
