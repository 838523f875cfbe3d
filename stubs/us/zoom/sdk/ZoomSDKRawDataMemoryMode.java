// Stand-in for the meeting SDK's ZoomSDKRawDataMemoryMode (us.zoom.sdk, not served).
package us.zoom.sdk;

/** Where raw video data would be buffered; this stand-in handles no raw data. */
public enum ZoomSDKRawDataMemoryMode {
    ZoomSDKRawDataMemoryModeStack,
    ZoomSDKRawDataMemoryModeHeap
}
