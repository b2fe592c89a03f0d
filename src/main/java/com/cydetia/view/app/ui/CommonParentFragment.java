/*
 * Hosts one preset menu entry inside a titled top bar. processLogic reads the menu from the
 * arguments, picks a child fragment by the menu's code and places it in contentFL. This fragment
 * becomes the child's AttachDelegate, so the child can set this bar's title and its right-hand
 * button.
 */
package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.zhijxy.R;

public class CommonParentFragment extends BaseFragment implements AttachDelegate {
	private View top_bar;

	private TextView titleTV;
	private TextView topRightTV;

	private PresetMenu presetMenu;

	@Override
	protected int getContentView() {
		return R.layout.fragment_common_parent;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findView() {
		top_bar = findViewById(R.id.top_bar);

		titleTV = ((TextView) findViewById(R.id.topTitleTV));
		topRightTV = (TextView) findViewById(R.id.topRightTV);
		// presetMenu is set only in processLogic, so this title applies only if it was set before
		// findView runs; processLogic sets the title again anyway.
		if (presetMenu != null)
			setTitle(presetMenu.getmName());
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
		Bundle bundle = getArguments();
		// getArguments must be non-null. With a null menu or a blank code, no child fragment is
		// added.
		presetMenu = (PresetMenu) bundle.getSerializable("presetMenu");
		if (presetMenu != null && StringUtil.isNotBlank(presetMenu.getCode())) {
			BaseFragment fragment;
			// A web menu whose content contains the push-message address is shown by the rich text
			// fragment instead of the one registered for "web".
			if("web".equals(presetMenu.getCode()) && presetMenu.getContent()!= null && presetMenu.getContent().contains("staff.cydetia.com/myPushMessage")){
				fragment = FragmentIndex.getFragment("sm.menu.richtext");
			}else{
				fragment = FragmentIndex.getFragment(presetMenu.getCode());
			}
			fragment.setAttachDelegate(this);
			setTitle(presetMenu.getmName());
			// 从缓存中取出该菜单，覆盖传入的菜单数据
			PresetMenu curPresetMenu = PresetMenuCacheUtil.loadPresetMenuByID(DJCacheUtil.readCommunityID(), presetMenu.getmID());
			if (curPresetMenu != null) {
				// The same Bundle is reused, so the cached copy replaces presetMenu in this
				// fragment's own arguments too, and that copy is what the child receives.
				bundle.putSerializable("presetMenu", curPresetMenu);
			}
			fragment.setArguments(bundle);
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			ft.replace(R.id.contentFL, fragment);
			ft.commit();
		}
	}

	/**
	 * 皮肤
	 */
	@Override
	protected void refreshTheme() {
		super.refreshTheme();
		top_bar.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
	}

	@Override
	public String getPageID() {
		return null;
	}

	@Override
	public void setTitle(int resid) {
		titleTV.setText(resid);
	}

	@Override
	public void setAttachRightEnable(boolean enabled) {
		topRightTV.setEnabled(enabled);
	}

	@Override
	public void setTitle(String title) {
		titleTV.setText(title);
	}

	@Override
	public void setAttachRightVisible(int visible) {
		topRightTV.setVisibility(visible);
	}
}
