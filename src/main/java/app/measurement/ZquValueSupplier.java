/*
 * Returns the result of zzqu.zzb() as an Object to callers of the ValueSupplier interface.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzqu;

import java.util.List;

public final class ZquValueSupplier implements ValueSupplier {

  @Override
  public final Object get() {
    List list = FlagRegistry.flags;
    return zzqu.zzb();
  }
}
