// Stand-in for play-services-measurement's flag store: the measurement flags and their values,
// set from system properties "measurement.<name>" when given, else their defaults.
package com.google.android.gms.internal.measurement;

final class MeasurementFlags {
    private MeasurementFlags() {
    }

    static boolean bool(String name, boolean defaultValue) {
        String value = System.getProperty("measurement." + name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    static long number(String name, long defaultValue) {
        String value = System.getProperty("measurement." + name);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
