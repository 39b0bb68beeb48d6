/*
 * Checks My Orders against the seeded backend: the first page and further paging when scrolled to
 * the end, the period filter, and the In-Store tab. It also checks how a completed in-store order
 * is labelled, and Buy Again. A one-item order goes straight to the cart. A two-item order goes
 * through a dialog and the order's detail screen. daysAgo formats dates the way rows show them, so
 * date assertions follow the current clock.
 */
package com.bratedex.eyecare.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.bratedex.eyecare.R;
import com.bratedex.eyecare.ui.cart.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.Backend;
import app.api.Screens;

/** Jobs 37 and 41: my orders from the drawer, paged, filtered by period; in-store orders on their tab; buy again. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * Subtracts whole days of 86,400,000 ms from now and formats the result as dd/MM/yyyy in the
     * default time zone; for 2 it gives the date two days before today. The long literal keeps the
     * multiplication out of int overflow.
     */
    static String daysAgo(int days) {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void ordersFromTheDrawerPageOnAndFilterByPeriod() throws Exception {
        MyOrders orders = Shop.myOrders();
        // The account's total of 7 is more than one page, so paging has more to load.
        assertEquals(7, orders.totalOrderCount);
        // a page of 5 and the loading footer (an empty order)
        assertEquals(6, orders.myOrderAdapter.onlineList.size());
        java.util.List<String> first = Shop.texts(Shop.row(orders.recyclerViewOrders, 0));
        // The row joins price and date with " | ". The row's texts go into the failure message so
        // a mismatch shows what was displayed.
        assertTrue(first.toString(), first.contains("₹1999 | " + daysAgo(2)));

        // Scrolling to the last adapter position and then past it makes the list ask for the next
        // page. The wait ends when the list holds 7 entries, the last being TEP100000101.
        orders.recyclerViewOrders.scrollToPosition(orders.myOrderAdapter.getItemCount() - 1);
        orders.recyclerViewOrders.scrollBy(0, 5000);
        assertTrue(Backend.idleUntil(() -> orders.myOrderAdapter.onlineList.size() == 7));
        assertEquals("TEP100000101", orders.myOrderAdapter.onlineList.get(6).getIncrement_id());

        // The filter icon must be visible with an image before it is clicked. Choosing Last 3
        // months reloads the list, and 4 orders fall in that period, so both the list and the
        // total become 4.
        ImageView filter = orders.findViewById(R.id.img_my_order_filter);
        assertTrue(filter.isShown() && filter.getDrawable() != null);
        Screens.click(filter);
        Screens.click(Screens.withText(orders.viewSortPopup, "Last 3 months"));
        assertTrue(Backend.idleUntil(() -> !orders.isRefreshing && orders.myOrderAdapter.onlineList.size() == 4));
        assertEquals(4, orders.totalOrderCount);

        // In-Store shows its list in the same recycler view, which must stay visible after the
        // switch.
        Screens.click(Screens.withText(orders.getWindow().getDecorView(), "In-Store"));
        assertEquals(1, orders.myOrderAdapter.inStoreList.size());
        assertTrue(Shop.texts(Shop.row(orders.recyclerViewOrders, 0)).contains("BLR001-0000451"));
        assertEquals(View.VISIBLE, orders.recyclerViewOrders.getVisibility());
    }

    @Test
    public void aCompletedInStoreOrderShowsAsDelivered() throws Exception {
        MyOrders orders = Shop.myOrders();
        Screens.click(Screens.withText(orders.getWindow().getDecorView(), "In-Store"));
        // Row 1 of the In-Store tab is the completed order, and it must read DELIVERED.
        java.util.List<String> complete = Shop.texts(Shop.row(orders.recyclerViewOrders, 1));
        assertTrue(complete.toString(), complete.contains("BLR001-0000388") && complete.contains("DELIVERED"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp") // the cart lays out all its lines
    public void buyAgainPutsTheOrderedItemsInTheCartAndOpensIt() throws Exception {
        MyOrders orders = Shop.myOrders();
        assertTrue(Shop.texts(Shop.row(orders.recyclerViewOrders, 1)).contains("TEP100000106")); // one pair of sunglasses
        while (shadowOf(orders).getNextStartedActivity() != null) ; // the screen's own permission requests
        // Earlier started intents have been drained, so the next one seen is from Buy Again. For
        // this single-item order it must be the cart screen, started after the backend call
        // returns.
        Screens.click(Screens.withText(Shop.row(orders.recyclerViewOrders, 1), "Buy Again"));
        assertTrue(Backend.idleUntil(() -> shadowOf(orders).peekNextStartedActivity() != null));
        Shop.next(orders, ShoppingCartActivity.class);
        // Reads the cart back from the backend and checks that the ordered item's code is among
        // its items.
        com.bratedex.eyecare.ui.cart.Shop.fetchCart();
        assertTrue(com.bratedex.eyecare.ui.cart.Shop.totals().getJSONArray("items").toString().contains("SG2001BLK"));

        // an order of two items: the dialog's OK opens the order, which puts both into the cart
        View twoItems = Shop.row(orders.recyclerViewOrders, 3);
        assertTrue(Shop.texts(twoItems).contains("TEP100000104"));
        Screens.click(Screens.withText(twoItems, "Buy Again"));
        // For the two-item order Buy Again first shows a dialog. After OK the detail screen opens,
        // and it must start another activity, the cart, before the test builds it.
        Screens.click(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        OrderDetailActivity detail = Shop.next(orders, OrderDetailActivity.class);
        assertTrue(Backend.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        ShoppingCartActivity cart = Shop.next(detail, ShoppingCartActivity.class);
        // Three names are awaited, though the order has two items; the sunglasses come from the
        // earlier Buy Again still in the cart.
        for (String name : new String[] {"Half Rim Browline Eyeglasses", "Daily Clear Contact Lenses (30 lenses)", "Aviator Polarised Sunglasses"}) {
            com.bratedex.eyecare.ui.cart.Shop.waitForText(cart, name);
        }
    }
}
