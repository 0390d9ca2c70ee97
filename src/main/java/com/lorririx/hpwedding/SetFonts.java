/*
 * Applies one typeface to any number of text views. Buttons share the same loop because Button is
 * a TextView.
 */
package com.lorririx.hpwedding;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

/**
 * Gives each of the passed views the same typeface.
 */
public class SetFonts {

    /**
     * An empty argument list changes nothing.
     */
    public void setTextFonts(Typeface typeface, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }

    public void setButtonFonts(Typeface typeface, Button... buttons) {
        setTextFonts(typeface, buttons);
    }
}
