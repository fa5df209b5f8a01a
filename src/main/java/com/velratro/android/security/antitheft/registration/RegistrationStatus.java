/*
 * The anti-theft registration states of this device with the tracker server, in the order they
 * are reached: AntiTheftConfig stores one of them, AntiTheftRegistrationService sets
 * RegistrationComplete once the server accepts the device.
 */
package com.velratro.android.security.antitheft.registration;

public enum RegistrationStatus {
    Unregistered,
    SignedUp,
    Registered,
    RegistrationComplete
}
