/*
 * Shows a community home page in the web view appView, built from a local HTML file whose path
 * comes back from portalService.loadHomePage. loadView does the first load. onForceRefresh runs
 * again on each start and either reloads an updated page or asks the loaded page's script to
 * refresh itself. Replies with the role-change codes store a new CStatus_ value and return to the
 * main activity. The shared notifyView overlay, with its progress and error children, reports load
 * state, and its retry re-runs loadView. accessCommunity caches the community's name, logo and
 * contact setting alongside the first load.
 */
package com.cydetia.view.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.TimeUtil;
import com.cydetia.view.zhijxy.R;

import java.io.File;

public class AppPrevFragment extends AppBaseFragment {

	@Override
	protected void setListener() {
		topbarView.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.VISIBLE);
		notifyErrorView.setOnRetryListener(new NotifyErrorView.OnRetryClickListener() {
			@Override
			public void onRetry() {
				loadView(false);
			}
		});
		super.setListener();
	}
	
	@Override
	protected void processLogic() {
		// Shows the name already held in mCommunityName at once. accessCommunity may replace it
		// when its callback returns, and loadView starts its request without waiting for it.
		community_name2.setText(mCommunityName);
		// 访问社区
		accessCommunity();
		// 加载模板
		loadView(false);
	}
    
	@Override
	public void onClickEvent(View v) {
		super.onClickEvent(v);
		switch (v.getId()) {
		case R.id.button_try_again:
			loadView(false);
			break;
		}
	}
	
	public void loadView(boolean isLoadCache) {
		// Each load starts with the overlay showing progress and the error view hidden; only the
		// failure paths below switch back to the error view.
		notifyView.setVisibility(View.VISIBLE);
		notifyProgressView.setVisibility(View.VISIBLE);
		notifyErrorView.setVisibility(View.INVISIBLE);
		
		// Unlike AppSubFragment, no menu content is passed as the third argument; isLoadCache goes
		// straight through, and every caller here passes false.
		portalService.loadHomePage(DJCacheUtil.readCommunityID(), isLoadCache, null, new DataCallbackHandler<Void, Integer, Response<String>>() {
			@Override
			public void onSuccess(Response<String> result) {
				// A broadcast with action "theme" is sent on every success, whatever the code,
				// before the result is examined.
				Intent themeIntent = new Intent();
				themeIntent.setAction("theme");
				mContext.sendBroadcast(themeIntent);
				boolean loadSuc = true;
				if (result != null && StringUtil.isNotBlank(result.getData())) {
					// Both role-change codes store a new status for this community and person,
					// then exit to the main activity once the user confirms the dialog.
					if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_TO_MEMBER).equals(result.getCode())) {
						DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.visitor_in_prompt), mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								// The key is "CStatus_" followed by the community ID and person ID
								// with no separator; 0 is stored here and 1 in the visitor case
								// below.
								DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 0);
								mApplication.exitToMainActivity(mContext);
								dialog.dismiss();
							}
						}, null, null, false);
						// Returning skips the failure handling and super.onSuccess, so the
						// progress overlay set at the start stays visible while the dialog is up.
						return;
					} else if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_TO_VISITOR).equals(result.getCode())) {
						DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.visitor_out_prompt), mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 1);
								mApplication.exitToMainActivity(mContext);
								dialog.dismiss();
							}
						}, null, null, false);
						return;
					} else if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_FAILED).equals(result.getCode())) {
						loadSuc = false;
					} else {
						try {
							File homePageFile = new File(result.getData());
							String htmlData = new String(FileUtil.getBytes(homePageFile.getAbsolutePath()), "UTF-8");
							appView.loadDataWithBaseURL("file://" + homePageFile.getParent() + "/", htmlData, "text/html", "UTF-8", null);
						} catch (Exception e) {
							e.printStackTrace();
							// A read failure, such as a missing file, is counted as a failed load
							// rather than passed on.
							loadSuc = false;
						}
					}
				} else {
					loadSuc = false;
				}

				// Only a failure changes the overlay here, swapping the progress view for the
				// error view with its retry.
				if (!loadSuc) {
					notifyView.setVisibility(View.VISIBLE);
					notifyProgressView.setVisibility(View.INVISIBLE);
					notifyErrorView.setVisibility(View.VISIBLE);
				}
				super.onSuccess(result);
			}

			@Override
			public void onProgressUpdate(Integer... values) {
				// Only the first value passed is used as the progress.
				notifyProgressView.getProgressView().setProgress(values[0]);
				super.onProgressUpdate(values);
			}

			@Override
			public void onError(AppException e) {
				// A request error shows the same error state as a failed load.
				notifyView.setVisibility(View.VISIBLE);
				notifyProgressView.setVisibility(View.INVISIBLE);
				notifyErrorView.setVisibility(View.VISIBLE);
				super.onError(e);
			}
		});
	}
	@Override
	public void onForceRefresh() {		
		// The refresh runs only once appView exists; super.onForceRefresh is called either way.
		if (appView != null){
			// Only the error view is hidden at the start; the overlay is shown again only for
			// NEED_UPDATE or FAILED.
			notifyErrorView.setVisibility(View.INVISIBLE);
			portalService.loadHomePage(DJCacheUtil.readCommunityID(), false, null, new DataCallbackHandler<Void, Integer, Response<String>>() {
				@Override
				public void onSuccess(Response<String> result) {
					if (result != null) {
						Intent themeIntent = new Intent();
						themeIntent.setAction("theme");
						mContext.sendBroadcast(themeIntent);
						// NEED_UPDATE reloads the page from the returned file path and resets
						// appView. A blank path or a read error leaves the current page in place,
						// and the error is only printed.
						if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_NEED_UPDATE).equals(result.getCode())) {
							notifyView.setVisibility(View.VISIBLE);
							notifyProgressView.setVisibility(View.VISIBLE);
							if (StringUtil.isNotBlank(result.getData())) {
								try {
									File homePageFile = new File(result.getData());
									String htmlData = new String(FileUtil.getBytes(homePageFile.getAbsolutePath()), "UTF-8");
									appView.loadDataWithBaseURL("file://" + homePageFile.getParent() + "/", htmlData, "text/html", "UTF-8", null);
									appView.reset();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} else if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_TO_MEMBER).equals(result.getCode())) {
							// Same role-change handling as in loadView, but here the OK text and
							// listener go in later argument positions of DialogUtil.showAlert.
							DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.visitor_in_prompt), null, null, mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 0);
									mApplication.exitToMainActivity(mContext);
									dialog.dismiss();
								}
							}, false);
						} else if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_TO_VISITOR).equals(result.getCode())) {
							DialogUtil.showAlert(mContext, mContext.getResources().getString(R.string.visitor_out_prompt), null, null, mContext.getResources().getString(R.string.visitor_button_ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									DJCacheUtil.keepInt(mContext, "CStatus_" + DJCacheUtil.readCommunityID() + DJCacheUtil.readPersonID(), 1);
									mApplication.exitToMainActivity(mContext);
									dialog.dismiss();
								}
							}, false);
						} else if (Integer.valueOf(AppBaseFragment.RESPONSE_CODE_FAILED).equals(result.getCode())) {
							notifyView.setVisibility(View.VISIBLE);
							notifyProgressView.setVisibility(View.INVISIBLE);
							notifyErrorView.setVisibility(View.VISIBLE);
						} else {
							// Any other code, or a null result, keeps the loaded page and asks its
							// script to refresh through web.refreshData(), then records the
							// refresh time.
							appView.loadUrl("javascript:web.refreshData();");
							//记录最后刷新时间
							lastRefreshTime = TimeUtil.getTime();
						}
					} else {
						appView.loadUrl("javascript:web.refreshData();");
						//记录最后刷新时间
						lastRefreshTime = TimeUtil.getTime();
					}
				}
				@Override
				public void onHandleFinal() {
					// Hides the overlay after every outcome but FAILED, whose error and retry stay
					// shown.
					if (notifyErrorView.getVisibility() != View.VISIBLE) {
						notifyView.setVisibility(View.INVISIBLE);
					}
					notifyProgressView.setVisibility(View.INVISIBLE);
					super.onHandleFinal();
				}
			});
		}
		super.onForceRefresh();
	}
	
	@Override
	public void onStartFragment() {
		// A curStatus of -1 skips the check. Otherwise, a status that differs from the cached one
		// is stored and the app returns to the main activity. onForceRefresh still runs afterwards
		// in every case.
		if (curStatus != -1 && (curStatus != DJCacheUtil.readStatusInt(mContext))) {
			curStatus = DJCacheUtil.readStatusInt(mContext);
			mApplication.exitToMainActivity(mContext);
		}
		onForceRefresh();
		super.onStartFragment();
	}
	@Override
	public void onStopFragment() {
		super.onStopFragment();
	}

	/**
	 * 设置成为最近访问过的组织
	 */
	private void accessCommunity() {
		// Marks this community as accessed for the current person; a non-null reply refreshes the
		// cached name, short chain, logo and contact setting.
		CommunityService communityService = ServiceFactory.getCommunityService(mContext);
		communityService.accessCommunity(DJCacheUtil.readPersonID(), mCommunityID, new DefaultDataCallbackHandler<Void, Void, MCommunity>() {
			@Override
			public void onSuccess(MCommunity community) {
				if (community != null) {
					mCommunityName = community.getcName();
					DJCacheUtil.keep("communityName", mCommunityName);
					DJCacheUtil.keep("communityShortChain", community.getShortChain());

					// When a logo was cached before and the new one differs, the stored avatar and
					// QR code for this community are deleted. A blank cached logo skips the
					// deletion, such as on first access.
					if (StringUtil.isNotBlank(DJCacheUtil.read("communityLogo")) && !DJCacheUtil.read("communityLogo").equals(community.getLogo())) {
						AvatarUtil.deleteCommunityAvatar(mContext, mCommunityID);
						AvatarUtil.deleteCommunityQrCode(mContext, mCommunityID);
					}
					DJCacheUtil.keep("communityLogo", community.getLogo());

					community_name2.setText(mCommunityName);

					// A missing contact set type defaults to CONTACTSETTYPE_OPENED on the model
					// itself, so the value stored under "ContactSetType_" plus the community ID is
					// never null.
					if (community.getContactSetType() == null)
						community.setContactSetType(MCommunity.CONTACTSETTYPE_OPENED);
					DJCacheUtil.keepInt(mContext, "ContactSetType_" + community.getcID(), community.getContactSetType());
				}
				super.onSuccess(community);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case 528:
				// Request 0 with result 528 exits to the main activity only when the cached
				// community ID no longer matches this fragment's; mCommunityID must be non-null
				// here.
				if (!mCommunityID.equals(DJCacheUtil.readCommunityID())) {
					mApplication.exitToMainActivity(mActivity);
				}
				break;
			}
			break;
		}
	}
	@Override
	protected void refreshTheme() {
		super.refreshTheme();
    	((MainActivity)mActivity).setupBg();
    	topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.color_00ace6));
    	
    	searchLL.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
    	//透明度
    	topbarView.getBackground().setAlpha(NumberParser.parseString(ThemeEngine.getInstance().getProperties("titleBackGroundOpacity"),1) * 255);
	}
}
