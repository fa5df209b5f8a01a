/*
 * Describes a chip to accessibility services as virtual views: id 0 is always listed, and id 1
 * stands for the close icon. Id 1 is listed only when chip.c() is true, the chip's content
 * drawable is non-null with closeIconVisible set, and h_2 is non-null. The id 1 node gets a
 * description, the bounds returned by Chip.a, a click action and the chip's enabled state; every
 * other id gets an empty description and the Chip.w bounds.
 */
package app.chip;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import nodeinfo.NodeAction;
import nodeinfo.NodeInfo;
import touchhelper.LoaderInfo;

public final class ChipAccessibilityHelper extends LoaderInfo {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList list) {
        boolean z = false;
        list.add(0);
        Rect rect = Chip.w;
        Chip chip = this.chip;
        if (chip.c()) {
            if (chip.e != null && chip.e.closeIconVisible) {
                z = true;
            }
            if (z && chip.h_2 != null) {
                list.add(1);
            }
        }
    }

    @Override
    public final void onPopulateNodeForVirtualView(int id, NodeInfo node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.info;
        // Virtual view 1 is the close icon
        if (id == 1) {
            Chip chip = this.chip;
            CharSequence closeIconContentDescription = chip.getCloseIconContentDescription();
            // An explicit close-icon description wins. Otherwise a string resource is formatted
            // with the chip text, with an empty string standing in for null or empty text, and the
            // result is trimmed.
            if (closeIconContentDescription != null) {
                accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = chip.getText();
                accessibilityNodeInfo.setContentDescription(chip.getContext().getString(2131886563, TextUtils.isEmpty(text) ? (CharSequence) "" : text).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
            node.addAction(NodeAction.CLICK);
            accessibilityNodeInfo.setEnabled(chip.isEnabled());
            return;
        }
        accessibilityNodeInfo.setContentDescription("");
        accessibilityNodeInfo.setBoundsInParent(Chip.w);
    }
}
