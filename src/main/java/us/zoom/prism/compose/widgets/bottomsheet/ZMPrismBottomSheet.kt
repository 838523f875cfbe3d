package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.launch
import us.zoom.prism.compose.theme.LocalZMPrismColors
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeType

/**
 * A composable function that provides a state for a standard bottom sheet.
 *
 * @param sheetState The state of the bottom sheet. Defaults to a remembered [SheetState] that starts [SheetValue.PartiallyExpanded] and skips the hidden state.
 * @param snackbarHostState The state of the snackbar host. Defaults to a remembered [SnackbarHostState].
 * @return The state of the bottom sheet scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberZMStandardBottomSheetState(
    sheetState: SheetState = LocalDensity.current.let { density -> remember {
        // With skipHiddenState the standard sheet can only be PartiallyExpanded or Expanded and
        // never hides. confirmValueChange accepts every move between them.
        SheetState(
            skipPartiallyExpanded = false,
            density = density,
            initialValue = SheetValue.PartiallyExpanded,
            confirmValueChange = { true },
            skipHiddenState = true
        )
    } },
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
): BottomSheetScaffoldState = remember {
    // remember has no keys, so the scaffold state is built once. Later calls with a different
    // sheetState or snackbarHostState keep the first pair.
    BottomSheetScaffoldState(
        bottomSheetState = sheetState,
        snackbarHostState = snackbarHostState
    )
}

/**
 * A composable function that provides a state for a modal bottom sheet.
 *
 * @return A remembered state that starts hidden and skips the partially expanded state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberZMModalBottomSheetState(): SheetState = LocalDensity.current.let { density -> remember {
    // Starts hidden and, with skipPartiallyExpanded, opens straight to Expanded. Remembered
    // without keys, so one instance lives for the whole composition.
    SheetState(
        skipPartiallyExpanded = true,
        density = density,
        initialValue = SheetValue.Hidden,
        confirmValueChange = { true },
        skipHiddenState = false
    )
} }

/**
 * Preview only. It shows the button, and the sheet appears once the flag is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun PreviewZMModalBottomSheet() {
    // rememberSaveable keeps the open flag across configuration changes, so an open sheet reopens
    // after recreation.
    val openBottomSheet = rememberSaveable { mutableStateOf(false) }
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalZMPrismColors.current.background),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Toggles, but while the modal sheet is shown it covers this button, so dismissal
            // normally comes through onDismissRequest.
            Button(onClick = { openBottomSheet.value = !openBottomSheet.value }) {
                Text(
                    text = "Show Modal Bottom Sheet"
                )
            }
        }
        // The modal sheet is in the composition only while the flag is true. onDismissRequest
        // clears it, which removes the sheet.
        if (openBottomSheet.value) {
            //ZMModalBottomSheet
            ZMModalBottomSheet(
                onDismissRequest = { openBottomSheet.value = false },
                content = {
                    // Provide composable content here
                },
            )
        }
    }
}

/**
 * Composable function that creates a standard bottom sheet.
 *
 * @param modifier The modifier to be applied to the bottom sheet.
 * @param scaffoldState The state of the bottom sheet scaffold.
 * @param sheetContent The content of the bottom sheet.
 * @param variations The variations of the bottom sheet drag handle.
 * @param sheetPeekHeight The peek height of the bottom sheet.
 * @param customSheetContainerColor The custom container color of the bottom sheet.
 * @param customContainerColor The custom container color of the bottom sheet scaffold.
 * @param fullScreenTitle The title displayed in the full-screen top bar.
 * @param fullScreenCloseIconAcc The content description for the close icon in the full-screen top bar.
 * @param fullScreenActions The composable function for the actions displayed in the full-screen top bar.
 * @param content The main content of the bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMStandardBottomSheet(
    modifier: Modifier = Modifier,
    scaffoldState: BottomSheetScaffoldState = rememberZMStandardBottomSheetState(),
    sheetContent: @Composable ColumnScope.() -> Unit,
    variations: ZappHost = ZappHost.Chat,
    sheetPeekHeight: Dp = BottomSheetDefaults.SheetPeekHeight,
    customSheetContainerColor: Color? = null,
    customContainerColor: Color? = null,
    fullScreenTitle: String = "",
    fullScreenCloseIconAcc: String,
    fullScreenActions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // Tied to this composition, so a collapse launched from the close button is cancelled if the
    // sheet leaves the composition.
    val scope = rememberCoroutineScope()
    val showTopBar = remember {
        mutableStateOf(false)
    }
    // Keyed on scaffoldState, so passing a new state restarts the collector. The top bar follows
    // currentValue, the settled value, so it appears once the sheet has reached Expanded rather
    // than while it is being dragged there.
    LaunchedEffect(scaffoldState) {
        snapshotFlow {
            scaffoldState.bottomSheetState.currentValue
        }.collect { value ->
            showTopBar.value = value == SheetValue.Expanded
        }
    }
    // While expanded, the sheet is shown full screen with a top bar instead of the drag handle
    BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = scaffoldState,
        sheetPeekHeight = sheetPeekHeight,
        sheetShape = if (showTopBar.value) {
            // Square corners while expanded, since the sheet then fills the screen under the top
            // bar.
            RectangleShape
        } else {
            // The top corner radius reuses the 16dp sheetHorizontalPadding value, the same as the
            // modal sheet.
            RoundedCornerShape(topStart = sheetHorizontalPadding, topEnd = sheetHorizontalPadding)
        },
        sheetContainerColor = customSheetContainerColor ?: variations.sheetContainerColor(),
        sheetContentColor = Color.Unspecified,
        sheetDragHandle = {
            if (showTopBar.value) {
                // While expanded, swiping is turned off, so this close button is the only way back
                // to the partially expanded state.
                ZMBottomSheetTopBar(
                    variations = variations,
                    title = fullScreenTitle,
                    closeIconAcc = fullScreenCloseIconAcc,
                    onCloseClicked = {
                        scope.launch {
                            // Clearing the flag before the suspending partialExpand brings back
                            // the drag handle, rounded corners and swiping at once. Waiting for
                            // the collector would only change them after the collapse animation
                            // settles.
                            showTopBar.value = false
                            scaffoldState.bottomSheetState.partialExpand()
                        }
                    },
                    actions = fullScreenActions
                )
            } else {
                // Shown in every state except Expanded.
                ZMBottomSheetDragHandle(variations)
            }
        },
        sheetSwipeEnabled = !showTopBar.value,
        containerColor = customContainerColor ?: variations.containerColor(),
        contentColor = Color.Unspecified,
        content = content
    )
}

/**
 * Preview only. It starts partially expanded at the default peek height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview(showBackground = true)
@Composable
fun PreviewStandardBottomSheet() {
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
    val scaffoldState =
        rememberZMStandardBottomSheetState()
    ZMStandardBottomSheet(
        modifier = Modifier.padding(top = 200.dp),
        scaffoldState = scaffoldState,
        variations = ZappHost.Chat,
        fullScreenCloseIconAcc = "Close",
        sheetContent = {
            // Provide sheet content here
            Text("Sheet Content")
        }
    ) { paddingValues ->
        // Main content
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 250dp top padding places the sample text in the part of the screen above the
            // peeking sheet.
            Text(
                modifier = Modifier.padding(top = 250.dp),
                text = "Standard Bottom Sheet Sample Content"
            )
        }
    }
    }
}

/**
 * Composable function that creates a modal bottom sheet.
 *
 * @param modifier The modifier to be applied to the bottom sheet.
 * @param sheetState The state of the bottom sheet.
 * @param customContainerColor The custom container color of the bottom sheet.
 * @param variations The variations of the bottom sheet drag handle.
 * @param dragHandle The composable function for the drag handle of the bottom sheet.
 * @param onDismissRequest The callback function to be invoked when the bottom sheet is dismissed.
 * @param content The main content of the bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ZMModalBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberZMModalBottomSheetState(),
    customContainerColor: Color? = null,
    variations: ZappHost = ZappHost.Chat,
    dragHandle: (@Composable () -> Unit)? = { ZMBottomSheetDragHandle(variations) },
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {

    // A null dragHandle leaves the modal sheet with no handle. The default draws the
    // variations-colored pill.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = sheetHorizontalPadding, topEnd = sheetHorizontalPadding),
        containerColor = customContainerColor ?: variations.containerColor(),
        contentColor = Color.Unspecified,
        dragHandle = dragHandle,
        content = content
    )
}

/**
 * Composable function that displays a drag handle for a bottom sheet.
 *
 * @param variations The variations of the bottom sheet drag handle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetDragHandle(variations: ZappHost) {
    // Corner radius is clamped to half the smaller side, so 100dp on a 4dp-high handle gives fully
    // round 2dp ends on a 32dp-wide pill.
    BottomSheetDefaults.DragHandle(
        width = 32.dp,
        height = 4.dp,
        shape = RoundedCornerShape(100.dp),
        color = variations.dragHandleColor()
    )
}

/**
 * Composable function that displays the top bar of a full-screen bottom sheet.
 *
 * @param variations The variations of the bottom sheet top bar.
 * @param title The title of the bottom sheet top bar.
 * @param closeIconAcc The content description for the close icon in the bottom sheet top bar.
 * @param onCloseClicked The callback function to be invoked when the close icon is clicked.
 * @param actions The composable function for the actions displayed in the bottom sheet top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZMBottomSheetTopBar(
    variations: ZappHost,
    title: String,
    closeIconAcc: String,
    onCloseClicked: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Colors come only from variations. customSheetContainerColor and customContainerColor given
    // to ZMStandardBottomSheet do not reach this bar.
    TopAppBar(
        title = {
            Text(
                text = title,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 28.sp
            )
        },
        navigationIcon = {
            IconButton(onClick = onCloseClicked) {
                // Padding is applied outside the size, so the icon draws at 24dp inside a 32dp box
                // (4 + 24 + 4).
                Icon(
                    Icons.Filled.Close,
                    contentDescription = closeIconAcc,
                    modifier = Modifier
                        .padding(4.dp)
                        .size(24.dp)
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = variations.containerColor(),
            navigationIconContentColor = variations.contentColor(),
            titleContentColor = variations.contentColor(),
            actionIconContentColor = variations.contentColor()
        )
    )
}

/**
 * Used only as the top corner radius of both sheet kinds.
 */
private val sheetHorizontalPadding = 16.dp
