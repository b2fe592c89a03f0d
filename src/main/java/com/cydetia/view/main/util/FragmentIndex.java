package com.cydetia.view.main.util;

import android.os.Bundle;

import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.zhijxy.R;

/** TEMPORARY (start branch, until portal's FragmentIndex is merged). */
public class FragmentIndex {

	public static Class<?> getFragmentClass(String code) {
		return "sm.menu.customMainPage".equals(code) || "header.bottomMenu.topicPreset".equals(code) ? TempPage.class : null;
	}

	public static class TempPage extends BaseFragment {
		protected int getContentView() { return R.layout.view_tabhost; }
		protected void initData(Bundle b) {}
		protected void findView() {}
		protected void setListener() {}
		protected void processLogic() {}
	}
}
