/*
 * A statement text with its recorded arguments: slot i (from 1) has type bindingTypes[i] (1 long,
 * 2 double, 3 string, 4 blob, 5 null) and its value in the matching bindings array.
 */
package app.database;

public final class SqlQuery {
    public String sql;
    public int[] bindingTypes;
    public long[] longBindings;
    public double[] doubleBindings;
    public String[] stringBindings;
    public byte[][] blobBindings;
}
