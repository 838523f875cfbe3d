// Stand-in for the meeting SDK's biometric sign-in helpers: BiometricManager shows the system
// prompt (androidx.biometric) and counts failed attempts (3 allowed), BiometricAuthListener
// receives the outcome; ActivityNavigator starts activities; MainActivityHolder names the app's
// main activity (by default its launcher activity).
package us.zoom.proguard

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.biometric.BiometricManager as AndroidBiometricManager

interface BiometricAuthListener {
    fun onBiometricAuthenticateError(errorCode: Int, errMsg: String)
    fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult)
    fun onAuthenticationFailed()
}

object BiometricManager {
    private const val MAX_RETRY = 3
    private const val AUTHENTICATORS =
        AndroidBiometricManager.Authenticators.BIOMETRIC_WEAK or AndroidBiometricManager.Authenticators.DEVICE_CREDENTIAL

    private var retryCount = 0
    private var prompt: BiometricPrompt? = null

    fun setRetryCount(count: Int) {
        retryCount = count
    }

    fun hasRetryLeft(): Boolean = retryCount < MAX_RETRY

    fun isBiometricAvailable(context: Context): Boolean =
        AndroidBiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == AndroidBiometricManager.BIOMETRIC_SUCCESS

    fun cancelAuthentication() {
        prompt?.cancelAuthentication()
        prompt = null
    }

    fun showBiometricPrompt(
        subtitle: String,
        activity: FragmentActivity,
        listener: BiometricAuthListener,
        cryptoObject: BiometricPrompt.CryptoObject?,
    ) {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                listener.onBiometricAuthenticateError(errorCode, errString.toString())
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                retryCount = 0
                listener.onBiometricAuthenticateSuccess(result)
            }

            override fun onAuthenticationFailed() {
                retryCount++
                listener.onAuthenticationFailed()
            }
        }
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.title ?: "")
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(AUTHENTICATORS)
            .build()
        val newPrompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback)
        prompt = newPrompt
        if (cryptoObject != null) newPrompt.authenticate(info, cryptoObject) else newPrompt.authenticate(info)
    }
}

object ActivityNavigator {
    @JvmStatic
    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
    }
}

object MainActivityHolder {
    private var mainActivityClass: Class<out Activity>? = null

    @JvmStatic
    fun setMainActivityClass(type: Class<out Activity>?) {
        mainActivityClass = type
    }

    @JvmStatic
    fun getMainActivityClass(): Class<*>? = mainActivityClass ?: launcherClass()

    private fun launcherClass(): Class<*>? {
        val context = AppContextHolder.getAppContext()
        val name = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className ?: return null
        return try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
