/*
 * Checks MeasurementServiceProxy against a local Binder that serves two transaction codes. The
 * proxy has to write the interface descriptor and then the arguments in the order the Binder reads
 * them, and for a call that returns a value it has to read that value from the reply.
 */
package com.melvenix.vadhuvarsuchak.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import app.measurement.MeasurementServiceProxy;

import com.google.android.gms.internal.measurement.zzbo;
import com.google.android.gms.measurement.internal.zzr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Issue 16: the measurement proxy sends its calls as numbered transactions to the service binder. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementProxyTest {

    /**
     * This must equal the descriptor the proxy writes, or enforceInterface throws a
     * SecurityException.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** A stand-in service: answers getAppInstanceId (11) and records a timed event (10). */
    static class Service extends Binder {
        /**
         * Each timed event received, as one line, for the test to compare.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(DESCRIPTOR);
            if (code == 11) {
                // The reply is "instance-of-" plus the metadata's package name, so com.example.app
                // gives instance-of-com.example.app.
                zzr metadata = (zzr) zzbo.zza(data, zzr.CREATOR);
                reply.writeNoException();
                reply.writeString("instance-of-" + metadata.packageName);
            } else if (code == 10) {
                // Reads a long and three strings in the order the proxy wrote them and joins them
                // with spaces, for example 1700000000000 app screen_view Main.
                calls.add(data.readLong() + " " + data.readString() + " " + data.readString() + " " + data.readString());
                reply.writeNoException();
            }
            // Any code, known or not, is reported as handled; unknown codes get an empty reply.
            return true;
        }
    }

    @Test
    public void proxyReadsTheAppInstanceIdAndSendsATimedEvent() {
        Service service = new Service();
        MeasurementServiceProxy proxy = new MeasurementServiceProxy(service);

        assertEquals("instance-of-com.example.app",
                proxy.getAppInstanceId(new zzr("com.example.app", "1.0", null, true)));
        proxy.logEventWithTimestamp(1700000000000L, "app", "screen_view", "Main");
        assertEquals(List.of("1700000000000 app screen_view Main"), service.calls);
    }
}
