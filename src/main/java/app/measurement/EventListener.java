package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Callback the measurement service calls for each logged event; sent over the binder as an
 * interface (MeasurementServiceProxy.setEventCallback).
 */
public interface EventListener extends IInterface {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}
