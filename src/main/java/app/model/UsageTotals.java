/*
 * Groups sent and received byte totals at overall, monthly and daily scope.
 */
package app.model;

public final class UsageTotals {

    public long totalTx, totalRx;
    public long monthlyTx, monthlyRx;
    public long dailyTx, dailyRx;
}
