/*
 * Base class for the app's pages. onCreate captures the host activity, the application and the
 * cached membership status. onCreateView inflates the layout, runs the subclass hooks in a fixed
 * order, then registers for "theme" broadcasts. Views registered with addCustomViews are re-themed
 * on each broadcast through IRefreshView.refreshView. Clicks go to onClickEvent, titles go to an
 * attached AttachDelegate, and the page keeps at most one progress dialog in its field.
 */
package com.cydetia.view.main.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * A page: inflates getContentView(), then initData, findView, setListener, addCutomeViews and
 * processLogic. Re-applies the theme to its custom views on each "theme" broadcast.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected Context mContext;
	protected Activity mActivity;
	protected GlobalApplication mApplication;
	/**
	 * Read from the cache once, in onCreate.
	 */
	protected int curStatus;
	private View rootView;
	private AttachDelegate attachDelegate;
	private ProgressDialog progressDialog;
	private final List<IRefreshView> customViews = new ArrayList<IRefreshView>();

	/** Shows the messages of failed service calls. */
	protected final Handler errorHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Skips the toast when onCreate has not yet set the context or the message carries no
			// object; any other object is shown through String.valueOf.
			if (mContext != null && msg.obj != null) {
				ToastUtil.showMessage(mContext, String.valueOf(msg.obj));
			}
		}
	};

	/**
	 * Registered in onCreateView and unregistered in onDestroyView, so it is live only while the
	 * page has a view.
	 */
	private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshTheme();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mContext = mActivity;
		mApplication = (GlobalApplication) mActivity.getApplication();
		curStatus = DJCacheUtil.readStatusInt(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container, because the fragment manager adds the
		// returned view itself.
		rootView = inflater.inflate(getContentView(), container, false);
		// initData runs before findView, and processLogic runs last, after listeners and custom
		// views are in place.
		initData(savedInstanceState);
		findView();
		setListener();
		addCutomeViews();
		processLogic();
		mContext.registerReceiver(themeReceiver, new IntentFilter("theme"));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(themeReceiver);
		super.onDestroyView();
	}

	protected abstract int getContentView();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void processLogic();

	protected void onClickEvent(View v) {
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	/**
	 * Searches only this page's root view, so it works only after onCreateView has set rootView.
	 */
	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	/** Custom views are registered here; null ones are left out. */
	protected void addCutomeViews() {
	}

	/**
	 * Null views are skipped, but the list keeps duplicates, so a view added twice is refreshed
	 * twice per theme broadcast.
	 */
	public void addCustomViews(IRefreshView view) {
		if (view != null) {
			customViews.add(view);
		}
	}

	/**
	 * Refreshes the views in the order they were registered.
	 */
	protected void refreshTheme() {
		for (IRefreshView view : customViews) {
			view.refreshView();
		}
	}

	/**
	 * The ID is the runtime class's simple name, so two instances of one class share an ID.
	 */
	public String getPageID() {
		return getClass().getSimpleName();
	}

	public void onForceRefresh() {
	}

	public void onStartFragment() {
	}

	public void onStopFragment() {
	}

	public void setAttachDelegate(AttachDelegate attachDelegate) {
		this.attachDelegate = attachDelegate;
	}

	public void setTitle(String title) {
		if (attachDelegate != null) {
			attachDelegate.setTitle(title);
		}
	}

	/** Support r7 has no nested fragments: the fragment's own manager serves its children. */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	public void showProgressLoading(String msg, boolean cancelable) {
		// Any dialog still showing is dismissed first, so the field never points at a stale
		// dialog.
		hideProgressLoading();
		// Shows an indeterminate dialog with no title on the host activity; cancelable decides
		// whether back can dismiss it.
		progressDialog = ProgressDialog.show(mActivity, null, msg, true, cancelable);
	}

	public void hideProgressLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that a second call does nothing.
			progressDialog = null;
		}
	}

	public void showImageToast(String msg) {
		ToastUtil.showMessage(mContext, msg);
	}
}
