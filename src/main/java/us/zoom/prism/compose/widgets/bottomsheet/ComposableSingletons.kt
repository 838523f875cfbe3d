/*
 * Holds thirteen shared composable lambdas that build sample bottom-sheet pieces: text labels, two
 * icons, a row of icon buttons, boxed buttons, and one lambda that calls ZMStandardBottomSheet
 * with several of the others. Each lambda first tests its changed mask and the composer's skipping
 * flag, and either runs its body or calls skipToGroupEnd. Lambdas that embed siblings read them
 * through the getters at the bottom, and only while composing. The three Box-building lambdas
 * follow a fixed order: open a replaceable group, get a measure policy and composition locals,
 * create or reuse the node, pass it its properties, materialize the modifier, emit one Button, and
 * then hand the composer to ComposerEndCheck.endLayoutGroups.
 */
package us.zoom.prism.compose.widgets.bottomsheet

import androidx.compose.material3.ButtonKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import lambda.ComposableLambdaKt
import layout.BoxKt
import layout.BoxScopeInstance
import layout.ColumnScope
import layout.PaddingKt
import layout.PaddingValues
import layout.RowScope
import layout.SizeKt
import m0.c_2
import m0.f_2
import measure.LayoutKt
import measure.MeasurePolicy
import node.ComposeUiNode
import runtime.ComposablesKt
import runtime.Composer
import runtime.ComposerKt
import runtime.Updater
import ui.Alignment
import ui.Modifier
import unit.Density
import unit.Dp
import unit.LayoutDirection
import us.zoom.proguard.BoxMeasurePolicyHelper
import us.zoom.proguard.ComposeDensityHelper
import us.zoom.proguard.ComposeLayoutHelper
import us.zoom.proguard.ComposeMaterializeHelper
import us.zoom.proguard.ComposerEndCheck

/**
 * Each field is built once, when the object is first accessed, so every caller shares the same
 * lambda instance. Sibling references sit inside lambda bodies, so they are read at composition
 * time, when all fields already exist; moving one into an initializer expression would make
 * declaration order matter.
 */
object `ComposableSingletons$ZMPrismBottomSheetKt` {
    /**
     * Body that emits no UI: when not skipped, it only opens and closes a trace section. Mask
     * example: changed = 0x10 gives 0x10 and 0x51 = 0x10, so a skipping composer takes the else
     * branch; changed = 0x11 gives 0x11 and 0x51 = 0x11, which is not 0x10, so the body runs even
     * while skipping.
     */
    @JvmField
    var emptyBottomSheetContentLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        282597575,
        false,
        { sheet: RowScope, composer: Composer, changed: Int ->
            if (changed and 0x51 != 0x10 || !composer.skipping) {
                // Nothing is recorded unless a trace is already active; start and end must stay
                // paired inside the same branch.
                if (ComposerKt.isTraceInProgress()) {
                    // The key here matches the one passed to composableLambdaInstance, and the
                    // info string only labels the trace section; neither changes what is drawn.
                    ComposerKt.traceEventStart(
                        282597575,
                        changed,
                        -1,
                        "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-1.<anonymous> (ZMPrismBottomSheet.kt:105)"
                    )
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                // Skipping jumps past this lambda's group, so the positions recorded by the
                // previous composition stay as they were.
                composer.skipToGroupEnd()
            }
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Emits a single Text reading "Sheet Content". standardSheetBody reads this field through the
     * sheetContentText getter as its Button's content, so reassigning the field changes that label
     * the next time standardSheetBody runs.
     */
    @JvmField
    var sheetContentTextLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        646666742,
        false,
        { sheet: RowScope, composer: Composer, changed: Int ->
            if (changed and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        646666742,
                        changed,
                        -1,
                        "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-2.<anonymous> (ZMPrismBottomSheet.kt:205)"
                    )
                }
                // The literal label is the only non-default value. Parameters are positional, so
                // any new argument has to go into its exact slot ahead of the composer and the
                // three trailing integers.
                TextKt.Text("Sheet Content", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Column-scoped body that lays out one Box holding a Button labelled by sheetContentText;
     * titleSheetContent passes it to ZMStandardBottomSheet as the third argument.
     */
    @JvmField
    var standardSheetBodyLambda: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        1783656748,
        false,
        { sheetScope: ColumnScope, composer: Composer, changed: Int ->
            if (changed and 0x51 != 0x10 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        1783656748,
                        changed,
                        -1,
                        "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-3.<anonymous> (ZMPrismBottomSheet.kt:198)"
                    )
                }
                // Inlined Box layout holding a single button
                val modifierCompanion: Modifier.Companion = Modifier.Companion
                // boxModifier reaches the node only through materializerOf below; the Button gets
                // a separate modifier.
                val boxModifier: Modifier = SizeKt.l(modifierCompanion, 0.0f, 1, null)
                // Replaceable group around the whole Box emission. The same key 733328855 is used
                // by all three Box-building lambdas, and Compose requires the group to be closed
                // before the lambda returns.
                composer.startReplaceableGroup(733328855)
                val alignmentCompanion: Alignment.Companion = Alignment.Companion
                // The measure policy comes from BoxMeasurePolicyHelper with the alignment
                // companion and false. The extra -1323940314 goes to that helper, whereas
                // innerPaddingContent passes the same number to ComposeDensityHelper instead.
                val measurePolicy: MeasurePolicy = BoxMeasurePolicyHelper.rememberMeasurePolicy(alignmentCompanion, false, composer, 0, -1323940314)
                // Density, layout direction and view configuration are read from composition
                // locals here, so the node takes the values provided by the nearest enclosing
                // provider.
                val density: Density = composer.consume(CompositionLocalsKt.getLocalDensity())
                val layoutDirection: LayoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
                val viewConfiguration: ViewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
                val nodeCompanion: ComposeUiNode.Companion = ComposeUiNode.Companion
                // The factory is used only on the inserting path below; on recomposition, the
                // existing node is kept.
                val factory = nodeCompanion.getConstructor()
                val materializer = LayoutKt.materializerOf(boxModifier)
                // Guard before any node work: invalidApplier is reached only when the composer has
                // no applier.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // On first composition, a fresh node is created from the factory; on
                // recomposition, useNode steps onto the node already at this position, so the same
                // layout node is kept.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // Reusing is switched off right after the node is chosen and before any of its
                // properties are passed.
                composer.disableReusing()
                // The composer returned by Updater.a goes to each following call, together with
                // one value and the matching ComposeUiNode setter: measure policy first, then
                // density, then layout direction.
                val updater: Composer = Updater.a(composer)
                Updater.c(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy())
                Updater.c(updater, density, nodeCompanion.getSetDensity())
                Updater.c(updater, layoutDirection, nodeCompanion.getSetLayoutDirection())
                // Kotlin evaluates arguments first, so ComposeLayoutHelper.applyViewConfiguration
                // runs with the view configuration before ComposeMaterializeHelper.materialize
                // receives the materializer built from boxModifier.
                ComposeMaterializeHelper.materialize(0, materializer, ComposeLayoutHelper.applyViewConfiguration(nodeCompanion, updater, viewConfiguration, composer, composer), composer, 2058660585)
                // The button's modifier starts from the bare companion, not from boxModifier, so
                // it carries only the BoxScope alignment from alignmentCompanion.e() and none of
                // the box's own modifiers.
                val buttonModifier: Modifier = BoxScopeInstance.INSTANCE.align(modifierCompanion, alignmentCompanion.e())
                // onClick is an empty lambda, so pressing the button does nothing. The label is
                // whatever the sheetContentText getter returns at this moment.
                ButtonKt.Button({}, buttonModifier, false, null, null, null, null, null, null, `ComposableSingletons$ZMPrismBottomSheetKt`.sheetContentText, composer, 805306374, 508)
                // Here the trace end depends on the Boolean returned by
                // ComposerEndCheck.endLayoutGroups, not on a direct isTraceInProgress check as in
                // the lambdas without a layout.
                if (ComposerEndCheck.endLayoutGroups(composer)) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * Scope-less lambda that emits one Icon; sheetButtons puts it in its first IconButton. Mask
     * example: changed = 2 gives 2 and 0xb = 2, so a skipping composer skips; changed = 3 gives 3,
     * so the body runs.
     */
    @JvmField
    var closeIconLambda: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        1098523722,
        false,
        { composer: Composer, changed: Int ->
            if (changed and 0xb != 2 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        1098523722,
                        changed,
                        -1,
                        "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-4.<anonymous> (ZMPrismBottomSheet.kt:176)"
                    )
                }
                // The image comes from c_2.a(l0.a_2.a). The modifier applies PaddingKt.padding
                // with Dp.o(4) and then SizeKt.v with Dp.o(24).
                IconKt.Icon(
                    c_2.a(l0.a_2.a),
                    "",
                    SizeKt.v(PaddingKt.padding(Modifier.Companion, Dp.o(4)), Dp.o(24)),
                    0L,
                    composer,
                    432,
                    8
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Same shape as closeIcon, with its own key and trace label; sheetButtons shows it in the
     * second IconButton.
     */
    @JvmField
    var closeIconAltLambda: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(
        1841946625,
        false,
        { composer: Composer, changed: Int ->
            if (changed and 0xb != 2 || !composer.skipping) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(
                        1841946625,
                        changed,
                        -1,
                        "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-5.<anonymous> (ZMPrismBottomSheet.kt:188)"
                    )
                }
                // The only difference from closeIcon's call is f_2.a in place of c_2.a; padding,
                // size and the trailing integers are identical.
                IconKt.Icon(
                    f_2.a(l0.a_2.a),
                    "",
                    SizeKt.v(PaddingKt.padding(Modifier.Companion, Dp.o(4)), Dp.o(24)),
                    0L,
                    composer,
                    432,
                    8
                )
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as Function2<Composer, Int, Unit>

    /**
     * Row-scoped lambda that emits two IconButtons, closeIcon first and closeIconAlt second;
     * titleSheetContent passes it to ZMStandardBottomSheet.
     */
    @JvmField
    var sheetButtonsLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-747631059, false, { sheet: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-747631059, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-6.<anonymous> (ZMPrismBottomSheet.kt:173)")
            }
            // Both buttons have empty onClick lambdas and nulls in the middle slots; their icon
            // content is read from the getters at composition time.
            IconButtonKt.IconButton({}, null, false, null, null, `ComposableSingletons$ZMPrismBottomSheetKt`.closeIcon, composer, 196614, 30)
            IconButtonKt.IconButton({}, null, false, null, null, `ComposableSingletons$ZMPrismBottomSheetKt`.closeIconAlt, composer, 196614, 30)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Emits the label "Main Content"; innerPaddingContent uses it as its Button's content.
     */
    @JvmField
    var mainContentTextLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-1806437164, false, { sheet: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1806437164, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-7.<anonymous> (ZMPrismBottomSheet.kt:221)")
            }
            // The call shape matches sheetContentText's except for the literal. The numeric slots
            // are written as 0, which Kotlin types as Long where Long is expected, and 0x1fffe
            // equals 131070.
            TextKt.Text("Main Content", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x1fffe)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Takes the caller's PaddingValues and lays out a padded Box with a Button labelled
     * mainContentText. Mask cases: changed = 0x10 has no bits in 14, so the composer is asked.
     * Unchanged padding gives 0x10 or 2 = 18, and 18 and 0x5b = 18, so a skipping composer skips.
     * Changed padding gives 20, and 20 and 0x5b = 16, so the body runs. changed = 0 gives 2, and 2
     * and 0x5b = 2, so it runs.
     */
    @JvmField
    var innerPaddingContentLambda: Function3<PaddingValues, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-80734582, false, { innerPadding: PaddingValues, composer: Composer, changed: Int ->
        // When the caller did not report the padding state, ask the composer whether it changed
        if ((if (changed and 14 == 0) changed or (if (composer.changed(innerPadding)) 4 else 2) else changed) and 0x5b != 18 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-80734582, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-8.<anonymous> (ZMPrismBottomSheet.kt:211)")
            }
            // Inlined Box layout holding a single button
            val modifierCompanion: Modifier.Companion = Modifier.Companion
            // innerPadding is applied first and SizeKt.l second, so a new PaddingValues changes
            // boxModifier and therefore the materialized node; this is why the padding value takes
            // part in the skip decision.
            val boxModifier: Modifier = SizeKt.l(PaddingKt.padding(modifierCompanion, innerPadding), 0.0f, 1, null)
            val alignmentCompanion: Alignment.Companion = Alignment.Companion
            // contentAlignment is taken before the group opens and passed straight to
            // BoxKt.rememberBoxMeasurePolicy, unlike the other two Box lambdas, which hand the
            // companion to BoxMeasurePolicyHelper.
            val contentAlignment: Alignment = alignmentCompanion.e()
            composer.startReplaceableGroup(733328855)
            val measurePolicy: MeasurePolicy = BoxKt.rememberBoxMeasurePolicy(contentAlignment, false, composer, 6)
            // Density comes from ComposeDensityHelper.startDensityGroup with key -1323940314 and
            // is cast to Density; a result of any other type would throw ClassCastException here.
            val density: Density = ComposeDensityHelper.startDensityGroup(composer, -1323940314) as Density
            val layoutDirection: LayoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
            val viewConfiguration: ViewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
            val nodeCompanion: ComposeUiNode.Companion = ComposeUiNode.Companion
            val factory = nodeCompanion.getConstructor()
            val materializer = LayoutKt.materializerOf(boxModifier)
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // Follows the same insert-or-reuse choice as standardSheetBody: create from the
            // factory while inserting, otherwise useNode.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val updater: Composer = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy())
            Updater.c(updater, density, nodeCompanion.getSetDensity())
            Updater.c(updater, layoutDirection, nodeCompanion.getSetLayoutDirection())
            ComposeMaterializeHelper.materialize(0, materializer, ComposeLayoutHelper.applyViewConfiguration(nodeCompanion, updater, viewConfiguration, composer, composer), composer, 2058660585)
            val buttonModifier: Modifier = BoxScopeInstance.INSTANCE.align(modifierCompanion, alignmentCompanion.e())
            // The Button modifier holds only the alignment, so innerPadding affects the box and
            // reaches the button only through the box's placement.
            ButtonKt.Button({}, buttonModifier, false, null, null, null, null, null, null, `ComposableSingletons$ZMPrismBottomSheetKt`.mainContentText, composer, 805306374, 508)
            if (ComposerEndCheck.endLayoutGroups(composer)) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<PaddingValues, Composer, Int, Unit>

    /**
     * Scope-less lambda that renders a whole ZMStandardBottomSheet from standardSheetBody,
     * sheetButtons, innerPaddingContent and literal values; it is the only lambda here that calls
     * that function.
     */
    @JvmField
    var titleSheetContentLambda: Function2<Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-1116297787, false, { composer: Composer, changed: Int ->
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1116297787, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-9.<anonymous> (ZMPrismBottomSheet.kt:168)")
            }
            // Arguments are positional: nulls fill the remaining slots, Dp.o(300), "Title" and
            // "Close" are literals, and three integers follow the composer, so adding or
            // reordering a parameter means updating the call slot by slot.
            ZMStandardBottomSheet(
                null,
                null,
                `ComposableSingletons$ZMPrismBottomSheetKt`.standardSheetBody,
                null,
                Dp.o(300),
                null,
                null,
                "Title",
                "Close",
                `ComposableSingletons$ZMPrismBottomSheetKt`.sheetButtons,
                `ComposableSingletons$ZMPrismBottomSheetKt`.innerPaddingContent,
                composer,
                918577536,
                6,
                107)
            // The trace closes only after the whole sheet call returns, so the traced section
            // covers everything it composes.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function2<Composer, Int, Unit>

    /**
     * Emits the label "Show Bottom Sheet"; it is reachable through the showSheetButtonText getter.
     */
    @JvmField
    var showSheetButtonTextLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(1934541078, false, { sheet: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1934541078, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-10.<anonymous> (ZMPrismBottomSheet.kt:286)")
            }
            TextKt.Text("Show Bottom Sheet", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x1fffe)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Same text as sheetContentText, but a separate instance with its own key; modalSheetBody uses
     * this one, so the two labels can change independently.
     */
    @JvmField
    var sheetContentButtonTextLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(-1681051314, false, { sheet: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1681051314, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-11.<anonymous> (ZMPrismBottomSheet.kt:299)")
            }
            TextKt.Text("Sheet Content", null, 0, 0, null, null, null, 0, null, null, 0, 0, false, 0, 0, null, null, composer, 6, 0, 0x1fffe)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Column-scoped body with the same Box-with-Button structure as standardSheetBody; it differs
     * in the box modifier and in taking its label from sheetContentButtonText.
     */
    @JvmField
    var modalSheetBodyLambda: Function3<ColumnScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(263555076, false, { sheetScope: ColumnScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(263555076, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-12.<anonymous> (ZMPrismBottomSheet.kt:294)")
            }
            // Inlined Box layout holding a single button
            val modifierCompanion: Modifier.Companion = Modifier.Companion
            // The box modifier applies SizeKt.o with Dp.o(300) and then SizeKt.n with 0.0f and 1,
            // instead of the single SizeKt.l that standardSheetBody uses.
            val boxModifier: Modifier = SizeKt.n(SizeKt.o(modifierCompanion, Dp.o(300)), 0.0f, 1, null)
            composer.startReplaceableGroup(733328855)
            val alignmentCompanion: Alignment.Companion = Alignment.Companion
            // The measure policy and the locals that follow are obtained exactly as in
            // standardSheetBody; keep the two sequences in step when editing either.
            val measurePolicy: MeasurePolicy = BoxMeasurePolicyHelper.rememberMeasurePolicy(alignmentCompanion, false, composer, 0, -1323940314)
            val density: Density = composer.consume(CompositionLocalsKt.getLocalDensity())
            val layoutDirection: LayoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection())
            val viewConfiguration: ViewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration())
            val nodeCompanion: ComposeUiNode.Companion = ComposeUiNode.Companion
            val factory = nodeCompanion.getConstructor()
            val materializer = LayoutKt.materializerOf(boxModifier)
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val updater: Composer = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy())
            Updater.c(updater, density, nodeCompanion.getSetDensity())
            Updater.c(updater, layoutDirection, nodeCompanion.getSetLayoutDirection())
            ComposeMaterializeHelper.materialize(0, materializer, ComposeLayoutHelper.applyViewConfiguration(nodeCompanion, updater, viewConfiguration, composer, composer), composer, 2058660585)
            val buttonModifier: Modifier = BoxScopeInstance.INSTANCE.align(modifierCompanion, alignmentCompanion.e())
            // Empty onClick; the content is sheetContentButtonText, read at composition time.
            ButtonKt.Button({}, buttonModifier, false, null, null, null, null, null, null, `ComposableSingletons$ZMPrismBottomSheetKt`.sheetContentButtonText, composer, 805306374, 508)
            // Same gated trace end as the other Box lambdas.
            if (ComposerEndCheck.endLayoutGroups(composer)) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * Another body that emits nothing beyond its trace section, mirroring emptyBottomSheetContent
     * under a different key and trace label.
     */
    @JvmField
    var emptySheetContentLambda: Function3<RowScope, Composer, Int, Unit> = ComposableLambdaKt.composableLambdaInstance(829484877, false, { sheet: RowScope, composer: Composer, changed: Int ->
        if ((changed and 0x51) != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(829484877, changed, -1, "us.zoom.prism.compose.widgets.bottomsheet.ComposableSingletons\$ZMPrismBottomSheetKt.lambda-13.<anonymous> (ZMPrismBottomSheet.kt:328)")
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }) as Function3<RowScope, Composer, Int, Unit>

    val emptyBottomSheetContent
        get() = emptyBottomSheetContentLambda

    val sheetContentText
        get() = sheetContentTextLambda

    /**
     * Read by titleSheetContent as ZMStandardBottomSheet's third argument.
     */
    val standardSheetBody
        get() = standardSheetBodyLambda

    /**
     * Read by sheetButtons for its first IconButton.
     */
    val closeIcon
        get() = closeIconLambda

    /**
     * Read by sheetButtons for its second IconButton.
     */
    val closeIconAlt
        get() = closeIconAltLambda

    /**
     * Read by titleSheetContent and passed after the "Close" literal.
     */
    val sheetButtons
        get() = sheetButtonsLambda

    val mainContentText
        get() = mainContentTextLambda

    /**
     * Read by titleSheetContent as the last lambda argument before the composer.
     */
    val innerPaddingContent
        get() = innerPaddingContentLambda

    val titleSheetContent
        get() = titleSheetContentLambda

    val showSheetButtonText
        get() = showSheetButtonTextLambda

    /**
     * Read by modalSheetBody as its Button's content.
     */
    val sheetContentButtonText
        get() = sheetContentButtonTextLambda

    /**
     * Exposes modalSheetBody, whose box uses the SizeKt.o and SizeKt.n chain rather than SizeKt.l.
     */
    val modalSheetBody
        get() = modalSheetBodyLambda

    val emptySheetContent
        get() = emptySheetContentLambda
}
