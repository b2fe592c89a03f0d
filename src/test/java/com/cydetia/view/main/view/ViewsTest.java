/*
 * Checks small custom views: the notification tab's title attribute and selected look, the
 * top-centre views' setters and the top frame's bar toggle. Views built from a layout are inflated
 * without a parent through a generic helper that casts to the caller's type.
 */
package com.cydetia.view.main.view;

import static com.cydetia.view.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.zhijxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The cast is unchecked, so a layout whose root is another view type shows as a
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	private <T extends View> T inflate(int layout) {
		return (T) LayoutInflater.from(app).inflate(layout, null);
	}

	@Test
	public void notificationTabTakesTitleAndMarksSelection() {
		NotificationTabView tab = new NotificationTabView(app, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tabTitle, "Notices").build());
		TextView name = tab.findViewById(R.id.tab_name);
		View divider = tab.findViewById(R.id.tab_bottom_divider);
		assertEquals("Notices", name.getText().toString());
		// Selected means white text and a visible divider; unselected uses color_aaffffff and
		// keeps the divider's space as INVISIBLE.
		tab.setSelected(true);
		assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
		assertEquals(View.VISIBLE, divider.getVisibility());
		tab.setSelected(false);
		assertEquals(app.getResources().getColor(R.color.color_aaffffff), name.getCurrentTextColor());
		assertEquals(View.INVISIBLE, divider.getVisibility());
	}

	@Test
	public void topCentersShowWhatTheyAreGiven() {
		TopCenterNewView center = inflate(R.layout.view_top_center_new);
		center.setTitle("Home");
		center.setScope(R.string.app_name);
		assertEquals("Home", text(center.findViewById(R.id.title)));
		assertEquals(app.getString(R.string.app_name), text(center.findViewById(R.id.top_scope)));

		TopCenterScopeView scopeView = inflate(R.layout.view_top_center_scope);
		scopeView.setDetail("Details");
		assertEquals("Details", text(scopeView.findViewById(R.id.top_title)));
	}

	@Test
	public void topFrameShowsAndHidesItsTopBar() {
		TopFrameView frame = inflate(R.layout.view_top_frame);
		View bar = frame.findViewById(R.id.topbarView);
		// Hiding the top bar uses GONE, so it takes no space.
		frame.setTopbarShow(false);
		assertEquals(View.GONE, bar.getVisibility());
		frame.setTopbarShow(true);
		assertEquals(View.VISIBLE, bar.getVisibility());
	}
}
