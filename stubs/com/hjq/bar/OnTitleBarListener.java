/*
 * Stand-in for the title bar library's listener (not served by any registry here): the three
 * parts of a TitleBar report their clicks through it.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {
    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
