/*
 * Drives a horizontal swipe-to-dismiss gesture for a view on behalf of a SwipeDismissBehavior. On
 * capture it records the pointer and the view's starting left edge; each move then fades the view
 * by how far it has travelled, and release either snaps it back or slides it one full width to one
 * side. Clamping, fading and the release decision all read the starting edge in lastLeft, so
 * capture must come before the other callbacks. Drag-state changes resume or suspend the record id
 * reached through the behavior's b callback.
 */
package app.swipe;

import app.analytics2.AppCategories;

import app.view.ViewCompat;

import androidx.lifecycle.N_2;

import app.dragging.DragCallback;

import app.tasks.CallbackAdapter;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import android.view.View;
import android.view.ViewParent;

import app.records.ManagedRecord;

public final class SwipeDismissDragCallback extends DragCallback {
   /**
    * -1 means no pointer holds the view; it is set on capture and cleared on release.
    */
   public int activePointerId;
   public int lastLeft;

   public final SwipeDismissBehavior swipeBehavior;

   public SwipeDismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
      this.swipeBehavior = swipeDismissBehavior;
      this.activePointerId = -1;
   }

   @Override
   public final void onViewCaptured(View view, int i) {
      this.activePointerId = i;
      this.lastLeft = view.getLeft();
      ViewParent vp = view.getParent();
      if (vp != null) {
         // d is true only for the duration of this call and is reset right after it.
         vp.requestDisallowInterceptTouchEvent(this.swipeBehavior.d = true);
         this.swipeBehavior.d = false;
      }
   }

   @Override
   public final void onViewDragStateChanged(int i) {
      CallbackAdapter callback = this.swipeBehavior.b;
      if (callback != null) {
         // The callback's target must be a ManagedRecord, or this cast throws.
         ManagedRecord record = (ManagedRecord) callback.target;
         // State 0 resumes the id in AppCategories, states 1 and 2 suspend it, and any other value
         // is ignored.
         switch (i) {
            case 0:
               AppCategories.getInstance().resume(record.id);
               break;
            case 1:
            case 2:
               AppCategories.getInstance().suspend(record.id);
               break;
         }

      }
   }

   @Override
   public final void onViewPositionChanged(View view, int i, int j) {
      float viewWidth = (float)view.getWidth();
      // Trace with width 200, f 0.1 and g 0.6: there is no fade within 20 px of the start, the
      // view is fully transparent from 120 px, and at 70 px alpha is 1 - (70-20)/(120-20) = 0.5.
      float swipeDragMinDistance = this.swipeBehavior.f * viewWidth;
      viewWidth *= this.swipeBehavior.g;
      float dx = (float)Math.abs(i - this.lastLeft);
      float alphaFactor;
      if (dx <= swipeDragMinDistance) {
         view.setAlpha(1.0F);
      } else if (dx >= viewWidth) {
         view.setAlpha(0.0F);
      } else {
         alphaFactor = 1.0F - (dx - swipeDragMinDistance) / (viewWidth - swipeDragMinDistance);
         view.setAlpha(Math.min(Math.max(0.0F, alphaFactor), 1.0F));
      }

   }

   @Override
   public final void onViewReleased(View view, float xVelocity, float yVelocity) {
      this.activePointerId = -1;
      int width = view.getWidth();
      boolean dismiss = true;
      SwipeDismissBehavior behavior = this.swipeBehavior;
      int targetLeft;
      settle: {
         if (xVelocity != 0.0F) {
            WeakHashMap viewMap = ViewCompat.viewMap;
            boolean rtl = view.getLayoutDirection() == 1;
            int direction = behavior.e_2;
            // Whether the fling goes in a direction the behavior allows to dismiss
            boolean flungAway;
            // Direction 2 accepts a fling either way; 0 accepts one toward the end edge (rightward
            // in LTR, leftward in RTL); 1 accepts the opposite; any other value accepts none.
            if (direction == 2) {
               flungAway = true;
            } else if (direction == 0) {
               flungAway = rtl ? xVelocity < 0.0F : xVelocity > 0.0F;
            } else if (direction == 1) {
               flungAway = rtl ? xVelocity > 0.0F : xVelocity < 0.0F;
            } else {
               flungAway = false;
            }

            if (!flungAway) {
               targetLeft = this.lastLeft;
               dismiss = false;
               break settle;
            }
         } else {
            // Without a fling the view must have moved at least half its width: with width 300 the
            // threshold is 150, so a 149 px drag snaps back and a 150 px drag dismisses.
            int dx = view.getLeft() - this.lastLeft;
            float viewWidth = (float)view.getWidth();
            int threshold = Math.round(viewWidth * 0.5F);
            if (Math.abs(dx) < threshold) {
               targetLeft = this.lastLeft;
               dismiss = false;
               break settle;
            }
         }

         // The off-screen target follows the fling's sign, or otherwise the side the view was
         // dragged to; e.g. lastLeft 0, width 300 and a drag to -160 give a target of -300.
         if (xVelocity < 0.0F || view.getLeft() < this.lastLeft) {
            targetLeft = this.lastLeft - width;
         } else {
            targetLeft = this.lastLeft + width;
         }
      }

      // settleCapturedViewAt returns true while movement remains, so the runnable is posted for
      // the next animation frame; if the view is already at rest and dismissing, the dismiss
      // callback runs at once.
      if (behavior.a.settleCapturedViewAt(targetLeft, view.getTop())) {
         N_2 settleRunnable = new N_2(behavior, view, dismiss);
         WeakHashMap viewMap = ViewCompat.viewMap;
         view.postOnAnimation(settleRunnable);
      } else if (dismiss) {
         CallbackAdapter callback = behavior.b;
         if (callback != null) {
            callback.onViewDismissed(view);
         }
      }

   }

   @Override
   public final boolean tryCaptureView(View view, int pointerId) {
      int currentPointerId = this.activePointerId;
      boolean capture;
      // A second pointer cannot take a view that another pointer holds; otherwise the decision is
      // left to swipeBehavior.r.
      if (currentPointerId != -1 && currentPointerId != pointerId) {
         capture = false;
      } else if (this.swipeBehavior.r(view)) {
         capture = true;
      } else {
         capture = false;
      }

      return capture;
   }

   @Override
   public final int clampViewPositionHorizontal(View view, int left) {
      WeakHashMap viewMap = ViewCompat.viewMap;
      int rtl;
      if (view.getLayoutDirection() == 1) {
         rtl = 1;
      } else {
         rtl = 0;
      }

      int direction = this.swipeBehavior.e_2;
      int minLeft;
      int maxLeft;
      // Direction 0 lets the view move only toward the end edge, 1 only toward the start, and any
      // other value either way, each by at most one width; e.g. lastLeft 0, width 300 and
      // direction 0 in LTR clamp -50 to 0 and 400 to 300.
      if (direction != 0) {
         if (direction != 1) {
            minLeft = this.lastLeft - view.getWidth();
            maxLeft = view.getWidth() + this.lastLeft;
         } else if (rtl != 0) {
            minLeft = this.lastLeft;
            maxLeft = view.getWidth() + minLeft;
         } else {
            minLeft = this.lastLeft - view.getWidth();
            maxLeft = this.lastLeft;
         }
      } else if (rtl != 0) {
         minLeft = this.lastLeft - view.getWidth();
         maxLeft = this.lastLeft;
      } else {
         minLeft = this.lastLeft;
         maxLeft = view.getWidth() + minLeft;
      }

      return Math.min(Math.max(minLeft, left), maxLeft);
   }

   @Override
   public final int clampViewPositionVertical(View view, int top) {
      // Returning the current top keeps the view from moving vertically.
      return view.getTop();
   }

   @Override
   public final int getViewHorizontalDragRange(View view) {
      return view.getWidth();
   }
}
