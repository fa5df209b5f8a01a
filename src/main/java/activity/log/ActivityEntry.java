/*
 * Holds one activity-log record and turns it into display text, using fixed or resource strings
 * for four status values and the stored message otherwise.
 */
package activity.log;

import android.content.Context;

import java.util.Date;

import util.StatusCodes;

public final class ActivityEntry {

    public int type;
    public String message;
    public Date time;

    public final String describe(Context context) {
        // The switch is on StatusCodes.ordinal(type), not on type itself, so these case numbers
        // need not equal the stored type codes.
        switch (StatusCodes.ordinal(type)) {
            case 17:
                return "Malware protection enabled";
            case 18:
                return "Malware protection disabled";
            case 19:
                return context.getResources().getString(R.string.auto_update_enabled);
            case 20:
                return context.getResources().getString(R.string.auto_update_disabled);
            default:
                return this.message;
        }
    }
}
