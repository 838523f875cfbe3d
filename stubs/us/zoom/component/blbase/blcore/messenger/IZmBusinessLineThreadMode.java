// Stand-in for the meeting SDK's business-line thread modes: run on the caller (Unspecified), on
// the main thread or on a worker thread.
package us.zoom.component.blbase.blcore.messenger;

public enum IZmBusinessLineThreadMode {
    Unspecified,
    Main,
    Worker
}
