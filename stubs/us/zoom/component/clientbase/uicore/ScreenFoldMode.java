// Stand-in for the meeting SDK's screen fold modes of a foldable device.
package us.zoom.component.clientbase.uicore;

public enum ScreenFoldMode {
    Flat,
    HalfOpened,
    Folded
}
