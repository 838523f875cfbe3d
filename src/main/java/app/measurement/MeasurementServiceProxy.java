/*
 * Turns each MeasurementService call into one binder transaction on the IBinder given at
 * construction, tagged with the IMeasurementService descriptor. Each method takes a parcel from
 * zza, writes its arguments in a fixed order, and sends it under a transaction code. Calls with no
 * result go through zzc. Calls that return data go through zzb, read the reply parcel and recycle
 * it before returning. The class declares no fields, so its methods need no set order among
 * themselves.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.zzbm;
import com.google.android.gms.internal.measurement.zzbo;
import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzpc;
import com.google.android.gms.measurement.internal.zzqb;
import com.google.android.gms.measurement.internal.zzr;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder proxy for the IMeasurementService interface: each call writes its arguments into a
 * parcel and runs the matching numbered transaction.
 */
public final class MeasurementServiceProxy extends zzbm implements MeasurementService {
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    /**
     * Parcel values are read back in the order they were written, so for code 1 the event must
     * come before the metadata.
     */
    @Override
    public final void logEvent(zzbh event, zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, event);
        zzbo.zzd(data, metadata);
        zzc(1, data);
    }

    @Override
    public final void logEventWithTimestamp(long timestamp, String first, String second, String third) {
        Parcel data = zza();
        data.writeLong(timestamp);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        zzc(10, data);
    }

    @Override
    public final String getAppInstanceId(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        // zzb returns a reply parcel, and the string is read from it before recycle, because a
        // recycled parcel must not be read again.
        Parcel reply = zzb(11, data);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void storeConditionalUserProperty(zzai conditionalProperty, zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, conditionalProperty);
        zzbo.zzd(data, metadata);
        zzc(12, data);
    }

    @Override
    public final void pingAppForeground(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(18, data);
    }

    @Override
    public final void setEventCallback(zzr metadata, Bundle bundle, EventListener eventListener) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzbo.zzd(data, bundle);
        // The listener is written with zzbo.zze rather than zzd, the same helper
        // registerEventListener uses for its callback.
        zzbo.zze(data, eventListener);
        zzc(31, data);
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle, zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, bundle);
        zzbo.zzd(data, metadata);
        zzc(19, data);
    }

    @Override
    public final zzap getAppInfo(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        // The zzap value is taken from the reply with zzap.CREATOR before the reply is recycled.
        Parcel reply = zzb(21, data);
        zzap appInfo = (zzap) zzbo.zza(reply, zzap.CREATOR);
        reply.recycle();
        return appInfo;
    }

    @Override
    public final void registerTrigger(zzr metadata, zzag trigger) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzbo.zzd(data, trigger);
        zzc(30, data);
    }

    @Override
    public final List getConditionalUserProperties(String scope, String prefix, zzr metadata) {
        Parcel data = zza();
        data.writeString(scope);
        data.writeString(prefix);
        zzbo.zzd(data, metadata);
        Parcel reply = zzb(16, data);
        // Parcel.createTypedArrayList returns null when the service wrote a null list, so callers
        // should allow for null as well as an empty list.
        ArrayList createTypedArrayList = reply.createTypedArrayList(zzai.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List getUserProperties(String scope, String prefix, boolean flag, zzr metadata) {
        Parcel data = zza();
        data.writeString(scope);
        data.writeString(prefix);
        int i = zzbo.zza;
        // The boolean travels as an int, so true writes 1 and false writes 0.
        data.writeInt(flag ? 1 : 0);
        zzbo.zzd(data, metadata);
        // Code 14 carries scope, prefix, flag and metadata, while the filtered variant under code
        // 15 sends no metadata.
        Parcel reply = zzb(14, data);
        ArrayList createTypedArrayList = reply.createTypedArrayList(zzqb.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void storeUserProperty(zzqb userProperty, zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, userProperty);
        zzbo.zzd(data, metadata);
        zzc(2, data);
    }

    @Override
    public final void clearAppData(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(6, data);
    }

    @Override
    public final void registerEventListener(zzr metadata, zzpc request, ResultCallback resultCallback) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzbo.zzd(data, request);
        zzbo.zze(data, resultCallback);
        zzc(29, data);
    }

    @Override
    public final void uploadPendingData(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(4, data);
    }

    @Override
    public final byte[] computeEventBundleBytes(zzbh event, String name) {
        Parcel data = zza();
        zzbo.zzd(data, event);
        data.writeString(name);
        // Returns the bytes the service sends back for this event and name; Parcel.createByteArray
        // gives null if a null array was written.
        Parcel reply = zzb(9, data);
        byte[] createByteArray = reply.createByteArray();
        reply.recycle();
        return createByteArray;
    }

    @Override
    public final void resetAnalyticsData(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(20, data);
    }

    @Override
    public final List getUserPropertiesFiltered(String ignored, String scope, String prefix, boolean flag) {
        Parcel data = zza();
        // The first argument is not sent; a null string takes its place.
        data.writeString((String) null);
        data.writeString(scope);
        data.writeString(prefix);
        int i = zzbo.zza;
        data.writeInt(flag ? 1 : 0);
        // For code 15 the parcel holds null, scope, prefix and the flag as 1 or 0, in that order.
        Parcel reply = zzb(15, data);
        ArrayList createTypedArrayList = reply.createTypedArrayList(zzqb.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List getConditionalUserPropertiesFiltered(String ignored, String scope, String prefix) {
        Parcel data = zza();
        // The first argument is not sent; a null string takes its place.
        data.writeString((String) null);
        data.writeString(scope);
        data.writeString(prefix);
        // Code 17 is like code 16 but without metadata, and it reads zzai items back the same way.
        Parcel reply = zzb(17, data);
        ArrayList createTypedArrayList = reply.createTypedArrayList(zzai.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void endMeasurementSession(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(25, data);
    }

    @Override
    public final void startCollection(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(27, data);
    }

    @Override
    public final void resetDatabase(zzr metadata) {
        Parcel data = zza();
        zzbo.zzd(data, metadata);
        zzc(26, data);
    }
}
