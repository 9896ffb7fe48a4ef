/*
 * Runs a repeating three-second animation whose progress, phase, goes from 0 to 1 and triggers a
 * redraw. onDraw turns phase into three rings, evenly staggered, that grow from the centre to half
 * the shorter side while fading. Calling start twice keeps a single animator; stop cancels it and
 * redraws with no rings.
 */
package cn.drabedor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that draws rings spreading from its centre behind its children while the ripple runs.
 */
public class RippleBackground extends RelativeLayout {
	private static final int RINGS = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator animator;
	private float phase;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A layout skips onDraw by default; without this call no ring is ever drawn.
		setWillNotDraw(false);
		paint.setColor(Color.parseColor("#09bb06"));
	}

	public void startRippleAnimation() {
		if (animator != null) {
			return;
		}
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(3000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	public void stopRippleAnimation() {
		if (animator != null) {
			animator.cancel();
			animator = null;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (animator == null) {
			return;
		}
		float max = Math.min(getWidth(), getHeight()) / 2f;
		for (int i = 0; i < RINGS; i++) {
			// At phase 0.5 the rings sit at 0.5, 0.833 and 0.167 of the radius. Each ring's alpha
			// falls from 102 at the centre to 0 at the edge.
			float f = (phase + (float) i / RINGS) % 1f;
			paint.setAlpha((int) (255 * (1 - f) * 0.4f));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
		}
	}
}
