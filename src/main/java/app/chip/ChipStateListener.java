/*
 * Relays text-appearance callbacks for a chip in one of two modes chosen by kind. With a non-zero
 * kind the target is a TextHelper: it is marked dirty and, when its delegate reference still holds
 * a ChipContentDrawable, that drawable recomputes its size and redraws. With kind 0 the target is
 * a Chip: onChanged does nothing, and a typeface change reapplies the text and requests layout and
 * redraw.
 */
package app.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import text.TextDelegate;
import text.TextHelper;
import util.Preconditions;

public final class ChipStateListener extends Preconditions {
    // kind 0 targets a Chip, any other kind a TextHelper
    public final int kind;
    public final Object target;

    public ChipStateListener(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(int j) {
        int k = kind;
        switch (k) {
            case 0:
                break;
            default:
                TextHelper helper = (TextHelper) target;
                // dirty is set before the delegate lookup, so it stays set even when delegateRef
                // no longer yields a drawable and no resize happens.
                helper.dirty = true;
                TextDelegate delegate = (TextDelegate) helper.delegateRef.get();
                if (delegate != null) {
                    ChipContentDrawable drawable = (ChipContentDrawable) delegate;
                    drawable.updateSize();
                    drawable.invalidateSelf();
                }
                break;
        }
    }

    @Override
    public final void onTypefaceChanged(Typeface typeface, boolean z) {
        int kind = this.kind;
        switch (kind) {
            default:
                // When z is true this mode ignores the change and leaves dirty untouched.
                if (!z) {
                    TextHelper helper = (TextHelper) target;
                    helper.dirty = true;
                    TextDelegate delegate = (TextDelegate) helper.delegateRef.get();
                    if (delegate != null) {
                        ChipContentDrawable drawable = (ChipContentDrawable) delegate;
                        drawable.updateSize();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;

            case 0:
                Chip chip = (Chip) target;
                ChipContentDrawable drawable = chip.e;
                // The drawable's text is used only when its drawText flag is set; otherwise the
                // chip's own current text is passed back to setText.
                chip.setText(drawable.drawText ? drawable.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
        }
    }

    private final void ignoreIndex(int ignored) {
    }
}
