/*
 * Builder for ConsentRecord messages, started from the shared default instance.
 */
package app.flags;

public final class DefaultBuilder extends GeneratedBuilder {
    public DefaultBuilder() {
        super(ConsentRecord.getDefaultInstance());
    }
}
