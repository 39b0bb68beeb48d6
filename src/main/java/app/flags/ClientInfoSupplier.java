/*
 * Shared instance whose get() delegates to the Supplier e_2.E returns for an adapted
 * ClientInfoFactory, casting each result to ClientInfo.
 */
package app.flags;

public final class ClientInfoSupplier implements Supplier {
    public static final ClientInfoSupplier INSTANCE = new ClientInfoSupplier();
    public final Supplier supplier = com.bumptech.glide.e_2.E(new SupplierAdapter(new ClientInfoFactory()));

    public ClientInfoSupplier() {
    }

    @Override // app.flags.Supplier
    public final Object get() {
        return (ClientInfo) this.supplier.get();
    }
}
