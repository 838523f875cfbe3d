// Stand-in for the meeting SDK's meeting lifecycle interface: the meeting's current stage, which
// follows the custom events named "stage:<name>" on the meeting event bus.
package us.zoom.proguard

interface LifecycleManager {
    val stage: String
}
