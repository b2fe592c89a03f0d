package com.cydetia.view.main.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;



import com.cydetia.view.other.view.BlankView;
import com.cydetia.view.zhijxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private TextView child(RelativeLayout parent, int id) {
        TextView v = new TextView(app);
        v.setId(id);
        parent.addView(v);
        return v;
    }

    @Test
    public void notificationTabTakesTitleAndMarksSelection() {
        NotificationTabView tab = new NotificationTabView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tabTitle, "Notices").build());
        TextView name = tab.findViewById(R.id.tab_name);
        View divider = tab.findViewById(R.id.tab_bottom_divider);
        assertEquals("Notices", name.getText().toString());
        tab.setSelected(true);
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
        assertEquals(View.VISIBLE, divider.getVisibility());
        tab.setSelected(false);
        assertEquals(app.getResources().getColor(R.color.color_aaffffff), name.getCurrentTextColor());
        assertEquals(View.INVISIBLE, divider.getVisibility());
    }

    @Test
    public void topCentersShowWhatTheyAreGiven() {
        TopCenterNewView center = new TopCenterNewView(app);
        TextView title = child(center, R.id.title), scope = child(center, R.id.top_scope);
        center.onFinishInflate();
        center.setTitle("Home");
        center.setScope(R.string.app_name);
        assertEquals("Home", title.getText().toString());
        assertEquals(app.getString(R.string.app_name), scope.getText().toString());

        TopCenterScopeView scopeView = new TopCenterScopeView(app);
        TextView detail = child(scopeView, R.id.top_title);
        scopeView.onFinishInflate();
        scopeView.setDetail("Details");
        assertEquals("Details", detail.getText().toString());
    }

    @Test
    public void topFrameBindsChildrenAndTogglesTopBar() {
        TopFrameView frame = new TopFrameView(app);
        RelativeLayout content = new RelativeLayout(app);
        content.setId(R.id.contentRL);
        frame.addView(content);
        BlankView blank = new BlankView(app);
        blank.setId(R.id.blankView);
        frame.addView(blank);
        TopbarView bar = new TopbarView(app);
        bar.setId(R.id.topbarView);
        frame.addView(bar);
        View error = child(frame, R.id.webErrorView);
        frame.onFinishInflate();
        assertEquals(content, frame.getContentRL());
        assertEquals(blank, frame.getBlankView());
        assertEquals(error, frame.getWeb_error());
        frame.setTopbarShow(false);
        assertEquals(View.GONE, bar.getVisibility());
        frame.setTopbarShow(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
