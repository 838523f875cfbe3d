/*
 * Returns the result of zzql.zzb() as an Object to callers of the ValueSupplier interface.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzql;

import java.util.List;

public final class ZqlValueSupplier implements ValueSupplier {

  @Override
  public final Object get() {
    List list = FlagRegistry.flags;
    return zzql.zzb();
  }
}
