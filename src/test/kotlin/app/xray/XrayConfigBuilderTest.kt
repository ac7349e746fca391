package app.xray

import app.zennoza.vpn.vpn.service.tun.LoopbackEndpoints
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import model.parseServerConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class XrayConfigBuilderTest {
    @Test
    fun vlessLinkBecomesTheDefaultOutbound() {
        val server = parseServerConfig(
            "vless://0b9e5a5e-1111-4222-8333-444455556666@vpn.example:8443?type=tcp&security=reality" +
                "&pbk=PK&sid=ab&sni=www.example.org&fp=firefox&flow=xtls-rprx-vision&headerType=http#DE%201",
        )
        // The part after # is percent-decoded: "DE%201" becomes the remark "DE 1".
        assertEquals("DE 1", server.remark)
        // The metrics port given here, 9090, has to come back below as the metrics listen address
        // on 127.0.0.1.
        val ends = LoopbackEndpoints(ProbeSocks(1080, "u", "p"), 9090)
        val root = Json.parseToJsonElement(XrayConfigBuilder().build(server, ends, withTun = false)).jsonObject
        // The proxy outbound must be first in outbounds, so it is the default one.
        val proxy = root.getValue("outbounds").jsonArray[0].jsonObject
        val vnext = proxy.getValue("settings").jsonObject.getValue("vnext").jsonArray[0].jsonObject
        val user = vnext.getValue("users").jsonArray[0].jsonObject
        val stream = proxy.getValue("streamSettings").jsonObject
        val reality = stream.getValue("realitySettings").jsonObject
        // Values are compared as their text content, so the port 8443 matches "8443" whether it is
        // written as a number or a string.
        assertEquals(
            listOf("proxy", "vless", "vpn.example", "8443", "0b9e5a5e-1111-4222-8333-444455556666", "xtls-rprx-vision", "none"),
            listOf(proxy["tag"], proxy["protocol"], vnext["address"], vnext["port"], user["id"], user["flow"], user["encryption"])
                .map { it!!.jsonPrimitive.content },
        )
        assertEquals("http", stream.getValue("tcpSettings").jsonObject.getValue("header").jsonObject["type"]!!.jsonPrimitive.content)
        assertEquals(listOf("www.example.org", "firefox", "PK", "ab"), listOf("serverName", "fingerprint", "publicKey", "shortId").map { reality[it]!!.jsonPrimitive.content })
        assertEquals("127.0.0.1:9090", root.getValue("metrics").jsonObject["listen"]!!.jsonPrimitive.content)
        // Built without TUN, the only inbound is the probe's.
        assertEquals(listOf("probe-in"), root.getValue("inbounds").jsonArray.map { it.jsonObject["tag"]!!.jsonPrimitive.content })
        // With headerType "none", no tcpSettings key is written at all, not even an empty one.
        assertFalse("tcpSettings" in XrayConfigBuilder().streamSettings(server.copy(headerType = "none")))
    }
}
