// Stand-in for the meeting SDK's web-app (Zapp) runtime: the app instances by app id (ZappManager),
// one instance's current URL and headers (ZappInstance), the opening and loading logic (ZappLogic),
// a title-bar action and the result of verifying an app's URL.
package us.zoom.proguard

import android.content.Context

class ZappInstance(val appId: String, url: String, headers: Map<String, String?>?) {
    var url: String = url
        private set
    var headers: Map<String, String?> = headers ?: emptyMap()
        private set
    var loadCount: Int = 1
        private set

    fun load(url: String, headers: Map<String, String?>?) {
        this.url = url
        if (headers != null) this.headers = headers
        loadCount++
    }

    fun refresh() {
        loadCount++
    }
}

class ZappManager {
    private val instances = LinkedHashMap<String, ZappInstance>()

    fun createZappInstance(appId: String, url: String, headers: Map<String, String?>?, logic: ZappLogic): ZappInstance =
        ZappInstance(appId, url, headers).also { instances[appId] = it }

    fun findInstance(appId: String): ZappInstance? = instances[appId]
}

class ZappLogic {
    /** True when the app is already open in the manager. */
    fun openFromCache(manager: ZappManager, appId: String): Boolean = manager.findInstance(appId) != null

    fun load(manager: ZappManager, mode: Int, appId: String, url: String, headers: Map<String, String?>?) {
        manager.findInstance(appId)?.load(url, headers) ?: manager.createZappInstance(appId, url, headers, this)
    }

    fun loadInstallUrl(manager: ZappManager, hostContext: Context?, appId: String, launchMode: Int, installUrl: String) {
        load(manager, launchMode, appId, installUrl, null)
    }

    fun openZapp(manager: ZappManager, appId: String, url: String, headers: Map<String, String?>?): ZappInstance =
        manager.findInstance(appId)?.also { it.load(url, headers) } ?: manager.createZappInstance(appId, url, headers, this)
}

data class ZappTitleBarAction(val appId: String, val actionId: Int)

data class ZappVerifyUrlResult(val appId: String, val url: String, val verified: Boolean)
