/*
 * Holds three stored lambdas, each built once through c_2.c with its own fixed key, taking a
 * composer plus a changed-flags Int. Each body calls composer.h() when its masked flag test
 * matches and composer.b() is true, and otherwise runs its content between guarded m_2.Z and m_2.Y
 * calls. lambda-2 passes lambda-1 into s1_2.a, and lambda-3 builds the cancel label text.
 */
package com.belrozo.videobox.signin

import androidx.compose.material3.g2_2
import androidx.compose.material3.p0_2
import androidx.compose.material3.s1_2

import c0.a1_2
import c0.y0_2

import c1.h_2

import c2.h0_2

import n2.i_2

import o2.t_2

import r0.k_2
import r0.m_2

import us.zoom.videomeetings.R

import y0.c_2

import z1.b_2

internal object `ComposableSingletons$BiometricActivityKt` {
  val `lambda-1`: Function2<k_2, Int, Unit> = c_2.c(-1695797535,
      false, { composer: k_2, changed: Int ->
    if ((changed and 0x0000000b) != 0x00000002 || !composer.b()) {
      // Apart from the guarded m_2.Z and m_2.Y calls, this lambda does no other work.
      if (m_2.O()) {
        m_2.Z(-1695797535, // 记录Compose追踪事件
          changed,
          -1, "com.belrozo.videobox.signin.ComposableSingletons\$BiometricActivityKt.lambda-1.<anonymous> (BiometricActivity.kt:164)")
      }
      if (m_2.O()) {
        m_2.Y() // 记录Compose追踪结束事件
      }
    } else {
      composer.h() // 跳过组合过程
    }
  }) as Function2<k_2, Int, Unit>

  val `lambda-2`: Function2<k_2, Int, Unit> = c_2.c(-593645732,
      false, { composer: k_2, changed: Int ->
    if ((changed and 0x0000000b) == 0x00000002
        && composer.b()) {
      composer.h() // 跳过组合过程
    } else {
      if (m_2.O()) {
        m_2.Z(-593645732, // 记录Compose追踪事件
          changed,
          -1, "com.belrozo.videobox.signin.ComposableSingletons\$BiometricActivityKt.lambda-2.<anonymous> (BiometricActivity.kt:160)")
      }
      // This refers to lambda-1 by name and reads it when the body runs, after this object's
      // properties are initialized in declaration order.
      s1_2.a(
        a1_2.l(h_2.L2,
            0f, 1, null),
        null,
        p0_2.a.a(composer,
            p0_2.b).c(),
        0L,
        0f,
        0f,
        null,
        `ComposableSingletons$BiometricActivityKt`.`lambda-1`,
        composer,
        0x00c00006, 0x0000007a)
      if (m_2.O()) {
        m_2.Y() // 记录Compose追踪结束事件
      }
    }
  }) as Function2<k_2, Int, Unit>

  val `lambda-3`: Function3<y0_2, k_2, Int, Unit> = c_2.c(-363037707, false, { textButtonScope: y0_2, composer: k_2, changed: Int ->
    if ((changed and 0x00000051) == 0x00000010 && composer.b()) {
      composer.h()
    } else {
      if (m_2.O()) {
        m_2.Z(-363037707, changed, -1, "com.belrozo.videobox.signin.ComposableSingletons\$BiometricActivityKt.lambda-3.<anonymous> (BiometricActivity.kt:267)")
      }
      val text = z1.h_2.a(R.string.zm_biometric_cancel_697820, composer, 0)
      val textStyle: h0_2 = p0_2.a.c(composer, p0_2.b).b()
      val textAlign = i_2.b.a()
      val fontSize = t_2.d(17)
      // The call receives the resolved cancel string, the blue button text color, the size from
      // t_2.d(17), the alignment from i_2.b.a(), and the p0_2 text style near the end.
      g2_2.b(text, null, b_2.a(R.color.zm_v2_btn_txt_blue_normal, composer, 0), fontSize, null, null, null, 0, null, i_2.g(textAlign), 0, 0, false, 0, 0, null, textStyle, composer, 0x00000c00, 0x00000000, 0x0000fdf2)
      if (m_2.O()) {
        m_2.Y()
      }
    }
  }) as Function3<y0_2, k_2, Int, Unit>
}
