/*
 * Shared instance whose get() delegates to the Supplier e_2.E returns for an adapted
 * ServiceInfoFactory, casting the result to ServiceInfo.
 */
package app.flags;

public final class ServiceInfoSupplier implements Supplier {
    public static final ServiceInfoSupplier INSTANCE = new ServiceInfoSupplier();
    public final Supplier supplier = com.bumptech.glide.e_2.E(new SupplierAdapter(new ServiceInfoFactory()));

    public ServiceInfoSupplier() {
    }

    @Override // app.flags.Supplier
    public final Object get() {
        return (ServiceInfo) this.supplier.get();
    }
}
