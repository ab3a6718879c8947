/*
 * Lets question rich text be shown, with JavaScript switched on only when setHasFormula(true)
 * reports that the content holds formulas.
 */
package com.obvara.kechengbiao.yimilan.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * des:显示题目的富文本; 含公式时打开 JavaScript
 */
public class MathWebView extends WebView {

    public MathWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFormula(boolean hasFormula) {
        getSettings().setJavaScriptEnabled(hasFormula);
    }
}
