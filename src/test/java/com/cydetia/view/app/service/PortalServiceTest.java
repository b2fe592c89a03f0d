/*
 * Checks loadHomePage against the stub server for community 10001. A cached load after one
 * download returns the read-cache code without a second request. A later download whose page has
 * no html reports the failed code.
 */
package com.cydetia.view.app.service;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.app.ui.AppBaseFragment.*;
import static org.junit.Assert.*;

import java.util.concurrent.atomic.AtomicReference;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.stub.AppServer;
import com.cydetia.view.TestSupport;
import com.cydetia.view.app.Portal;
import com.cydetia.view.main.model.Response;
import com.cydetia.view.main.service.ServiceFactory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortalServiceTest {

	/**
	 * Starts the load and drives the main looper until the callback fills the reference. Only
	 * onSuccess is overridden, so every result code checked here must arrive through it.
	 */
	private Response<String> load(String menu, boolean cache) throws Exception {
		AtomicReference<Response<String>> got = new AtomicReference<Response<String>>();
		ServiceFactory.getPortalService(app()).loadHomePage("10001", cache, menu, new DataCallbackHandler<Void, Integer, Response<String>>() {
			public void onSuccess(Response<String> r) {
				got.set(r);
			}
		});
		TestSupport.waitFor(() -> got.get() != null);
		return got.get();
	}

	private static JsonObject home(AppServer s) {
		return s.data.getAsJsonObject("pages").getAsJsonObject("10001").getAsJsonObject("home");
	}

	@Test
	public void homePageIsReadFromCacheAndAFailedDownloadIsTold() throws Exception {
		AppServer s = Portal.start();
		// The first download fills the cache that the next call reads.
		load(null, false);
		assertEquals(RESPONSE_CODE_READ_CACHE, (int) load(null, true).getCode());
		// Exactly one request to portal/home proves that the cached load did not reach the
		// network.
		assertEquals(1, s.received("portal/home").size());
		// The page is left with a new version but no html; the service must report this as a
		// failure.
		home(s).remove("html");
		home(s).addProperty("version", "5");
		assertEquals(RESPONSE_CODE_FAILED, (int) load(null, false).getCode());
	}
}
