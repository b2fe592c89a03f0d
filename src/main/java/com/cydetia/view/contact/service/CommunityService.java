package com.cydetia.view.contact.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.zhijxy.R;

/** Communities. */
public class CommunityService extends BaseService {

	public CommunityService(Context context) {
		super(context);
	}

	/** Records the person's visit on the server, keeps its collect-info form and name, and answers the community. */
	public void accessCommunity(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunity> handler) {
		// Both cache keys carry the communityID, so the forms and names of several communities are
		// kept side by side.
		execute(handler, progress -> {
			MCommunity community = post(R.string.url_community_access, MCommunity.class, "personID", personID,
					"communityID", communityID);
			// the personal space's collect-info prompt opens this form under the community's name
			DJCacheUtil.keep("ColInfoFormID_" + communityID, community.getColInfoFormUrl());
			// Rewritten on every access, so the cached name follows the server's latest answer.
			DJCacheUtil.keep("CName_" + communityID, community.getcName());
			return community;
		});
	}
}
