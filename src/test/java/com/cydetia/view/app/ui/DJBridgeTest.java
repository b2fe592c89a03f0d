/*
 * Drives the JavaScript bridge registered as "dj" on a hosted portal fragment's web view, against
 * a stub app server. Each bridge call runs on its own thread, as a page's calls would. An answer
 * is read back as the javascript: URL the bridge loads into the web view, and a screen it opens is
 * taken from the portal's queue of started intents. setUp starts the stub server, hosts the
 * fragment in MainActivity and then takes the bridge object from that fragment's web view.
 */
package com.cydetia.view.app.ui;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Objects;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.cydetia.stub.AppServer;
import com.cydetia.view.app.Portal;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.LocalTopicPreset;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.zhijxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DJBridgeTest {

	private AppServer s;
	private AppPrevFragment page;
	private DJJavascriptImpl dj;

	@Before
	public void host() throws Exception {
		s = Portal.start();
		page = Portal.host(MainActivity.class, new AppPrevFragment());
		dj = (DJJavascriptImpl) Portal.web(page).getJavascriptInterface("dj");
	}

	/** As the page calls: off the main thread. */
	private void run(Runnable call) throws Exception {
		Thread t = new Thread(call);
		t.start();
		// Joining makes the call itself finish before the test goes on, but an answer it posts to
		// the web view may still arrive later, which is why answer waits.
		t.join();
	}

	/**
	 * Notes the last loaded URL before the call and waits until it changes, so the returned value
	 * is the callback URL for this call; a call that loads nothing would leave the wait unmet.
	 */
	private String answer(Runnable call) throws Exception {
		String before = Portal.web(page).getLastLoadedUrl();
		run(call);
		waitFor(() -> !Objects.equals(before, Portal.web(page).getLastLoadedUrl()));
		return Portal.web(page).getLastLoadedUrl();
	}

	/**
	 * Builds the start of a callback URL: cb("a", true) gives javascript:web.callback("a",true,
	 * and the payload follows that last comma.
	 */
	private static String cb(String id, boolean ok) {
		return "javascript:web.callback(\"" + id + "\"," + ok + ",";
	}

	private Intent opened(Runnable call) throws Exception {
		run(call);
		// A one-slot array lets the lambda store the intent it polled, since a lambda cannot
		// assign a local variable.
		Intent[] i = new Intent[1];
		waitFor(() -> (i[0] = Portal.next()) != null);
		return i[0];
	}

	@Test
	public void listsAnswerFromNetworkOrStoredCopy() throws Exception {
		// Page 1 with count 1 must return only the first group, so the second group's name must be
		// absent.
		String a = answer(() -> dj.requestPortalGroup("{callbackId:'a',page:1,count:1}"));
		assertTrue(a.startsWith(cb("a", true)) && a.contains("Runners") && !a.contains("Gardeners"));
		// With cache:true the answer comes from the stored copy, so the server still counts
		// exactly one groups request.
		assertTrue(answer(() -> dj.requestPortalGroup("{callbackId:'b',cache:true}")).contains("Runners"));
		assertEquals(1, s.received("portal/groups").size());
		assertTrue(answer(() -> dj.requestPortalFeed("{callbackId:'c',tagID:'t1',count:5}")).contains("Spring fair"));
		// A simulated GPS fix at longitude 120.5 must reach the products request as the string
		// "120.5", next to the page number.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(120.5);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		assertTrue(answer(() -> dj.requestPortalShop("{callbackId:'d',page:2,count:1}")).startsWith(cb("d", true)));
		assertEquals("2", s.received("portal/products").get(0).get("page"));
		assertEquals("120.5", s.received("portal/products").get(0).get("longitude"));
		// Making the feeds route throw turns the next feed request into a callback with ok set to
		// false.
		s.route("portal/feeds", r -> { throw new Exception("down"); });
		assertTrue(answer(() -> dj.requestPortalFeed("{callbackId:'e',tagID:'t1'}")).startsWith(cb("e", false)));
		assertTrue(dj.getSupportMethods().contains("requestFeed"));
	}

	@Test
	public void feedsOpenAndCommentsAnswer() throws Exception {
		// Page 1 and then page 2 of topic t1, one feed each, so that f2 is known when its detail
		// is opened below.
		answer(() -> dj.requestFeed("{callbackId:'a',tagID:'t1',page:1,count:1}"));
		assertTrue(answer(() -> dj.requestFeed("{callbackId:'b',tagID:'t1',page:2,count:1}")).contains("ladder"));
		// Opening a feed detail passes its ID on and also reports the read to the server, which
		// may arrive after the screen opens, hence the wait.
		assertEquals("f2", opened(() -> dj.showFeedDetail("{feedID:'f2'}")).getStringExtra("feedID"));
		waitFor(() -> s.received("feed/read").size() == 1);
		assertEquals("f2", s.received("feed/read").get(0).get("feedID"));
		// Reloading page 1 replaces what is kept, which is why the comment call on f2 below opens
		// nothing.
		answer(() -> dj.requestFeed("{callbackId:'c',tagID:'t1',page:1,count:1}"));
		run(() -> dj.addComment("{feedID:'f2',callbackId:'d'}")); // neither shown nor stored now
		assertNull(Portal.next());
		// The comment screen gets the feed itself; the comment broadcast of type
		// message_send_success then answers callback e with ok true.
		assertTrue(opened(() -> dj.addComment("{feedID:'f1',callbackId:'e'}")).hasExtra("mFeed"));
		app().sendBroadcast(new Intent("comment").putExtra("type", "message_send_success"));
		waitFor(() -> Portal.web(page).getLastLoadedUrl().startsWith(cb("e", true)));
	}

	@Test
	public void picturesAnswerLocalFiles() throws Exception {
		String cover = answer(() -> dj.getPic("{picID:'template_cover_2',type:'4',callbackId:'a'}"));
		assertTrue(new File(app().getFilesDir(), "covers/template_cover_2.png").length() > 0);
		assertTrue(cover.contains("file://" + app().getFilesDir() + "/covers/template_cover_2.png"));
		// A blank picID is answered with ok false.
		assertTrue(answer(() -> dj.getPic("{picID:' ',callbackId:'b'}")).startsWith(cb("b", false)));
		s.route("avatar/person", r -> java.nio.file.Files.readAllBytes(new File("src/main/assets/covers/template_cover_1.png").toPath()));
		assertTrue(answer(() -> dj.getPic("{picID:'p1',type:'1',size:'1',callbackId:'c'}")).startsWith(cb("c", true) + "{\"picID\":\"p1\",\"url\":\"file://"));
		assertTrue(answer(() -> dj.getPic("{picID:'g1',type:'2',size:'1',callbackId:'d'}")).startsWith(cb("d", false)));
	}

	@Test
	public void menusAndScreensOpen() throws Exception {
		// touchPortalTopic opens a screen carrying the matching preset menu; the unknown tag m9
		// opens nothing and shows the no_customer_exist toast instead.
		assertEquals("m1", ((PresetMenu) opened(() -> dj.touchPortalTopic("{tagID:'m1'}"))
				.getSerializableExtra("presetMenu")).getmID());
		run(() -> dj.touchPortalTopic("{tagID:'m9'}"));
		waitFor(() -> app().getString(R.string.no_customer_exist).equals(ShadowToast.getTextOfLatestToast()));
		// createFeed on menu m2 hands over a topic preset whose tagID is t1.
		assertEquals("t1", ((LocalTopicPreset) opened(() -> dj.createFeed("{tagID:'m2'}")).getSerializableExtra("topicPreset")).tagID);
		// The product ID is form-encoded into the detail URL, so its space becomes a plus sign.
		assertTrue(opened(() -> dj.showProduct("{productID:'pr 1'}")).getStringExtra("web_url")
				.endsWith("product/detail?productId=pr+1&companyID=10001&access_token=tok"));
		assertEquals("g1", opened(() -> dj.showGroup("{groupID:'g1'}")).getStringExtra("groupID"));
	}
}
