/*
 * Holds one shared instance, set by its owner and read by DbQueryFunction's opcode 0.
 */
package holder;

import java.util.concurrent.atomic.AtomicReference;

public final class InstanceHolder {

    public static final AtomicReference<Object> instance = new AtomicReference<>();
}
