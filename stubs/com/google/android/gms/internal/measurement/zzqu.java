// Stand-in for a play-services-measurement flag holder (shrunk zzqu): zzb() tells whether
// triggers are registered with the service.
package com.google.android.gms.internal.measurement;

public final class zzqu {
    private zzqu() {
    }

    public static boolean zzb() {
        return MeasurementFlags.bool("triggers.register", false);
    }
}
