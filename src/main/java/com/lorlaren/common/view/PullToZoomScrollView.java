/*
 * Stretches a header when the user pulls down while scrolled to the top, and springs it back on
 * release. The header is the first child of this ScrollView's single child container. Its base
 * height is stored at first layout or by setHeaderViewSize, and every scale is a multiple of it.
 * onTouchEvent tracks one active pointer and turns a downward drag into a header height between 1
 * and screen height over header height, leaving scrolling to ScrollView once the content is
 * scrolled or the header is back at base size. On up or cancel, endScraling hands the header to
 * ScalingRunnalable, which reposts itself each frame and shrinks the header along an ease-out
 * curve; the constructor needs an Activity context to read the screen height.
 */
package com.lorlaren.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class PullToZoomScrollView extends ScrollView {
	/**
	 * Quintic ease-out: (t-1)^5+1 is 0 at t=0 and 1 at t=1, rising quickly at first and flattening
	 * near the end.
	 */
	private static final Interpolator sInterpolator = new Interpolator() {
		public float getInterpolation(float input) {
			float shifted = input - 1.0F;
			return shifted * shifted * shifted * shifted * shifted + 1.0F;
		}
	};
	/**
	 * -1 means there is no active pointer; ACTION_MOVE does nothing while no pointer matches it.
	 */
	int mActivePointerId = -1;
	private int mHeaderHeight;
	private OnScrollChangedListener mOnScrollChangedListener;
	private ScalingRunnalable mScalingRunnalable;
	private int mScreenHeight;
	private int mTouchSlop;
	float mLastMotionY = -1.0F;
	float mLastMotionX = -1.0F;
	/**
	 * The scale fields hold -1 between gestures and are set again on each ACTION_DOWN.
	 */
	float mLastScale = -1.0F;
	float mMaxScale = -1.0F;
	
	private boolean mDisableEdgeEffects = true;
	  
    @Override  
    protected float getBottomFadingEdgeStrength() {  
        // The flag stays true in this class, so on pre-Honeycomb devices both fading edges are
        // drawn with zero strength.
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {  
            return 0.0f;  
        }  
  
        return super.getBottomFadingEdgeStrength();  
    }  
    
    @Override  
    protected float getTopFadingEdgeStrength() {  
        if (mDisableEdgeEffects && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {  
            return 0.0f;  
        }  
  
        return super.getTopFadingEdgeStrength();  
    }  

	public PullToZoomScrollView(Context context) {
		super(context);
		init(context);
	}

	public PullToZoomScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToZoomScrollView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only a header at or past its base height starts the 200 ms return; at exactly base height
	 * the runnable ends on its first run because the scale is 1.
	 */
	private void endScraling() {
		if (((ViewGroup) getChildAt(0)).getChildAt(0).getBottom() >= mHeaderHeight
				) {
			mScalingRunnalable.startAnimation(200L);
		}
	}

	private void init(Context context) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		this.mScreenHeight = displayMetrics.heightPixels;
		this.mScalingRunnalable = new ScalingRunnalable();
		 ViewConfiguration configuration = ViewConfiguration.get(context);
		 mTouchSlop = configuration.getScaledTouchSlop();
	}

	private void onSecondaryPointerUp(MotionEvent event) {
		// The pointer index sits in the action's upper bits.
		int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// If the lifted pointer was the active one and not the first, tracking moves to the
		// pointer at index 0.
		if (event.getPointerId(pointerIndex) == this.mActivePointerId && pointerIndex != 0)
		{
			this.mLastMotionY = event.getY(0);
					this.mActivePointerId = event.getPointerId(0);
		}
	}

	/**
	 * mLastMotionY goes back to -1, so the next move takes its start point from the current
	 * pointer.
	 */
	private void reset() {
		this.mActivePointerId = -1;
		this.mLastMotionY = -1.0F;
		this.mMaxScale = -1.0F;
		this.mLastScale = -1.0F;
	}

	protected void onLayout(boolean changed, int l, int t,
			int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Captured only once; later layouts of a stretched header do not change the base height.
		if (this.mHeaderHeight == 0)
			this.mHeaderHeight = ((ViewGroup) getChildAt(0)).getChildAt(0)
					.getHeight();
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_OUTSIDE:
			// A new touch stops a running return animation, so the finger takes over the header at
			// its current size.
			if (!this.mScalingRunnalable.mIsFinished)
				this.mScalingRunnalable.abortAnimation();
			this.mLastMotionY = event.getY();
			this.mLastMotionX = event.getX();
			this.mActivePointerId = event.getPointerId(0);
			// Both are float divisions: a 1920 screen over a 600 header gives 3.2, and a bottom of
			// 900 gives 1.5.
			this.mMaxScale = ((float) this.mScreenHeight / this.mHeaderHeight);
			this.mLastScale = ((float) ((ViewGroup) getChildAt(0)).getChildAt(0)
					.getBottom() / this.mHeaderHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			reset();
			endScraling();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The new finger becomes the active pointer, and tracking continues from its position.
			int actionIndex = event.getActionIndex();
			this.mLastMotionY = event.getY(actionIndex);
			this.mLastMotionX = event.getX(actionIndex);
			this.mActivePointerId = event.getPointerId(actionIndex);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(event);
			// Tracking restarts from the active pointer's position, so the next move does not
			// jump.
			this.mLastMotionY = event.getY(
					event.findPointerIndex(this.mActivePointerId));
			this.mLastMotionX = event.getX(
					event.findPointerIndex(this.mActivePointerId));
			break;
		
		case MotionEvent.ACTION_MOVE:
			int pointerIndex = event.findPointerIndex(this.mActivePointerId);
			if (pointerIndex == -1)
				break;

			// Mostly horizontal moves are consumed without scaling
			if (Math.abs(event.getY() - this.mLastMotionY)
					+ this.mTouchSlop < Math.abs(event.getX()
					- this.mLastMotionX)) {
				return true;
			}
			if (this.mLastMotionY == -1.0F) {
				this.mLastMotionY = event.getY(pointerIndex);
				this.mLastMotionX = event.getX(pointerIndex);
			}
			// Once the content is scrolled, moves only update the last position, and ScrollView
			// scrolls normally.
			if (getScrollY() > 0) {
				this.mLastMotionY = event.getY(pointerIndex);
				this.mLastMotionX = event.getX(pointerIndex);
				break;
			}
			ViewGroup.LayoutParams layoutParams = ((ViewGroup) getChildAt(0))
					.getChildAt(0).getLayoutParams();
			// With a header height of 600, a bottom of 600, a last scale of 1 and a 60 px drag
			// down, scale is 1.1, newScale is 1.05 and the height becomes 630.
			float scale = (((ViewGroup) getChildAt(0)).getChildAt(0).getBottom() + ( event
					.getY(pointerIndex) - this.mLastMotionY)) / this.mHeaderHeight;
			// Header grows at half the speed of the finger
			float newScale = this.mLastScale + (scale - this.mLastScale) / 2.0F;
			// Shrinking below base size is left to ScrollView, which scrolls instead.
			if ((this.mLastScale <= 1.0D) && (newScale < this.mLastScale))
				return super.onTouchEvent(event);
			// Clamped to the range from 1 to the screen-to-header ratio.
			this.mLastScale = Math.min(Math.max(newScale, 1.0F), this.mMaxScale);
			layoutParams.height = ((int) (this.mHeaderHeight * this.mLastScale));
			// A height that reaches the screen height is not applied, though mLastScale keeps the
			// clamped value.
			if (layoutParams.height < this.mScreenHeight) {
				((ViewGroup) getChildAt(0)).getChildAt(0).setLayoutParams(
						layoutParams);
			}
			this.mLastMotionY = event.getY(pointerIndex);
			this.mLastMotionX = event.getX(pointerIndex);
			// Consumed so that ScrollView does not also scroll for this move.
			return true;

		}

		return super.onTouchEvent(event);
	}

	/**
	 * Sets the header's size and makes height the new base for every scale; a header without
	 * layout params gets new AbsListView params.
	 */
	public void setHeaderViewSize(int width, int height){
		ViewGroup.LayoutParams layoutParams =((ViewGroup) getChildAt(0)).getChildAt(0).getLayoutParams();
		if (layoutParams == null)
			layoutParams = new AbsListView.LayoutParams(width, height);

		layoutParams.width = width;
		layoutParams.height = height;
		((ViewGroup) getChildAt(0)).getChildAt(0).setLayoutParams(layoutParams);
		this.mHeaderHeight = height;
	}

	protected void onScrollChanged(int l, int t,
			int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is called after ScrollView's own handling, with the same offsets.
		if (this.mOnScrollChangedListener != null)
			this.mOnScrollChangedListener.onScrollChanged(this, l,
					t, oldl, oldt);
	}

	public void setOnScrollChangedListener(
			OnScrollChangedListener listener) {
		this.mOnScrollChangedListener = listener;
	}

	/**
	 * Animates the header from the scale held at start back down to 1 by reposting itself on the
	 * view's queue; mIsFinished stops it between frames.
	 */
	class ScalingRunnalable implements Runnable {
		long mDuration;
		boolean mIsFinished = true;
		float mScale;
		long mStartTime;

		ScalingRunnalable() {
		}

		public void abortAnimation() {
			this.mIsFinished = true;
		}

		public boolean isFinished() {
			return this.mIsFinished;
		}

		public void run() {
			float currentScale;
			// An aborted run, or a scale of 1 or less, ends without touching the header.
			if ((this.mIsFinished) || (this.mScale <= 1.0D))
				return;
			// Uses the same uptime clock as startAnimation. With duration 200 and 100 ms elapsed,
			// t=0.5; a scale of 2 becomes about 1.03. Past t=1 the curve exceeds 1, so the loop
			// ends.
			long now = SystemClock.uptimeMillis();
			float progress = ((float) now - this.mStartTime) / this.mDuration;
			currentScale = this.mScale
					- (this.mScale - 1.0F)
					* PullToZoomScrollView.sInterpolator
							.getInterpolation(progress);
			ViewGroup.LayoutParams layoutParams = ((ViewGroup) PullToZoomScrollView.this
					.getChildAt(0)).getChildAt(0).getLayoutParams();
			// While the scale is above 1, the header takes the interpolated height and the next
			// frame is queued; once it falls to 1 or below, the loop ends.
			if (currentScale > 1.0F) {
				layoutParams.height = PullToZoomScrollView.this.mHeaderHeight;
				layoutParams.height = (int) (currentScale * mHeaderHeight);
				((ViewGroup) PullToZoomScrollView.this.getChildAt(0))
						.getChildAt(0).setLayoutParams(layoutParams);
				PullToZoomScrollView.this.post(this);
				return;
			}
			this.mIsFinished = true;
		}

		public void startAnimation(long duration) {
			this.mStartTime = SystemClock.uptimeMillis();
			this.mDuration = duration;
			// The start scale is the header's current bottom over its base height, read when the
			// animation starts.
			this.mScale = ((float) ((ViewGroup) PullToZoomScrollView.this.getChildAt(0))
					.getChildAt(0).getBottom() / PullToZoomScrollView.this
					.mHeaderHeight);
			this.mIsFinished = false;
			PullToZoomScrollView.this.post(this);
		}
	}

	/**
	 * Receives the scroll view and its new and old horizontal and vertical offsets after each
	 * scroll change.
	 */
	public static abstract interface OnScrollChangedListener {
		public abstract void onScrollChanged(ScrollView scrollView,
				int l, int t, int oldl, int oldt);
	}
}
