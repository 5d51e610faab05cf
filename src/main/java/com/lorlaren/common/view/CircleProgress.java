/*
 * Draws a circular progress indicator: a full ring in the circle color, an arc in the ring color
 * whose sweep follows the progress, and two lines of text centered inside. Styled attributes are
 * read once in the constructor. onSizeChanged then stores the width and calls setupBounds, which
 * builds all four Paints and the arc bounds that onDraw uses, so drawing depends on a size change
 * having come first. setProgress stores the progress, the upper text and the sweep direction and
 * schedules a redraw. Until it is first called, the progress stays at -1 and only the background
 * ring is drawn.
 */
package com.lorlaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorlaren.R;

public class CircleProgress extends View {
	private int mCircleColor;
	private int mRingColor;
	private float mStrokeWidth;
	private String text1;
	private String text2;
	private int mWidth=0;
	private RectF rectBounds=new RectF();
	private int paddingTop=0;
	private int paddingBottom=0;
	private int paddingLeft=0;
    private int paddingRight=0; 
	private int mDirection;
	float mRadius=0;
	/**
	 * Progress is a fraction of this total, so 25 gives a quarter turn.
	 */
	private int mTotalProgress=100;
	/**
	 * A negative value means there is no progress yet; onDraw stops after the background ring
	 * while it stays below zero.
	 */
	private float mProgress=-1;
	private Paint mRingPaint;
	Paint mCirclePaint;
	private Paint mTextPaint1,mTextPaint2;
	private float mTxtWidth1,mTxtWidth2,mTxtHeight1;
	public CircleProgress(Context context,AttributeSet attrs) {
			super(context,attrs);
			initAttrs(context,attrs);
	}
	private void initAttrs(Context context,AttributeSet attrs) {
		  TypedArray typeArray = context.getTheme().obtainStyledAttributes(
		  attrs, R.styleable.CircleProgress, 0, 0);
		  // The stroke width defaults to 5 px.
		  mStrokeWidth = typeArray.getDimension(R.styleable.CircleProgress_stroke_width, 5);
		  mCircleColor = typeArray.getColor(R.styleable.CircleProgress_circle_color, 0XFFCECECE);
		  mRingColor = typeArray.getColor(R.styleable.CircleProgress_ring_color, Color.RED);
		  // The attribute text becomes the lower, smaller line; a missing attribute leaves an
		  // empty string so onDraw can still measure it.
		  this.text2=typeArray.getString(R.styleable.CircleProgress_text);
		  typeArray.recycle();
		  if(text2==null)
		  {
			  text2=new String();
		  }
		  text1=new String();
		  
	}
	private void setupBounds()
	{		
		mCirclePaint = new Paint();  
        mCirclePaint.setAntiAlias(true);  
        mCirclePaint.setColor(mCircleColor);  
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mStrokeWidth);
        
        mRingPaint = new Paint();   
        mRingPaint.setAntiAlias(true);  
        mRingPaint.setColor(mRingColor);  
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);
        
        // Each side gets 10 px beyond the view's own padding. With a width of 200, no padding and
        // a stroke of 5, the bounds run from 12.5 to 187.5, giving a height of 175, a radius of
        // 87.5 and text sizes of 35 and about 15.9.
        paddingTop=this.getPaddingTop()+10;
        paddingBottom=this.getPaddingBottom()+10;
        paddingLeft=this.getPaddingLeft()+10;
        paddingRight=this.getPaddingRight()+10;
        
        // The bottom edge also uses the width, matching the square that onMeasure requests; the
        // half-stroke inset keeps the whole stroke inside the padding.
        rectBounds=new RectF(
        		paddingLeft+mStrokeWidth/2,  
        		paddingTop+mStrokeWidth/2,  
        		mWidth-paddingRight-mStrokeWidth/2,  
        		mWidth-paddingBottom-mStrokeWidth/2);
        mRadius=rectBounds.height()/2;
        mTextPaint1 = new Paint();   
        mTextPaint1.setAntiAlias(true);  
        mTextPaint1.setStyle(Paint.Style.FILL);
        mTextPaint1.setColor(mRingColor);
        mTextPaint1.setTextSize(rectBounds.height()/5);
        
        mTextPaint2 = new Paint();   
        mTextPaint2.setAntiAlias(true);  
        mTextPaint2.setColor(mRingColor);
        mTextPaint2.setTextSize(rectBounds.height()/11);
        // The upper text's line height is rounded up, and it later sets how far below center the
        // lower text sits.
        Paint.FontMetrics fm = mTextPaint1.getFontMetrics(); 
        mTxtHeight1 =(int)Math.ceil(fm.descent - fm.ascent);  
    }
	public void setProgress(float progress,String text,int direction)
	{
			// While the view is not VISIBLE the call is dropped and none of the values are kept.
			if(this.getVisibility()==View.VISIBLE)
			{
					mProgress=progress;
					text1=text;
					mDirection=direction;
					// postInvalidate allows this to be called from a thread other than the UI
					// thread.
					postInvalidate();
			}
	}
	
	@Override  
	protected void onDraw(Canvas canvas) {  
		Log.e("q", "onDraw");
		
	    canvas.drawCircle(this.getWidth()/2, this.getHeight()/2,mRadius, mCirclePaint);
	    if(mProgress<0)
	    {
	    	return;
	    }
	    // Both arcs start at the top (-90 degrees). Direction -1 sweeps counterclockwise and any
	    // other value sweeps clockwise, so progress 25 gives a sweep of -90 or 90 degrees.
	    if(mDirection==-1)
	    {
	    	canvas.drawArc(rectBounds, -90, -(mProgress/mTotalProgress)*360, false, mRingPaint);
	    }
	    else
	    {
	    	 canvas.drawArc(rectBounds, -90, (mProgress/mTotalProgress)*360, false, mRingPaint);
	    }
	   
	    // The upper text is set by setProgress and measured here through its length, so it is
	    // centered horizontally with its baseline on the vertical center.
	    mTxtWidth1 = mTextPaint1.measureText(text1, 0, text1.length());  
	    canvas.drawText(text1, this.getWidth() / 2 - mTxtWidth1 / 2, this.getHeight()/2, mTextPaint1);  
	    mTxtWidth2 = mTextPaint2.measureText(text2, 0, text2.length());  
	    // The lower text's baseline sits two thirds of the upper line height below center.
	    canvas.drawText(text2, this.getWidth() / 2 - mTxtWidth2 / 2, (this.getHeight())/2+mTxtHeight1*2/3, mTextPaint2);  
	}  
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e("q", "onMeasure");
		// Uses the width spec for both dimensions to keep the view square
		super.onMeasure(widthMeasureSpec,widthMeasureSpec);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.e("q", "onSizeChanged");
		super.onSizeChanged(w, h, oldw, oldh);
		// setupBounds reads this width, so it must be stored first.
		mWidth=w;
		setupBounds();
	}

}
