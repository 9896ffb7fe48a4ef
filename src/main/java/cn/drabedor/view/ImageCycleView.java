/*
 * Inflates a pager and a row of dots, fills both from setImageResources, and moves the pages on
 * with a Handler loop that runs only while the view is attached. The dots and the adapter read the
 * same imageIds list. The page-change listener focuses the dot whose index matches the selected
 * page. Until setImageResources is called the list is empty, and the loop does not move the pager.
 */
package cn.drabedor.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.drabedor.R;

import java.util.ArrayList;

/**
 * A banner: shows its images in turn, moving on by itself every few seconds, with a dot per image
 * under them; a tap on an image goes to the listener.
 */
public class ImageCycleView extends LinearLayout {
	/**
	 * Milliseconds between automatic moves, and also the wait before the first move after the view
	 * is attached.
	 */
	private static final long CYCLE_DELAY = 3000;
	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler();
	private ArrayList<Integer> imageIds = new ArrayList<Integer>();

	/**
	 * Reposts itself on every run, so the single post from onAttachedToWindow keeps the loop going
	 * until onDetachedFromWindow removes it. With three images the pages go 0, 1, 2, 0, since (2 +
	 * 1) % 3 = 0. With one image or none the pager never moves.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (imageIds.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % imageIds.size());
			}
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	/** Told of a tap on the banner's image at a position. */
	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		pager = (ViewPager) findViewById(R.id.adv_pager);
		dots = (LinearLayout) findViewById(R.id.viewGroup);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each selection resets every dot, so exactly one dot holds the focus drawable.
				for (int i = 0; i < dots.getChildCount(); i++) {
					((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.banner_dian_focus
							: R.drawable.banner_dian_blur);
				}
			}
		});
	}

	/**
	 * Shows the drawables, each described by the title of its position where there is one. stype
	 * is the caller's banner style; this banner has one.
	 */
	public void setImageResources(ArrayList<Integer> imageIds, final ArrayList<String> titles,
			final ImageCycleViewListener listener, int stype) {
		// The adapter reads this field rather than the argument, so it always sees the list stored
		// by the latest call.
		this.imageIds = imageIds;
		dots.removeAllViews();
		for (int i = 0; i < imageIds.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			// The first dot starts focused, matching page 0 of the new adapter.
			dot.setImageResource(i == 0 ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
			dots.addView(dot);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ImageCycleView.this.imageIds.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(ImageCycleView.this.imageIds.get(position));
				// titles must not be null but may be shorter than the image list; positions past
				// its end get no description.
				if (position < titles.size()) {
					image.setContentDescription(titles.get(position));
				}
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// listener must not be null. The position is fixed when the page view is
						// built.
						listener.onImageClick(position, v);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching removes every pending post of next, so attaching again starts a single loop
		// rather than a second one.
		handler.postDelayed(next, CYCLE_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
