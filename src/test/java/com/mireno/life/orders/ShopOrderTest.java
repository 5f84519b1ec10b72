/*
 * Places twelve cash orders, opens the order screen on its first tab, and checks that opening it
 * resets the stored new order count to 0. The first tab loads ten rows, pulling up loads the
 * remaining two, and the second tab lists none. pages and list dig through the view pager and the
 * pull-to-refresh wrapper to reach a tab's ListView.
 */
package com.mireno.life.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.AppConstants;
import com.mireno.life.AppTestCase;
import com.mireno.life.R;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.ShopOrderActivity;
import com.mireno.life.adapter.MainPagerAdapter;
import com.mireno.life.fragment.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The order tabs list the shop's orders by status, ten a page, with the tabs' red dots. */
public class ShopOrderTest extends AppTestCase {

    static MainPagerAdapter pages(ShopOrderActivity screen) {
        return (MainPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter();
    }

    /** The list of a tab's fragment. */
    static ListView list(ShopOrderActivity screen, int tab) {
        // The tab's fragment must already have a view, so the tab has to be set up before this is
        // called.
        View root = pages(screen).getItem(tab).getView();
        return ((PullToRefreshListView) root.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    @Test
    public void tabsListOrdersByStatusAPageAtATime() throws Exception {
        String shopId = signInWithShop().get("shopid").getAsString();
        String newest = null;
        for (int i = 0; i < 12; i++) {
            // i % 10 keeps each mobile at eleven digits; orders 10 and 11 reuse the first two
            // numbers.
            newest = server.placeOrder(shopId, ShopHomeTest.order("顾客" + i, "1390000000" + (i % 10), "1",
                    "[{name:'牛奶',price:'6.5',amount:'1',imgurl:'img/milk.png'}]")).get("orderid").getAsString();
        }
        // Set to 12 so that the reset to 0 on opening can be seen.
        PreferenceHelper.getInstance().putInt(AppConstants.newOrderCountKey, 12);
        Intent open = new Intent().putExtra(AppConstants.orderIndexKey, 0);
        ShopOrderActivity screen = Robolectric.buildActivity(ShopOrderActivity.class, open).setup().get();
        assertEquals(0, PreferenceHelper.getInstance().getInt(AppConstants.newOrderCountKey));
        ListView fresh = list(screen, 0);
        waitFor("the first page of new orders", () -> rows(fresh) == 10);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.order_new_purchase_tip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.order_after_sale_tip).getVisibility());
        ((OrderListFragment) pages(screen).getItem(0)).onPullUpToRefresh(null);
        // 12 = the first page of 10 plus the remaining 2.
        waitFor("the second page", () -> rows(fresh) == 12);
        // the accepted orders' tab (type 2) has none of them
        ((TabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ListView accepted = list(screen, 1);
        waitFor("the accepted orders' tab", () -> rows(accepted) == 0);
        // Row position 1 holds the last order placed, so the list shows the newest order first.
        fresh.performItemClick(null, 1, 0);
        Intent detail = nextStarted(screen);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest, detail.getStringExtra(AppConstants.orderIdKey));
    }
}
