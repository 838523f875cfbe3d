// Stand-in for the meeting SDK's web-app (Zapp) protocol messages: the context an app opens with,
// an authorization request and its result.
package us.zoom.zapp.protos

class ZappProtos private constructor() {
    data class ZappContext(
        val appId: String,
        val homeUrl: String,
        val httpsHeadersMap: Map<String, String?> = emptyMap(),
    )

    data class ZappAuthInfo(val appId: String, val authUrl: String)

    data class ZappAuthorizeResult(val appId: String, val authorized: Boolean, val code: String?)
}
