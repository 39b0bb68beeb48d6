package app.flags;

/**
 * Process-wide singleton that returns ConfigFlags by casting the result of a delegate wrapped
 * around a ConfigFlagsImpl instance supplier.
 */
public final class ConfigSupplier implements Supplier2 {
    public static final ConfigSupplier INSTANCE = new ConfigSupplier();
    public final Supplier2 delegate = com.bumptech.glide.e_2.E(new InstanceSupplier(new ConfigFlagsImpl()));

    @Override
    public final ConfigFlags get() {
        return ((ConfigFlags)delegate.get());
    }
}
