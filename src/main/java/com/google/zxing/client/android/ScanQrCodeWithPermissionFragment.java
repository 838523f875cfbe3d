/*
 * Fragment created through a static factory that takes no arguments. It declares public hooks for
 * a scan result and a flash toggle.
 */
package com.google.zxing.client.android;

import us.zoom.uicommon.fragment.ZMFragment;

public final class ScanQrCodeWithPermissionFragment extends ZMFragment {

  public static ScanQrCodeWithPermissionFragment newInstance() {
    return new ScanQrCodeWithPermissionFragment();
  }

  public void handleScanResult(String result) {

  }

  public void setFlashEnabled(boolean enabled) {

  }
}
