package app.firebase;

public abstract class SchemaProvider {

    public static final InstanceSchema SCHEMA_FULL;

    public static final InstanceSchema SCHEMA_LITE;

    static {
        InstanceSchema fullSchema = null;
        // The full-runtime schema is loaded reflectively and stays null when it is not on the classpath.
        try {
            fullSchema = (InstanceSchema) Class.forName("com.google.protobuf.NewInstanceSchemaFull")
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {}
        SCHEMA_FULL = fullSchema;
        // The lite schema is always present, while callers of SCHEMA_FULL must handle null.
        SCHEMA_LITE = new InstanceSchema();
    }
}
