/*
 * Sets an AddressEditFilter on an EditText and checks that setText passes through it. The period,
 * comma and hash are dropped, while Latin letters, digits, Chinese characters, ASCII and
 * full-width parentheses and spaces are kept.
 */
package com.bririrex.app.ui.util.input_filter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressEditFilterTest {

    @Test
    public void addressInputKeepsLettersDigitsBracketsAndSpacesOnly() {
        EditText detail = new EditText(RuntimeEnvironment.getApplication());
        detail.setFilters(new InputFilter[]{new AddressEditFilter()});
        detail.setText("No.5 (rear), 中山路#12（东）");
        assertEquals("No5 (rear) 中山路12（东）", detail.getText().toString());
    }
}
