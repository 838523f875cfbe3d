// Stand-in for the meeting SDK's preview annotation: previews a composable in light and in dark
// mode.
package us.zoom.prism.compose.widgets.menu

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

@Preview(name = "light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class UiModePreviews
