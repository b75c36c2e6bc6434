/*
 * A text view inflated from layout attributes, whose setTagText passes the string straight to
 * setText.
 */
package com.belrerix.mcq.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TagView extends AppCompatTextView {
    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagText(String text) {
        setText(text);
    }
}
