/*
 * Drives AppShellPresenter with a two-tab AppShellConfig under Robolectric and records every
 * callback as a string in events, so that one list checks both the order and the content of calls.
 * Tab 0 is a PlainTab with the plain enter and leave callbacks. Tab 1 is a NamedTab whose extended
 * callbacks carry the tab name and whose onTabClick returns intercept. The presenter's item
 * callback records the index and animation flag it is asked to show. The tests cover index
 * fallback, leave before enter on a page change, and tab clicks that switch in place, are
 * intercepted, open a URL or are ignored.
 */
package com.calverex.smart.appshell.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calverex.smart.api.tab.BaseTabWidget;
import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabChangeListenerEx;
import com.calverex.smart.api.tab.ITabGetter;
import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.config.AppShellConfig;
import com.calverex.smart.appshell.config.TabConfig;
import com.calverex.smart.appshell.model.TabInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellPresenterTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AppShellConfig config;
    private AppShellPresenter presenter;

    private class PlainTab implements ITabGetter, ITabChangeListener {
        public void onEnter() {
            events.add("enter");
        }

        public void onLeave() {
            events.add("leave");
        }
    }

    private class NamedTab extends BaseTabWidget implements ITabChangeListenerEx {
        boolean intercept;

        public void onEnterEx(String name) {
            events.add("enterEx " + name);
        }

        public void onLeaveEx(String name) {
            events.add("leaveEx " + name);
        }

        @Override
        public boolean onTabClick(View view) {
            return intercept;
        }
    }

    /**
     * The TabConfig is stored as a keyed tag under the multi-page layout id; a view without that
     * tag carries no index, name or url, which the last click test relies on.
     */
    private View tabView(int index, String name, String url) {
        View view = new View(activity);
        TabConfig tabConfig = new TabConfig();
        tabConfig.index = index;
        tabConfig.name = name;
        tabConfig.url = url;
        view.setTag(R.layout.appshell_activity_multi_page, tabConfig);
        return view;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = new AppShellConfig();
        config.mFragmentTabGetter.add(new PlainTab());
        config.mFragmentTabGetter.add(new NamedTab());
        // Tab 0's view has no TabConfig, while tab 1's view is named "mine", the name the
        // NamedTab's extended callbacks are expected to receive.
        config.mFragmentTabView.add(new View(activity));
        config.mFragmentTabView.add(tabView(1, "mine", null));
        presenter = new AppShellPresenter((index, anim) -> events.add("item " + index + " " + anim), config);
    }

    @Test
    public void showTabFallsBackToFirstWhenOutOfRange() {
        presenter.showTab(1, true);
        // Both 5 and -1 lie outside the two tabs, so each is expected to fall back to index 0,
        // with the animation flag passed through unchanged.
        presenter.showTab(5, false);
        presenter.showTab(-1, false);
        assertEquals(List.of("item 1 true", "item 0 false", "item 0 false"), events);
    }

    @Test
    public void pageSelectionCallsLeaveThenEnterOnce() {
        presenter.showTab(0, false);
        events.clear();
        presenter.onFragmentPageSelected(1);
        // Selecting the page that is already current has to add nothing, so events holds exactly
        // one leave and one enter.
        presenter.onFragmentPageSelected(1);
        assertEquals(List.of("leave", "enterEx mine"), events);
        events.clear();
        presenter.onFragmentPageSelected(0);
        assertEquals(List.of("leaveEx mine", "enter"), events);
    }

    @Test
    public void tabClickSwitchesInPlaceOrRoutesUrl() {
        NamedTab widget = (NamedTab) config.mFragmentTabGetter.get(1);
        View local = config.mFragmentTabView.get(1);
        TabInfoBean info = new TabInfoBean();
        info.mTabView = local;
        info.mTabGetter = widget;
        // The TabInfoBean links the view to its widget, so a click on that view can reach the
        // widget's onTabClick.
        config.mTabInfoBeans.add(info);

        presenter.onTabClick(activity, local, false);
        assertEquals(List.of("item 1 false"), events);

        // With intercept true the widget consumes the click, so the count stays at the one item
        // event from before.
        widget.intercept = true;
        presenter.onTabClick(activity, local, false);
        assertEquals(1, events.size());

        // A tab with a url starts an activity for that address instead of switching, and events
        // stays at one entry.
        presenter.onTabClick(activity, tabView(0, "web", "https://example.test/page"), false);
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.test/page", routed.getDataString());
        assertEquals(1, events.size());

        // A view with no TabConfig starts nothing and switches nothing.
        presenter.onTabClick(activity, new View(activity), false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, events.size());
    }
}
