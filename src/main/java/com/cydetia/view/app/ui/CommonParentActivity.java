/*
 * Activity that shows a CommonParentFragment filling its content area, with the launching intent's
 * extras as the fragment's arguments.
 */
package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/** Hosts CommonParentFragment, with the intent's extras as its arguments. */
public class CommonParentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores it, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = new CommonParentFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
}
