/*
 * One SIM as the trusted-SIM list keeps it: the id that identifies it (the subscription id), its
 * serial number and its phone number. TrustedSIMConfig matches entries on simId.
 */
package app.sim;

public class SimInfo {
    public String simId;
    public String serialNumber;
    public String phoneNumber;
}
