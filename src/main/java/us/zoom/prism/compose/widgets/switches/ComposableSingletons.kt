/*
 * Builds the switch preview content as one stored lambda: a column with the theme's background
 * color holding four rows, each with an unchecked and then a checked ZMSwitch. The column and
 * every row go through the same steps: get a measure policy, read three values through composer.Q,
 * pick K(factory) or c() on the node, write the policy and values through m2_2.c, then materialize
 * the modifier. Rows differ only in the showIcon and enabled arguments, and one 30f value spaces
 * everything. PreviewSwitch reads the lambda through the getter at the end.
 */
package us.zoom.prism.compose.widgets.switches

import androidx.compose.ui.platform.v0_2

import c0.a1_2
import c0.b_2
import c0.d1_2
import c0.w0_2
import c0.z0_2

import c1.h_2

import java.util.Objects

import r0.i_2
import r0.k_2
import r0.m2_2
import r0.m_2

import u1.x_2

import us.zoom.proguard.LayoutGroupHelper
import us.zoom.proguard.ColumnHelper
import us.zoom.proguard.MaterializerHelper
import us.zoom.proguard.NodeUpdaterHelper
import us.zoom.proguard.PrismThemeProvider
import us.zoom.proguard.SpacerHelper

import w1.g_2

import y.e_2

import y0.c_2

import c0.p_2

/**
 * The lambda is built once when the object initializes; the field is a var, so the getter returns
 * whatever it holds at call time.
 */
object `ComposableSingletons$ZMPrismSwitchKt` {
    // Preview content: a column with four rows of switches in every combination of showIcon and enabled.
    @JvmField
    var composableLambda: (k_2, Int) -> Unit =
        c_2.c(254734496, false, { composer: k_2, changed: Int ->
            if ((changed and 0xb) == 2 && composer.b()) {
                composer.h()
            } else {
                // The m_2.Z call with the source-location string runs only when m_2.O() is true,
                // and it pairs with the m_2.Y() check at the end of this branch, so the two must
                // stay together.
                if (m_2.O()) {
                    m_2.Z(254734496, changed, -1,
                            "us.zoom.prism.compose.widgets.switches.ComposableSingletons\$ZMPrismSwitchKt.lambda-1.<anonymous> (ZMPrismSwitch.kt:68)")
                }
                val modifierCompanion = h_2.L2
                // Only the column's modifier gets the background color, from the colors the theme
                // provider returns for this composer; the rows use the bare modifierCompanion.
                val columnModifier = e_2.d(modifierCompanion, PrismThemeProvider.INSTANCE.getColors(composer, 6).getBackground(), null, 2, null)
                composer.E(-483455358)
                val arrangement = b_2.a
                val verticalArrangement = arrangement.f()
                val alignment = c1.b_2.a
                // One arrangement object serves both axes: f() gives the column's vertical
                // arrangement and e() each row's, while alignment.l() gives each row's alignment.
                val columnPolicy = ColumnHelper.measurePolicy(alignment, verticalArrangement, composer, 0, -1323940314)
                val columnDensity = composer.Q(v0_2.d())
                val columnLayoutDirection = composer.Q(v0_2.g())
                val columnViewConfiguration = composer.Q(v0_2.i())
                val nodeCompanion = g_2.T2
                val columnFactory = nodeCompanion.a()
                val columnMaterializer = x_2.b(columnModifier)
                // If composer.t() gives null, i_2.c() runs first; then r() chooses between
                // K(columnFactory) and c(), which is why the factory is read before the branch.
                if (!Objects.nonNull(composer.t())) {
                    i_2.c()
                }
                composer.f()
                if (composer.r()) {
                    composer.K(columnFactory)
                } else {
                    composer.c()
                }
                composer.L()
                val columnUpdater = m2_2.a(composer)
                // Policy, density and layout direction each go through their own nodeCompanion
                // setter, while view configuration goes to NodeUpdaterHelper, whose result is
                // handed to the materializer.
                m2_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                m2_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                m2_2.c(columnUpdater, columnLayoutDirection, nodeCompanion.c())
                MaterializerHelper.materialize(0, columnMaterializer,
                        NodeUpdaterHelper.updateViewConfiguration(nodeCompanion, columnUpdater, columnViewConfiguration, composer, composer),
                        composer, 2058660585)
                val columnScope = p_2.a

                // Row 1: no icon, enabled
                composer.E(693286680)
                // Each row opens two keyed groups, one before its measure policy and one before
                // its composer reads, then repeats the column's node steps with fresh locals,
                // sharing only modifierCompanion, arrangement, alignment and nodeCompanion.
                val firstRowPolicy = w0_2.a(arrangement.e(), alignment.l(), composer, 0)
                composer.E(-1323940314)
                val firstRowDensity = composer.Q(v0_2.d())
                val firstRowLayoutDirection = composer.Q(v0_2.g())
                val firstRowViewConfiguration = composer.Q(v0_2.i())
                val firstRowFactory = nodeCompanion.a()
                val firstRowMaterializer = x_2.b(modifierCompanion)
                if (!Objects.nonNull(composer.t())) {
                    i_2.c()
                }
                composer.f()
                if (composer.r()) {
                    composer.K(firstRowFactory)
                } else {
                    composer.c()
                }
                composer.L()
                val firstRowUpdater = m2_2.a(composer)
                m2_2.c(firstRowUpdater, firstRowPolicy, nodeCompanion.d())
                m2_2.c(firstRowUpdater, firstRowDensity, nodeCompanion.b())
                m2_2.c(firstRowUpdater, firstRowLayoutDirection, nodeCompanion.c())
                MaterializerHelper.materialize(0, firstRowMaterializer,
                        NodeUpdaterHelper.updateViewConfiguration(nodeCompanion, firstRowUpdater, firstRowViewConfiguration, composer, composer),
                        composer, 2058660585)
                val rowScope = z0_2.a
                // Because checked is a literal, the empty onCheckedChange leaves the switch as
                // drawn; default mask 48 sets bits 0x10 and 0x20, so ZMSwitch fills in variations
                // and customSize.
                ZMSwitch(false, {}, false, true, null, null, composer, 3510, 48)
                // The same 30f sets the gap between the two switches and the spacer after each
                // row, so changing it moves both.
                val spacing = 30f
                SpacerHelper.horizontalSpacer(spacing, modifierCompanion, composer, 6)
                ZMSwitch(true, {}, false, true, null, null, composer, 3510, 48)
                LayoutGroupHelper.endRow(composer)
                // After the row closes, a1_2.o turns spacing into a modifier for the d1_2.a spacer
                // between this row and the next; no such spacer follows the fourth row.
                d1_2.a(a1_2.o(modifierCompanion, o2.h_2.o(spacing)), composer, 6)

                // Row 2: no icon, disabled
                composer.E(693286680)
                val secondRowPolicy = w0_2.a(arrangement.e(), alignment.l(), composer, 0)
                composer.E(-1323940314)
                val secondRowDensity = composer.Q(v0_2.d())
                val secondRowLayoutDirection = composer.Q(v0_2.g())
                val secondRowViewConfiguration = composer.Q(v0_2.i())
                val secondRowFactory = nodeCompanion.a()
                val secondRowMaterializer = x_2.b(modifierCompanion)
                if (!Objects.nonNull(composer.t())) {
                    i_2.c()
                }
                composer.f()
                if (composer.r()) {
                    composer.K(secondRowFactory)
                } else {
                    composer.c()
                }
                composer.L()
                val secondRowUpdater = m2_2.a(composer)
                m2_2.c(secondRowUpdater, secondRowPolicy, nodeCompanion.d())
                m2_2.c(secondRowUpdater, secondRowDensity, nodeCompanion.b())
                m2_2.c(secondRowUpdater, secondRowLayoutDirection, nodeCompanion.c())
                MaterializerHelper.materialize(0, secondRowMaterializer,
                        NodeUpdaterHelper.updateViewConfiguration(nodeCompanion, secondRowUpdater, secondRowViewConfiguration, composer, composer),
                        composer, 2058660585)
                // Only enabled differs from the first row: false for both switches here.
                ZMSwitch(false, {}, false, false, null, null, composer, 3510, 48)
                SpacerHelper.horizontalSpacer(spacing, modifierCompanion, composer, 6)
                ZMSwitch(true, {}, false, false, null, null, composer, 3510, 48)
                LayoutGroupHelper.endRow(composer)
                d1_2.a(a1_2.o(modifierCompanion, o2.h_2.o(spacing)), composer, 6)

                // Row 3: with icon, enabled
                composer.E(693286680)
                val thirdRowPolicy = w0_2.a(arrangement.e(), alignment.l(), composer, 0)
                composer.E(-1323940314)
                val thirdRowDensity = composer.Q(v0_2.d())
                val thirdRowLayoutDirection = composer.Q(v0_2.g())
                val thirdRowViewConfiguration = composer.Q(v0_2.i())
                val thirdRowFactory = nodeCompanion.a()
                val thirdRowMaterializer = x_2.b(modifierCompanion)
                if (!Objects.nonNull(composer.t())) {
                    i_2.c()
                }
                composer.f()
                if (composer.r()) {
                    composer.K(thirdRowFactory)
                } else {
                    composer.c()
                }
                composer.L()
                val thirdRowUpdater = m2_2.a(composer)
                m2_2.c(thirdRowUpdater, thirdRowPolicy, nodeCompanion.d())
                m2_2.c(thirdRowUpdater, thirdRowDensity, nodeCompanion.b())
                m2_2.c(thirdRowUpdater, thirdRowLayoutDirection, nodeCompanion.c())
                MaterializerHelper.materialize(0, thirdRowMaterializer,
                        NodeUpdaterHelper.updateViewConfiguration(nodeCompanion, thirdRowUpdater, thirdRowViewConfiguration, composer, composer),
                        composer, 2058660585)
                // From this row on showIcon is true, so ZMSwitch builds its thumb lambda; enabled
                // is true here and false in the fourth row.
                ZMSwitch(false, {}, true, true, null, null, composer, 3510, 48)
                SpacerHelper.horizontalSpacer(spacing, modifierCompanion, composer, 6)
                ZMSwitch(true, {}, true, true, null, null, composer, 3510, 48)
                LayoutGroupHelper.endRow(composer)
                d1_2.a(a1_2.o(modifierCompanion, o2.h_2.o(spacing)), composer, 6)

                // Row 4: with icon, disabled
                composer.E(693286680)
                val fourthRowPolicy = w0_2.a(arrangement.e(), alignment.l(), composer, 0)
                composer.E(-1323940314)
                val fourthRowDensity = composer.Q(v0_2.d())
                val fourthRowLayoutDirection = composer.Q(v0_2.g())
                val fourthRowViewConfiguration = composer.Q(v0_2.i())
                val fourthRowFactory = nodeCompanion.a()
                val fourthRowMaterializer = x_2.b(modifierCompanion)
                if (!Objects.nonNull(composer.t())) {
                    i_2.c()
                }
                composer.f()
                if (composer.r()) {
                    composer.K(fourthRowFactory)
                } else {
                    composer.c()
                }
                composer.L()
                val fourthRowUpdater = m2_2.a(composer)
                m2_2.c(fourthRowUpdater, fourthRowPolicy, nodeCompanion.d())
                m2_2.c(fourthRowUpdater, fourthRowDensity, nodeCompanion.b())
                m2_2.c(fourthRowUpdater, fourthRowLayoutDirection, nodeCompanion.c())
                MaterializerHelper.materialize(0, fourthRowMaterializer,
                        NodeUpdaterHelper.updateViewConfiguration(nodeCompanion, fourthRowUpdater, fourthRowViewConfiguration, composer, composer),
                        composer, 2058660585)
                ZMSwitch(false, {}, true, false, null, null, composer, 3510, 48)
                SpacerHelper.horizontalSpacer(spacing, modifierCompanion, composer, 6)
                ZMSwitch(true, {}, true, false, null, null, composer, 3510, 48)

                // Close the last row, then the column
                composer.P()
                composer.e()
                composer.P()
                composer.P()
                composer.P()
                composer.e()
                composer.P()
                composer.P()
                if (m_2.O()) {
                    m_2.Y()
                }
            }
        }) as (k_2, Int) -> Unit

    /**
     * PreviewSwitch passes this value to ZMPrismTheme as the content.
     */
    fun `getLambda-1$zmprism_release`(): (k_2, Int) -> Unit {
        return composableLambda
    }
}
