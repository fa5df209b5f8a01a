/*
 * The three network-usage sections of the app profile screen, each a UsageTotals: mobile data
 * (appUsage), Wi-Fi (dataUsage) and roaming (cacheUsage).
 */
package app.model;

public final class UsageGroups {
    public UsageTotals appUsage = new UsageTotals();
    public UsageTotals dataUsage = new UsageTotals();
    public UsageTotals cacheUsage = new UsageTotals();
}
