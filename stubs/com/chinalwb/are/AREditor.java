/*
 * Stand-in for the AREditor rich-text library (not served by any registry here), built on
 * Android's own text classes: an EditText under a toolbar with a bold button, read from and
 * written to HTML with android.text.Html.
 */
package com.chinalwb.are;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AREditor extends LinearLayout {
    private final LinearLayout toolbar;
    private final EditText are;

    public AREditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        are = new EditText(context);
        are.setGravity(Gravity.TOP);
        toolbar = new LinearLayout(context);
        Button bold = new Button(context);
        bold.setText("B");
        bold.setOnClickListener(v -> are.getText().setSpan(new StyleSpan(Typeface.BOLD),
                are.getSelectionStart(), are.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE));
        toolbar.addView(bold);
        addView(toolbar);
        addView(are, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void fromHtml(String html) {
        // Compact mode gives one line per paragraph, as getHtml writes them; the line break after
        // the last paragraph is dropped so a saved diary reads back as it was typed.
        CharSequence text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\n') {
            end--;
        }
        are.setText(text.subSequence(0, end));
    }

    /** The whole document, starting with {@code <html>}. */
    public String getHtml() {
        return "<html><body>" + Html.toHtml(are.getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL) + "</body></html>";
    }

    public EditText getARE() {
        return are;
    }

    public void setHideToolbar(boolean hide) {
        toolbar.setVisibility(hide ? GONE : VISIBLE);
    }
}
