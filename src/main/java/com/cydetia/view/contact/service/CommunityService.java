package com.cydetia.view.contact.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.zhijxy.R;

/** Communities. */
public class CommunityService extends BaseService {

	public CommunityService(Context context) {
		super(context);
	}

	/** Records the person's visit on the server and answers the community. */
	public void accessCommunity(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunity> handler) {
		execute(handler, progress -> post(R.string.url_community_access, MCommunity.class, "personID", personID,
				"communityID", communityID));
	}
}
