/*
 * Returns the result of zzpb.zzH() as an Object to callers of the ValueSupplier interface.
 */
package app.measurement;

import com.google.android.gms.internal.measurement.zzpb;

import java.util.List;

public final class PbHolderSupplier implements ValueSupplier {

  @Override
  public final Object get() {
    List list = FlagRegistry.flags;
    return zzpb.zzH();
  }
}
