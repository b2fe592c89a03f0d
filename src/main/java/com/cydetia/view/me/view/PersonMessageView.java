/*
 * A themed profile card. The layout is inflated into this RelativeLayout subclass, and callers
 * reach each child (avatar, name, sex icon, level, integral progress, description, edit button,
 * background) through getters that look it up by id. refreshView repaints the background in the
 * theme's title colour, so calling it again after a theme change updates the card.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.CircleImageView;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.ProgressTextView;
import com.cydetia.view.zhijxy.R;

/** The personal space's standard card: avatar, name, sex, level, score and description. */
public class PersonMessageView extends MRelativeLayout implements IRefreshView {

	public PersonMessageView(Context context) {
		super(context);
	}

	/**
	 * Subclasses override this to swap in another layout, and initView inflates whatever it
	 * returns.
	 */
	protected int getLayout() {
		return R.layout.view_person_message;
	}

	@Override
	protected void initView() {
		// The last argument attaches the layout's views as children of this view, which lets the
		// getters find them with findViewById.
		inflate(getContext(), getLayout(), this);
	}

	@Override
	public void refreshView() {
		// Uses the theme's titleColor, or topbar_blue when the theme gives no usable colour.
		getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
	}

	/**
	 * Each getter looks its view up on every call and gets null when the inflated layout has no
	 * view with that id.
	 */
	public TextView getNameView() {
		return (TextView) findViewById(R.id.person_name);
	}

	public CircleImageView getHeadView() {
		return (CircleImageView) findViewById(R.id.person_userhead);
	}

	public View getBgView() {
		return findViewById(R.id.person_bg);
	}

	public IconView getSexView() {
		return (IconView) findViewById(R.id.person_sex);
	}

	public View getEditButton() {
		return findViewById(R.id.person_edit);
	}

	public TextView getDescView() {
		return (TextView) findViewById(R.id.person_desc);
	}

	public TextView getLevelView() {
		return (TextView) findViewById(R.id.person_level);
	}

	public ProgressTextView getIntegralView() {
		return (ProgressTextView) findViewById(R.id.person_integral);
	}
}
