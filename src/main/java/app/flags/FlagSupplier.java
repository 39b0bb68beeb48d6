package app.flags;

/**
 * Process-wide singleton that returns ExtraFlags by casting the result of a delegate wrapped
 * around an ExtraFlagsImpl instance supplier.
 */
public final class FlagSupplier implements Supplier2 {
    public static final FlagSupplier INSTANCE = new FlagSupplier();
    public final Supplier2 delegate = com.bumptech.glide.e_2.E(new InstanceSupplier(new ExtraFlagsImpl()));

    @Override
    public final ExtraFlags get() {
        return ((ExtraFlags)delegate.get());
    }
}
