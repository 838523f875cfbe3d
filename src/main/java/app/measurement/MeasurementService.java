/*
 * Declares, as a binder interface, the calls a measurement client can make. It has no code of its
 * own, so what each call does rests with the object behind the binder. Most calls also carry a zzr
 * value next to their own arguments. Callbacks travel as EventListener or ResultCallback, both
 * IInterface types, so they can be passed across the binder.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzpc;
import com.google.android.gms.measurement.internal.zzqb;
import com.google.android.gms.measurement.internal.zzr;

import java.util.List;

/**
 * The calls of the IMeasurementService binder interface, as MeasurementServiceProxy sends them.
 */
public interface MeasurementService extends IInterface {
    void logEvent(zzbh event, zzr metadata);
    void logEventWithTimestamp(long timestamp, String first, String second, String third);
    String getAppInstanceId(zzr metadata);
    void storeConditionalUserProperty(zzai conditionalProperty, zzr metadata);
    void pingAppForeground(zzr metadata);
    void setEventCallback(zzr metadata, Bundle bundle, EventListener eventListener);
    void setDefaultEventParameters(Bundle bundle, zzr metadata);
    zzap getAppInfo(zzr metadata);
    void registerTrigger(zzr metadata, zzag trigger);
    List getConditionalUserProperties(String scope, String prefix, zzr metadata);
    List getUserProperties(String scope, String prefix, boolean flag, zzr metadata);
    void storeUserProperty(zzqb userProperty, zzr metadata);
    void clearAppData(zzr metadata);
    /**
     * Its answer comes back through resultCallback.onResult as a Bundle, not as a return value.
     */
    void registerEventListener(zzr metadata, zzpc request, ResultCallback resultCallback);
    void uploadPendingData(zzr metadata);
    byte[] computeEventBundleBytes(zzbh event, String name);
    void resetAnalyticsData(zzr metadata);
    /**
     * Unlike getUserProperties, this takes no zzr; the extra first argument comes before scope and
     * prefix.
     */
    List getUserPropertiesFiltered(String ignored, String scope, String prefix, boolean flag);
    List getConditionalUserPropertiesFiltered(String ignored, String scope, String prefix);
    void endMeasurementSession(zzr metadata);
    void startCollection(zzr metadata);
    void resetDatabase(zzr metadata);
}
