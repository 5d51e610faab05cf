/*
 * Scrolls its own content vertically between two rest positions, the top (scroll 0) and a
 * pulled-down center (scroll of minus half the measured height), driving every move through one
 * Scroller. Its child at index 1 is taken as a ListView. onInterceptTouchEvent only takes a drag
 * when that list is at its first item, and it sets canPull, which onTouchEvent checks before
 * moving the content by each finger step. On release, the pulled distance and the fling velocity
 * pick state 0 or 1, which animate to the top or the center and set canPull for the next gesture.
 */
package com.lorlaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;

public class CustomView extends LinearLayout {
	final private static String TAG = "CustomView";
	private float mLastMotionY;
    private float mInitialMotionY;
    /**
     * Movement smaller than this scaled slop does not start a drag in onInterceptTouchEvent.
     */
    private int mTouchSlop;
    private Scroller mScroller;
    int mHeight;
    ListView mylistView; 
    private VelocityTracker vTracker = null;	   
    /**
     * Shared between the intercept and onTouchEvent: when it is false, onTouchEvent refuses the
     * gesture, so the list keeps it.
     */
    boolean canPull=true;
    int state;
	public CustomView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}
	public CustomView(Context context) {
	    this(context, null);	 
	    init(context);
	}
	private void init(Context context){
	    mScroller =new Scroller(context);
	    ViewConfiguration configuration = ViewConfiguration.get(context);
	    mTouchSlop = configuration.getScaledTouchSlop();
	}
	/**
	 * Deltas are taken from the Scroller's final position rather than the current scroll, so the
	 * target stays absolute even mid-animation.
	 */
	public void smoothScrollTo(int fx, int fy) {
	    int dx = fx - mScroller.getFinalX();
	    int dy = fy - mScroller.getFinalY();
	    smoothScrollBy(dx, dy);
	}
		
	/**
	 * Zero duration makes this a jump: computeScroll applies the whole offset on the next frame.
	 * This one-argument overload sits beside View's two-argument scrollTo, which is the one
	 * computeScroll calls.
	 */
	public void scrollTo(int y){
	    int dy = y - mScroller.getFinalY();		    
	    mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), 0, dy,0);	  	    
	    canPull=true;
	    invalidate();
	}
	
	/**
	 * The bound test looks only at where the Scroller already ends, so one step can cross it. With
	 * a height of 1000 and a final Y of -490, a dy of -30 still moves to -520, and the next
	 * negative dy is dropped.
	 */
	public void smoothScrollBy(int dx, int dy) {  
		// Keeps the scroll between the top and half of the view height
		if((mScroller.getFinalY()>0&&dy>0)||(mScroller.getFinalY()<-mHeight/2&&dy<0))
			return;
	    mScroller.startScroll(mScroller.getFinalX(), mScroller.getFinalY(), dx, dy);
	    invalidate();
	}

	@Override
	public void computeScroll() {
	    // Each frame copies the Scroller's position into the view's scroll and asks for another
	    // frame until the Scroller is done.
	    if (mScroller.computeScrollOffset()) {		
	        scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
	        postInvalidate();
	    }
	    super.computeScroll();
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
	    final int action = ev.getAction();
	    // getAction is compared unmasked, so pointer-down and pointer-up events match no case and
	    // return the current canPull.
	    switch (action) {
	    case MotionEvent.ACTION_UP:
	    	return false;
	    case MotionEvent.ACTION_DOWN: {
	        // A fresh tracker is obtained on every down; one that onTouchEvent did not recycle goes back first.
	        if (vTracker != null) vTracker.recycle();
	        vTracker = VelocityTracker.obtain();
	        mInitialMotionY=mLastMotionY = ev.getY();
	        return false;
	    }
	    case MotionEvent.ACTION_MOVE: {
	    	
	        final float y = ev.getY();
	        final float diff = y-mLastMotionY;
	        final float absDiff = Math.abs(diff);
	        if(absDiff>mTouchSlop)
	        {
	        	 // When the list is at its top, an upward move at scroll 0 leaves the gesture to
	        	 // the list, while a downward move, or any move with the content already pulled,
	        	 // is taken here. Anywhere else in the list, the gesture stays with the list.
	        	 if(isFirstItemVisible())
	 	        {
	        		 Log.e("q", "diff >= 0 && isFirstItemVisible()");
	        		 mLastMotionY = y;		
	        		 if(getScrollY() == 0 && diff <= 0)
	        		 {
	 	        		canPull=false;
	 	        	}
	 	        	else
	 	        	{
	 	        		canPull=true;
	 	        	}
	 	        }
	 	        else
	 	        {
	 	        	Log.e("q", "!diff >= 0 && isFirstItemVisible()");
	 	        	mLastMotionY = y;
	 	        	canPull=false;
	 	        }
	        }
	        else
	        {
	        	// Within the slop nothing is decided yet.
	        	return false;
	        }
	       
	        
	    }
	    }
	    Log.e("q", "canPull="+canPull);
	    // ACTION_MOVE falls out of the switch to here, so its return value is the canPull just
	    // set.
	    return canPull;

	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Log.e(TAG, "getScrollY()="+getScrollY());
		
	    Log.e(TAG, "getY()="+ev.getY());
	    Log.e(TAG, "canPull="+canPull);
		// Touches in the empty area above the scrolled content are not handled
		if(ev.getY()<-getScrollY())
	    {	
			return false;		
	    }
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (!canPull||event.getAction()== MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
	        return false;
	    }
	int action = event.getAction();
	boolean consumed=false;
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			vTracker.addMovement(event);
		    mInitialMotionY = mLastMotionY = event.getY();
		    consumed=true;
		}
		break;
		case MotionEvent.ACTION_MOVE: {
		    vTracker.addMovement(event);
		    // Units of 1000 give pixels per second for the release check.
		    vTracker.computeCurrentVelocity(1000);
		    mLastMotionY = event.getY();
		    // A finger moving down gives a negative distance, which scrolls the content down; 30
		    // px down gives dis = -30.
		    int dis = (int) (mInitialMotionY - mLastMotionY);
		    Log.i(TAG,dis+ ".");
		    smoothScrollBy(0, dis);
		    mInitialMotionY = mLastMotionY;
		    consumed=true;
		    }		
		    break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {    	
		   
		   
		    // -getScrollY() is how far the content is pulled down. With a height of 1000: under
		    // 250, a downward fling above 1000 px/s goes to the center and anything else goes to
		    // the top. Over 750 always goes to the center. In between, only an upward fling faster
		    // than 1000 px/s goes to the top.
		    if((-getScrollY()) < (mHeight/4))        
		    {
		        if (vTracker.getYVelocity() > 1000) {
					setState(1); 
		        }else{			            
					setState(0);
		         }
		    }	                
		    else if((-getScrollY()) > ((mHeight/4)*3))        
		    {        	
		        setState(1);
		    }	                
		    else            
		    {
		         if (vTracker.getYVelocity() < -1000) {
					setState(0); 
		         }
		         else
		        {        	
		            setState(1);
		        }  
		   	                
		    }
		    // The tracker is released at the end of each gesture; the next down in
		    // onInterceptTouchEvent obtains a new one.
		    vTracker.recycle();
		    vTracker = null;
		    consumed=true;
			}
			break;
		}
	
	return consumed;
	}

	public int getState() {
	    return state;
	}

	/**
	 * Values other than 0 and 1 are stored without moving anything.
	 */
	private void setState(int state){
			    this.state = state;
			    switch(state)
			    {
			    case 0:
			    	toTop();
			    	break;
			    case 1:
			    	toCenter();
			    	break;
			   default:
				   break;
			    }
	}

	/**
	 * canPull is cleared here, so onTouchEvent refuses touches until onInterceptTouchEvent sets it
	 * again.
	 */
	private void toTop() {
	    smoothScrollTo(0, 0);
	    canPull=false;
	}
	private void toCenter() {
	    smoothScrollTo(0, -mHeight/2);
	    canPull=true;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // The spec size, not the measured height, sets the half and quarter distances used for the
	    // rest positions and the release thresholds.
	    mHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
	/**
	 * The ListView is looked up at child index 1 on first use and kept. No adapter, or an empty
	 * one, counts as at the top. Otherwise the list is at the top only when its first visible
	 * position is at most 1 and its first shown row starts at or below the list's top edge.
	 */
	private boolean isFirstItemVisible() {  
	      
	        if (mylistView==null){
	        	mylistView= (ListView) getChildAt(1);
	        }
	          
	        final Adapter adapter = mylistView.getAdapter(); 
	          
	        if (null == adapter || adapter.isEmpty()) {  
	            return true;  
	        }
	        Log.e("q", "mylistView.getFirstVisiblePosition() <= 1="+(mylistView.getFirstVisiblePosition() <= 1));
	        if (mylistView.getFirstVisiblePosition() <= 1) {
	            final View firstVisibleChild = mylistView.getChildAt(0);  
	            if (firstVisibleChild != null) { 
	            	Log.e("q", "firstVisibleChild.getTop()="+firstVisibleChild.getTop());
	            	Log.e("q", "mylistView.getTop()="+mylistView.getTop());
	                return firstVisibleChild.getTop() >= 0;  
	            }  
	        }  
	        return false;  
	    }  
	    
}
