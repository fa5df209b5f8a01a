/*
 * Holds one eagerly created shared instance in a volatile field that can be replaced at runtime.
 */
package config;

public final class DefaultHolder {

    public static volatile DefaultHolder instance = new DefaultHolder();
    
}
