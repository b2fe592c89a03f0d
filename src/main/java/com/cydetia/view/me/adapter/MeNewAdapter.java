/*
 * Adapts a list of MeItemViewBean rows for a ListView. A row whose element has no show title
 * becomes a 12 dp blank spacer. Any other row is inflated from item_me with its icon glyph, title
 * and count. The count prefers the feed number and falls back to the send number.
 */
package com.cydetia.view.me.adapter;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.me.model.MeItemViewBean;
import com.cydetia.view.zhijxy.R;
import com.seeyon.esn.entity.mainpage.ApplyElement;

/** The personal-space rows: icon, title and count of each element; an empty element is a spacer. */
public class MeNewAdapter extends BaseAdapter {

	private final Context ctx;
	/**
	 * The list is held, not copied, so the owner's changes show after notifyDataSetChanged.
	 */
	private final ArrayList<MeItemViewBean> beans;

	public MeNewAdapter(Context ctx, ArrayList<MeItemViewBean> beans) {
		this.ctx = ctx;
		this.beans = beans;
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeItemViewBean bean = beans.get(position);
		ApplyElement element = bean.getApplyElement();
		if (element.getShow_title() == null) {
			View spacer = new View(ctx);
			// The height is 12 dp converted to pixels; at density 2.0 that gives 24 px.
			// AbsListView.LayoutParams is the params type ListView children use.
			spacer.setLayoutParams(new AbsListView.LayoutParams(1, (int) (12 * ctx.getResources().getDisplayMetrics().density)));
			return spacer;
		}
		View row = View.inflate(ctx, R.layout.item_me, null);
		((TextView) row.findViewById(R.id.me_icon)).setText(NormalUtils.getTopicIcon(ctx, element.getIco()));
		((TextView) row.findViewById(R.id.me_title)).setText(element.getShow_title());
		// A feed number of 0 still wins over the send number, and only null falls back; when both
		// are null the count text is empty.
		Integer count = bean.getFeedNum() != null ? bean.getFeedNum() : bean.getSendNum();
		((TextView) row.findViewById(R.id.me_count)).setText(count == null ? null : String.valueOf(count));
		return row;
	}
}
