/*
 * Builds a demo menu and a preview screen that shows it, all as composable lambdas. The menu
 * content lists three plain items, a divider, items with a trailing icon, a leading icon and both,
 * another divider, and a disabled item. Each icon lambda draws one 16 dp Material icon. The
 * preview keeps one expanded flag: the button sets it and the menu's dismiss callback clears it.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import us.zoom.prism.compose.widgets.button.ButtonStyleDefaults
import us.zoom.prism.compose.widgets.button.ButtonStyleSet
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.prism.compose.widgets.divider.ZMDivider

/**
 * Because these lambdas are properties of an object, each one is created once and shared by every
 * caller.
 */
object ComposableSingletonsZMPrismMenuKt {
    /**
     * The icon properties declared below are read only when this lambda runs, not when the object
     * is initialised, so the order of declaration does not matter.
     */
    val menuContent: @Composable ColumnScope.() -> Unit = {
        for (i in 0 until 3) {
            // The range 0 until 3 excludes 3, so this adds "Title 0", "Title 1" and "Title 2".
            ZMMenuItem(text = "Title $i", onClick = {})
        }
        ZMDivider(Modifier.fillMaxWidth())
        ZMMenuItem(text = "Title Trailing", onClick = {}, trailingIcon = firstIconItem)
        ZMMenuItem(text = "Title Leading", onClick = {}, leadingIcon = secondIconItem)
        ZMMenuItem(text = "Title Both", onClick = {}, leadingIcon = thirdIconItem, trailingIcon = fourthIconItem)
        ZMDivider(Modifier.fillMaxWidth())
        ZMMenuItem(text = "Title Disable", onClick = {}, leadingIcon = fifthIconItem, trailingIcon = sixthIconItem, enabled = false)
    }

    val firstIconItem: @Composable () -> Unit = {
        Icon(Icons.Filled.Info, "", Modifier.size(16.dp))
    }

    val secondIconItem: @Composable () -> Unit = {
        Icon(Icons.Outlined.Check, "", Modifier.size(16.dp))
    }

    val thirdIconItem: @Composable () -> Unit = {
        Icon(Icons.Outlined.Check, "", Modifier.size(16.dp))
    }

    val fourthIconItem: @Composable () -> Unit = {
        Icon(Icons.Filled.Info, "", Modifier.size(16.dp))
    }

    val fifthIconItem: @Composable () -> Unit = {
        Icon(Icons.Outlined.Check, "", Modifier.size(16.dp))
    }

    /**
     * This is the only Add icon, so the disabled item's trailing icon differs from its leading
     * Check.
     */
    val sixthIconItem: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "", Modifier.size(16.dp))
    }

    // Sample screen: a button that reopens the menu, with the menu initially expanded
    val menuPreview: @Composable () -> Unit = {
        var expanded by remember { mutableStateOf(true) }
        Box {
            ZmBasicButton(
                variation = ButtonStyleSet.Primary,
                size = ButtonStyleDefaults.Normal,
                text = "Open Menu",
                onClick = { expanded = true }
            )
            // The menu shows while expanded is true. Dismissing sets it to false, and the button
            // above sets it back to true.
            ZMMenu(expanded = expanded, onDismissRequest = { expanded = false }, content = menuContent)
        }
    }
}
