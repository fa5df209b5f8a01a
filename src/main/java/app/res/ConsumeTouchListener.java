/*
 * Returning true from onTouch tells Android the event was handled, so the view's own touch
 * handling and click dispatch do not run. The stored action value does not change that outcome.
 */
package app.res;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch event, whatever the action.
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int action;

    public ConsumeTouchListener(int action) {
        this.action = action;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.action) {
        }
        return true;
    }
}
