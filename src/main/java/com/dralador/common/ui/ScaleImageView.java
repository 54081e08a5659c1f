package com.dralador.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralador.common.R;

public class ScaleImageView extends ImageView {
	private static final String TAG = "ScaleImageView";
	
	private static final float DEFAULT_EXPAND_FACTOR = 1.2f;
	
	//high light
	private Drawable mGlowerBg;
	private float mExpandFactor = DEFAULT_EXPAND_FACTOR;
	
	//high light status
	private boolean mIsHighlighted = false;
	//background and padding before highlight, restored by removeHighlight
	private Drawable mOriginBg;
	private int[] mOriginPadding;
	
	private float mScaleOrigin = 1f;
	private float mGlowerScaleX;
	private float mGlowerScaleY;
	
	//resource id of the bind view, 
	//when an image view is high lighted, its bind view should be high lighted too. 
	private int mBindViewResId;
	
	/**
	 * 0 is never a valid resource id, so it means "no bind view".
	 */
	private static final int INVALID_RESID = 0;
	
	public ScaleImageView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public ScaleImageView(Context context) {
		this(context, null, 0);
	}
    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        setCropToPadding(true);
        // When built from code, attrs is null and mExpandFactor keeps DEFAULT_EXPAND_FACTOR until
        // setExpandFactor is called.
        if(null != attrs){
        	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScaleImageView, defStyle, 0);
		 	mExpandFactor = a.getFloat(R.styleable.ScaleImageView_expandFactor, DEFAULT_EXPAND_FACTOR);
		 	mGlowerBg = a.getDrawable(R.styleable.ScaleImageView_glowerBg);
		 	mBindViewResId = a.getResourceId(R.styleable.ScaleImageView_bindView, INVALID_RESID);
		 	a.recycle();
		 	Log.d(TAG, "constructor: mGlowerBg="+mGlowerBg);
        }
    }
    
    private void scaleView(float scaleX, float scaleY){
    	setScaleX(scaleX);
    	setScaleY(scaleY);
    	Log.d(TAG, "after scale, padding left="+getPaddingLeft());
    	Log.d(TAG, "scaleView("+scaleX+", "+scaleY+")");
    	Log.d(TAG, "before bringChildToFront");
    }
    
    private void calculateGloweredScale(){
    	float w = (float)getWidth();
    	float h = (float)getHeight();
    	float px = (float)getPaddingLeft()+getPaddingRight();
    	float py = (float)getPaddingTop()+getPaddingBottom();
    	Log.i(TAG, "w="+w);
    	Log.i(TAG, "h="+h);
    	Log.d(TAG, "px="+px);
    	Log.d(TAG, "py="+py);
    	// The padding is added as a fraction of the size, e.g. width 200, padding 10+10, factor
    	// 1.2 gives 1.2 + 20/200 = 1.3. Call only after layout: a zero width gives an infinite or
    	// NaN scale.
    	mGlowerScaleX = mExpandFactor+px/w;
    	mGlowerScaleY = mExpandFactor+py/h;
    }
    
    /**
     * Make this ScaleImageView and its bind view highlighted.
     */
    public void highlight(){
    	// Repeated calls are no-ops until removeHighlight, so the scale is not compounded.
    	if(!mIsHighlighted){//if not highlighted
    		mIsHighlighted = true;//update the status
    		mOriginBg = getBackground();
    		mOriginPadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
    		//change the background
    		if (mGlowerBg != null) {
				setBackground(mGlowerBg);
			}
    		//enlarge the size
    		calculateGloweredScale();
    		scaleView(mGlowerScaleX, mGlowerScaleY);
    		// The parent must be a ViewGroup for the cast below; bringing this view to front lets
    		// the enlarged image draw over its siblings.
    		getParent().bringChildToFront(this);
    		getParent().requestLayout();
	    	((ViewGroup)getParent()).invalidate();
	    	//make the bind view to offset
    		int offset = Math.round(((mGlowerScaleY-1)*getHeight()/2));
    		offsetBindView(offset);
    	}
    }
    
    /**
     * Remove the highlight.
     * This method will restore ScaleImageView to its original state.
     */
    public void removeHighlight(){
    	if(mIsHighlighted){
    		mIsHighlighted = false;
    		// Background and padding go back to what they were before highlight.
    		setBackground(mOriginBg);
    		setPadding(mOriginPadding[0], mOriginPadding[1], mOriginPadding[2], mOriginPadding[3]);
    		scaleView(mScaleOrigin, mScaleOrigin);
    		//restore the bind view's margin
    		offsetBindView(0);
    	}
    }
    
    private void offsetBindView(int offset){
    	if(mBindViewResId != INVALID_RESID){//if there is a bind view
			// The context must be an Activity, the view must exist and have margin params; any
			// failure is printed and the bind view is left as it was.
			try{
				//find the bind view
				View bindView = ((Activity)getContext()).findViewById(mBindViewResId);
				//set the bind view's margin
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)bindView.getLayoutParams();
				mp.topMargin = offset;
				bindView.setLayoutParams(mp);
				// The bind view is only raised when it is pushed down, not when it is reset.
				if(offset>0){
					bindView.getParent().bringChildToFront(bindView);
				}
				bindView.requestLayout();
			}catch(Throwable t){
				t.printStackTrace();
			}
		}
    }

    
    //setters and getters
    public void setGlowerBg(Drawable bg){
    	mGlowerBg = bg;
    }
    
    public void setExpandFactor(float factor){
    	mExpandFactor = factor;
    }
    
    public void setBindViewResId(int resId){
    	mBindViewResId = resId;
    }
    
    public View getBindView(){
    	if(mBindViewResId == INVALID_RESID){
    		return null;
    	}else{
    		try{
				// Returns null when the context is not an Activity or no view has that id.
				return ((Activity)getContext()).findViewById(mBindViewResId);
			}catch(Throwable t){
				t.printStackTrace();
				return null;
			}
    	}
    }
}
