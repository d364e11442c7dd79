/*
 * Stand-in for the title bar library (not served by any registry here): a row of three texts,
 * left / title / right, whose clicks go to the OnTitleBarListener. The texts come from the
 * layout's android:text (title), android:hint (left) and android:contentDescription (right).
 */
package com.hjq.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final TextView left;
    private final TextView title;
    private final TextView right;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        left = part(context, attrs, "hint", 0);
        title = part(context, attrs, "text", 1);
        right = part(context, attrs, "contentDescription", 0);
        title.setGravity(Gravity.CENTER);
    }

    private TextView part(Context context, AttributeSet attrs, String attr, float weight) {
        TextView view = new TextView(context);
        int res = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID, attr, 0);
        view.setText(res != 0 ? context.getText(res) : attrs == null ? null : attrs.getAttributeValue(ANDROID, attr));
        view.setPadding(24, 24, 24, 24);
        view.setTextSize(18);
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        left.setOnClickListener(listener::onLeftClick);
        title.setOnClickListener(listener::onTitleClick);
        right.setOnClickListener(listener::onRightClick);
    }
}
