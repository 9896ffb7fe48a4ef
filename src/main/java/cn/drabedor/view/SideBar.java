package cn.drabedor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.HashMap;

/**
 * The letter index beside the contacts list. Touching a letter shows it in the overlay text view
 * and moves the list to the position its adapter gives for that letter's section.
 */
public class SideBar extends View {
	private char[] letters;
	private Paint paint;
	private int lettersHeight;
	private ListView listView;
	private TextView textView;
	private HashMap<String, Integer> alphaIndexer;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** The letters A to Z and #, and the paint they are drawn with. */
	public void init() {
		letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** The height the letters share; 0 takes the view's own. */
	public void setLettersHeight(int lettersHeight) {
		this.lettersHeight = lettersHeight;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** The overlay that shows the touched letter. */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	/** Letter to list position; a letter it holds is taken from it before the adapter is asked. */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	private float letterHeight() {
		return (float) (lettersHeight > 0 ? lettersHeight : getHeight()) / letters.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = letterHeight();
		paint.setTextSize(h * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(String.valueOf(letters[i]), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		int index = (int) (event.getY() / letterHeight());
		index = Math.max(0, Math.min(letters.length - 1, index));
		String letter = String.valueOf(letters[index]);
		if (textView != null) {
			textView.setText(letter);
			textView.setVisibility(View.VISIBLE);
		}
		if (listView != null) {
			Integer position = alphaIndexer == null ? null : alphaIndexer.get(letter);
			if (position == null && listView.getAdapter() instanceof SectionIndexer) {
				position = ((SectionIndexer) listView.getAdapter()).getPositionForSection(letters[index]);
			}
			if (position != null && position != -1) {
				listView.setSelection(position);
			}
		}
		return true;
	}
}
