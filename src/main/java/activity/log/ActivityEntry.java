/*
 * Holds one activity-log record and turns it into display text, using fixed or resource strings
 * for four status values and the stored message otherwise.
 */
package activity.log;

import android.content.Context;

import java.util.Date;

import codes.StatusCodes;
import com.velratro.android.security.R;

public final class ActivityEntry {

    public int type;
    public String message;
    public Date time;

    public final void setTime(Date time) {
        this.time = time;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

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
