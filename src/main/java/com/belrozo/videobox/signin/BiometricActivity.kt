/*
 * Gates the user behind a biometric check and logs them out when the check cannot pass. onCreate
 * reads the SHOW_PROMPT extra into isShowingPrompt, and onResume uses that flag to compose either
 * the system prompt or a setup/retry screen. Results come back through the BiometricAuthListener
 * callbacks. Each outcome either finishes this screen or starts a fresh copy of it with a new
 * SHOW_PROMPT value, so the flag is never changed on a live instance. logout() is shared by the
 * Cancel buttons and by running out of retries.
 */
package com.belrozo.videobox.signin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.belrozo.videobox.WelcomeActivity
import com.belrozo.videobox.billing.AppTheme
import com.belrozo.videobox.ptapp.LogoutHandler
import us.zoom.proguard.ActivityNavigator
import us.zoom.proguard.BiometricAuthListener
import us.zoom.proguard.MainActivityHolder
import us.zoom.proguard.BiometricManager
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Registers itself as the listener in showBiometricPrompt, so the three auth callbacks below run
 * on this instance.
 */
class BiometricActivity : ZMActivity(), BiometricAuthListener {
    /**
     * Stays true when the activity is started with no extras, so a plain launch goes straight to
     * the prompt.
     */
    private var isShowingPrompt = true

    companion object {
        private const val SHOW_PROMPT = "SHOW_PROMPT"
    }

    /**
     * Stops any prompt in progress and resets the retry count to 0 before logout begins. The
     * callback passed to startLogout closes the other screens, while this screen leaves on its own
     * timer.
     */
    fun logout() {
        BiometricManager.cancelAuthentication()
        BiometricManager.setRetryCount(0)
        LogoutHandler.getInstance().startLogout(
            this,
            {
                // Finish every activity in the stack except the main one and this screen.
                for (i in ZMActivity.getInProcessActivityCountInStack() - 1 downTo 0) {
                    // Walks the stack from the top index down to 0. Null entries fail the class
                    // check harmlessly, because the safe-call finish() does nothing on them.
                    with(ZMActivity.getInProcessActivityInStackAt(i)) {
                        if (
                            this?.javaClass !== MainActivityHolder.getMainActivityClass()
                            && this != this@BiometricActivity
                        ) {
                            this?.finish()
                        }
                    }
                }
            },
            0
        )
        // This screen is spared by the loop above, so it must finish here. It does so on the main
        // looper 500 ms later, after opening WelcomeActivity.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                WelcomeActivity.show(this, false, false)
                finish()
            },
            500L
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-runs on every resume, so returning from Settings re-checks biometric availability and
        // can switch to the prompt.
        setContent {
            if (BiometricManager.isBiometricAvailable(this)) {
                if (isShowingPrompt) {
                    BiometricPromptScreen()
                } else {
                    // Retry mode: OK does nothing. Retry starts a new copy with SHOW_PROMPT=true,
                    // so that copy opens the prompt, and then finishes this one.
                    BiometricSetupScreen(
                        isRetry = true,
                        onOkClicked = {},
                        onRetryClicked = {
                            ActivityNavigator.startActivity(
                                this@BiometricActivity,
                                Intent(this, BiometricActivity::class.java).apply {
                                    putExtra(SHOW_PROMPT, true)
                                }
                            )
                            finish()
                        },
                        onCancelClicked = { logout() }
                    )
                }
            } else {
                // No biometrics available: OK opens system security settings and leaves this
                // screen in place, so the next onResume can find biometrics newly enrolled.
                BiometricSetupScreen(
                    isRetry = false,
                    onOkClicked = {
                        ActivityNavigator.startActivity(this, Intent(Settings.ACTION_SECURITY_SETTINGS))
                    },
                    onRetryClicked = {},
                    onCancelClicked = { logout() }
                )
            }
        }
    }

    override fun onBiometricAuthenticateError(errorCode: Int, errMsg: String) {
        // Only a user cancel is handled. It relaunches with no extras, so the new copy keeps
        // isShowingPrompt=true and prompts again. Any other error code leaves this screen as it
        // is.
        if (errorCode == BiometricPrompt.ERROR_USER_CANCELED) {
            ActivityNavigator.startActivity(this, Intent(this, BiometricActivity::class.java))
            finish()
        }
    }

    /**
     * Finishing uncovers whatever activity lies beneath this one in the stack.
     */
    override fun onBiometricAuthenticateSuccess(result: BiometricPrompt.AuthenticationResult) {
        finish()
    }

    override fun onAuthenticationFailed() {
        // While retries remain, a new copy with SHOW_PROMPT=false shows the retry screen. The
        // current prompt is cancelled before this copy finishes. With no retries left, the user is
        // logged out.
        if (BiometricManager.hasRetryLeft()) {
            val intent = Intent(this, BiometricActivity::class.java).apply {
                putExtra(SHOW_PROMPT, false)
            }
            ActivityNavigator.startActivity(this, intent)
            BiometricManager.cancelAuthentication()
            finish()
        } else {
            logout()
        }
    }

    /**
     * Draws no UI of its own. Composing it opens the system prompt as a side effect, with a
     * subtitle from resources and no crypto object.
     */
    @Composable
    fun BiometricPromptScreen() {
        AppTheme {}
        val msg = getString(R.string.zm_biometric_require_697820)
        BiometricManager.showBiometricPrompt(
            subtitle = msg,
            activity = this,
            listener = this,
            cryptoObject = null
        )
    }

    /**
     * Shared layout for both modes. isRetry picks the header content, the OK label and which of
     * the OK and Retry callbacks the main button runs.
     */
    @Composable
    fun BiometricSetupScreen(
        isRetry: Boolean,
        onOkClicked: () -> Unit,
        onRetryClicked: () -> Unit,
        onCancelClicked: () -> Unit
    ) {
        AppTheme {
            val bigMargin = dimensionResource(id = R.dimen.zm_margin_32dp)
            val normalMargin = dimensionResource(id = R.dimen.zm_margin_normal)
            Surface(
                color = MaterialTheme.colorScheme.surface
            ) {
                val logoHeight = dimensionResource(id = R.dimen.zm_wlc_join_btn_width)
                val itemHeight = dimensionResource(id = R.dimen.zm_item_height_normal)
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(dimensionResource(id = R.dimen.zm_margin_medium))
                ) {
                    // The three refs are chained bottom-up: Cancel is pinned to the bottom, OK
                    // sits above it and the header fills the space above OK.
                    val (header, btnOk, btnCancel) = createRefs()

                    Column(
                        modifier = Modifier
                            .constrainAs(header) {
                                top.linkTo(parent.top)
                                // Because the header's bottom is tied to btnOk, its position
                                // depends on the buttons being placed first.
                                bottom.linkTo(btnOk.top)
                                start.linkTo(parent.start, normalMargin)
                                end.linkTo(parent.end, normalMargin)
                                width = Dimension.fillToConstraints
                                height = Dimension.wrapContent
                            },
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Retry mode shows the splash logo at logoHeight. Setup mode shows the
                        // same requirement text that the prompt uses as its subtitle.
                        if (isRetry) {
                            Image(
                                painterResource(id = R.drawable.zm_launcher_splash),
                                contentDescription = null,
                                modifier = Modifier.height(logoHeight).padding()
                            )
                        } else {
                            Text(
                                text = stringResource(R.string.zm_biometric_require_697820),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }

                    // For example, with isRetry=true the main button runs onRetryClicked and shows
                    // the retry label. With false it runs onOkClicked and shows the OK label.
                    val okButtonContent = if (isRetry) onRetryClicked else onOkClicked
                    TextButton(
                        onClick = okButtonContent,
                        modifier = Modifier
                            .constrainAs(btnOk) {
                                start.linkTo(parent.start, normalMargin)
                                end.linkTo(parent.end, normalMargin)
                                // A normalMargin gap keeps OK just above Cancel.
                                bottom.linkTo(btnCancel.top, normalMargin)
                                width = Dimension.fillToConstraints
                                height = Dimension.value(itemHeight)
                            },
                        enabled = true,
                        shape = RoundedCornerShape(normalMargin),
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = MaterialTheme.colorScheme.primary
                        )
                    ) {
                        val buttonText =
                            if (isRetry) R.string.zm_biometric_retry_697820 else R.string.zm_biometric_ok_697820
                        Text(
                            text = stringResource(buttonText),
                            color = colorResource(R.color.zm_v1_white),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }

                    TextButton(
                        onClick = onCancelClicked,
                        modifier = Modifier
                            .constrainAs(btnCancel) {
                                start.linkTo(parent.start, normalMargin)
                                end.linkTo(parent.end, normalMargin)
                                // bigMargin from the parent bottom anchors the whole chain.
                                bottom.linkTo(parent.bottom, bigMargin)
                                width = Dimension.fillToConstraints
                                height = Dimension.value(itemHeight)
                            },
                        enabled = true,
                        shape = RoundedCornerShape(normalMargin),
                        colors = ButtonDefaults.textButtonColors(
                            containerColor = colorResource(R.color.zm_v2_svg_setting_option)
                        )
                    ) {
                        Text(stringResource(R.string.zm_btn_cancel), color = Color.Gray)
                    }
                }
            }
        }
    }
    /**
     * Preview entries render the setup and retry variants with no-op callbacks. The dark variants
     * differ only in uiMode.
     */
    @Preview(showBackground = false, showSystemUi = false)
    @Composable
    fun SetupScreen() {
        BiometricSetupScreen(false, {}, {}, {})
    }

    @Preview(showBackground = false, showSystemUi = false, name = "dark mode", uiMode = 0x21)
    @Composable
    fun SetupScreenDark() {
        BiometricSetupScreen(false, {}, {}, {})
    }

    @Preview(showBackground = false, showSystemUi = false)
    @Composable
    fun RetryScreen() {
        BiometricSetupScreen(true, {}, {}, {})
    }

    @Preview(showBackground = false, showSystemUi = false, name = "dark mode", uiMode = 0x21)
    @Composable
    fun RetryScreenDark() {
        BiometricSetupScreen(true, {}, {}, {})
    }

    override fun onPause() {
        super.onPause()
        // Any prompt is dismissed when the screen leaves the foreground. Because onResume composes
        // again, the prompt reappears when the user returns.
        BiometricManager.cancelAuthentication()
    }

    override fun onBackPressed() {
        // not allow to back
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With extras present, getBoolean gives false when SHOW_PROMPT is absent. With no extras
        // at all, the default of true is kept. For example, the relaunch in
        // onBiometricAuthenticateError has no extras and yields true, while putExtra(false) yields
        // the retry screen.
        intent.extras?.apply { isShowingPrompt = getBoolean(SHOW_PROMPT) }
    }

}
