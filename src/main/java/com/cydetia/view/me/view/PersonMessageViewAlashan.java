/*
 * Keeps the standard card's inflation, theming and getters, but overrides getLayout to inflate the
 * ALS layout. It adds getters for that layout's edit area, crown and three integral score views.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.view.View;

import com.cydetia.view.zhijxy.R;

/** The ALS card: the standard card plus the crown and the member integral scores. */
public class PersonMessageViewAlashan extends PersonMessageView {

	public PersonMessageViewAlashan(Context context) {
		super(context);
	}

	@Override
	protected int getLayout() {
		// The inherited getters still look up the base ids, so they return null for any id this
		// layout lacks.
		return R.layout.view_person_message_als;
	}

	public View getEditView() {
		return findViewById(R.id.rl_edit);
	}

	public View getPersonLevelView() {
		return findViewById(R.id.als_crown);
	}

	public View getFundsIntegralView() {
		return findViewById(R.id.als_funds);
	}

	public View getJoinActivityIntegralView() {
		return findViewById(R.id.als_join);
	}

	public View getGrowIntegralView() {
		return findViewById(R.id.als_grow);
	}
}
