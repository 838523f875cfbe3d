/*
 * Wraps the Material 3 dropdown menu and menu item in the app's styling. ZMMenu hosts whatever
 * items its content lambda emits. ZMMenuItem takes its colors from a MenuItemVariation and applies
 * a fixed size, padding and text style. The menu is shown only while expanded is true, so callers
 * must set it to false in onDismissRequest to close it. A preview renders one item in the light
 * theme.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.prism.compose.theme.ZMPrismThemeType
import us.zoom.prism.compose.theme.ZMPrismTheme

@Composable
fun ZMMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Give the menu container 12dp rounded corners.
    MaterialTheme(
        shapes = MaterialTheme.shapes.copy(extraSmall = RoundedCornerShape(12.dp))
    ) {
        // The shape copy changes only the extraSmall slot and only inside this block, so other
        // shapes and the rest of the screen keep the outer theme.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            content = content
        )
    }
}

@Composable
fun ZMMenuItem(
    variation: MenuItemVariation = MenuItemVariation.DefaultMenuItemVariation,
    text: String,
    /**
     * Called when this menu item is clicked
     */
    onClick: () -> Unit,
    /**
     * Optional leading icon to be displayed at the beginning of the item container
     */
    leadingIcon: @Composable (() -> Unit)? = null,
    /**
     * Optional trailing icon to be displayed at the end of the item container
     */
    trailingIcon: @Composable (() -> Unit)? = null,
    /**
     * Controls the enabled state of this menu item.
     */
    enabled: Boolean = true
) {
    // Each row is at least 56dp tall and its label at least 140dp wide, even for short text.
    // contentPadding sets the horizontal padding to 12dp. When enabled is false, the variation's
    // disabled colors apply.
    DropdownMenuItem(modifier = Modifier.sizeIn(minHeight = 56.dp),
        colors = variation.getColors(),
        text = {
            Text(
                modifier = Modifier.sizeIn(minWidth = 140.dp),
                text = text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 24.sp,
                textAlign = TextAlign.Justify,
            )
        },
        onClick = onClick,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = enabled,
        contentPadding = PaddingValues(
            horizontal = 12.dp
        )
    )
}

@UiModePreviews
@Composable
fun PreviewMenu() {
    // expanded is fixed to true so the preview shows the menu open, and the no-op callbacks mean
    // it never closes.
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        ZMMenu(expanded = true, onDismissRequest = {}) {
            ZMMenuItem(text = "Menu item", onClick = {})
        }
    }
}
