/*
 * Builds and drives a bottom tab bar whose tabs come from preset menu entries, each keyed by the
 * menu's mID, which serves as both the tab tag and the indicator tag. setupTabItem creates the
 * tabs and styles their indicators. onTouch filters presses before the host switches. onTabChanged
 * either switches to the tab's fragment or runs a one-off action and returns to the previous tab.
 * mCurrentTag is the shared selection state read by refreshView, setButtonStyle and
 * setupTabIconColor, so it must be updated before those run; the lookup helpers scan mTabs in
 * order and return the first match.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.topic.MBottomButtonStyle;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.app.ui.SigninActivity;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.model.TabModel;
import com.cydetia.view.main.util.ConfigManager;
import com.cydetia.view.main.util.FragmentIndex;
import com.cydetia.view.main.util.PresetMenuCacheUtil;
import com.cydetia.view.main.util.VisitorCommunityUtil;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.util.IntentUtil;
import com.cydetia.view.other.util.NumberParser;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.other.view.FragmentTabHost;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.zhijxy.R;

import java.util.List;

public class MyFragmentTabHost extends FragmentTabHost implements IRefreshView, View.OnTouchListener {

	private Context mContext;
	/**
	 * Tag (menu mID) of the tab last switched to through a fragment; pressing an action tab leaves
	 * it unchanged.
	 */
	private String mCurrentTag;
	private OnTabListener tabListener;
	/**
	 * Background alpha in the range 0 to 255 taken from the theme opacity; set in setupTabItem and
	 * reapplied by setupTabIconColor.
	 */
	private int alpha;

	public MyFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onTabChanged(String tag) {
		// Tabs are found by tag, which setupTabItem set to the menu mID.
		TabInfo tabInfo = findTabInfoByTag(tag);
		MPresetMenuMini menu = tabInfo.getPresetMenu();
		// Only menus whose code maps to a fragment class behave as real tabs; any other tab acts
		// as a button, and its selection is rolled back in the else branch.
		if (menu != null && tag != null && FragmentIndex.getFragmentClass(menu.getCode()) != null) {
			// 每次获取最新的参数
			PresetMenu presetMenu = (PresetMenu) tabInfo.getArgs().getSerializable("presetMenu");
			if(presetMenu!=null){
				// Puts the cached copy for the current community into the tab's arguments so the
				// fragment gets fresh data, carrying over the button style from the copy it
				// replaces.
				PresetMenu cachedMenu = PresetMenuCacheUtil.loadPresetMenuByID(DJCacheUtil.readCommunityID(), presetMenu.getmID());
				if(cachedMenu!=null){
				cachedMenu.setButtonStyle(presetMenu.getButtonStyle());
				tabInfo.getArgs().putSerializable("presetMenu", cachedMenu);
				}
			}
			if (tabListener != null) {
				// The listener is called before mCurrentTag changes, so it receives the previous
				// tag and then the new one.
				tabListener.onTabChanged(mCurrentTag, tag);
			}
			// Must be set before refreshView, which finds the fragment and colours the indicators
			// by mCurrentTag.
			mCurrentTag = tag;
			refreshView();
			super.onTabChanged(tag);
		} else {
			if (menu != null) {
				// 每次获取最新的参数
				PresetMenu cachedMenu = PresetMenuCacheUtil.loadPresetMenuByID(DJCacheUtil.readCommunityID(), menu.getmID());
				if (cachedMenu != null) {
					menu = cachedMenu;
				}
				// A "phone" tab dials the menu content, and a sign-on tab opens SigninActivity
				// with the menu as the "presetMenu" extra; other codes run no action.
				if ("phone".equals(menu.getCode())) {
					IntentUtil.telToSomeOne(mContext, menu.getContent());
				} else if ("sm.menu.signon".equals(menu.getCode())) {
					Intent signinIntent = new Intent(mContext, SigninActivity.class);
					signinIntent.putExtra("presetMenu", menu);
					mContext.startActivity(signinIntent);
				}
			}
			// Reselects the previous tab so an action tab never stays selected.
			setCurrentTabByTag(mCurrentTag);
		}
	}

	@Override
	public void refreshView() {
		// 修改标题
		BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag(mCurrentTag);
		if (fragment != null) {
			String title = ConfigManager.getTitle(mContext, mCurrentTag);
			if (title != null) {
				fragment.setTitle(title);
			}
		}

		setupTabIconColor();
	}

	public void setupTabIconColor() {
		// Starts fully opaque each time and drops to the theme alpha only while a
		// "header.bottomMenu.topicPreset" tab is selected. For example, with an opacity of 0.5
		// that tab shows alpha 127 and all others show 255.
		this.getBackground().setAlpha(255);
		TabWidget widget = this.getTabWidget();
		for (int i = 0; i < widget.getTabCount(); i++) {
			// Indicator children and mTabs are matched by index; the size check skips children
			// that have no TabInfo.
			if (this.mTabs.size() > i) {
			   if(mTabs.get(i).getPresetMenu()!=null && "header.bottomMenu.topicPreset".equalsIgnoreCase(mTabs.get(i).getPresetMenu().getCode()) && mCurrentTag.equalsIgnoreCase(mTabs.get(i).getPresetMenu().getmID()) ){
				   this.getBackground().setAlpha(alpha);
			   }
			   setButtonStyle(mTabs.get(i).getPresetMenu(), this.getTabWidget().getChildAt(i));
			}
		}
	}

	/**
	 * The title text is always the menu name, and the icon and title share one colour, chosen by
	 * whether this menu's mID is the current tag.
	 */
	private void setButtonStyle(MPresetMenuMini menu, View indicator) {
		if (menu == null || indicator == null)
			return;
		MBottomButtonStyle mBottomButtonStyle = menu.getButtonStyle();
		TextView title = (TextView) indicator.findViewById(R.id.title);
		RelativeLayout rl_tab_bg = (RelativeLayout) indicator.findViewById(R.id.rl_tab_bg);
		IconView icon = (IconView) indicator.findViewById(R.id.icon);
		title.setText(menu.getmName());
		// With a button style, the icon comes from the style's icon image, or else from the menu
		// icon name. Colours come from the style's selected or normal fields, each passed to
		// toAndroidColor along with R.color.topbar_blue.
		if (mBottomButtonStyle != null) {
			if (mBottomButtonStyle.getIconImage() != null)
				icon.setText(mBottomButtonStyle.getIconImage());
			else
				icon.setText(getTopicIcon(menu.getIcon()).intValue());
			if (mCurrentTag != null && mCurrentTag.equals(menu.getmID())) {
				rl_tab_bg.setBackgroundColor(ResourceUtils.toAndroidColor(mBottomButtonStyle.getBgColor(),R.color.topbar_blue));
				icon.setTextColor(ResourceUtils.toAndroidColor(mBottomButtonStyle.getIconColor(),R.color.topbar_blue));
				title.setTextColor(ResourceUtils.toAndroidColor(mBottomButtonStyle.getIconColor(),R.color.topbar_blue));
			} else{
				rl_tab_bg.setBackgroundColor(ResourceUtils.toAndroidColor(mBottomButtonStyle.getNormalBgColor(),R.color.topbar_blue));
				icon.setTextColor(ResourceUtils.toAndroidColor(mBottomButtonStyle.getNormalIconColor(),R.color.topbar_blue));
				title.setTextColor(ResourceUtils.toAndroidColor(mBottomButtonStyle.getNormalIconColor(),R.color.topbar_blue));
			}
			
		} else {
			// Without a style, the fixed tab background is used, and the selected colour comes
			// from the theme's "titleColor".
			icon.setText(getTopicIcon(menu.getIcon()).intValue());
			rl_tab_bg.setBackgroundResource(R.color.tab_bg);
			if (mCurrentTag != null && mCurrentTag.equals(menu.getmID())) {
				icon.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
				title.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
			} else{
				icon.setTextColor(getResources().getColor(R.color.tab_icon_normal));
				title.setTextColor(getResources().getColor(R.color.tab_icon_normal));
			}
		}
		

	}

	public void setupTabItem(List<TabModel> tabModelList) {
		this.clearAllTabs();
		// The theme opacity is a fraction scaled to 0..255 and truncated, defaulting to 1.0; for
		// example, 0.3 gives 76.5, which becomes 76.
		alpha = (int) (NumberParser.parseDoubleString(ThemeEngine.getInstance().getProperties("bottomTitleBackGroundOpacity"), 1d) * 255);
		setBackgroundColor(ThemeEngine.getInstance().getColor("bottomBackgroundColor",R.color.color_00000000));
		this.getBackground().setAlpha(alpha);
		// An empty list hides the whole bar.
		if (tabModelList.size() > 0) {
			this.setVisibility(View.VISIBLE);
			for (TabModel tabModel : tabModelList) {
				MPresetMenuMini menu = tabModel.getMenu();
				// Each tab needs a non-empty mID because it is the tab tag, the indicator tag and
				// the key used by onTouch and the lookups, so a missing one is replaced with a
				// random UUID on the menu itself.
				if (StringUtil.isEmpty(menu.getmID())) {
					menu.setmID(UUIDUtil.getUUID());
				}
				TabHost.TabSpec tab = this.newTabSpec(menu.getmID());
				View indicator = LayoutInflater.from(mContext).inflate(R.layout.view_tabhost, null);
				// Colours depend on mCurrentTag, which this method leaves holding the previous
				// selection.
				setButtonStyle(menu, indicator);
				indicator.setTag(menu.getmID());
				tab.setIndicator(indicator);
				// The content is an empty placeholder view; the fragment class is passed
				// separately to addTab.
				tab.setContent(new TabHost.TabContentFactory() {

					@Override
					public View createTabContent(String tag) {
						return new View(mContext);
					}
				});
				// Every indicator routes its touches through onTouch, which may consume them
				// before the host switches tabs.
				indicator.setOnTouchListener(this);
				Bundle args = new Bundle();
				// onTabChanged reads and refreshes this "presetMenu" entry.
				args.putSerializable("presetMenu", menu);
				this.addTab(tab, tabModel.getTabClazz(), args);
			}
		} else {
			this.setVisibility(View.GONE);
		}
	}

	public void setTabListener(OnTabListener tabListener) {
		this.tabListener = tabListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed=false;
		// Only ACTION_DOWN on a tagged indicator is inspected. Returning true consumes the touch,
		// so the view's own handling, and with it the tab switch, does not run.
		if (MotionEvent.ACTION_DOWN == event.getAction() && v.getTag()!=null) {
			// Pressing the already selected tab is reported to the listener with the same tag
			// twice and then consumed.
			if(v.getTag().equals(mCurrentTag)){
				if (tabListener != null) {
					tabListener.onTabChanged(mCurrentTag, mCurrentTag);
				}
				consumed=true;
			}else if (!"serviceForm".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"sm.menu.inquiryApp".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"serviceForm".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"sm.menu.inquiryApp".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"store.menu.orderdeal".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
	                && !"sm.menu.signon".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
	                && !"sm.menu.signon.checkout".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
	                && !"sm.menu.group".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"contact".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"header.bottomMenu.atMe".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"header.bottomMenu.workQ".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"statistical_analysis".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"common_iconLeft26_serviceForm".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"sm.menu.my.inquiry".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"store.menu.shoplist".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"sm.menu.my.orderdeal".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					&& !"sm.menu.contacts".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					|| !VisitorCommunityUtil.isVisitorNeedAccess(mContext)){
				// This branch runs when the menu code is outside the long restricted list, or when
				// the visitor needs no access, because the final || binds looser than all the &&
				// terms. A restricted code for a visitor who needs access falls to the else and is
				// consumed. Within this branch, the four store codes are also consumed when the
				// visitor must log in.
				if(("store.menu.shopping".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					   ||"store.menu.score".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					   ||"store.menu.jishispaceedit".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode())
					   ||"store.menu.scoreOrderdeal".equalsIgnoreCase(this.findTabInfoByTag(v.getTag().toString()).getPresetMenu().getCode()))
					   && VisitorCommunityUtil.isVisitorNeedLogin(mContext)){
					 consumed=true;
				}
			} else
				consumed=true;
		}
		return consumed;
	}

	public void setNotificationCount(String notificationCount) {
		// Only the first tab with code "header.bottomMenu.workQ" gets the badge; its view is found
		// by matching the indicator tag to the menu mID.
		PresetMenu menu = findTabByCode("header.bottomMenu.workQ");
		if (menu != null) {
			for (int i = 0; i < getTabWidget().getTabCount(); i++) {
				View view = getTabWidget().getChildTabViewAt(i);
				if (view.getTag() != null && view.getTag().equals(menu.getmID())) {
					TextView unread_notification = (TextView) view.findViewById(R.id.unread_notification);
					// A blank count hides the badge with INVISIBLE, which keeps its layout space.
					if (StringUtil.isNotBlank(notificationCount)) {
						unread_notification.setText(notificationCount);
						unread_notification.setVisibility(View.VISIBLE);
					} else {
						unread_notification.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the indicator view of the first tab whose menu has the given code, or null for an
	 * empty code or when no tab matches.
	 */
	public View getTabByCode(String code) {
		if(StringUtil.isEmpty(code))
			return null;
		MPresetMenuMini menu = null;
		for (TabInfo info : mTabs) {
			if (info != null && info.getPresetMenu()!=null && code.equals(info.getPresetMenu().getCode())) {
				menu = info.getPresetMenu();
				break;
			}
		}
		if(menu==null)return null;
		for (int i = 0; i < getTabWidget().getTabCount(); i++) {
			View view = getTabWidget().getChildTabViewAt(i);
			if (view.getTag() != null && view.getTag().equals(menu.getmID())) {
				return view;
			}
		}
		return null;
	}

	private PresetMenu findTabByCode(String code) {
		TabInfo foundTabInfo = findTabInfoByCode(code);
		return foundTabInfo != null ? foundTabInfo.getPresetMenu() : null;
	}

	/**
	 * Returns the first TabInfo whose menu code equals the given code, or null; code must be
	 * non-null.
	 */
	private TabInfo findTabInfoByCode(String code) {
		TabInfo foundTabInfo = null;
		for (TabInfo info : mTabs) {
			if (info != null && info.getPresetMenu()!=null && code.equals(info.getPresetMenu().getCode())) {
				foundTabInfo = info;
				break;
			}
		}
		return foundTabInfo;
	}

	/**
	 * Returns the first TabInfo whose tag equals the given tag, or null when no tab has it.
	 */
	private TabInfo findTabInfoByTag(String tag) {
		TabInfo foundTabInfo = null;
		for (TabInfo info : mTabs) {
			if (info != null && info.getTag().equals(tag)) {
				foundTabInfo = info;
				break;
			}
		}
		return foundTabInfo;
	}

	/**
	 * 根据预设菜单的<code>code</code>查找Tab并切换
	 * 
	 * @param code
	 *            预设菜单的<code>code</code>
	 */
	public void setCurrentTabByCode(String code) {
		// Nothing changes when no tab has the code or its menu has no mID.
		PresetMenu pm = findTabByCode(code);
		if (pm != null && pm.getmID() != null) {
			setCurrentTabByTag(pm.getmID());
		}
	}

	/**
	 * preTag is the tag selected before the change; onTouch passes the same tag twice when the
	 * current tab is pressed again.
	 */
	public interface OnTabListener {
		public void onTabChanged(String preTag, String nowTag);
	}
	
    /**
     * Resolves the icon name to a string resource id in the app package. A blank name, an unknown
     * name (where getIdentifier returns 0) or an exception yields R.string.icon_topic_default.
     */
    public Integer getTopicIcon(String icon){
    	Integer code=0;
		try{
			if(StringUtil.isNotBlank(icon)){
			   code = mContext.getResources().getIdentifier(icon,"string", mContext.getPackageName());
			}
		}catch(Exception ex){
			Logger.E(getClass().getSimpleName(), "获取应用ICON出错", ex);
		}
		return code==0?R.string.icon_topic_default:code;
    }
}
