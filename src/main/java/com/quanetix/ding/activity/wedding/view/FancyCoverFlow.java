/*
 * Gallery that styles each child by how far its centre sits from the view's centre. distance gives
 * a 0..1 factor, getChildStaticTransformation turns it into fade, Y rotation and shrink, and
 * drawChild turns it into loss of colour through an offscreen layer. XML attributes set the
 * starting values; the setters don't invalidate, so a change appears on the next redraw.
 */
package com.quanetix.ding.activity.wedding.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.quanetix.ding.R;

/**
 * 3d画廊: 离中间越远的图片越透明, 越小, 越灰, 转得越多
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
	private static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

	private float unselectedAlpha;// 未选中的透明度
	private float unselectedSaturation;// 未选中的饱和度
	private float unselectedScale;// 未选中的缩放
	private int maxRotation;// 最大旋转角度
	private float scaleDownGravity;// 缩放的基准线 0上 0.5中 1下
	private int actionDistance;// 效果渐变的距离

	/**
	 * One Camera and one Paint serve every child; save and restore around each use keep one
	 * child's rotation out of the next.
	 */
	private Camera camera = new Camera();
	private Paint paint = new Paint();

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);
		unselectedAlpha = a.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, 0.3f);
		unselectedSaturation = a.getFloat(R.styleable.FancyCoverFlow_unselectedSaturation, 0);
		unselectedScale = a.getFloat(R.styleable.FancyCoverFlow_unselectedScale, 0.75f);
		maxRotation = a.getInteger(R.styleable.FancyCoverFlow_maxRotation, 75);
		scaleDownGravity = a.getFloat(R.styleable.FancyCoverFlow_scaleDownGravity, 0.5f);
		actionDistance = a.getInteger(R.styleable.FancyCoverFlow_actionDistance, ACTION_DISTANCE_AUTO);
		a.recycle();
		// Without this, Gallery never calls getChildStaticTransformation and none of the effects
		// apply.
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Overrides Gallery's setter without calling super, so the value lands only in this class's
	 * field.
	 */
	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	/** 0 在中间, 1 在效果距离之外 */
	private float distance(View child) {
		int center = getWidth() / 2;
		// Auto mode uses half of view width plus child width, the offset at which the child just
		// leaves the view; widths of 1080 and 720 give 900.
		int far = actionDistance == ACTION_DISTANCE_AUTO ? (getWidth() + child.getWidth()) / 2 : actionDistance;
		// Math.max keeps the divisor at least 1 before layout or for non-positive settings. A
		// child at left 900, width 720, in a 1080 view gives |900 + 360 - 540| / 900 = 0.8.
		float d = Math.abs(child.getLeft() + child.getWidth() / 2 - center) / (float) Math.max(far, 1);
		return Math.min(d, 1f);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float d = distance(child);
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// Linear fade from 1 at the centre to unselectedAlpha at d = 1: with 0.3 and d = 0.8 this
		// is 0.44, clamped to 0..1.
		t.setAlpha(Math.max(0f, Math.min(1f, 1 + (unselectedAlpha - 1) * d)));
		Matrix m = t.getMatrix();
		float px = child.getWidth() / 2f;
		float py = child.getHeight() / 2f;
		float side = child.getLeft() + px < getWidth() / 2 ? 1 : -1;
		camera.save();
		camera.rotateY(side * maxRotation * d);
		camera.getMatrix(m);
		camera.restore();
		m.preTranslate(-px, -py);
		m.postTranslate(px, py);
		// Size uses the same interpolation: unselectedScale 0.8 at d = 0.8 gives 0.84.
		float scale = 1 + (unselectedScale - 1) * d;
		m.postScale(scale, scale, px, child.getHeight() * scaleDownGravity);
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float saturation = 1 + (unselectedSaturation - 1) * distance(child);
		if (saturation >= 1) {
			return super.drawChild(canvas, child, drawingTime);
		}
		// 去色后再画
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(saturation);
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		// The layer's paint applies the grey filter when restoreToCount composites the layer back,
		// after the child has drawn normally into it.
		int count = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return more;
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}
}
