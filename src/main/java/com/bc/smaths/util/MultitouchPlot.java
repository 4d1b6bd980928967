/*
 * Extends an androidplot XYPlot with its own touch handling. It records the X and Y extremes of
 * every series added. While is_Touchable is set, one finger drags the visible domain under a
 * yellow vertical marker, and two fingers mark two X positions and show the difference of their Y
 * values in the diff label. A drag turns the finger's pixel movement into domain units, clamps it
 * to the recorded X range and applies it as fixed domain boundaries before redrawing. The public
 * check_value, diff, title, current_score and spinner fields are used directly on move and
 * pointer-up, so the caller must assign them before enabling touch.
 */
package com.bc.smaths.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.XValueMarker;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.androidplot.xy.XYSeriesFormatter;

public class MultitouchPlot extends XYPlot implements View.OnTouchListener {
    
    /**
     * Last pixel position of the first pointer; each one-finger move replaces it, and the gap from
     * the old position becomes the scroll amount.
     */
    private PointF firstFinger;
    private PointF secondFinger;
    /**
     * Signed horizontal gap between pointers 0 and 1 from distance(); its sign is compared across
     * moves to detect fingers crossing.
     */
    private float distBetweenFingers;
    private float lastScrolling;
    /**
     * Extremes collected by addSeries across every series added so far, null until the first
     * point; the X pair bounds scrolling in fixBoundariesForScroll.
     */
    private Number minXSeriesValue;
    private Number maxXSeriesValue;
    private Number minYSeriesValue;
    private Number maxYSeriesValue;
    /**
     * Domain window computed by scroll, clamped, then applied through setDomainBoundaries.
     */
    private Number newMinX;
    private Number newMaxX;
    private Paint yellowPaint;
  
    // represents which style of touch the user initiated:
    private int mode = 0;
    /**
     * mode starts at NONE, and after the first touch the handler only switches it between the two
     * drag modes.
     */
    private static final int NONE = 0;
    private static final int ONE_FINGER_DRAG = 1;
    private static final int TWO_FINGERS_DRAG = 2;
    
    /**
     * Series whose Y values are looked up by index during drags; its size also sets the index in
     * one-finger mode.
     */
    public XYSeries check_value;
    public  Spinner spinner;
    public TextView title,current_score,diff;
    /**
     * While false, every event skips the handling, yet onTouch still returns true and so consumes
     * it.
     */
    public boolean is_Touchable = false;

    /**
     * Each constructor sets up touch handling after the superclass is built.
     */
    public MultitouchPlot(Context context, AttributeSet attributes) {
        super(context, attributes);
        initTouchHandling();
    }

    public MultitouchPlot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchHandling();
    }

    public MultitouchPlot(Context context, String title) {
        super(context, title);
        initTouchHandling();
    }

    /**
     * The plot registers itself as its own touch listener, so onTouch receives its events; the
     * paint draws every marker as a 5-pixel yellow line.
     */
    private void initTouchHandling() {
        setOnTouchListener(this);
        this.yellowPaint = new Paint();
        this.yellowPaint.setStrokeWidth(5);
        this.yellowPaint.setColor(Color.parseColor("#FDFC02"));
    }

    /**
     * Widens the stored extremes with each point before delegating, so they cover the union of all
     * series, and nothing here narrows them again. For example, X values 0..9 and then 5..20 give
     * minX 0 and maxX 20; an empty series leaves the extremes unchanged.
     */
    @Override
    public boolean addSeries(XYSeries series, XYSeriesFormatter formatter) {
        // get the min and max boundaries for the series:
        for(int i = 0; i < series.size(); i++) {
            // The values are compared through doubleValue, so Number subclasses of different types
            // compare by numeric value.
            if(minXSeriesValue == null || minXSeriesValue.doubleValue() > series.getX(i).doubleValue()) {
                minXSeriesValue = series.getX(i);
            }

            if(maxXSeriesValue == null || maxXSeriesValue.doubleValue() < series.getX(i).doubleValue()) {
                maxXSeriesValue = series.getX(i);
            }

            if(minYSeriesValue == null || minYSeriesValue.doubleValue() > series.getY(i).doubleValue()) {
                minYSeriesValue = series.getY(i);
            }

            if(maxYSeriesValue == null || maxYSeriesValue.doubleValue() < series.getY(i).doubleValue()) {
                maxYSeriesValue = series.getY(i);
            }
        }

        return super.addSeries(series, formatter);
    }

    /**
     * Returns true for every event so the plot keeps receiving the rest of the gesture; an
     * IllegalArgumentException from any step is swallowed and the event is still consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
    	try {
        if (is_Touchable) {
    		// Masking off the pointer-index bits lets pointer down and up events for any finger
    		// match their cases.
    		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
    		
    			
    		case MotionEvent.ACTION_DOWN:
                firstFinger = new PointF(motionEvent.getX(), motionEvent.getY());
                mode = ONE_FINGER_DRAG;
                Number val = getXVal(firstFinger);
                XValueMarker marker  = new XValueMarker(val, "");
        	    marker.setLinePaint(this.yellowPaint);
                addMarker(marker);
    			break;
    			
    		case MotionEvent.ACTION_POINTER_DOWN:
                mode = ONE_FINGER_DRAG;
                distBetweenFingers = distance(motionEvent);
                // Pointers closer than 5 px horizontally stay in one-finger mode. For example, a
                // gap of -3 keeps ONE_FINGER_DRAG, while -12 switches to TWO_FINGERS_DRAG.
                if (distBetweenFingers > 5f || distBetweenFingers < -5f) {
                    mode = TWO_FINGERS_DRAG;
                    secondFinger = new PointF(motionEvent.getX(), motionEvent.getY());
                }
                break;
                
    		// Markers are cleared on every move, so only the ones added for this move are drawn.
    		case MotionEvent.ACTION_MOVE:
                // clear any markers from before
                removeMarkers();
                
                if (mode == ONE_FINGER_DRAG) {
                    // Refreshes the plot's calculated domain extremes, which scroll reads.
                    calculateMinMaxVals();

                    PointF oldFirstFinger = firstFinger;
                    firstFinger = new PointF(motionEvent.getX(), motionEvent.getY());
                    // Positive when the finger moves left, which shifts the window toward higher
                    // X; a move from x=300 to x=280 gives 20 px.
                    lastScrolling = oldFirstFinger.x - firstFinger.x;
                    
                    scroll(lastScrolling);

                    fixBoundariesForScroll();
                    Number value = getXVal(firstFinger);
                    // The marker is placed at the X value truncated to an integer.
                    XValueMarker marker_drag  = new XValueMarker(new Integer(value.intValue()),"");
                    marker_drag.setLinePaint(this.yellowPaint);
                    addMarker(marker_drag);
                    // The index is counted back from the end of check_value: with 10 points and X
                    // value 2 it is 10-(2+1)=7.
                    Log.d(getClass().getSimpleName(),"Value on Drag : "+((this.check_value.size())-(value.intValue()+1)));                   
                    Log.d(getClass().getSimpleName(),"First Value : "+this.check_value.getY((this.check_value.size())-(value.intValue()+1)).intValue());
                    // FIXED mode pins the domain to the clamped window, so the plot does not
                    // recompute it from the data.
                    setDomainBoundaries(newMinX, newMaxX, BoundaryMode.FIXED);
                    
                    redraw();
                } else if (mode == TWO_FINGERS_DRAG) {
                    calculateMinMaxVals();
                    
                    diff.setVisibility(TextView.VISIBLE);
                    float oldDist = distBetweenFingers;
                    float newDist = distance(motionEvent);
                    
                    // Opposite signs mean the fingers crossed. The move is then ignored, and
                    // distBetweenFingers keeps its old value.
                    if (oldDist > 0f && newDist < 0f || oldDist < 0f && newDist > 0f) {
                        // means the fingers passed through each other
                        break;
                    }                    
                    
                    distBetweenFingers = newDist;
                    Log.d("Multitouch", ""+distBetweenFingers);
                    
                    int pointerIndex = 0;
                    // Here the truncated X value under pointer 0 is used directly as the
                    // check_value index.
                    Number date = getXVal(new PointF(motionEvent.getX(pointerIndex),motionEvent.getY(pointerIndex)));
                    XValueMarker marker_drag  = new XValueMarker(new Integer(date.intValue()),"");
                    marker_drag.setLinePaint(this.yellowPaint);
                    addMarker(marker_drag);
                    int first_value = this.check_value.getY(date.intValue()).intValue();
                    Log.d(getClass().getSimpleName(),"First Value : "+first_value);
                    pointerIndex = 1;
	                Number date_second = getXVal(new PointF(motionEvent.getX(pointerIndex),motionEvent.getY(pointerIndex)));
	                XValueMarker marker_drag_second  = new XValueMarker(new Integer(date_second.intValue()),"");
	                marker_drag_second.setLinePaint(this.yellowPaint);
	                addMarker(marker_drag_second);
	                
	                int second_value = this.check_value.getY(date_second.intValue()).intValue();
	                Log.d(getClass().getSimpleName(),"Second Value : "+second_value);
	                
	                Log.d("SMQDrag", date.intValue()+", "+date_second.intValue());
	                
	                // The result is always the Y value at the larger X minus the one at the
	                // smaller X, whichever finger is which. For example, 40 at X 2 and 55 at X 5
	                // give 15.
	                int different = 0;
	                if(date_second.intValue() > date.intValue()){
	                	different = second_value - first_value;
	                } else {
	                	different = first_value - second_value;
	                }
	                
	                Log.d("SMQDrag", "First value - "+first_value+", Second Value - "+second_value+"Diff Value : "+different);
	                
	                	diff.setText("Diff is "+different);
	                	// A negative difference shows in red; zero or positive shows in green.
	                	if ( different < 0 )
		                	diff.setTextColor(Color.RED);
		                else
		                	diff.setTextColor(Color.GREEN);
	                
	                // Alpha 0 hides the labels but keeps their space in the layout while the
	                // difference is shown.
	                current_score.setAlpha(0);
	                title.setAlpha(0);
	                spinner.setAlpha(0);
                    setDomainBoundaries(newMinX, newMaxX, BoundaryMode.FIXED);
                    
                    redraw();
                }
                break;
                
    		// Lifting one of two fingers hides the difference, restores the labels and returns to
    		// one-finger mode.
    		case MotionEvent.ACTION_POINTER_UP:
	                diff.setVisibility(View.GONE);     
	                current_score.setAlpha(1);
	                title.setAlpha(1);
	                spinner.setAlpha(1);
	                
	                mode = ONE_FINGER_DRAG;
	                removeMarkers();
	                
	                break;
    		
    		// When the last finger lifts, every marker is removed.
    		case MotionEvent.ACTION_UP:
	                removeMarkers();
	                break;

    		}
    	}
	    }catch(IllegalArgumentException e){
    	}
        return true;
    }

    /**
     * Scrolls the plot by the specified amount in pixels.
     * @param pan
     */
    private void scroll(float pan) {
        // step is domain units per pixel. For example, a span of 100 over 500 px gives 0.2, so a
        // 20 px pan moves both edges by 4; the result is not clamped here.
        float offset;
        float minX = getCalculatedMinX().floatValue();
        float maxX = getCalculatedMaxX().floatValue();
        float domainSpan = maxX - minX;
        float step = domainSpan / getWidth();
        
        offset = pan * step;
        newMinX = minX + offset;
        newMaxX = maxX + offset;
    }

    /**
     * Ensures that the leading and trailing edges of the plot never scroll beyond the first or
     * final points in the series.
     */
    private void fixBoundariesForScroll() {
        // Keeps the window width while sliding it back inside the series range: with range 0..50,
        // window 45..55 becomes 40..50. If the window is wider than the range, the upper check
        // runs last and wins, so -5..65 ends as -20..50.
        float diff = newMaxX.floatValue() - newMinX.floatValue();
        
        if(newMinX.floatValue() < minXSeriesValue.floatValue()) {
            newMinX = minXSeriesValue;
            newMaxX = (newMinX.floatValue()+diff);
        }
        
        if(newMaxX.floatValue() > maxXSeriesValue.floatValue()) {
            newMaxX = maxXSeriesValue;
            newMinX = (newMaxX.floatValue()-diff);
        }
    }

    // horizontal distance between the first two pointers
    private float distance(MotionEvent event) {
        // Negative when pointer 0 is left of pointer 1. If there is no second pointer, getX(1)
        // throws IllegalArgumentException, which onTouch swallows.
        return event.getX(0) - event.getX(1);
    }

    /**
     * Rescales the current span about its midpoint, ignoring infinite or NaN scales and any
     * between -0.001 and 0.001. For example, span 0..100 with scale 0.5 gives 25..75.
     */
    private void zoom(float scale) {        
        if(!Float.isInfinite(scale) && !Float.isNaN(scale) && (scale > -.001 && scale < .001) == false) {
            float domainSpan;
            float domainMidPoint;
            float offset;

            float minX = getCalculatedMinX().floatValue();
            float maxX = getCalculatedMaxX().floatValue();
            domainSpan = maxX - minX;
            domainMidPoint = maxX - domainSpan / 2.0f;
            offset = domainSpan * scale / 2.0f;

            newMinX = domainMidPoint - offset;
            newMaxX = domainMidPoint + offset;
        }
    }

    // make sure the new min/max domain values doesn't exceed the min/max series values:
    private void fixBoundariesForZoom() {

        // Each edge is clamped on its own, so unlike the scroll clamp this can narrow the window.
        if(newMinX.floatValue() < minXSeriesValue.floatValue()) {
            newMinX = minXSeriesValue;
        }

        if(newMaxX.floatValue() > maxXSeriesValue.floatValue()) {
            newMaxX = maxXSeriesValue;
        }
        
    }

}
