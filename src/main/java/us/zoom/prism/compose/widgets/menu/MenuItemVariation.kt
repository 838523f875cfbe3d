/*
 * Defines the closed set of menu item color schemes. The menu item passes a variation's getColors
 * result to the Material item, and that result colors the text and both icons in the enabled and
 * disabled states.
 */
package us.zoom.prism.compose.widgets.menu

import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import us.zoom.proguard.PrismTheme

sealed class MenuItemVariation {

    @Stable
    @Composable
    abstract fun getColors(): MenuItemColors

    // The definition of Default MenuItem Variation
    object DefaultMenuItemVariation : MenuItemVariation() {

        @Composable
        override fun getColors(): MenuItemColors {
            // The text and both icons share one theme color, and all three share a second color
            // when disabled; any color not listed keeps Material's default.
            return MenuDefaults.itemColors(
                textColor = PrismTheme.colors.menuItemContent,
                leadingIconColor = PrismTheme.colors.menuItemContent,
                trailingIconColor = PrismTheme.colors.menuItemContent,
                disabledTextColor = PrismTheme.colors.menuItemDisabledContent,
                disabledLeadingIconColor = PrismTheme.colors.menuItemDisabledContent,
                disabledTrailingIconColor = PrismTheme.colors.menuItemDisabledContent
            )
        }
    }
}
