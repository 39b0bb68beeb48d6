/*
 * Shared instance whose get() delegates to the Supplier e_2.E returns for an adapted
 * ContextFactory and casts the result to ContextInfo.
 */
package app.flags;

public final class ContextSupplier implements Supplier {
    public static final ContextSupplier INSTANCE = new ContextSupplier();
    public final Supplier supplier = com.bumptech.glide.e_2.E(new SupplierAdapter(new ContextFactory()));

    public ContextSupplier() {
    }

    @Override // app.flags.Supplier
    public final ContextInfo get() {
        return (ContextInfo) this.supplier.get();
    }
}
