/*
 * Shows MailShowList phone contacts as rows with a rotating avatar drawable, a name, a number, and
 * a letter header. The header appears only where the catalog differs from the row above, so the
 * list needs to be sorted by catalog. Tapping a row opens ContactDetailsActivity with the entry
 * and its position. As a SectionIndexer, getPositionForSection returns the first row whose catalog
 * begins with a given character.
 */
package cn.drabedor.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.drabedor.ContactDetailsActivity;
import cn.drabedor.R;
import cn.drabedor.bean.MailShowList;
import cn.drabedor.util.CommUtil;
import cn.drabedor.view.SideBar;

import com.screen.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * @category 手机联系人列表的adpter
 */

@SuppressLint("DefaultLocale")
public class MailListAdapter extends BaseAdapter implements SectionIndexer {
	
	private Context mContext = null;
	/**
	 * Avatar drawables used in rotation by position modulo the array length.
	 */
	private static int [] mImages = {
			R.drawable.tx_green,
			R.drawable.tx_pink,
			R.drawable.tx_blue};
	private int imageIndex;
	private int imageRes;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] sections;// 存放存在的汉语拼音首字母
	private List<MailShowList> list = null;
	private Bitmap bmp_head;
	/**
	 * A shared field that each getView and each click overwrite; it holds the last entry touched,
	 * not a per-row value.
	 */
	MailShowList mailShowList;

	/**
	 * alphaIndexer starts empty, so sections gets length zero, and this same map instance is
	 * handed to the SideBar; no code in this class adds entries to it later.
	 */
	public MailListAdapter(Context mContext, List<MailShowList> list,
			SideBar sideBar) {
		this.mContext = mContext;
		this.list = list;

		alphaIndexer = new HashMap<String, Integer>();
		Set<String> sectionLetters = alphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
		sideBar.setAlphaIndexer(alphaIndexer);
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */
	public void updateListView(List<MailShowList> list) {
		// Replaces the list reference and rebinds; setDataChanged does the same.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The whole bind sits in one try: any exception is printed and convertView is returned
		// with the fields set so far.
		try {
			int totalImages = mImages.length;
			// Example: position 5 with three drawables gives index 2, the third drawable.
			imageIndex = position % totalImages;
			imageRes = mImages[imageIndex];
			// Logs the time at error level before and after the holder step of each row.
			Log.e("getView", CommUtil.getTime() + "加载前:" + position);
			ViewHolder viewHolder;
			// Only a fresh row inflates and looks up its children; a recycled row reads the holder
			// from its tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.list_mail_itme, null);
				viewHolder.img_head = (ImageView) convertView
						.findViewById(R.id.img_head);
				viewHolder.title_tv = (TextView) convertView
						.findViewById(R.id.tv_mail_name);
				viewHolder.tv_mail_number = (TextView) convertView
						.findViewById(R.id.tv_mail_number);
				viewHolder.letter_tv = (TextView) convertView
						.findViewById(R.id.catalog);
				viewHolder.letter_layout = convertView
						.findViewById(R.id.catalog_layout);
				viewHolder.list_item_layout = convertView
						.findViewById(R.id.list_item_layout);
				convertView.setTag(viewHolder);
				AutoUtils.autoSize(convertView);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Log.e("getView", CommUtil.getTime() + "加载后:" + position);
			// Text, listener and header visibility are reset on each bind, because a recycled row
			// may carry another contact's header state.
			mailShowList = list.get(position);
			String number = mailShowList.getPhoneNum();
			viewHolder.tv_mail_number.setText(number);
			viewHolder.title_tv.setText(mailShowList.getName());
			addViewListeners(viewHolder.list_item_layout, mailShowList,
					position);
			// getCatalog() is the catalog letter. For letters "A", "A", "B", headers show
			// at rows 0 and 2 only.
			if (position == 0) {
				// 如果是第一个则显示拼音的第一个字母
				viewHolder.letter_layout.setVisibility(View.VISIBLE);
				viewHolder.letter_tv.setVisibility(View.VISIBLE);
				viewHolder.letter_tv.setText(mailShowList.getCatalog());
			} else {
				// 判断拼音字母是否与上一个相同,不同在显示,相同或者没有汉字不显示
				String lastCatalog = list.get(position - 1).getCatalog();
				if (mailShowList.getCatalog().equals(lastCatalog)) {
					viewHolder.letter_layout.setVisibility(View.GONE);
					viewHolder.letter_tv.setVisibility(View.GONE);
				} else {
					viewHolder.letter_layout.setVisibility(View.VISIBLE);
					viewHolder.letter_tv.setVisibility(View.VISIBLE);
					viewHolder.letter_tv.setText(mailShowList.getCatalog());
				}
			}
			viewHolder.img_head.setImageBitmap(this.bmp_head);
			// setImageResource replaces the bitmap set just before it, so the row ends up showing
			// the rotating drawable.
			viewHolder.img_head.setImageResource(imageRes);

			viewHolder.img_head.setImageResource(imageRes);

			if (this.bmp_head != null) {
				this.bmp_head.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView img_head;
		TextView title_tv;
		TextView letter_tv;
		TextView tv_mail_number;
		ImageView checked_iv;
		View letter_layout;
		View list_item_layout;

	}

	/**
	 * @category 列表点击事件
	 */
	private void addViewListeners(View view, final MailShowList mContent,
			final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Reassigns the shared mailShowList to the tapped position's entry, while the
					// Bundle carries mContent, which was captured at bind time.
					mailShowList = list.get(position);

					Intent intent = new Intent(mContext,
							ContactDetailsActivity.class);
					Bundle bundle = new Bundle();
					// putSerializable needs MailShowList to be Serializable; the entry and its
					// list position travel under "phoneInfo" and "index".
					bundle.putSerializable("phoneInfo", mContent);
					bundle.putInt("index", position);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getSectionForPosition(int sectionIndex) {
		return 0;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is compared as a character: '!' maps to row 0, otherwise rows are scanned
		// in order. Example: 'B' against catalogs "a", "b" returns 1, since "b" uppercases to B.
		// An empty catalog throws at charAt(0).
		if (sectionIndex == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				MailShowList mContent = list.get(i);
				String catalog = mContent.getCatalog();
				char firstChar = catalog.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					// Returns the match index, e.g. 3 for a match at row 3; no match returns -1.
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Replaces the list reference and rebinds, the same as updateListView.
	 */
	public void setDataChanged(List<MailShowList> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
}
