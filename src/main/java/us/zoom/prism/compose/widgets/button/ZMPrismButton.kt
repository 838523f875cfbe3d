/*
 * Defines three button composables built on Material3, each with its own preview. ZmBasicButton
 * wraps Button and places optional leading and trailing icon slots around a centered label. It
 * takes shape, padding, minimum size and typography from a size preset and colors from a style
 * set, and a caller can override each of these per call. ZmIconButton and ZmFeatureButton both
 * wrap FilledIconButton and unpack a variation's four colors into filledIconButtonColors; the
 * feature button also adds a caption underneath and merges the whole column into one accessibility
 * node. None of the buttons keeps state, so each click goes straight to the caller's onClick.
 */
package us.zoom.prism.compose.widgets.button

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeType

/**
 * Sizing and typography come only from size, and colors come from customButtonColors when it is
 * given, otherwise from variation.colors(). Each custom parameter replaces one piece:
 * customFontWeight replaces size.fontWeight, customTextColor replaces only the label color, and
 * customButtonColors replaces the whole color set, including the disabled colors.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
fun ZmBasicButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonStyleDefaults,
    variation: ButtonStyleSet = ButtonStyleSet.Presets.Primary,
    text: String,
    onClick: () -> Unit,
    iconStart: (@Composable () -> Unit)? = null,
    iconEnd: (@Composable () -> Unit)? = null,
    customFontWeight: FontWeight? = null,
    customTextColor: Color? = null,
    customButtonColors: ButtonColors? = null,
) {
    // The caller's modifier comes before defaultMinSize, so a size the caller sets takes
    // precedence, and size.minSize only raises a minimum constraint that would otherwise be zero.
    // Because of the elvis operator, variation.colors() is not evaluated at all when
    // customButtonColors is passed.
    Button(
        onClick = onClick,
        modifier = modifier
            .defaultMinSize(
                minWidth = size.minSize.width,
                minHeight = size.minSize.height,
            ),
        enabled = enabled,
        shape = size.shape,
        colors = customButtonColors ?: variation.colors(),
        contentPadding = size.contentPadding,
    ) {
        // Button lays out its content in a row, so the order is the leading icon, then the label,
        // then the trailing icon. The 8 dp gap is only emitted together with an icon, so a
        // text-only button gets no extra padding.
        iconStart?.let {
            it()
            Spacer(
                modifier = Modifier.width(8.dp),
            )
        }

        // Unspecified lets the text fall back to the button's content color
        val textColor: Color = customTextColor ?: Color.Unspecified

        // When customTextColor is set, the label keeps that color even when enabled is false. In
        // that case the disabled content color from the ButtonColors reaches only untinted icons,
        // not the label, so the label follows the disabled color only when customTextColor is
        // null.
        Text(
            color = textColor,
            fontSize = size.fontSize,
            fontWeight = customFontWeight ?: size.fontWeight,
            lineHeight = size.lineHeight,
            textAlign = TextAlign.Center,
            text = text,
        )

        // The trailing slot mirrors the leading one, with the gap emitted first so that it sits
        // between the label and the icon.
        iconEnd?.let {
            Spacer(
                modifier = Modifier.width(8.dp),
            )
            it()
        }
    }
}
/**
 * Renders nine ZmBasicButton samples under the light theme, covering the Medium, Large and XXLarge
 * presets, the text variations, per-call font, text-color and button-color overrides, and the
 * disabled state.
 */
@Preview(showBackground = true)
@Suppress("MagicNumber", "LongMethod")
@Composable
fun PreviewBasicButton() {

    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        // Column stacks the samples from top to bottom with no spacing between them, so the gaps
        // come only from each button's own minimum size and padding.
        Column {
            //1.  Sample - Primary button, just title
            ZmBasicButton(
                size = ButtonStyleDefaults.Medium,
                text = "Group CTA",
                onClick = {},
            )

            //2.  Sample - Primary button with an Icon and a Title, style-boosted from `Large` size to
            //              even more bold typography
            ZmBasicButton(
                size = ButtonStyleDefaults.Large,
                customFontWeight = FontWeight.Black,
                customTextColor = Color.Magenta,
                text = "Sample Button Action",
                onClick = {},
                iconStart = {
                    Icon(
                        imageVector = ZMPrismIcons.DevToolsLine,
                        contentDescription = null,
                        tint = Color.Magenta,
                    )
                },
            )

            //3.  Sample - Primary button with custom colors, no icons, size `XXL`
            ZmBasicButton(
                size = ButtonStyleDefaults.XXLarge,
                text = "Custom Colors Button",
                onClick = {},
                customButtonColors = ButtonDefaults.buttonColors(
                    contentColor = ZmColors.AppColors.Coral,
                    containerColor = ZmColors.AppColors.Nebulas,
                    disabledContentColor = ZmColors.Gray60,
                    disabledContainerColor = ZmColors.Gray20,
                ),
            )

            //4. Sample Text button Primary
            ZmBasicButton(
                variation = ButtonStyleSet.Presets.TextPrimary,
                size = ButtonStyleDefaults.Medium,
                text = "Text in Blue Medium",
                onClick = {},
            )

            //5. Sample Text button Primary
            ZmBasicButton(
                variation = ButtonStyleSet.Presets.TextPrimary,
                size = ButtonStyleDefaults.XXLarge,
                text = "Text in Blue XXL",
                onClick = {},
                customTextColor = Color.Blue,
            )

            // Sample 6 shows Text secondary at its default color in Large, for comparison with
            // sample 7, which changes only the text color and adds an icon.
            ZmBasicButton(
                variation = ButtonStyleSet.Presets.TextSecondary,
                size = ButtonStyleDefaults.Large,
                text = "Text in Dark / Large",
                onClick = {},
            )

            //7. Text Secondary with custom color
            ZmBasicButton(
                variation = ButtonStyleSet.Presets.TextSecondary,
                size = ButtonStyleDefaults.Large,
                customTextColor = Color.Magenta,
                text = "Text in PINK / Large",
                onClick = {},
                iconStart = {
                    Icon(
                        imageVector = ZMPrismIcons.DevToolsLine,
                        contentDescription = null,
                        tint = Color.Magenta,
                    )
                },
            )

            //8. Disabled State
            ZmBasicButton(
                variation = ButtonStyleSet.Presets.Primary,
                size = ButtonStyleDefaults.Medium,
                text = "Disabled / Large",
                onClick = {},
                enabled = false,
            )
            //9. Custom colors for container and text
            ZmBasicButton(
                variation = ButtonStyleSet.Presets.Primary,
                size = ButtonStyleDefaults.Medium,
                customTextColor = Color.Magenta,
                customButtonColors = ButtonDefaults.buttonColors(
                    containerColor = ZmColors.TextColors.DarkNavy,
                    contentColor = ZmColors.AppColors.Coral,
                    disabledContainerColor = ZmColors.Gray20,
                    disabledContentColor = ZmColors.Gray60,
                ),
                text = "Custom colors",
                onClick = {},
            )
        }
    }
}

/**
 * An icon-only button whose container and glyph sizes both come from size, so changing the preset
 * resizes them together. The contentDescription is applied to the Icon, which gives the button its
 * spoken label.
 */
@Composable
@Suppress("LongParameterList")
internal fun ZmIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    size: ZMPrismButtonSize,
    variation: ZMIconButtonVariations,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // size.containerSize comes after the caller's modifier, so it fixes the button's size unless
    // the caller already constrained the size earlier in the chain.
    FilledIconButton(
        onClick = onClick,
        modifier = modifier.size(size.containerSize),
        enabled = enabled,
        shape = size.shape,
        colors = variation.colors.run {
            // run exposes the variation's color fields, which are passed positionally, so their
            // order must match filledIconButtonColors: container, content, disabled container,
            // disabled content. Because all four are Color, swapping two of them would silently
            // swap the rendered colors instead of failing to compile.
            IconButtonDefaults.filledIconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
        },
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(size.iconSize),
        )
    }
}

/**
 * Four samples: Large and Medium with the Filled variation, Small with the Icon variation, and
 * Small Filled with enabled set to false to show the disabled colors.
 */
@Composable
@Preview(showBackground = true)
internal fun PreviewIconButton() {
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        Column {
            //1. Sample Large icon button, filled
            ZmIconButton(
                icon = ZMPrismIcons.Logo,
                contentDescription = "Logo icon",
                variation = ZMIconButtonVariations.Filled,
                size = ZMPrismButtonSize.ZMPrismButtonSizeLarge,
                onClick = {},
            )

            //2. Request - Medium icon button, filled
            ZmIconButton(
                icon = ZMPrismIcons.Add,
                contentDescription = "Add",
                variation = ZMIconButtonVariations.Filled,
                size = ZMPrismButtonSize.ZMPrismButtonSizeMedium,
                onClick = {},
            )

            //3. Request - Small icon button, icon only
            ZmIconButton(
                icon = ZMPrismIcons.Add,
                contentDescription = "Test Icon Primary",
                variation = ZMIconButtonVariations.Icon,
                size = ZMPrismButtonSize.ZMPrismButtonSizeSmall,
                onClick = {},
            )

            //4. Request disabled icon button, filled
            ZmIconButton(
                icon = ZMPrismIcons.Add,
                contentDescription = "Test Icon Primary Disabled",
                enabled = false,
                variation = ZMIconButtonVariations.Filled,
                size = ZMPrismButtonSize.ZMPrismButtonSizeSmall,
                onClick = {},
            )
        }
    }
}

/**
 * Stacks a FilledIconButton, a spacer and a caption in a horizontally centered column, with every
 * dimension taken from the same ZMFeatureButtonSize. Only the icon button handles clicks; the
 * caption is not clickable on its own.
 */
@Composable
@Suppress("LongParameterList", "LongMethod")
internal fun ZmFeatureButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentDescription: String = "",
    size: ZMFeatureButtonSize,
    variation: ZMFeatureButtonVariations,
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // Icon button stacked above its label, read out as a single node
    Column(
        modifier = modifier.semantics(mergeDescendants = true) {
            // The description is set on the Column so that the merged node carries it, while
            // mergeDescendants pulls the button's click action and the caption text into that same
            // node.
            this.contentDescription = contentDescription
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caller's modifier is applied to the Column rather than here, so caller modifiers
        // size the column, and the button itself is sized only from size.buttonSize.
        FilledIconButton(
            onClick = onClick,
            modifier = Modifier.size(size.buttonSize),
            enabled = enabled,
            shape = size.shape,
            colors = variation.colors.run {
                // This uses the same positional unpacking as ZmIconButton, so the argument order
                // must stay container, content, disabled container, disabled content.
                IconButtonDefaults.filledIconButtonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor)
            },
        ) {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(size.iconSize),
            )
        }
        // The vertical gap between the button and the caption comes from the size preset, just
        // like every other dimension in this composable.
        Spacer(
            modifier = Modifier.height(size.spacing),
        )
        // The caption takes its color from variation.labelColor and does not change with enabled,
        // unlike the button colors above, which do have disabled values.
        Text(
            text = text,
            color = variation.labelColor,
            fontSize = size.fontSize,
            fontWeight = size.fontWeight,
            textAlign = TextAlign.Center,
            lineHeight = size.lineHeight,
        )
    }
}

/**
 * Shows eight feature buttons covering the S100 through L300 presets with the Primary, Highlight
 * and Danger variations. L300 and S300 each appear twice with different variations so the
 * variations can be compared at the same size.
 */
@Preview(showBackground = true)
@Composable
fun PreviewFeatureButton() {
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        // One sample per feature-button size preset, each paired with one of the variations.
        Column(
            modifier = Modifier,
        ) {

            //1. S100
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.S100,
                variation = ZMFeatureButtonVariations.Primary,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //2. S200
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.S200,
                variation = ZMFeatureButtonVariations.Highlight,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //3. L100
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.L100,
                variation = ZMFeatureButtonVariations.Highlight,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //4. L200
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.L200,
                variation = ZMFeatureButtonVariations.Highlight,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //5. L300, Highlight
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.L300,
                variation = ZMFeatureButtonVariations.Highlight,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //6. S300, Primary
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.S300,
                variation = ZMFeatureButtonVariations.Primary,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //7. L300, Primary
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.L300,
                variation = ZMFeatureButtonVariations.Primary,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )

            //8. S300, Danger
            ZmFeatureButton(
                text = "CTA",
                size = ZMFeatureButtonSize.S300,
                variation = ZMFeatureButtonVariations.Danger,
                icon = ZMPrismIcons.Logo,
                contentDescription = "Test",
                onClick = {},
            )
        }
    }
}
