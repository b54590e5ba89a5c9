package com.ralreno.palmbusinesshall4imbtvn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import imbtvn.server.RestServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        RestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        RestServer.stop();
    }

    @Test
    public void opensWithThreeTabsAndItsMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabs_rg);
        assertEquals(3, tabs.getChildCount());
        assertEquals("掌上营业厅", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.id_left_menu_frame) instanceof MenuLeftFragment);

        activity.showLeftMenu(null);
        assertTrue(activity.getSlidingMenu().isMenuShowing());
    }
}
