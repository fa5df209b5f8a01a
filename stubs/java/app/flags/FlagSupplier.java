/*
 * Stands in for Play services measurement's flag supplier (not on Maven Central): supplies the
 * value of one configuration flag.
 */
package app.flags;

public interface FlagSupplier {

    Object getValue();
}
