/*
 * Launches HomeActivity through the test helpers, prints every visible text in its content view to
 * standard output, and fails unless the model-test button is enabled.
 */
package com.belrerix.mcq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.astapp.hsc_psychology_book.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a launcher would and prints what the home screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        TestSupport.resetDatabase();
    }

    @Test
    public void launcherIntentOpensHomeWithItsEntries() {
        Activity home = TestSupport.startHome();
        System.out.println("Home screen:");
        print(home.findViewById(android.R.id.content));
        assertTrue(home.findViewById(R.id.btnModelTest).isEnabled());
    }

    /**
     * Walks the view tree depth first. A hidden view skips its whole subtree, a text view prints
     * one indented line, and any other group recurses into its children in order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is checked before ViewGroup, so a Button, which is a TextView, prints its
        // label.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
