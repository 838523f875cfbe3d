/*
 * Returns the result of zzpb.zzi() cast to int, boxed as an Integer for ValueSupplier callers.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzpb;

import java.util.List;

public final class PbIntSupplier implements ValueSupplier {

  @Override
  public final Object get() {
    List list = FlagRegistry.flags;
    return (int) zzpb.zzi();
  }
}
