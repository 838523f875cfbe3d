/*
 * Defines the app's own dialog composables on top of Compose Material3: a compact alert dialog
 * with an optional title, message and single-choice list, and a full-screen dialog with a header
 * bar and free content. Neither dialog closes on back press or on an outside tap, so it closes
 * only when the caller stops emitting it, usually from a button callback, as both previews do with
 * a showDialog flag. In the alert dialog, the chosen list index lives in remembered state. That
 * state is passed down to each private DialogListItem row, and clicks write it back before the
 * index is reported to the caller. Colours come from the passed variation's colors().
 */
package us.zoom.prism.compose.widgets.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeType
import us.zoom.prism.compose.widgets.button.ButtonStyleDefaults
import us.zoom.prism.compose.widgets.button.ButtonStyleSet
import us.zoom.prism.compose.widgets.button.ZmBasicButton
import us.zoom.prism.compose.widgets.divider.ZMDivider
import us.zoom.prism.compose.widgets.radiobutton.ZMRadioButton

/**
 * Wraps AlertDialog and fills each slot only when its input is present. The confirm button is
 * always shown. The dismiss button appears only when dismissText is not null, and the title only
 * when title is not null. The body appears when there is a message or at least one list item.
 */
@Composable
fun ZMAlertDialog(
    modifier: Modifier = Modifier,
    variation: ButtonSize = ButtonSize.Default,
    confirmText: String,
    dismissText: String? = null,
    onConfirmBtnClicked: () -> Unit,
    onDismissBtnClicked: (() -> Unit)? = null,
    title: String? = null,
    text: String? = null,
    items: List<String>? = null,
    defaultSelectedIndex: Int = 0,
    onListItemClicked: ((index: Int) -> Unit)? = null,
) {
    // Remembered once, so defaultSelectedIndex is read only on first composition, and changing it
    // later does not reset the selection. It is not range-checked: a value like -1, or 5 with
    // three items, simply leaves every row unselected.
    val selectedIndex = remember { mutableStateOf(defaultSelectedIndex) }
    // For example, text = null with an empty list gives false, so the text slot is null and the
    // dialog has no body. A null list behaves the same way.
    val showContent = text != null || (items == null || items.size <= 0).not()

    AlertDialog(
        onDismissRequest = {
            // The dialog is only closed through its buttons.
        },
        confirmButton = {
            ZmBasicButton(
                variation = ButtonStyleSet.Tertiary,
                size = ButtonStyleDefaults.Small,
                text = confirmText,
                onClick = onConfirmBtnClicked,
                customFontWeight = FontWeight.Medium,
            )
        },
        modifier = modifier,
        dismissButton = if (dismissText != null) {
            {
                // If onDismissBtnClicked is null, the button is still drawn but its click does
                // nothing.
                ZmBasicButton(
                    variation = ButtonStyleSet.Tertiary,
                    size = ButtonStyleDefaults.Small,
                    text = dismissText,
                    onClick = onDismissBtnClicked ?: {},
                    customFontWeight = FontWeight.Medium,
                )
            }
        } else null,
        title = if (title != null) {
            {
                Text(
                    text = title,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 32.sp,
                )
            }
        } else null,
        text = if (showContent) {
            {
                // Stacks the message above the list, so both can show together.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    if (text != null) {
                        Text(
                            text = text,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                        )
                    }
                    // An empty but non-null list reaches this point only when a message exists;
                    // the LazyColumn then has no rows.
                    if (items != null) {
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // With three items, indices 0 and 1 get a divider and index 2 does
                            // not, so there is no line under the last row. The click updates the
                            // local selection before calling back. The radio buttons therefore
                            // move even if onListItemClicked is null or ignores the index.
                            itemsIndexed(items) { index: Int, item: String ->
                                DialogListItem(
                                    selected = selectedIndex.value == index,
                                    showDivider = index < items.size -1,
                                    text = item,
                                    onClick = {
                                        selectedIndex.value = index
                                        onListItemClicked?.invoke(index)
                                    },
                                )
                            }
                        }
                    }
                }
            }
        } else null,
        shape = RoundedCornerShape(28.dp),
        containerColor = variation.colors().containerColor,
        titleContentColor = variation.colors().titleColor,
        textContentColor = variation.colors().textColor,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
    )
}

/**
 * Shows a window-level Dialog filling the whole screen, with a 56dp header above a content area.
 * The close icon and the confirm button appear only when their callbacks are given, so with the
 * defaults the header shows only the title. confirmText is used only when onConfirmBtnClicked is
 * set.
 */
@Composable
fun ZMFullScreenDialog(
    variation: ZMBasicButtonStyleSet = ZMBasicButtonStyleSet.Default,
    confirmText: String = "",
    onConfirmBtnClicked: (() -> Unit)? = null,
    onDismissIconClicked: (() -> Unit)? = null,
    title: String = "",
    dismissIconDes: String = "",
    content: @Composable BoxScope.() -> Unit,
) {
    // An empty onDismissRequest plus both dismiss flags set to false leaves the header icon or
    // button as the only way out. Turning off usePlatformDefaultWidth lets fillMaxSize below
    // really span the full screen width.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(variation.colors().backgroundColor),
        ) {
            // Header bar: dismiss icon, title and confirm button
            Row(
                modifier = Modifier
                    .height(56.dp)
                    .background(variation.colors().headerColor)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is skipped when there is no callback. The spacer after it is still
                // added, so the title then starts 10dp from the padding.
                onDismissIconClicked?.let {
                    IconButton(
                        onClick = it,
                        modifier = Modifier.size(24.dp),
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = Color.Transparent,
                            contentColor = variation.colors().iconColor,
                        ),
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = dismissIconDes,
                            modifier = Modifier.size(20.dp),
                        )
                    }
                }

                Spacer(modifier = Modifier.width(10.dp))
                // weight(1f) gives the title all the width left over, which pushes the confirm
                // button to the row's end edge.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = variation.colors().titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    lineHeight = 28.sp,
                )
                Spacer(modifier = Modifier.width(10.dp))
                onConfirmBtnClicked?.let {
                    ZmBasicButton(
                        modifier = Modifier,
                        variation = ButtonStyleSet.Secondary,
                        size = ButtonStyleDefaults.Small,
                        text = confirmText,
                        onClick = it,
                        customFontWeight = FontWeight.Medium,
                    )
                }
            }
            // Takes the remaining height below the header. The caller's content runs in this
            // BoxScope, so it can use align inside it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
            ) {
                content()
            }
        }
    }
}

/**
 * Draws one list row: text, a gap, then a radio button, with an optional divider below. The same
 * onClick is bound to the whole row and to the radio button, so tapping either one selects the
 * item in the same way.
 */
@Composable
private fun DialogListItem(
    selected: Boolean = false,
    showDivider: Boolean = false,
    text: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
    ) {
        // heightIn keeps each row at least 56dp tall, but longer text can make it grow.
        Row(
            modifier = Modifier.heightIn(min = 56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Start,
                lineHeight = 24.sp,
            )
            Spacer(modifier = Modifier.width(16.dp))
            ZMRadioButton(
                selected = selected,
                onClick = onClick,
            )
        }
        // The caller decides this; ZMAlertDialog turns it off only for the last row.
        if (showDivider) {
            ZMDivider(
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * showDialog starts as true, so the preview opens with the dialog visible. Both header actions set
 * it to false, and leaving the composable out is what closes the dialog.
 */
@Preview
@Composable
fun PreviewFullScreenDialog() {
    var showDialog by remember { mutableStateOf(true) }
    ZMPrismTheme (
        themeType = ZMPrismThemeType.Light
    ) {
        // Sets showDialog back to true so the dialog can be reopened after closing.
        ZmBasicButton(
            variation = ButtonStyleSet.Primary,
            size = ButtonStyleDefaults.Medium,
            text = "Show Dialog",
            onClick = { showDialog = true }
        )
        if (showDialog) {
            ZMFullScreenDialog(
                title = "Dialog Title",
                dismissIconDes = "close",
                onDismissIconClicked = { showDialog = false},
                onConfirmBtnClicked = { showDialog = false },
                confirmText = "Save",
                content = {}
            )
        }
    }
}
/**
 * Shows every alert slot filled at once: title, message, dismiss button and a three-item list.
 */
@Preview
@Composable
fun PreviewAlertDialog() {
    // Builds "List Item 1" to "List Item 3"; defaultSelectedIndex 1 below therefore starts with
    // "List Item 2" checked.
    val listItems: List<String> = (1..3).map { "List Item $it" }
    var showDialog by remember { mutableStateOf(true) }
    ZMPrismTheme(
        themeType = ZMPrismThemeType.Light
    ) {
        ZmBasicButton(
            variation = ButtonStyleSet.Primary,
            size = ButtonStyleDefaults.Medium,
            text = "Show Dialog",
            onClick = { showDialog = true }
        )
        if (showDialog) {
            // onListItemClicked does nothing here, but tapping a row still moves the radio
            // selection through the dialog's own remembered state.
            ZMAlertDialog(
                confirmText = "Confirm",
                dismissText = "Dismiss",
                onConfirmBtnClicked = { showDialog = false },
                onDismissBtnClicked = { showDialog = false },
                title = "Dialog Title",
                text = "A dialog is a type of modal window that appears in front of app content " +
                        "to provide critical information, or prompt for a decision to be made. ",
                items = listItems,
                defaultSelectedIndex = 1,
                onListItemClicked = { }
            )
        }
    }
}
