/*
 * Builds the personal-space screen: a parallax list whose headers hold the user's card, two prompt
 * banners and an optional toolbar, and whose rows are menu entries. loadData shows cached values
 * at once and, when forced or when the throttle allows, calls loadPersonalSource. That fetches a
 * page layout, or reads a cached JSON copy if the request fails, and hands it to loadListView.
 * loadListView rebuilds the headers by row type and then calls loadPersonMessage, which fills the
 * card and turns the collected elements into row beans. The customStyle field, shared by these
 * methods, decides which of the two card views gets written. Tapping the avatar opens the image
 * picker, and onCapture uploads the shrunk picture in an AsyncTask.
 */
package com.cydetia.view.me.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.personInfo.MMemberIntegral;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.mobile.esn.model.personInfo.MPersonDynam;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.im.util.NormalUtils;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.callback.IRefreshView;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.provider.impl.MemberIntegralDao;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.adapter.MeNewAdapter;
import com.cydetia.view.me.model.MeItemViewBean;
import com.cydetia.view.me.view.MeOperateItemView;
import com.cydetia.view.me.view.PersonMessageView;
import com.cydetia.view.me.view.PersonMessageViewAlashan;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.imagepicker.ImagePickerOption;
import com.cydetia.view.other.component.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.component.multimage.util.FileUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.db.UploadDao;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.other.model.FormFile;
import com.cydetia.view.other.util.AvatarUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.ImageUtil;
import com.cydetia.view.other.util.TimeUtil;
import com.cydetia.view.other.util.Utils;
import com.cydetia.view.other.widget.ParallaxScollListView;
import com.cydetia.view.setting.ui.SettingActivity;
import com.cydetia.view.zhijxy.R;
import com.google.gson.reflect.TypeToken;
import com.seeyon.esn.entity.mainpage.ApplyElement;
import com.seeyon.esn.entity.mainpage.MobileMainPage;
import com.seeyon.esn.entity.mainpage.MobileMainPageRow;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人空间Fragment
 */
public class PersonFragment extends BaseFragment implements ImagePickerUtils.OnCapturePrepare, StartActivityForResultDelegate {
    /**
     * Request code matched in onActivityResult, where it reloads the person info whatever the
     * result code is.
     */
    private final static int PERSONREFRESH = 0x1002; // 刷新代码
    /**
     * Request code for the profile editor opened from rl_edit; PERSON_EDIT_SUCCESS is the result
     * code that makes onActivityResult reload the person info.
     */
    public static final int PERSON_EDIT = 0x1001;
    public static final int PERSON_EDIT_SUCCESS = 0x1;
    /**
     * Used both as the request code and as the expected result code for the bind-phone web page,
     * so a reload happens only when the page returns this same value.
     */
    public static final int PERSON_BIND_PHONE = 0x1010;
    private ParallaxScollListView listView;
    /**
     * Standard card header. initNormalHeader replaces it with a new instance on every call, after
     * removing the old one from the list.
     */
    private PersonMessageView messageView;
    /**
     * Toolbar header built by addOperateView. It stays null until a toolbar row arrives, and
     * addYellowlineView and initAlashanHeader remove it again.
     */
    private View operateView;
    private View collectView;
    /**
     * Bind-phone banner header. propmtRL is its clickable area, and loadPersonMessage shows or
     * hides it from isHasPhoneAccount.
     */
    private View weixinView;
    private View propmtRL;
    /**
     * Clickable area of the collect-info banner. It is visible only while the loaded count reports
     * filledCol of 0.
     */
    private View propmtRL_collect;
    /**
     * Backing list of newAdapter. It is cleared and refilled in place rather than replaced, so the
     * adapter always sees the current rows.
     */
    private ArrayList<MeItemViewBean> meItemViewBeans;
    private MeNewAdapter newAdapter;

    private LinearLayout topbar_right;
    private TextView topTitleTV;
    private RelativeLayout topbarView;
    /**
     * Created in initData with this fragment as both the capture callback and the activity-result
     * delegate. Picked images therefore arrive in onCapture.
     */
    private ImagePickerUtils imagePickerUtils;
    // 上次更新个人信息时间
    private String lastUpdatePersonInfo;

    /**
     * Flattened elements from the last page layout, including empty spacer elements.
     * loadPersonMessage makes one row bean per entry, so the list stays empty until a layout has
     * been loaded.
     */
    private ArrayList<ApplyElement> applyElements;
    /**
     * Last successful findCommon result. The rl_edit click reads it to pass the name along, and it
     * is null until the first load succeeds.
     */
    private MPersonCommon mPersonCommon;

    // 发送队列任务的数量
    private int mUploadCount;
    /**
     * Reads the number of queued uploads for the current person and community in
     * loadSendQueueCount.
     */
    private UploadDao mUploadDao;

    /**
     * Name shown in the top bar once onTopScroll reports isShow; it is set from the person info in
     * loadPersonMessage.
     */
    private String pName; // 个人用户名称

    /**
     * Starts as the standard card. loadListView switches it when a card row arrives and saves it
     * with DJCacheUtil.keepHeader. Other methods compare against the two literals to pick
     * messageView or messageViewAlashan.
     */
    private String customStyle = "PERSONAL_SPACE_CARD_STANDARD";
    /**
     * Alternate card header. Only initAlashanHeader creates it, so it stays null until a
     * PERSONAL_SPACE_CARD_ALS row has been processed.
     */
    private PersonMessageViewAlashan messageViewAlashan;


    @Override
    protected int getContentView() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The DAO feeds mUploadCount in loadSendQueueCount. The picker is created here so it
        // exists before any avatar click or activity result reaches it.
        mUploadDao = new UploadDao(mContext);
        imagePickerUtils = new ImagePickerUtils(mActivity, this, this);
    }

    @Override
    protected void findView() {
        topbarView = (RelativeLayout) findViewById(R.id.topbarView);
        topbar_right = (LinearLayout) findViewById(R.id.topbar_right);
        topTitleTV = (TextView) findViewById(R.id.topTitleTV);
        listView = (ParallaxScollListView) findViewById(R.id.listView);
        // Only pull-to-refresh is used; load-more is switched off and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void setListener() {
        // The fragment itself is the listener; onClickEvent handles this view under its
        // topbar_right case.
        topbar_right.setOnClickListener(this);

        listView.setOnTopScrollListener(new ParallaxScollListView.OnTopScrollListener() {
            @Override
            public void onTopScroll(boolean isShow) {
                // When isShow is true, the bar shows pName on the themed title colour. Otherwise
                // the title is cleared and the bar turns transparent over the card background.
                if (isShow) {
                    topTitleTV.setText(pName);
                    topbarView.setBackgroundColor(ThemeEngine.getInstance().getColor("titleBackGroundColor", R.color.topbar_blue));
                } else {
                    topTitleTV.setText(null);
                    topbarView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                }
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh always forces the network reload, bypassing the ten-minute
                // throttle in loadData.
                loadData(true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Headers carry no item, and a spacer's element has no menu id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof MeItemViewBean) {
                    enterMenu(((MeItemViewBean) item).getApplyElement());
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // The card header must exist before loadData runs, because loadData writes straight into
        // messageView.
        initNormalHeader();
        meItemViewBeans = new ArrayList<MeItemViewBean>();
        newAdapter = new MeNewAdapter(mContext, meItemViewBeans);
        // The adapter holds the same list object that loadPersonMessage later clears and refills.
        listView.setAdapter(newAdapter);
        loadData(true);
    }

    /**
     * Shows the cached name and avatar right away, then decides on a network reload. If isForce is
     * false, TimeUtil.useNetRequest is asked with lastUpdatePersonInfo and a window of 10 * 60000
     * = 600000 ms (ten minutes), and only a true answer starts loadPersonalSource.
     */
    public void loadData(boolean isForce) {
        messageView.getNameView().setText(DJCacheUtil.read("personName"));
        // A default head image is set first, so a stale avatar is not left showing while
        // ImageLoader fetches the remote one.
        if (Configuration.getAppCode(mContext, R.string.app_code).equals("026")) {
            messageView.getHeadView().setImageResource(R.drawable.user_head_def_xlt);
        } else {
            if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")) {
                messageViewAlashan.getHeadView().setImageResource(R.drawable.user_head_def);
            } else {
                messageView.getHeadView().setImageResource(R.drawable.user_head_def);
            }
        }

        // The remote avatar is requested only when a person id is cached; "2" is passed through to
        // the URL builder unchanged.
        if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())) {
            if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")) {
                ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageViewAlashan.getHeadView());
            } else {
                ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageView.getHeadView());
            }
        }

        if (!isForce) isForce = TimeUtil.useNetRequest(lastUpdatePersonInfo, 10 * 60000L);
        if (isForce) {
            loadPersonalSource();
            // The timestamp is taken when the request starts, not when it finishes, so a failed
            // request still restarts the ten-minute window.
            lastUpdatePersonInfo = TimeUtil.getTime();
        }
    }

    /**
     * Removes both card headers so the list holds at most one card, then builds a fresh standard
     * card. Sex and edit stay hidden until loadPersonMessage shows the sex icon. The banners are
     * re-added afterwards so they sit below the card, and addYellowlineView also drops any toolbar
     * header.
     */
    private void initNormalHeader() {
        removeHeader(messageView);
        removeHeader(messageViewAlashan);
        messageView = new PersonMessageView(mContext);
        messageView.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
        messageView.getHeadView().setCircleColor(mContext.getResources().getColor(R.color.color_35ffffff));
        if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())) {
            ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageView.getHeadView());
        }
        messageView.getHeadView().setOnClickListener(this);
        messageView.setOnClickListener(this);
        messageView.getSexView().setVisibility(View.GONE);
        messageView.getEditButton().setVisibility(View.GONE);
        listView.addHeaderView(messageView);
        // Parallax scrolling is tied to the card's background view, which is why the top bar can
        // stay transparent while the header is in view.
        listView.setParallaxImageView(messageView, messageView.getBgView());
        addYellowlineView();

    }

    /**
     * Same rebuild as initNormalHeader, but for the alternate card. It also fills a crown and
     * three score counters from the member record stored on the device. The level and integral
     * views are hidden here, and the edit button is shown and wired to onClickEvent.
     */
    private void initAlashanHeader() {
        removeHeader(messageView);
        removeHeader(messageViewAlashan);
        removeHeader(operateView);
        messageViewAlashan = new PersonMessageViewAlashan(mContext);
        messageViewAlashan.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
        messageViewAlashan.getHeadView().setCircleColor(mContext.getResources().getColor(R.color.color_35ffffff));
        messageViewAlashan.getHeadView().setOnClickListener(this);
        if (!StringUtil.isEmpty(DJCacheUtil.readPersonID())) {
            ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "2"), messageViewAlashan.getHeadView());
        }

        messageViewAlashan.setOnClickListener(this);

        MemberIntegralDao mMemberIntegralDao = new MemberIntegralDao(mContext);
        // Both lookup arguments are the cached person id. A null result leaves the crown and
        // counters with their layout defaults.
        MMemberIntegral mMemberIntegral = mMemberIntegralDao.findMemberByPid(DJCacheUtil.readPersonID(), DJCacheUtil.readPersonID());

        messageViewAlashan.getEditButton().setVisibility(View.VISIBLE);
        messageViewAlashan.getEditView().setOnClickListener(this);
        messageViewAlashan.getLevelView().setVisibility(View.GONE);
        messageViewAlashan.getIntegralView().setVisibility(View.GONE);
        ImageView level = (ImageView) messageViewAlashan.getPersonLevelView();
        TextView funds = (TextView) messageViewAlashan.getFundsIntegralView();
        TextView join = (TextView) messageViewAlashan.getJoinActivityIntegralView();
        TextView grow = (TextView) messageViewAlashan.getGrowIntegralView();

        if (mMemberIntegral != null) {
            // Level 0 keeps the crown hidden; any other level picks its drawable from
            // Utils.getCrownDrawable.
            if (mMemberIntegral.getLevel() != 0) {
                level.setVisibility(View.VISIBLE);
                level.setBackgroundResource(Utils.getCrownDrawable(mMemberIntegral.getLevel()));
            }
            if (mMemberIntegral.getFundsScore() != null) {
                // Only the integer part is shown: a score of 12.8 becomes "12", and each counter
                // is skipped when its score is null.
                funds.setText("" + mMemberIntegral.getFundsScore().intValue());
            }
            if (mMemberIntegral.getJoinActivityScore() != null) {
                join.setText("" + mMemberIntegral.getJoinActivityScore().intValue());
            }
            if (mMemberIntegral.getGrowScore() != null) {
                grow.setText("" + mMemberIntegral.getGrowScore().intValue());
            }
        }
        listView.addHeaderView(messageViewAlashan);
        listView.setParallaxImageView(messageViewAlashan, messageViewAlashan.getBgView());
        addYellowlineView();

    }

    /**
     * The null guard is needed because the header fields are null until their first creation.
     */
    private void removeHeader(View v) {
        if (v != null) {
            listView.removeHeaderView(v);
        }
    }

    /**
     * Each call removes the previous banners and the toolbar, then inflates new copies. propmtRL
     * and propmtRL_collect therefore always refer to the views currently in the list.
     */
    private void addYellowlineView() {
        removeHeader(weixinView);
        removeHeader(collectView);
        removeHeader(operateView);

        weixinView = View.inflate(mContext, R.layout.view_weixin_prompt, null);
        propmtRL = weixinView.findViewById(R.id.propmtRL);
        listView.addHeaderView(weixinView);
        propmtRL.setOnClickListener(this);

        collectView = View.inflate(mContext, R.layout.view_collect_infos_prompt, null);
        propmtRL_collect = collectView.findViewById(R.id.propmtRL_collect);
        listView.addHeaderView(collectView);
        propmtRL_collect.setOnClickListener(this);
    }

    /**
     * Builds one item per element, each with weight 1, so the items split the row evenly; four
     * items take a quarter each. An element without an icon gets a fixed fallback icon. Every
     * click listener keeps its own element through the final loop variable.
     */
    private void addOperateView(List<ApplyElement> operateElements) {
        removeHeader(operateView);
        operateView = View.inflate(mContext, R.layout.view_me_operate, null);
        LinearLayout ll_operate_views = (LinearLayout) operateView.findViewById(R.id.ll_operate_views);
        for (final ApplyElement operateElement : operateElements) {
            MeOperateItemView view = new MeOperateItemView(mContext);
            view.getTextView().setText(operateElement.getShow_title());
            if (operateElement.getIco() != null) {
                view.getIconView().setText(NormalUtils.getTopicIcon(mContext, operateElement.getIco()));
            } else {
                view.getIconView().setText(R.string.common_iconLeft26_classSituation);
            }
            view.getIconView().setCirclePaintColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
            view.getIconView().setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1.0F;
            ll_operate_views.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMenu(operateElement);
                }
            });

        }
        // The toolbar goes at the end of the header list, so its place depends on the order of
        // rows in loadListView. A card row that comes later removes it again.
        listView.addHeaderView(operateView);
    }

    /** Opens the element's menu; a toolbar item and a list row route a tap alike. */
    private void enterMenu(ApplyElement operateElement) {
        // Elements without a company menu id, such as the empty spacer elements, do nothing.
        // Otherwise the preset menu is looked up for the current community, and a missing menu
        // shows a toast.
        if (StringUtil.isNotEmpty(operateElement.getCompanyMenuID())) {
            PresetMenu presetMenu = ProviderFactory.getTopicReceiveProviderDB(mContext).loadPresetMenuByID(DJCacheUtil.readCommunityID(), operateElement.getCompanyMenuID());
            if (presetMenu != null) {
                NormalUtils.doEnterActivity(mContext, presetMenu);
            } else {
                DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.no_customer_exist));
            }
        }
    }

    @Override
    public void onForceRefresh() {
        // A forced refresh always goes to the network before the base class handles it.
        loadData(true);
        super.onForceRefresh();
    }

    @Override
    protected void refreshTheme() {
        // Only the standard card's background is recoloured with the theme's titleColor.
        messageView.getBgView().setBackgroundColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
        super.refreshTheme();
    }

    @Override
    public String getPageID() {
        return "Me";
    }

    @Override
    public void onClickEvent(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.topbar_right:
                intent = new Intent(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.propmtRL_collect:
                intent = new Intent(mContext, WebActivity.class);
                // WebActivity gets category 22 and canSkip. The URL and title are read from cache
                // keys that end in the current community id. Request code 1001 matches the case in
                // onActivityResult, which reloads only when the result code is also 1001.
                intent.putExtra("category", 22);
                intent.putExtra("canSkip", true);
                intent.putExtra("web_url", DJCacheUtil.read("ColInfoFormID_" + DJCacheUtil.readCommunityID()));
                intent.putExtra("title", DJCacheUtil.read("CName_" + DJCacheUtil.readCommunityID()));
                startActivityForResult(intent, 1001);
                break;
            case R.id.person_userhead:
                // Changing the avatar is allowed only in the ExpStateNo state; any other state
                // shows a hint toast and returns without opening the picker.
                if (Configuration.ExpState.ExpStateNo != Configuration.getMISEXP(mContext)) {
                    DJToastUtil.showHintToast(mContext, mContext.getResources().getString(R.string.prompt_nologin));
                    return;
                }
                // 204 is also the square size that onPostExecute scales the uploaded image to.
                ImagePickerOption option = new ImagePickerOption(204, 204, 204, 204);
                imagePickerUtils.open(option);
                break;
            case R.id.rl_edit:
                Intent personAlshIntent = new Intent(mContext, PersonDetailActivity.class);
                personAlshIntent.putExtra("mCategory", 5);
                personAlshIntent.putExtra("personID", DJCacheUtil.readPersonID());
                // The name is passed only once person info has been loaded; before that the editor
                // gets just the category and person id.
                if(mPersonCommon!=null&&mPersonCommon.getBasic()!=null){
                    personAlshIntent.putExtra("pName", mPersonCommon.getBasic().getpName());
                }
                startActivityForResult(personAlshIntent, PERSON_EDIT);
                break;
            case R.id.propmtRL:
                Intent intentWeixin = new Intent(mContext, WebActivity.class);
                intentWeixin.putExtra("category", 18);
                // The token and company id are appended directly to the configured base URL, so
                // that URL has to end where a query parameter can follow.
                intentWeixin.putExtra("web_url", Configuration.getWebUrl(mContext, R.string.url_goToWeixinBindPhone) + "access_token=" + DJCacheUtil.readToken() + "&companyID=" + DJCacheUtil.readCommunityID());
                intentWeixin.putExtra("title", mContext.getResources().getString(R.string.btn_bind_phone));
                startActivityForResult(intentWeixin, PERSON_BIND_PHONE);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.E("HE", "onHiddenChanged:::" + hidden);
        if (!hidden) {
            // Becoming visible again reloads without forcing, so the network is used only when the
            // ten-minute throttle allows it.
            loadData(false);
        }
        super.onHiddenChanged(hidden);

    }

    /**
     * 获取个人资源（个人空间定制）
     */
    public void loadPersonalSource() {

        // On success the page is rebuilt only when both the result and its row list are non-null.
        // Otherwise nothing changes and the person info is not reloaded. On error, the layout is
        // read from the file at Configuration.getPersonalSourceFilePath.
        ServiceFactory.getPersonService(mContext).getPersonalSource(DJCacheUtil.readCommunityID(),
                mContext.getResources().getString(R.string.company_key),
                new DataCallbackHandler<Void, Void, MobileMainPage>() {
                    @Override
                    public void onSuccess(MobileMainPage result) {
                        super.onSuccess(result);
                        if (result != null && result.getPortalRowList() != null) {
                            loadListView(result);
                        }
                    }

                    @Override
                    public void onError(AppException e) {
                        super.onError(e);
                        String json = FileUtil.getFileContent(Configuration.getPersonalSourceFilePath());

                        if (StringUtil.isNotEmpty(json)) {
                            // The TypeToken gives JSONUtil the full target type for parsing the
                            // cached file.
                            Type type = new TypeToken<MobileMainPage>() {
                            }.getType();
                            MobileMainPage mobileMainPage = (MobileMainPage) JSONUtil.parseJSON(json, type);
                            if (mobileMainPage != null && mobileMainPage.getPortalRowList() != null) {
                                // loadListView loads the person info itself.
                                loadListView(mobileMainPage);
                                return;
                            }
                        }
                        // Without a cached page the person info is loaded here. The false
                        // argument stops onHandleFinal from calling loadPersonalSource again,
                        // which would otherwise repeat forever while the network keeps failing.
                        loadPersonMessage(false);
                    }
                });
    }


    /**
     * Fetches the person's basic data and counts, and updates whichever card customStyle selects.
     * With isSource true, onHandleFinal then starts loadPersonalSource. Errors go to the
     * errorHandler supplied by the base fragment.
     */
    public void loadPersonMessage(final boolean isSource) {

        ServiceFactory.getPersonService(mContext).findCommon(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(),
                new DefaultDataCallbackHandler<Void, Void, MPersonCommon>(errorHandler) {
                    @Override
                    public void onSuccess(MPersonCommon result) {
                        // A result without basic data leaves every view unchanged and does not
                        // store mPersonCommon.
                        if (result != null && result.getBasic() != null) {
                            mPersonCommon = result;
                            MPersonBasic person = result.getBasic();
                            if (person != null) {
                                // A null sex leaves the sex view hidden. A value of 1 picks the
                                // male icon and colour, and any other value picks the female ones.
                                // The icons are looked up by name as string resources.
                                if (person.getSex() != null) {
                                    int sexIcon = 0;
                                    if (person.getSex() != null && person.getSex() == 1) {
                                        sexIcon = mContext.getResources().getIdentifier("icon_male", "string", mContext.getPackageName());
                                    } else {
                                        sexIcon = mContext.getResources().getIdentifier("icon_female", "string", mContext.getPackageName());
                                    }

                                    if (!customStyle.equals("PERSONAL_SPACE_CARD_STANDARD")) {
                                        messageViewAlashan.getSexView().setVisibility(View.VISIBLE);
                                        messageViewAlashan.getSexView().setCirclePaintColor((person.getSex() != null && person.getSex() == 1) ? mContext.getResources().getColor(R.color.color_intro2_bg) : mContext.getResources().getColor(R.color.color_intro3_bg));
                                        messageViewAlashan.getSexView().setText(sexIcon);
                                    } else {
                                        messageView.getSexView().setVisibility(View.VISIBLE);
                                        messageView.getSexView().setCirclePaintColor((person.getSex() != null && person.getSex() == 1) ? mContext.getResources().getColor(R.color.color_intro2_bg) : mContext.getResources().getColor(R.color.color_intro3_bg));
                                        messageView.getSexView().setText(sexIcon);
                                    }
                                }
                                if (!customStyle.equals("PERSONAL_SPACE_CARD_STANDARD")) {
                                    if (!StringUtil.isEmpty(person.getDesc())) {
                                        messageViewAlashan.getDescView().setText(person.getDesc());
                                    } else {
                                        messageViewAlashan.getDescView().setText(mContext.getResources().getString(R.string.tips_no_introduction));
                                    }
                                } else {
                                    if (!StringUtil.isEmpty(person.getDesc())) {
                                        messageView.getDescView().setText(person.getDesc());
                                    } else {
                                        messageView.getDescView().setText(mContext.getResources().getString(R.string.tips_no_introduction));
                                    }
                                }

                                // The name is kept for the top-bar title and saved as personName,
                                // which loadData shows the next time before any request.
                                pName = person.getpName();
                                if (!customStyle.equals("PERSONAL_SPACE_CARD_STANDARD")) {
                                    messageViewAlashan.getNameView().setText(person.getpName());
                                } else {
                                    messageView.getNameView().setText(person.getpName());
                                }
                                DJCacheUtil.keep("personName", person.getpName());
                            }

                            MPersonDynam count = result.getCount();
                            if (count != null) {
                                // The level text is shown only on the standard card.
                                if (customStyle.equals("PERSONAL_SPACE_CARD_STANDARD")) {
                                    messageView.getLevelView().setVisibility(View.VISIBLE);
                                    messageView.getLevelView().setText(count.getLevel());
                                }
                                if (count.getScore() != null) {
                                    // Progress is score divided by nextScore: 30 and 120 give 0.25
                                    // and the text "30/120". Both values are cut to integers for
                                    // the text, and they are written to messageView.
                                    Double score = count.getScore();
                                    Double allScore = count.getNextScore();
                                    messageView.getIntegralView().setProgress((float) (score / allScore));
                                    messageView.getIntegralView().setText(score.intValue() + "/" + allScore.intValue());
                                }

                                // The collect-info banner appears only while filledCol is 0.
                                if (count.getFilledCol() == 0) {
                                    propmtRL_collect.setVisibility(View.VISIBLE);
                                } else {
                                    propmtRL_collect.setVisibility(View.GONE);
                                }

                                Integer feedNums = count.getFeeds();

                                // Rows are rebuilt from applyElements on every load. The element
                                // with code sm.menu.my.feeds gets the feed count, and
                                // sm.menu.my.feed.send.queue gets mUploadCount. Spacer elements
                                // also become beans.
                                meItemViewBeans.clear();
                                if ((applyElements != null && applyElements.size() > 0)) {
                                    for (ApplyElement applyElement : applyElements) {
                                        MeItemViewBean meItemViewBean = new MeItemViewBean();
                                        if (StringUtil.isNotEmpty(applyElement.getUniqueCode()) && applyElement.getUniqueCode().equals("sm.menu.my.feeds"))
                                            meItemViewBean.setFeedNum(feedNums);
                                        if (StringUtil.isNotEmpty(applyElement.getUniqueCode()) && applyElement.getUniqueCode().equals("sm.menu.my.feed.send.queue"))
                                            meItemViewBean.setSendNum(mUploadCount);
                                        meItemViewBean.setApplyElement(applyElement);
                                        meItemViewBeans.add(meItemViewBean);
                                    }
                                }
                                // This sits inside the count check, so a result without counts
                                // leaves the previous rows on screen.
                                newAdapter.notifyDataSetChanged();
                            }
                            // The bind-phone banner hides once the account has a phone. This runs
                            // whether or not counts were returned.
                            if (mPersonCommon.isHasPhoneAccount()) {
                                propmtRL.setVisibility(View.GONE);
                            } else {
                                propmtRL.setVisibility(View.VISIBLE);
                            }
                        }
                        // The base handler runs after the views are updated.
                        super.onSuccess(result);
                    }

                    @Override
                    public void onHandleFinal() {
                        // onHandleFinal is where the layout fetch is chained, so with isSource
                        // true the layout is requested after this request finishes.
                        if (isSource) {
                            loadPersonalSource();
                        }
                        super.onHandleFinal();
                    }
                });

    }


    @Override
    public void onResume() {
        // The queue count is refreshed on every resume. Rows show the new value only when
        // loadPersonMessage next rebuilds them.
        loadSendQueueCount();

        super.onResume();


    }


    /**
     * 加载发送队列中数据总数
     */
    private void loadSendQueueCount() {
        try {
            // On failure the previous count is kept and only the exception message is logged.
            mUploadCount = mUploadDao.findUploadCountByUid(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID());
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }


    @Override
    public void onCapture(String path) {
        // A missing or unreadable file shows a toast. Otherwise the upload targets the head view
        // of whichever card customStyle selects.
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.text_choose_file_failed));
        } else {
            if (customStyle.equals("PERSONAL_SPACE_CARD_ALS")) {
                uploadFile(messageViewAlashan.getHeadView(), path);
            } else {
                uploadFile(messageView.getHeadView(), path);
            }
        }
    }


    @Override
    public void onCapture(List<String> fileList) {

    }

    /**
     * 加载列表数据
     */
    private void loadListView(MobileMainPage result) {
        // Walks the rows in order. List rows add all their elements, space rows add one empty
        // spacer element, card rows set customStyle and rebuild the headers, and toolbar rows add
        // the toolbar. For example, rows [ALS card, toolbar of 3, list of 5, space, list of 2]
        // give the alternate card, three toolbar items and 8 elements with the spacer at index 5.
        meItemViewBeans.clear();
        List<MobileMainPageRow> rows = result.getPortalRowList();
        applyElements = new ArrayList<ApplyElement>();

        for (MobileMainPageRow row : rows) {
            // Rows with an empty type, and types not matched below, are skipped.
            if (StringUtil.isNotEmpty(row.getPortalRowType())) {
                if (row.getPortalRowType().equals("PORTALROWTYPE_APPLAY_LIST")) {
                    applyElements.addAll(row.getApplyElementList());
                } else if (row.getPortalRowType().equals("PORTALROWTYPE_SPACE")) {
                    applyElements.add(new ApplyElement());
                } else if (row.getPortalRowType().equals("PERSONAL_SPACE_CARD_STANDARD")) {
                    customStyle = "PERSONAL_SPACE_CARD_STANDARD";
                    initNormalHeader();
                } else if (row.getPortalRowType().equals("PERSONAL_SPACE_CARD_ALS")) {
                    customStyle = "PERSONAL_SPACE_CARD_ALS";
                    initAlashanHeader();
                } else if (row.getPortalRowType().equals("PORTALROWTYPE_APPLAY_TOOLBAR")) {
                    List<ApplyElement> operateElements = row.getApplyElementList();
                    if (operateElements != null && operateElements.size() > 0) {
                        addOperateView(operateElements);
                    }
                }
            }
        }

        // Posted to the list's queue so the bounds are set after the rebuilt headers have been
        // attached.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setViewsBounds(1.0);
            }
        });
        DJCacheUtil.keepHeader(customStyle);
        // The person info is loaded last because it builds the row beans from the applyElements
        // collected above.
        loadPersonMessage(false);
    }

    // 更新个人信息后返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The picker sees every result first, so capture results reach onCapture before the
        // request-code switch.
        imagePickerUtils.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case PERSON_EDIT:
                if (resultCode == PERSON_EDIT_SUCCESS) {
                    loadPersonMessage(false);
                }
                break;
            case 1001:
                if(resultCode == 1001){
                    loadPersonMessage(false);
                }
                break;
            case PERSONREFRESH:
                loadPersonMessage(false);
                break;
            case PERSON_BIND_PHONE:
                if (resultCode == PERSON_BIND_PHONE) {
                    loadPersonMessage(false);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 上传图片
     *
     * @param iv        显示头像的控件
     * @param imagePath 图片路径
     */
    private void uploadFile(final ImageView iv, final String imagePath) {
        // Writes a shrunk copy of the chosen image to a newly named upload file, and stops with a
        // toast if shrinking fails. The background task uploads that file as the multipart part
        // "file" with the access token. It returns true only if a network is present and the
        // upload does not throw. On success the head view shows a 204-pixel centre square and the
        // stored avatar for this person is deleted.
        final File uploadFile = com.cydetia.mobile.android.tools.file.FileUtil.findUploadAvatar(com.cydetia.mobile.android.tools.file.FileUtil.createPictureName());
        if (!ImageUtil.getSmallerImage(imagePath, uploadFile)) {
            DJToastUtil.showCrouton(mActivity, mContext.getResources().getString(R.string.tips_upload_failed));
            return;
        }

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                showProgressLoading(mContext.getResources().getString(R.string.processing_uploading), false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = ImageUtil.centerSquareScaleBitmap(uploadFile.getAbsolutePath(), 204);
                        iv.setImageBitmap(bitmap);
                        DJToastUtil.showCrouton(mContext, mContext.getResources().getString(R.string.tips_upload_success));
                        AvatarUtil.deleteUserAvatar(mContext, DJCacheUtil.readPersonID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showImageToast(mContext.getResources().getString(R.string.tips_upload_failed2));
                }
                // The temporary upload file is deleted on both success and failure, after the
                // bitmap has been read from it.
                uploadFile.delete();
                hideProgressLoading();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                if (NetUtil.hasNetwork(mContext)) {
                    try {
                        String url = UrlUtil.getRequestUrl(mContext, R.string.avatar_upload);
                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("access_token", DJCacheUtil.readToken());
                        FormFile formfile = new FormFile("file", uploadFile.getName(), uploadFile, null);
                        NetUtil.uploadFile(url, paramMap, formfile, mContext);
                        return true;
                    } catch (Exception e) {
                        Logger.E("PersonFragment", e);
                    }
                }

                return false;
            }

        }.execute();
    }

    @Override
    public void addCustomViews(IRefreshView customViews) {
        super.addCustomViews(customViews);
    }

    @Override
    protected void addCutomeViews() {
        // Registers both card headers as refreshable views with the base class before it adds its
        // own.
        addCustomViews(messageView);
        addCustomViews(messageViewAlashan);
        super.addCutomeViews();

    }
}
