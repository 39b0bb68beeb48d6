package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;
import com.bratedex.eyecare.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.Backend;

/** Jobs 37 and 41: my orders from the drawer, paged, filtered by period; in-store orders on their tab; buy again. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Test
    public void ordersFromTheDrawerPageOnAndFilterByPeriod() throws Exception {
        HomeActivity home = Shop.home(true);
        Shop.click(home, R.id.menu_orders);
        MyOrders orders = Shop.next(home, MyOrders.class);
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing));
        assertEquals(7, orders.totalOrderCount);
        // a page of 5 and the loading footer (an empty order)
        assertEquals(6, orders.myOrderAdapter.onlineList.size());
        assertEquals("TEP100000107", orders.myOrderAdapter.onlineList.get(0).getIncrement_id());
        assertEquals(null, orders.myOrderAdapter.onlineList.get(5).getIncrement_id());

        orders.recyclerViewOrders.scrollToPosition(orders.myOrderAdapter.getItemCount() - 1);
        orders.recyclerViewOrders.scrollBy(0, 5000);
        assertTrue(Backend.idleUntil(() -> orders.myOrderAdapter.onlineList.size() == 7));
        assertEquals("TEP100000101", orders.myOrderAdapter.onlineList.get(6).getIncrement_id());

        Shop.click(orders, R.id.img_my_order_filter);
        orders.viewSortPopup.findViewById(R.id.rl_sort_3_month).performClick();
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() == 4));
        assertEquals(4, orders.totalOrderCount);

        orders.onCustomTabButtonViewClicked(false, true);
        assertEquals(1, orders.myOrderAdapter.inStoreList.size());
        assertEquals("BLR001-0000451", orders.myOrderAdapter.inStoreList.get(0).getOrder_no());
        assertEquals(View.VISIBLE, orders.recyclerViewOrders.getVisibility());
    }

    @Test
    public void buyAgainPutsTheOrderedItemInTheCartAndOpensIt() throws Exception {
        MyOrders orders = Shop.myOrders();
        assertEquals("TEP100000106", orders.myOrderAdapter.onlineList.get(1).getIncrement_id()); // one pair of sunglasses
        while (shadowOf(orders).getNextStartedActivity() != null) ; // the screen's own permission requests
        Shop.row(orders.recyclerViewOrders, 1).findViewById(R.id.crd_order_footer_buy_again).performClick();
        assertTrue(Backend.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null));
        Shop.next(orders, ShoppingCartActivity.class);
        com.bratedex.eyecare.ui.cart.Shop.fetchCart();
        assertTrue(com.bratedex.eyecare.ui.cart.Shop.totals().getJSONArray("items").toString().contains("SG2001BLK"));
    }
}
