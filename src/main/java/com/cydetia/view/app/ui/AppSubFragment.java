/*
 * Shows a page for one preset menu entry in the web view by passing the menu's content to
 * loadHomePage and loading the local HTML file it returns. The menu comes from the host activity's
 * intent, or else from this fragment's arguments. The first load and retries show the progress
 * overlay. A forced refresh reloads without showing it, though failures still bring up the error
 * view.
 */
package com.cydetia.view.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.zhijxy.R;

import java.io.File;

public class AppSubFragment extends AppBaseFragment {
	private PresetMenu presetMenu;
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// The activity intent extra wins. Arguments are read only when the intent has none, and
		// getArguments must then be non-null.
		presetMenu = (PresetMenu) getActivity().getIntent().getSerializableExtra("presetMenu"); 
		if(presetMenu == null){
			presetMenu = (PresetMenu) getArguments().getSerializable("presetMenu");
		}
	}
	@Override
	protected void setListener() {
		super.setListener();
		// The top bar is shown only when the host activity's simple class name is exactly
		// MainActivity; otherwise it keeps the visibility it already has.
		if(getActivity().getClass().getSimpleName().equals("MainActivity")) topbarView.setVisibility(View.VISIBLE);
		//隐藏导航条
		button_menu.setVisibility(View.INVISIBLE);
		scan.setVisibility(View.INVISIBLE);
		if (presetMenu != null)community_name2.setText(presetMenu.getmName());
		notifyErrorView.setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {
			@Override
			public void onRetry() {
				loadView(false, true);
			}
		});
	}

	@Override
	protected void processLogic() {
		loadView(false, true);
	}
	
	/**
	 * isShowProgress is a boxed Boolean unboxed here, so it must not be null. With false, as from
	 * onForceRefresh, the overlay is not shown at the start, yet failures below still show the
	 * error view.
	 */
	public void loadView(boolean isLoadCache, Boolean isShowProgress) {
		if (isShowProgress) {
			notifyProgressView.getProgressIntroView().setText(mContext.getResources().getString(R.string.refresh_loading));
			notifyView.setVisibility(View.VISIBLE);
			notifyProgressView.setVisibility(View.VISIBLE);
			notifyErrorView.setVisibility(View.INVISIBLE);
		}

		if (presetMenu != null) {
			// The returned path is handled as in AppPrevFragment: HTML read as UTF-8 with the
			// file's directory as base URL. Here there are no response-code checks, so any
			// non-blank data is treated as a file path.
			portalService.loadHomePage(DJCacheUtil.readCommunityID(), isLoadCache, presetMenu.getContent(), new DataCallbackHandler<Void, Integer, Response<String>>() {
				@Override
				public void onSuccess(Response<String> result) {
					Intent themeIntent = new Intent();
					themeIntent.setAction("theme");
					mContext.sendBroadcast(themeIntent);
					boolean loadSuc = true;
					if (result != null && StringUtil.isNotBlank(result.getData())) {
						try {
							File homePageFile = new File(result.getData());
							String htmlData = new String(FileUtil.getBytes(homePageFile.getAbsolutePath()), "UTF-8");
							appView.loadDataWithBaseURL("file://" + homePageFile.getParent() + "/", htmlData, "text/html", "UTF-8", null);
						} catch (Exception e) {
							e.printStackTrace();
							loadSuc = false;
						}
					} else {
						loadSuc = false;
					}

					if (!loadSuc) {
						notifyView.setVisibility(View.VISIBLE);
						notifyProgressView.setVisibility(View.INVISIBLE);
						notifyErrorView.setVisibility(View.VISIBLE);
					}
					super.onSuccess(result);
				}

				@Override
				public void onProgressUpdate(Integer... values) {
					notifyProgressView.getProgressView().setProgress(values[0]);
					super.onProgressUpdate(values);
				}
				
				@Override
				public void onError(AppException e) {
					notifyView.setVisibility(View.VISIBLE);
					notifyProgressView.setVisibility(View.INVISIBLE);
					notifyErrorView.setVisibility(View.VISIBLE);
					super.onError(e);
				}
			});
		} else {
			// Without a menu there is nothing to load, so the error view is shown at once. A retry
			// ends the same way while presetMenu stays null.
			notifyView.setVisibility(View.VISIBLE);
			notifyProgressView.setVisibility(View.INVISIBLE);
			notifyErrorView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.button_try_again:
			loadView(false, true);
			break;
		}
	}

	@Override
	protected void refreshTheme() {
		super.refreshTheme();
		topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
		//整个背景
		rl_app_bg.setBackgroundColor(mContext.getResources().getColor(R.color.tab_bg));
	}
	@Override
	public void onForceRefresh() {
		loadView(false, false);
		super.onForceRefresh();
	}
}
