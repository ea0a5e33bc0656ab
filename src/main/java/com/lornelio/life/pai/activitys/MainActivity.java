/*
 * Hosts four fragment tabs (home, brush choice, plaything and mine) in a FragmentTabHost, using a
 * custom bar of four LinearLayouts in place of the host's indicators. Each bar item gets its click
 * listener from MainController. onTabSelected maps the clicked item to a tab index, switches the
 * host and marks only that item selected. The home item is clicked during setup. A "flag" extra of
 * "mine", at launch or on a new intent, clicks the last item instead. The back key goes to the
 * controller, and the controller checks the version at startup.
 */
package com.lornelio.life.pai.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.lornelio.life.pai.R;
import com.lornelio.life.pai.controlls.MainController;
import com.lornelio.life.pai.fragments.BrushChoiceFragment;
import com.lornelio.life.pai.fragments.HomeFragment;
import com.lornelio.life.pai.fragments.MineFragment;
import com.lornelio.life.pai.fragments.PlayThingFragment;
import com.lornelio.life.pai.utils.Utils;

public class MainActivity extends FragmentActivity {

    private LinearLayout tabLayout;

    private LinearLayout homeTab, brushTab, safeTab, orderTab;

    private FragmentTabHost mTabHost;

    private MainController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to happen before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initViews();
        initTools();
        // Checked after initTools has already selected home, so this click overrides that default.
        if ("mine".equals(getIntent().getStringExtra("flag"))) {
            orderTab.performClick();
        }

        controller.checkVersion();
    }

    private void initViews() {
        controller = new MainController(this);
        tabLayout = (LinearLayout) findViewById(R.id.tabTools);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab indices follow the order of the addTab calls below (Home 0, Brush 1, Play 2, Mine
        // 3), which the numbers in onTabSelected depend on.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.addTab(mTabHost.newTabSpec("Home").setIndicator("Home"),
                HomeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("Brush").setIndicator("Brush"),
                BrushChoiceFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("Play").setIndicator("Play"),
                PlayThingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("Mine").setIndicator("Mine"),
                MineFragment.class, null);
    }

    private void initTools() {
        homeTab = (LinearLayout) findViewById(R.id.tabHome);
        brushTab = (LinearLayout) findViewById(R.id.tabBrush);
        safeTab = (LinearLayout) findViewById(R.id.tabSafe);
        orderTab = (LinearLayout) findViewById(R.id.tabOrder);
        ViewGroup.LayoutParams homeParams = homeTab.getLayoutParams();
        ViewGroup.LayoutParams brushParams = brushTab.getLayoutParams();
        ViewGroup.LayoutParams safeParams = safeTab.getLayoutParams();
        ViewGroup.LayoutParams orderParams = orderTab.getLayoutParams();
        // All four bar items get the same width from Utils.getGoalWidth(25, this).
        homeParams.width = Utils.getGoalWidth(25, this);
        brushParams.width = Utils.getGoalWidth(25, this);
        safeParams.width = Utils.getGoalWidth(25, this);
        orderParams.width = Utils.getGoalWidth(25, this);

        homeTab.setOnClickListener(controller.onTabSelected());
        brushTab.setOnClickListener(controller.onTabSelected());
        safeTab.setOnClickListener(controller.onTabSelected());
        orderTab.setOnClickListener(controller.onTabSelected());

        // Selects the first tab by default through the same listener a user tap would fire.
        homeTab.performClick();
    }

    /**
     * Maps a bar item's id to the host index; an id outside the four cases leaves the index at 0,
     * the home tab.
     */
    public void onTabSelected(View v) {
        int currentTab = 0;
        switch (v.getId()) {
            case R.id.tabHome:
                currentTab = 0;
                break;
            case R.id.tabBrush:
                currentTab = 1;
                break;
            case R.id.tabSafe:
                currentTab = 2;
                break;
            case R.id.tabOrder:
                currentTab = 3;
                break;
        }

        mTabHost.setCurrentTab(currentTab);

        LinearLayout selectedLayout = (LinearLayout) v;
        selectedLayout.setSelected(true);
        // Every child of tabLayout is cast to LinearLayout, so the bar must hold only
        // LinearLayouts; all of them except the clicked one are deselected.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) tabLayout.getChildAt(i);
            if (child != selectedLayout) {
                child.setSelected(false);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String flag = intent.getStringExtra("flag");

        if ("mine".equals(flag)) {
            orderTab.performClick();
        }
    }

    /**
     * Public and starting at 0; nothing in this class reads it.
     */
    public long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to controller.exit() and super.onKeyDown is skipped, so Activity's
        // default back handling does not start from this press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controller.exit();

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
