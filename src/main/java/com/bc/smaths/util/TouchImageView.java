/*
 * Pinch-zooms its image by feeding every touch to a ScaleGestureDetector, which rescales the image
 * matrix around the fingers' focus point. The zoom field holds the total factor so far, kept
 * between 1 and maxZoom. Each gesture step applies only the ratio of the new zoom to the old.
 */
package com.bc.smaths.util;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that two fingers zoom, from its own size up to the largest zoom set with
 * setMaxZoom.
 */
public class TouchImageView extends ImageView {

	private float maxZoom = 3f;
	private float zoom = 1f;
	private final ScaleGestureDetector detector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamped before use, e.g. zoom 2.5, factor 1.5, maxZoom 3: next is 3, so the
				// matrix scales by 3/2.5 = 1.2.
				float next = Math.max(1f, Math.min(maxZoom, zoom * d.getScaleFactor()));
				Matrix matrix = new Matrix(getImageMatrix());
				matrix.postScale(next / zoom, next / zoom, d.getFocusX(), d.getFocusY());
				zoom = next;
				setScaleType(ScaleType.MATRIX);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
