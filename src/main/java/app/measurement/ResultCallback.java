package app.measurement;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Callback that receives the result of a registerEventListener request; sent over the binder as
 * an interface.
 */
public interface ResultCallback extends IInterface {
    void onResult(Bundle result);
}
