// Stand-in for the meeting SDK's web-app (Zapp) page component and its view models: the callback
// view model (share-page request, verified pages, JS commands from the page), the UI view model
// (home URL, opened app and its launch state), the title-bar view model, the common Zapp bridge
// to the page, and the fragment, handler and open-timeout the component works with. What the
// page asks for is kept in the component (verifiedPages, jsCommands, appOpened, uiState,
// titleBarState).
package us.zoom.zapp.fragment

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import us.zoom.proguard.ZappVerifyUrlResult

class ZappCallBackViewModel : ViewModel() {
    /** Whether the share page is asked for. */
    val firstFlow: MutableStateFlow<Boolean>? = MutableStateFlow(false)
    val secondFlow: MutableSharedFlow<ZappVerifyUrlResult>? = MutableSharedFlow(extraBufferCapacity = 16)
    val thirdFlow: MutableSharedFlow<String?>? = MutableSharedFlow(extraBufferCapacity = 16)
    val showSharePageLiveData: MutableLiveData<Boolean>? = MutableLiveData(false)
}

data class ZappUiState(val appId: String? = null, val homeUrl: String? = null, val launchState: Int = 0, val flag: Boolean = false)

class ZappUIViewModel : ViewModel() {
    private val state = MutableStateFlow(ZappUiState())

    fun uiState(): StateFlow<ZappUiState>? = state.asStateFlow()

    fun setHomeUrl(appId: String, homeUrl: String) {
        state.value = state.value.copy(appId = appId, homeUrl = homeUrl)
    }

    fun openApp(appId: String, launchState: Int) {
        state.value = state.value.copy(appId = appId, launchState = launchState)
    }

    fun setFlag(flag: Boolean) {
        state.value = state.value.copy(flag = flag)
    }
}

data class ZappTitleBarState(val title: String? = null, val showBack: Boolean = false)

class ZappTitleBarViewModel : ViewModel() {
    private val state = MutableStateFlow(ZappTitleBarState())

    fun titleBarState(): StateFlow<ZappTitleBarState>? = state.asStateFlow()

    fun setTitle(title: String?, showBack: Boolean) {
        state.value = ZappTitleBarState(title, showBack)
    }
}

/** The bridge to the running page: the JS events sent to it, oldest first. */
class CommonZapp {
    val sentEvents: MutableList<String> = ArrayList()

    fun triggerJsEventOnRunningContextChange(appId: String) {
        sentEvents.add("onRunningContextChange:$appId")
    }
}

open class ZappAppComponent(private val fragment: Fragment) {
    var callBackViewModel: ZappCallBackViewModel? = ZappCallBackViewModel()
    private val uiViewModel = ZappUIViewModel()
    private val titleBarViewModel = ZappTitleBarViewModel()
    private val commonZapp = CommonZapp()
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { timedOut = true }

    val verifiedPages: MutableList<ZappVerifyUrlResult> = ArrayList()
    val jsCommands: MutableList<String> = ArrayList()
    var appOpened = false
        private set
    var timedOut = false
        private set
    var launchState = 0
    var uiState: ZappUiState? = null
    var titleBarState: ZappTitleBarState? = null

    fun onOpenVerifiedZappPage(result: ZappVerifyUrlResult) {
        verifiedPages.add(result)
    }

    fun onReceivedJSCmd(cmd: String) {
        jsCommands.add(cmd)
    }

    fun fragment(): Fragment = fragment

    fun commonZapp(): CommonZapp? = commonZapp

    fun onAppOpened() {
        appOpened = true
    }

    fun handler(): Handler = handler

    fun timeoutRunnable(): Runnable = timeoutRunnable

    fun launchState(): Int = launchState

    fun uiViewModel(): ZappUIViewModel? = uiViewModel

    fun titleBarViewModel(): ZappTitleBarViewModel? = titleBarViewModel
}
