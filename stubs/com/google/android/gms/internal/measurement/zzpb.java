// Stand-in for a play-services-measurement flag holder (shrunk zzpb): zzH() tells whether
// measurement is enabled, zzi() how many events one upload carries.
package com.google.android.gms.internal.measurement;

public final class zzpb {
    private zzpb() {
    }

    public static boolean zzH() {
        return MeasurementFlags.bool("enabled", false);
    }

    public static long zzi() {
        return MeasurementFlags.number("upload.max_events_per_bundle", 1000);
    }
}
