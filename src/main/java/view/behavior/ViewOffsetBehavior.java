/*
 * Lets the coordinator parent lay out the child, then lazily creates one l_2 holder for the view.
 * It stores the child's laid-out top and left in that holder and shifts each axis by the negated
 * difference between the current position and the stored one.
 */
package view.behavior;

import B.b_2;

import P.H_2;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.datepicker.l_2;

import java.util.WeakHashMap;

public abstract class ViewOffsetBehavior extends b_2 {
	
	public l_2 offsetHelper;
	
	@Override
	public boolean g(CoordinatorLayout parent, View child, int layoutDirection) {
		this.layoutChild(parent, child, layoutDirection);
		
		if (offsetHelper == null)
			offsetHelper = new l_2(child);
		
		// Record the laid-out position, then re-apply the offset relative to it.
		View view = offsetHelper.a;
		offsetHelper.b = view.getTop();
		offsetHelper.c = view.getLeft();
		int topDelta = 0 - (view.getTop() - offsetHelper.b);
		WeakHashMap compatMap = H_2.a;
		view.offsetTopAndBottom(topDelta);
		view.offsetLeftAndRight(0 - (view.getLeft() - offsetHelper.c));
		
		return true;
	}

	public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		// The default layout passes the same child and direction to the parent's q; g always calls
		// this before recording positions.
		parent.q(child, layoutDirection);
	}
	
}
