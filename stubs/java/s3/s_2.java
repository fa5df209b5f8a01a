/*
 * Stand-in for the exception of Play services' cloud-messaging IPC client (not served here) that a
 * failed request completes with.
 */
package s3;

public class s_2 extends Exception {
    public s_2(String message, Throwable cause) {
        super(message, cause);
    }
}
