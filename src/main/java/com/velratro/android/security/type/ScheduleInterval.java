/*
 * How often a scheduled job runs: scans (ScheduledScanConfig.scanInterval, 04:00 alarms) and
 * definition updates.
 */
package com.velratro.android.security.type;

public enum ScheduleInterval {
    None,
    OneHour,
    FourHours,
    Daily,
    Weekly,
    Monthly
}
