/*
 * Fetches personal-space data from the server through BaseService's execute and get, and hands
 * each result to the caller's DataCallbackHandler. The personal-space definition is also
 * serialised to JSON and written to the file Configuration names, so an offline read finds the
 * copy fetched last.
 */
package com.cydetia.view.me.service;

import java.nio.file.Files;
import java.nio.file.Paths;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.zhijxy.R;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

/** The personal space: its definition and the person's info. */
public class PersonService extends BaseService {

	public PersonService(Context context) {
		super(context);
	}

	/** The community's personal-space definition, also written to the file read when offline. */
	public void getPersonalSource(final String communityID, final String companyKey,
			DataCallbackHandler<Void, Void, MobileMainPage> handler) {
		execute(handler, progress -> {
			MobileMainPage page = get(R.string.url_personal_source, MobileMainPage.class, "communityID", communityID,
					"company_key", companyKey);
			// The write comes before the return, so the page reaches the handler only after the
			// offline copy is saved; a failing write throws out of the lambda and the page is not
			// returned.
			Files.write(Paths.get(Configuration.getPersonalSourceFilePath()), JSONUtil.toJSON(page).getBytes("UTF-8"));
			return page;
		});
	}

	public void findCommon(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MPersonCommon> handler) {
		// Nothing is stored here: the common info goes straight to the handler.
		execute(handler, progress -> get(R.string.url_person_common, MPersonCommon.class, "personID", personID,
				"communityID", communityID));
	}
}
