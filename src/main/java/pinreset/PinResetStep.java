/*
 * Where a forgot-PIN request stands: sent and waiting for the server, refused or failed, or
 * answered by the server (the reset code is on its way, and another press may ask again).
 */
package pinreset;

public enum PinResetStep {
    IN_PROGRESS,
    CODE_NOT_RECEIVED,
    CODE_RECEIVED
}
