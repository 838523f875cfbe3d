/*
 * Draws three kinds of tab rows on top of the Material 3 tab rows: fixed tabs that share the row
 * width, scrollable tabs, and scrollable tabs whose row shrinks to fit its tabs and is aligned
 * inside a Box. All three use the same 2dp indicator, the same 1dp divider and the same colors
 * from TabsVariations. Container and content colors are transparent, so any background comes from
 * the caller's modifier. Selection is not stored here: the caller passes selectedTabIndex and
 * updates it from onClickTab, as the previews do with remembered state.
 */
package us.zoom.prism.compose.widgets.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRow
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeType

/**
 * TabRow gives each tab an equal share of the row width, so the titles use no horizontal padding
 * and are centred within their share.
 */
@Composable
fun ZMFixedTabs(
    modifier: Modifier = Modifier,
    variation: TabsVariations = TabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (index:Int) -> Unit
) {
    // Tab colors come from the selected and unselected content colors on each Tab, and Text uses
    // Color.Unspecified so it takes the color that Tab provides rather than this row's transparent
    // contentColor.
    TabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        indicator = { tabPositions ->
            ZMTabIndicator(
                selectedTabIndex,
                tabPositions,
                variation)
        },
        divider = {
            ZMTabDivider(variation)
        }
    ) {
        // A click only reports its index; the highlighted tab changes once the caller recomposes
        // with a new selectedTabIndex.
        tabs.forEachIndexed { index, title ->

            Tab(
                selected = index == selectedTabIndex,
                onClick = {
                    onClickTab(index)
                },
                selectedContentColor = variation.selectedContentColor,
                unselectedContentColor = variation.unselectedContentColor
            ) {
                Text(
                    text = title,
                    color = Color.Unspecified,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 14.dp),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            }
        }
    }
}


@Composable
fun ZMScrollableTabs(
    modifier: Modifier = Modifier,
    variation: TabsVariations = TabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (index:Int) -> Unit
) {
    // The padding comes after the caller's modifier, so a background in that modifier also covers
    // the 52dp start inset.
    val zmTabsModifier = modifier.padding(start = 52.dp)

    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = zmTabsModifier,
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            ZMTabIndicator(
                selectedTabIndex,
                tabPositions,
                variation)
        },
        divider = {
            ZMTabDivider(variation)
        }
    ) {
        tabs.forEachIndexed { index, title ->

            Tab(
                selected = index == selectedTabIndex,
                onClick = {
                    onClickTab(index)
                },
                selectedContentColor = variation.selectedContentColor,
                unselectedContentColor = variation.unselectedContentColor
            ) {
                ZMScrollableTabText(title)
            }
        }
    }
}


@Composable
fun  ZMAlignedScrollableTabs(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopStart,
    variation: TabsVariations = TabsVariations.Default,
    selectedTabIndex: Int,
    tabs: List<String>,
    onClickTab: (index:Int) -> Unit
) {

    // The Layout below may measure narrower than the Box, and contentAlignment decides where that
    // narrower row sits.
    Box(modifier = modifier, contentAlignment = contentAlignment) {
        // Child order matters: the measure block treats every child except the last as a plain
        // title and the last one as the tab row.
        Layout({
            // Plain tab texts, measured only to work out the total width of the tabs
            tabs.forEach { title ->
                ZMScrollableTabText(title)
            }
            ScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                containerColor = Color.Transparent,
                contentColor = Color.Transparent,
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    ZMTabIndicator(
                        selectedTabIndex,
                        tabPositions,
                        variation)
                },
                divider = {
                    ZMTabDivider(variation)
                }
            ) {
                tabs.forEachIndexed { index, title ->

                    Tab(
                        selected = index == selectedTabIndex,
                        onClick = {
                            onClickTab(index)
                        },
                        selectedContentColor = variation.selectedContentColor,
                        unselectedContentColor = variation.unselectedContentColor
                    ) {
                        ZMScrollableTabText(title)
                    }
                }
            }
        }) { measurables, constraints ->
            // Every tab counts at least 90dp; the tab row is limited to the summed width
            val minSubTabWidth = 90.dp.roundToPx()
            // Each title is measured only to read its width and is never placed, so it is never
            // drawn. For example, at density 1 with titles of 70px and 120px, the total is 90 +
            // 120 = 210px.
            val totalTabsWidth = measurables
                .dropLast(1)
                .fold(0) { acc, measurable ->
                    acc +
                        measurable.measure(constraints)
                            .let { if (it.width < minSubTabWidth) minSubTabWidth else it.width }
                }
            // If the box allows 300px, the row is 210px wide and sits per contentAlignment. If it
            // allows only 180px, the row takes all 180px and scrolls. With an empty tab list the
            // width is 0.
            val width = totalTabsWidth.coerceAtMost(constraints.maxWidth)
            val measurable = measurables.last()
            // Only the maximum width changes, so the row's fillMaxWidth makes it exactly the
            // computed width, and its own height sets the layout height.
            val placeable = measurable.measure(
                constraints.copy(maxWidth = width)
            )
            // The Layout is reported at the clamped width, so the Box aligns the whole row and
            // does not stretch it.
            layout(width,placeable.height) {
                placeable.place(0,0)
            }
        }
    }

}




/**
 * Both rows share one selected state, so clicking a tab in either row moves the indicator in both.
 * The second row shows the same variation on a black background.
 */
@Preview
@Composable
fun PreviewFixedTabs() {
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        Column(Modifier.background(Color.White)) {
            var selected by remember {
                mutableStateOf(0)
            }
            ZMFixedTabs(
                selectedTabIndex = selected,
                tabs = listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4") ,
                onClickTab = { index -> selected = index }
            )
            ZMFixedTabs(
                variation = TabsVariations.Default,
                modifier = Modifier.background(Color.Black),
                selectedTabIndex = selected,
                tabs = listOf("Tab 1", "Tab 2", "Tab 3", "Tab 4") ,
                onClickTab = { index -> selected = index }
            )
        }
    }
}

/**
 * Five titles of different lengths exercise scrolling tab widths. The shared state keeps both rows
 * in sync.
 */
@Preview
@Composable
fun PreviewScrollableTabs() {
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        Column(Modifier.background(Color.White)) {
            var selected by remember {
                mutableStateOf(0)
            }
            ZMScrollableTabs(
                selectedTabIndex = selected,
                tabs = listOf("SubTab 1", "This is SubTab 2", "SubTab 3", "Sub Tab 4", "SubTab 6") ,
                onClickTab = { index -> selected = index }
            )
            ZMScrollableTabs(
                variation = TabsVariations.Default,
                modifier = Modifier.background(Color.Black),
                selectedTabIndex = selected,
                tabs = listOf("SubTab 1", "This is SubTab 2", "SubTab 3", "Sub Tab 4", "SubTab 6") ,
                onClickTab = { index -> selected = index }
            )
        }
    }
}

/**
 * Both rows here are sized to their tabs and aligned at the top start, with a shared selection.
 */
@Preview
@Composable
fun PreviewAlignedScrollableTabs() {
    ZMPrismTheme(themeType = ZMPrismThemeType.Light) {
        Column(Modifier.background(Color.White)) {
            var selected by remember {
                mutableStateOf(0)
            }
            ZMAlignedScrollableTabs(
                selectedTabIndex = selected,
                tabs = listOf("SubTab 1", "This is SubTab 2", "SubTab 3", "Sub Tab 4", "SubTab 5") ,
                onClickTab = { index -> selected = index }
            )
            ZMAlignedScrollableTabs(
                variation = TabsVariations.Default,
                modifier = Modifier.background(Color.Black),
                selectedTabIndex = selected,
                tabs = listOf("SubTab 1", "This is SubTab 2", "SubTab 3", "Sub Tab 4", "SubTab 5") ,
                onClickTab = { index -> selected = index }
            )
        }
    }
}


/**
 * The 16dp horizontal padding is shared by the measured-only titles and the real tabs, so the
 * summed widths match what the tab row lays out.
 */
@Composable
private fun ZMScrollableTabText(text: String) {
    Text(
        text = text,
        color = Color.Unspecified,
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        textAlign = TextAlign.Center,
        lineHeight = 20.sp
    )
}

@Composable
private fun ZMTabIndicator(
    selectedTabIndex: Int,
    tabPositions: List<TabPosition>,
    variation: TabsVariations
) {
    // If selectedTabIndex is at or past the number of tab positions, for example index 4 with four
    // tabs, no indicator is drawn instead of indexing out of range.
    if (selectedTabIndex < tabPositions.size) {
        // tabIndicatorOffset moves and sizes the bar to the selected tab's position, so the bar
        // follows the selection as it changes.
        TabRowDefaults.SecondaryIndicator(
            modifier = Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex]),
            height = 2.dp,
            color = variation.indicatorColor
        )
    }
}

/**
 * Draws a 1dp line in the variation's divider color under every tab row.
 */
@Composable
private fun ZMTabDivider(variation: TabsVariations) {
    HorizontalDivider(
        thickness = 1.dp,
        color = variation.dividerColor
    )
}
