/*
 * Checks the personal-space fragment against a stub server: its list definition, person card,
 * reload rules, avatar upload and the items and prompts it opens. start seeds one personal space
 * for c1 with person p1's details, then signs in. Its rows are a card of the given type, a toolbar
 * with two items, a spacer, a two-item list and a number of extra spacers. open hosts a fresh
 * PersonFragment in a new activity and can wait for the card to show the loaded name. The card and
 * toolbar are list headers, so helpers read them through the header adapter and the rows through
 * the wrapped adapter.
 */
package com.cydetia.view.me.ui;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.TestSupport.started;
import static com.cydetia.view.TestSupport.text;
import static com.cydetia.view.TestSupport.waitFor;
import static com.cydetia.view.me.ui.PersonFragment.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.stub.AppServer;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.me.model.MeItemViewBean;
import com.cydetia.view.me.view.PersonMessageView;
import com.cydetia.view.me.view.PersonMessageViewAlashan;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.imagepicker.ImagePickerUtils;
import com.cydetia.view.other.db.DBHelper;
import com.cydetia.view.setting.ui.SettingActivity;
import com.cydetia.view.zhijxy.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonFragmentTest {

	private AppServer server;
	private FragmentActivity activity;
	private PersonFragment f;

	private void start(String card, int spacers) throws Exception {
		// Each extra spacer row adds one list item, so 0 spacers give three items and 20 give 23.
		server = TestSupport.server("{personalSpaces:[{communityID:'c1',companyKey:'cydetia',portalRowList:[{portalRowType:'PERSONAL_SPACE_CARD_" + card
				+ "'},{portalRowType:'PORTALROWTYPE_APPLAY_TOOLBAR',applyElementList:[{show_title:'Sign',companyMenuID:'m1'},{companyMenuID:'m9'}]},"
				+ "{portalRowType:'PORTALROWTYPE_SPACE'},{portalRowType:'PORTALROWTYPE_APPLAY_LIST',applyElementList:[{show_title:'Feeds',uniqueCode:'sm.menu.my.feeds',companyMenuID:'m1'},"
				+ "{show_title:'Queue',uniqueCode:'sm.menu.my.feed.send.queue'}]}" + ",{portalRowType:'PORTALROWTYPE_SPACE'}".repeat(spacers)
				+ "]}],persons:[{personID:'p1',communityID:'c1',token:'t1',basic:{pName:'Ann',sex:2,desc:'Gardener'},"
				+ "count:{level:'Lv3',score:30.7,nextScore:120,filledCol:0,feeds:12}}]}");
		TestSupport.signIn("t1", "p1", "c1");
	}

	@After
	public void stop() {
		server.stop();
	}

	private void open(boolean loaded) throws Exception {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout box = new FrameLayout(activity);
		// The id lets the transaction place the fragment in this box; executing pending
		// transactions builds its views before the test goes on.
		box.setId(7);
		activity.setContentView(box);
		f = new PersonFragment();
		activity.getSupportFragmentManager().beginTransaction().add(7, f).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		if (loaded) {
			waitFor(() -> "Ann".equals(text(card().getNameView())));
		}
	}

	private int calls(String path) {
		return server.received(path).size();
	}

	private ListView list() {
		return activity.findViewById(R.id.listView);
	}

	private HeaderViewListAdapter adapter() {
		return (HeaderViewListAdapter) list().getAdapter();
	}

	private PersonMessageView card() {
		// Position 0 is the card header; asking the adapter for it builds its view.
		return (PersonMessageView) adapter().getView(0, null, list());
	}

	private View find(int id) {
		// Header views are built on request, so ids inside them are looked for there first, then
		// in the activity layout.
		for (int i = 0; i < adapter().getHeadersCount(); i++) {
			View v = adapter().getView(i, null, list()).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return activity.findViewById(id);
	}

	private MeItemViewBean row(int i) {
		return (MeItemViewBean) adapter().getWrappedAdapter().getItem(i);
	}

	private void toast(int res) throws Exception {
		waitFor(() -> app().getString(res).equals(ShadowToast.getTextOfLatestToast()));
		// Resetting keeps the next toast wait from matching this toast again.
		ShadowToast.reset();
	}

	@Test
	public void loadsDefinitionWithCountsAndFallsBackToTheStoredOne() throws Exception {
		start("STANDARD", 0);
		// Two queued uploads for p1 in c1 and one in c2: the send count shows 2, so only the
		// current community's rows count.
		DBHelper.getInstance(app()).getWritableDatabase().execSQL("INSERT INTO upload_queue VALUES ('p1', 'c1'), ('p1', 'c1'), ('p1', 'c2')");
		open(true);
		// The first row has no title, and the feeds row takes its 12 from the person's counts.
		assertNull(row(0).getApplyElement().getShow_title());
		assertEquals(12, (int) row(1).getFeedNum());
		assertEquals(2, (int) row(2).getSendNum());
		assertEquals("Sign", text(((LinearLayout) ((LinearLayout) find(R.id.ll_operate_views)).getChildAt(0)).getChildAt(1)));
		// With the definition gone from the server, a second open must show the stored copy while
		// requesting person/common exactly once more; the pause lets a further request show up.
		server.data.remove("personalSpaces");
		int before = calls("person/common");
		open(true);
		waitFor(() -> adapter().getWrappedAdapter().getCount() == 3);
		assertEquals("Feeds", row(1).getApplyElement().getShow_title());
		Thread.sleep(200);
		assertEquals(before + 1, calls("person/common"));
	}

	@Test
	public void personInfoFillsTheStandardCard() throws Exception {
		start("STANDARD", 0);
		// A kept name shows before the server answers, and the head shows a plain 0xffc8ccd4
		// placeholder.
		DJCacheUtil.keep("personName", "Cached");
		open(false);
		assertEquals("Cached", text(card().getNameView()));
		assertEquals(0xffc8ccd4, ((ColorDrawable) card().getHeadView().getDrawable()).getColor());
		waitFor(() -> "Ann".equals(text(card().getNameView())) && calls("avatar/person") > 0);
		// The avatar is requested in size 2, and the loaded name replaces the kept one.
		assertEquals("2", server.received("avatar/person").get(0).get("size"));
		assertEquals("Ann", DJCacheUtil.read("personName"));
		// sex 2 shows ♀, and the score 30.7 is cut to 30, over the next score of 120.
		assertEquals("♀ Gardener Lv3 30/120", text(card().getSexView()) + " " + text(card().getDescView()) + " "
				+ text(card().getLevelView()) + " " + text(card().getIntegralView()));
		// Both prompts show while filledCol is 0 and there is no phone account.
		assertEquals(View.VISIBLE, find(R.id.propmtRL_collect).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.propmtRL).getVisibility());
		JsonObject person = server.data.getAsJsonArray("persons").get(0).getAsJsonObject();
		person.getAsJsonObject("basic").remove("desc");
		person.getAsJsonObject("count").addProperty("filledCol", 3);
		person.addProperty("hasPhoneAccount", true);
		// This result reloads the person: filledCol 3 and a phone account hide both prompts, and
		// the removed desc gives tips_no_introduction.
		f.onActivityResult(0x1002, 0, null);
		waitFor(() -> find(R.id.propmtRL).getVisibility() == View.GONE);
		assertEquals(View.GONE, find(R.id.propmtRL_collect).getVisibility());
		assertEquals(app().getString(R.string.tips_no_introduction), text(card().getDescView()));
	}

	@Test
	public void alsCardShowsTheLocalMemberIntegral() throws Exception {
		start("ALS", 0);
		// The card shows the integrals as whole numbers: 12.9 as 12, 3.0 as 3 and NULL as 0.
		DBHelper.getInstance(app()).getWritableDatabase().execSQL("INSERT INTO member_integral VALUES ('p1', 'p1', 2, 12.9, 3.0, NULL)");
		open(true);
		PersonMessageViewAlashan als = (PersonMessageViewAlashan) card();
		assertEquals(0xffb8c0cc, ((ColorDrawable) als.getPersonLevelView().getBackground()).getColor());
		assertEquals("12 3 0 Gardener", text(als.getFundsIntegralView()) + " " + text(als.getJoinActivityIntegralView()) + " "
				+ text(als.getGrowIntegralView()) + " " + text(als.getDescView()));
	}

	private void loadedAgo(long minutes) throws Exception {
		// Sets the private load time by reflection, then shows the fragment again so it compares
		// that time with now.
		java.lang.reflect.Field last = PersonFragment.class.getDeclaredField("lastUpdatePersonInfo");
		last.setAccessible(true);
		last.set(f, String.valueOf(System.currentTimeMillis() - minutes * 60000));
		f.onHiddenChanged(false);
	}

	@Test
	public void pullReloadsShownAgainReloadsAfterTenMinutesAndTitleFollowsTheCard() throws Exception {
		start("STANDARD", 20);
		open(true);
		// A downward drag of 300 pixels on the list starts the pull reload, which makes the second
		// personalSource request.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			list().dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
		}
		waitFor(() -> calls("person/personalSource") == 2);
		// Nine minutes old does not reload, eleven does: person/common reaches 3 (first load,
		// pull, this reload), and personalSource reaches 3 and no more after the pause.
		loadedAgo(9);
		loadedAgo(11);
		waitFor(() -> calls("person/common") == 3);
		waitFor(() -> adapter().getWrappedAdapter().getCount() == 23);
		Thread.sleep(200);
		assertEquals(3, calls("person/personalSource"));
		// Scrolling the card out puts the person's name in the top title; scrolling back clears
		// it.
		list().scrollListBy(300);
		waitFor(() -> "Ann".equals(text(activity.findViewById(R.id.topTitleTV))));
		list().scrollListBy(-1000);
		waitFor(() -> text(activity.findViewById(R.id.topTitleTV)).isEmpty());
	}

	private void pick(File file) {
		f.onActivityResult(ImagePickerUtils.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void avatarIsPickedUploadedShownAndServed() throws Exception {
		start("STANDARD", 0);
		open(true);
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateFormal);
		card().getHeadView().performClick();
		toast(R.string.prompt_nologin);
		assertNull(started(activity));
		Configuration.setMISEXP(app(), Configuration.ExpState.ExpStateNo);
		card().getHeadView().performClick();
		assertEquals(Intent.ACTION_GET_CONTENT, started(activity).getAction());
		File png = new File(app().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// A 600 by 400 image, which the card shows at width 204 after the upload.
			Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pick(png);
		toast(R.string.tips_upload_success);
		// The multipart body is read as ISO-8859-1 so each byte maps to one char and the
		// access_token field can be matched.
		assertTrue(new String(server.received("person/avatarUpload").get(0).body, "ISO-8859-1").contains("name=\"access_token\"\r\n\r\nt1\r\n"));
		assertEquals(204, ((BitmapDrawable) card().getHeadView().getDrawable()).getBitmap().getWidth());
		// A file that is not an image fails before any upload.
		File text = new File(app().getCacheDir(), "note.txt");
		Files.write(text.toPath(), "no image".getBytes());
		pick(text);
		toast(R.string.text_choose_file_failed);
		// An expired token still sends the upload, which fails; with no active network it fails
		// without a request, so two uploads are counted in all.
		DJCacheUtil.keep("token", "expired");
		pick(png);
		toast(R.string.tips_upload_failed2);
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pick(png);
		toast(R.string.tips_upload_failed2);
		assertEquals(2, calls("person/avatarUpload"));
	}

	@Test
	public void operateItemsPromptsAndResultsOpenAndReloadAsWritten() throws Exception {
		start("STANDARD", 0);
		// Menu m1 is kept as a Portal web page and c1 gets a name and a form URL, so the toolbar,
		// list and collect prompt have something to open.
		ProviderFactory.getTopicReceiveProviderDB(app()).savePresetMenu("c1",
				(PresetMenu) JSONUtil.parseJSON("{mID:'m1',code:'Portal',content:'http://x/p'}", PresetMenu.class));
		server.data.add("communities", JsonParser.parseString("{c1:{cID:'c1',cName:'Club',colInfoFormUrl:'http://x/form'}}"));
		ServiceFactory.getCommunityService(app()).accessCommunity("p1", "c1", new DataCallbackHandler<Void, Void, MCommunity>() {});
		open(true);
		waitFor(() -> DJCacheUtil.read("CName_c1") != null);
		LinearLayout ops = (LinearLayout) find(R.id.ll_operate_views);
		ops.getChildAt(0).performClick();
		assertEquals("http://x/p", started(activity).getStringExtra("web_url"));
		// The toolbar's second item, m9, has no kept menu and only shows no_customer_exist.
		ops.getChildAt(1).performClick();
		toast(R.string.no_customer_exist);
		// List positions count the headers, so this clicks the second wrapped row, the Feeds item
		// on menu m1.
		list().performItemClick(null, adapter().getHeadersCount() + 1, 0);
		assertEquals("http://x/p", started(activity).getStringExtra("web_url"));
		activity.findViewById(R.id.topbar_right).performClick();
		assertEquals(SettingActivity.class.getName(), started(activity).getComponent().getClassName());
		find(R.id.propmtRL_collect).performClick();
		Intent form = started(activity);
		// The collect prompt opens the community's form in the web screen, with category 22 and
		// the community name as title.
		assertEquals("22 http://x/form Club", form.getIntExtra("category", 0) + " " + form.getStringExtra("web_url") + " " + form.getStringExtra("title"));
		find(R.id.propmtRL).performClick();
		// The phone-binding page is built from the server URL, the token and the community ID.
		assertEquals(server.url() + "web/bindPhone?access_token=t1&companyID=c1", started(activity).getStringExtra("web_url"));
		int before = calls("person/common");
		// Of these six results only the three with the matching success code reload the person, so
		// person/common grows by exactly 3; the pause and the looper idle let any extra request or
		// list change show.
		int[][] results = { { PERSON_EDIT, PERSON_EDIT_SUCCESS }, { PERSON_EDIT, 0 }, { 1001, 1001 },
				{ 1001, 0 }, { PERSON_BIND_PHONE, PERSON_BIND_PHONE }, { PERSON_BIND_PHONE, 0 } };
		for (int[] r : results) {
			f.onActivityResult(r[0], r[1], null);
		}
		waitFor(() -> calls("person/common") == before + 3);
		Thread.sleep(200);
		assertEquals(before + 3, calls("person/common"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, adapter().getWrappedAdapter().getCount());
	}
}
