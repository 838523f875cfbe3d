/*
 * Wraps a switch with a fixed 52 by 32 size, an optional thumb icon chosen by the checked state,
 * and colors from a SwitchVariations value. ZMSwitch packs its arguments into a dirty mask, skips
 * the body when every slot reads unchanged, fills defaults and registers a rerun with the same
 * arguments. PreviewSwitch shows the singleton's preview lambda under the light theme.
 */
package us.zoom.prism.compose.widgets.switches

import androidx.compose.material3.l0_2
import androidx.compose.material3.z1_2

import c0.a1_2

import c1.h_2

import l0.b_2

import o2.i_2

import r0.i1_2
import r0.m_2

import us.zoom.prism.compose.theme.ZMPrismTheme
import us.zoom.prism.compose.theme.ZMPrismThemeType

import y0.c_2

fun ZMSwitch(
  checked: Boolean,
  onCheckedChange: ((Boolean) -> Unit)?,
  showIcon: Boolean,
  enabled: Boolean,
  variations: SwitchVariations?,
  customSize: o2.k_2?,
  parentComposer: r0.k_2,
  changed: Int,
  default: Int
) {
  val composer = parentComposer.s(852027215)
  // Each parameter owns a three-bit slot: checked 0xe, onCheckedChange 0x70, showIcon 0x380,
  // enabled 0x1c00, variations 0xe000, customSize 0x70000. A set default bit fills the slot with 6
  // shifted into place; if the caller left the slot empty, the value is checked with composer.m, H
  // or l, giving 4 when that returns true, else 2.
  var dirty: Int
  if ((default and 1) != 0) {
    dirty = changed or 6
  } else if ((changed and 0xe) == 0) {
    dirty = (if (composer.m(checked)) 4 else 2) or changed
  } else {
    dirty = changed
  }
  if ((default and 2) != 0) {
    dirty = dirty or 0x30
  } else if ((changed and 0x70) == 0) {
    dirty = dirty or (if (composer.H(onCheckedChange)) 32 else 16)
  }
  val showIconDefault = default and 4
  var currentShowIcon = showIcon
  if (showIconDefault != 0) {
    dirty = dirty or 0x180
  } else if ((changed and 0x380) == 0) {
    dirty = dirty or (if (composer.m(showIcon)) 256 else 128)
  }
  val enabledDefault = default and 8
  var currentEnabled = enabled
  if (enabledDefault != 0) {
    dirty = dirty or 0xc00
  } else if ((changed and 0x1c00) == 0) {
    dirty = dirty or (if (composer.m(enabled)) 2048 else 1024)
  }
  val variationsDefault = default and 0x10
  var currentVariations = variations
  if (variationsDefault != 0) {
    dirty = dirty or 0x6000
  } else if ((changed and 0xe000) == 0) {
    dirty = dirty or (if (composer.l(variations)) 16384 else 8192)
  }
  val customSizeDefault = default and 0x20
  var currentCustomSize = customSize
  if (customSizeDefault != 0) {
    dirty = dirty or 0x30000
  } else if ((0x70000 and changed) == 0) {
    dirty = dirty or (if (composer.l(customSize)) 131072 else 65536)
  }
  // Skip when nothing changed and the composer allows skipping
  if ((dirty and 0x5b6db) == 74898 && composer.b()) {
    composer.h()
  } else {
    if (showIconDefault != 0) {
      currentShowIcon = false
    }
    if (enabledDefault != 0) {
      currentEnabled = true
    }
    if (variationsDefault != 0) {
      currentVariations = SwitchVariations.Default
    }
    if (customSizeDefault != 0) {
      currentCustomSize = null
    }
    if (m_2.O()) {
      m_2.Z(852027215, dirty, -1, "us.zoom.prism.compose.widgets.switches.ZMSwitch (ZMPrismSwitch.kt:31)")
    }
    // Variations passed as null with its default bit clear reaches the !! and throws
    // NullPointerException. colors gets the variations slot shifted down 12, 0xe000 to 0xe; the
    // last mask keeps the checked and onCheckedChange slots (0x7e) and shifts the enabled slot
    // left 3, from 0x1c00 to 0xe000.
    z1_2.a(
      checked,
      onCheckedChange,
      a1_2.w(h_2.L2, i_2.b(o2.h_2.o(52f), o2.h_2.o(32f))),
      if (currentShowIcon) (c_2.b(composer, 1936662032, true, { thumbComposer: r0.k_2, thumbChanged: Int ->
        if ((thumbChanged and 0xb) == 2 && thumbComposer.b()) {
          thumbComposer.h()
        } else {
          if (m_2.O()) {
            m_2.Z(1936662032, thumbChanged, -1,
              "us.zoom.prism.compose.widgets.switches.ZMSwitch.<anonymous> (ZMPrismSwitch.kt:46)")
          }
          // Thumb icon follows the checked state
          l0_2.b(if (checked) n0.a_2.a(b_2.a) else n0.b_2.a(b_2.a), "", null, 0L, thumbComposer, 48, 12)
          if (m_2.O()) {
            m_2.Y()
          }
        }
      }) as (r0.k_2, Int) -> Unit) else null,
      currentEnabled,
      currentVariations!!.colors(composer, (dirty shr 12) and 0xe),
      null,
      composer,
      (dirty and 0x7e) or ((dirty shl 3) and 0xe000),
      64
    )
    if (m_2.O()) {
      m_2.Y()
    }
  }
  // When u() gives null no rerun is registered; otherwise the rerun passes the current values,
  // defaulted only if the body ran, plus the original default mask and changed with bit 1 set.
  val endRestartGroup = composer.u() ?: return
  // Recompose with the same arguments when invalidated
  endRestartGroup.a { restartComposer: r0.k_2, _: Int ->
    ZMSwitch(checked, onCheckedChange, currentShowIcon, currentEnabled, currentVariations, currentCustomSize, restartComposer,
      i1_2.a(changed or 1), default)
  }
}

fun PreviewSwitch(parentComposer: r0.k_2, changed: Int) {
  val composer = parentComposer.s(1758598729)
  if (changed == 0 && composer.b()) {
    composer.h()
  } else {
    if (m_2.O()) {
      m_2.Z(1758598729, changed, -1, "us.zoom.prism.compose.widgets.switches.PreviewSwitch (ZMPrismSwitch.kt:67)")
    }
    ZMPrismTheme(ZMPrismThemeType.Light, `ComposableSingletons$ZMPrismSwitchKt`.`getLambda-1$zmprism_release`(), composer, 54, 0)
    if (m_2.O()) {
      m_2.Y()
    }
  }
  val endRestartGroup = composer.u() ?: return
  endRestartGroup.a { restartComposer: r0.k_2, _: Int ->
    PreviewSwitch(restartComposer, i1_2.a(changed or 1))
  }
}
