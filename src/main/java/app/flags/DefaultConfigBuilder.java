package app.flags;

/**
 * Builder for DefaultConfig, starting from that message's shared default instance.
 */
public final class DefaultConfigBuilder extends GeneratedBuilder {
    public DefaultConfigBuilder() {
        super(DefaultConfig.getDefaultInstance());
    }
}
