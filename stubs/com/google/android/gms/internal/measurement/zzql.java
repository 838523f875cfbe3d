// Stand-in for a play-services-measurement flag holder (shrunk zzql): zzb() tells whether
// consent state is sent with events.
package com.google.android.gms.internal.measurement;

public final class zzql {
    private zzql() {
    }

    public static boolean zzb() {
        return MeasurementFlags.bool("consent.send_with_events", false);
    }
}
