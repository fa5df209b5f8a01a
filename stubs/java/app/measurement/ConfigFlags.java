/*
 * Stands in for the receiver flags of Play services measurement (not on Maven Central): without the
 * measurement service both receivers stay switched off.
 */
package app.measurement;

public final class ConfigFlags {

    public static final ConfigFlags BATCHES_RECEIVER_ENABLED = new ConfigFlags(false);
    public static final ConfigFlags TRIGGERS_RECEIVER_ENABLED = new ConfigFlags(false);

    public final boolean defaultValue;

    private ConfigFlags(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
