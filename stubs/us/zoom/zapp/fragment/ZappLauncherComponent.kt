// Stand-in for the meeting SDK's Zapp launcher component and its view models: the callback view
// model (auth results, flag, app contexts to show), the external view model (detail pages), the
// title-bar view model (title-bar actions) and the UI view model; what the launcher is asked to do
// is kept in the component (detailPages, authResults, alerts, openedAuthPages, ...).
package us.zoom.zapp.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.proguard.ZappTitleBarAction
import us.zoom.zapp.protos.ZappProtos

class ZappLauncherCallBackViewModel : ViewModel() {
    val authResults = MutableSharedFlow<ZappProtos.ZappAuthorizeResult>(extraBufferCapacity = 16)
    val flag = MutableStateFlow(false)
    val contexts = MutableSharedFlow<ZappProtos.ZappContext>(extraBufferCapacity = 16)

    fun authResultFlow(): Flow<ZappProtos.ZappAuthorizeResult>? = authResults
    fun flagFlow(): Flow<Boolean>? = flag
    fun contextFlow(): Flow<ZappProtos.ZappContext>? = contexts
}

class ZappExternalViewModel : ViewModel() {
    val detailPages = MutableSharedFlow<ZappProtos.ZappContext>(extraBufferCapacity = 16)

    fun getDetailPageFlow(): Flow<ZappProtos.ZappContext>? = detailPages
}

class ZappLauncherTitleBarViewModel : ViewModel() {
    val titleBarActions = MutableSharedFlow<ZappTitleBarAction>(extraBufferCapacity = 16)

    fun getTitleBarActionFlow(): Flow<ZappTitleBarAction>? = titleBarActions
}

open class ZappLauncherComponent(private val fragment: Fragment) {
    val callbackLoadingGroupId: String = "zapp_launcher_" + System.identityHashCode(this)

    private val callBackViewModel = ZappLauncherCallBackViewModel()
    private val externalViewModel = ZappExternalViewModel()
    private val titleBarViewModel = ZappLauncherTitleBarViewModel()
    private val zappUiViewModel = ZappUIViewModel()

    val authResults: MutableList<ZappProtos.ZappAuthorizeResult> = ArrayList()
    val detailPages: MutableList<ZappProtos.ZappContext> = ArrayList()
    val alerts: MutableList<Pair<String, Int>> = ArrayList()
    val fetchedApps: MutableList<String> = ArrayList()
    val openedAuthPages: MutableList<ZappProtos.ZappAuthInfo> = ArrayList()
    val openedLauncherPages: MutableList<ZappProtos.ZappContext> = ArrayList()
    val titleBarActions: MutableList<ZappTitleBarAction> = ArrayList()
    var flag = false
        private set

    fun onAuthResultReceived(result: ZappProtos.ZappAuthorizeResult) {
        authResults.add(result)
    }

    fun applyFlag(flag: Boolean) {
        this.flag = flag
    }

    fun zappUiViewModel(): ZappUIViewModel? = zappUiViewModel

    fun getExternalViewModel(): ZappExternalViewModel? = externalViewModel

    fun getTitleBarViewModel(): ZappLauncherTitleBarViewModel? = titleBarViewModel

    fun callBackViewModel(): ZappLauncherCallBackViewModel? = callBackViewModel

    fun showDetailPageByZappContext(context: ZappProtos.ZappContext) {
        detailPages.add(context)
    }

    fun hostContext(): Context? = fragment.context

    fun onCareAlertCallback(reason: String, errorCode: Int) {
        alerts.add(reason to errorCode)
    }

    fun onFetchDataSuccessCallback(appId: String) {
        fetchedApps.add(appId)
    }

    fun onOpenAuthPage(info: ZappProtos.ZappAuthInfo) {
        openedAuthPages.add(info)
    }

    fun onOpenZappLauncherPage(context: ZappProtos.ZappContext) {
        openedLauncherPages.add(context)
    }

    fun onHandleTitleBarAction(action: ZappTitleBarAction) {
        titleBarActions.add(action)
    }
}
