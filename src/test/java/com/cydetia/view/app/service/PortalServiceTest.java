package com.cydetia.view.app.service;

import static com.cydetia.view.TestSupport.app;
import static com.cydetia.view.app.ui.AppBaseFragment.*;
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Paths;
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
	public void homePageIsDownloadedByVersionAndReadFromCache() throws Exception {
		AppServer s = Portal.start();
		Response<String> r = load(null, true);
		assertEquals(RESPONSE_CODE_NEED_UPDATE, (int) r.getCode());
		assertTrue(new String(Files.readAllBytes(Paths.get(r.getData()))).contains("<title>Home"));
		assertEquals(RESPONSE_CODE_IS_NEW, (int) load(null, false).getCode());
		assertEquals(RESPONSE_CODE_READ_CACHE, (int) load(null, true).getCode());
		assertEquals(2, s.received("portal/home").size());
		home(s).addProperty("version", "4");
		home(s).addProperty("html", "<title>New");
		assertEquals(RESPONSE_CODE_NEED_UPDATE, (int) load(null, false).getCode());
		assertEquals(2, s.received("portal/page").size());
		home(s).remove("html");
		home(s).addProperty("version", "5");
		assertEquals(RESPONSE_CODE_FAILED, (int) load(null, false).getCode());
	}
}
