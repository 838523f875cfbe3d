package app.measurement;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The measurement flag suppliers, read by each supplier before it asks its flag.
 */
public final class FlagRegistry {

    public static final List<ValueSupplier> flags = Collections.unmodifiableList(Arrays.asList(
            new PbHolderSupplier(), new PbIntSupplier(), new ZqlValueSupplier(), new ZquValueSupplier()));

    private FlagRegistry() {
    }
}
