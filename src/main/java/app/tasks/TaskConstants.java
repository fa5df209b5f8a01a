/*
 * Holds a shared static H_2 lock, which TaskCompletionSource uses, and an H2.c_2 instance built
 * with 3.
 */
package app.tasks;

import A1.H_2;

public abstract class TaskConstants {

    public static final H_2 lock = new H_2();
    public static final H2.c_2 executor = new H2.c_2(3);
}
