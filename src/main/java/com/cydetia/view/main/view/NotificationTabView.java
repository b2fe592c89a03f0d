/*
 * Shows a tab with a title and two dividers, inflated from a layout into this RelativeLayout. The
 * title can come from the first attribute of the tabView styleable. setSelected switches between a
 * white title with a visible bottom divider and a dimmer title with the divider hidden.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.zhijxy.R;

public class NotificationTabView extends RelativeLayout {

    private TextView tab_name;
    private View tab_bottom_divider;
    private View tab_right_divider;

    public NotificationTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationTabView(Context context) {
        this(context, null, 0);
    }

    public NotificationTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.view_notification_tab, this);
        tab_name = (TextView) findViewById(R.id.tab_name);
        tab_bottom_divider = findViewById(R.id.tab_bottom_divider);
        tab_right_divider = findViewById(R.id.tab_right_divider);
        // 处理自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tabView, defStyle, 0);
        // Index 0 is the first attribute declared in the tabView styleable; when it is absent, the
        // layout's own title text stays.
        if (typedArray.hasValue(0)) {
            String tabTitle = typedArray.getString(0);
            setTitle(tabTitle);
        }
        // The TypedArray is recycled once its value has been read, as Android requires.
        typedArray.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Hiding with INVISIBLE keeps the divider's space, so the layout does not shift between
        // states.
        if (selected) {
            tab_name.setTextColor(Color.WHITE);
            tab_bottom_divider.setVisibility(View.VISIBLE);
        } else {
            tab_name.setTextColor(getResources().getColor(R.color.color_aaffffff));
            tab_bottom_divider.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleAndDetail(String title, String detail) {
        setTitle(title);
    }

    public void setTitle(String title) {
        tab_name.setText(title);
    }

    /**
     * Exposes the right divider so callers can change it.
     */
    public View getTab_right_divider() {
        return tab_right_divider;
    }

}
