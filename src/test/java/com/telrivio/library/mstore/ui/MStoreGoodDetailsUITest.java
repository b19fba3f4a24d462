/*
 * Drives the product detail screen against the stub server's products: start() builds it with the
 * productId and isTop extras, waits until the loading dialog closes and then idles the main looper
 * so the loaded data reaches the views. The tests cover the picture pager's timed advance, the
 * drag between the goods page and the outline page, the three tabs that show and hide one fragment
 * each, and the failure toasts. assertTabChosen checks tab colours and underlines, and fragment()
 * finds a fragment by class.
 */
package com.telrivio.library.mstore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telrivio.library.R;
import com.telrivio.library.StubScreens;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.mstore.fragment.CommendFragment;
import com.telrivio.library.mstore.fragment.DetailsFragment;
import com.telrivio.library.mstore.fragment.ShangpinFragment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MStoreGoodDetailsUITest extends StubScreens {

    private static ActivityController<MStoreGoodDetailsUI> build(String productId, int isTop) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MStoreGoodDetailsUI.class)
                .putExtra("productId", productId).putExtra("isTop", isTop);
        // The controller is returned unstarted so one test can drive pause, save and stop by hand
        // before the load returns.
        return Robolectric.buildActivity(MStoreGoodDetailsUI.class, intent);
    }

    private static MStoreGoodDetailsUI start(String productId, int isTop) throws InterruptedException {
        MStoreGoodDetailsUI activity = build(productId, isTop).setup().get();
        // Relies on a dialog having been shown during setup; waitFor fails after 10 s if it stays
        // open. The idle after it runs what was posted once the dialog closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertTabChosen(MStoreGoodDetailsUI activity, int chosen) {
        int[] tabs = {R.id.tv_gooddetails_shangpin, R.id.tv_gooddetails_details, R.id.tv_gooddetails_commend};
        int[] lines = {R.id.view_gooddetails_shangpin, R.id.view_gooddetails_details, R.id.view_gooddetails_commend};
        for (int i = 0; i < 3; i++) {
            // Tabs and underlines pair by index: the chosen tab gets confirm_mormal and a VISIBLE
            // underline, the other two title_text and INVISIBLE, never GONE.
            int color = activity.getResources().getColor(i == chosen ? R.color.confirm_mormal : R.color.title_text);
            assertEquals(color, ((TextView) activity.findViewById(tabs[i])).getCurrentTextColor());
            assertEquals(i == chosen ? View.VISIBLE : View.INVISIBLE, activity.findViewById(lines[i]).getVisibility());
        }
    }

    private static <T extends Fragment> T fragment(MStoreGoodDetailsUI activity, Class<T> type) {
        // Returns the first fragment of that class the manager lists, or null when none was added,
        // as in the failed-load test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void loadsTheProductAndAdvancesThePictures() throws Exception {
        MStoreGoodDetailsUI activity = start("p100", 1);
        assertTabChosen(activity, 0);
        View root = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.vp_goodsdetails);
        // The product has three pictures, so the pager holds three pages and the total reads "/3".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("/3", text(root, R.id.tv_totalpage));
        assertEquals("护发精油", text(root, R.id.tv_goodsdetails_name));
        assertEquals("￥：128.00", text(root, R.id.tv_new_good_price));
        // isTop 1 shows the recommend icon; the p200 test, with isTop 0, expects it GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_sp_contain_recommend).getVisibility());
        assertEquals("商品评价(0)", text(root, R.id.tv_sp_contain_pingjia_num));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_sp_contain_commend_no).getVisibility());

        // After a second the first picture, then the next every 2.5 s, wrapping to the first.
        long[] waits = {1000, 2500, 2500, 2500};
        // idleFor moves the clock on by each wait: at 1000 ms page 0, at 3500 page 1, at 6000 page
        // 2, at 8500 back to 0; tv_currentpage shows page + 1.
        int[] pages = {0, 1, 2, 0};
        for (int i = 0; i < pages.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waits[i]));
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(String.valueOf(pages[i] + 1), text(root, R.id.tv_currentpage));
        }
    }

    @Test
    public void aProductArrivingWhileInTheBackgroundShowsOnReturn() throws Exception {
        // The screen goes to the background right after it is shown, so the product arrives while
        // it is stopped and must appear once it is started and resumed again.
        ActivityController<MStoreGoodDetailsUI> screen = build("p100", 1).create().start().resume();
        screen.pause().saveInstanceState(new Bundle()).stop();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("护发精油", text(screen.get().getWindow().getDecorView(), R.id.tv_goodsdetails_name));
    }

    @Test
    public void aProductWithoutPicturesOrOutlineShowsPlaceholders() throws Exception {
        JSONObject data = data();
        // An empty outline array; the server still turns it into the JSON text "[]".
        data.getJSONObject("products").getJSONObject("p200").put("productOutline", new JSONArray());
        save(data);
        MStoreGoodDetailsUI activity = start("p200", 0);
        assertEquals(Collections.singletonList("暂无数据"), texts(activity.findViewById(R.id.second)));
        ViewPager pager = activity.findViewById(R.id.vp_goodsdetails);
        // With no pictures the pager holds one page carrying the default picture as its
        // background.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(R.drawable.img_moren_picture_big, shadowOf(pager.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_sp_contain_recommend).getVisibility());
    }

    /** Drags the two pages from one fraction of their height to another and lets them settle. */
    private static void dragPages(View dragLayout, float from, float to) {
        // from and to are fractions of the layout's height: 0.8 to 0.2 on a 1000-pixel layout
        // drags up from y 800 to y 200. The one-second idle lets the settling slide finish before
        // any check.
        drag(dragLayout, dragLayout.getHeight() * from, dragLayout.getHeight() * to);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The outline page hides the buy bar and shows the plain title in place of the tabs. */
    private static void assertOnOutlinePage(MStoreGoodDetailsUI activity, boolean onOutline) {
        // The outline page sits just below the goods page (top equal to the layout's height) until
        // it is slid fully into view (top 0).
        assertEquals(onOutline ? 0 : activity.findViewById(R.id.draglayout).getHeight(),
                activity.findViewById(R.id.second).getTop());
        assertEquals(onOutline ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll_shangpin_buy).getVisibility());
        assertEquals(onOutline ? View.GONE : View.VISIBLE, activity.findViewById(R.id.ll_goodsdetails).getVisibility());
        assertEquals(onOutline ? View.VISIBLE : View.GONE, activity.findViewById(R.id.tv_goodsdetails_title).getVisibility());
    }

    @Test
    public void draggingUpShowsTheOutlineAndDraggingDownComesBack() throws Exception {
        MStoreGoodDetailsUI activity = start("p100", 1);
        View dragLayout = activity.findViewById(R.id.draglayout);
        // The goods page is taller than the screen here: the first drag scrolls it to its end.
        dragPages(dragLayout, 0.8f, 0.2f);
        // The first long drag only scrolls the goods page to its bottom, so the page stays
        // unswitched.
        assertFalse(((ViewGroup) activity.findViewById(R.id.first)).getChildAt(0).canScrollVertically(1));
        assertOnOutlinePage(activity, false);
        // A drag short of the threshold slides back.
        dragPages(dragLayout, 0.8f, 0.7f);
        assertOnOutlinePage(activity, false);
        dragPages(dragLayout, 0.8f, 0.2f);
        assertOnOutlinePage(activity, true);

        View second = activity.findViewById(R.id.second);
        ListView rows = second.findViewById(R.id.mlv_details_commend);
        ImageView image = rows.getChildAt(0).findViewById(R.id.item_iv_details);
        int width = BaseApplication.getInstance().getScreenWidth();
        // Each outline image gets screen width by half the screen width once it has loaded, which
        // happens later, hence the waits; both outline rows must be laid out before their texts
        // are read.
        waitFor(() -> image.getLayoutParams().height == width / 2);
        assertEquals(width, image.getLayoutParams().width);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("深层滋养，适合干枯发质", "每次取两三滴，抹匀于发尾"), texts(second));

        dragPages(dragLayout, 0.2f, 0.8f);
        assertOnOutlinePage(activity, false);
    }

    private static void choose(MStoreGoodDetailsUI activity, int tab) {
        activity.findViewById(tab).performClick();
        // Idling lets the fragment transaction that the click starts run before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabsSwitchFragmentsAndHighlightTheChosenOne() throws Exception {
        MStoreGoodDetailsUI activity = start("p100", 1);
        // Held on to so the test can later check the goods tab shows this same instance again,
        // hidden and shown rather than replaced.
        ShangpinFragment goods = fragment(activity, ShangpinFragment.class);

        choose(activity, R.id.tv_gooddetails_details);
        assertTabChosen(activity, 1);
        assertTrue(goods.isHidden());
        View outline = fragment(activity, DetailsFragment.class).getView();
        // The outline list fills in later, so the wait is for its two rows.
        waitFor(() -> ((ListView) outline.findViewById(R.id.mlv_details_commend)).getChildCount() == 2);
        assertEquals(Arrays.asList("深层滋养，适合干枯发质", "每次取两三滴，抹匀于发尾"), texts(outline));

        choose(activity, R.id.tv_gooddetails_commend);
        assertTabChosen(activity, 2);
        assertTrue(fragment(activity, DetailsFragment.class).isHidden());
        // The product has no reviews (商品评价(0)), so the review tab shows only the placeholder.
        assertEquals(Collections.singletonList("暂无数据"), texts(fragment(activity, CommendFragment.class).getView()));

        choose(activity, R.id.tv_gooddetails_shangpin);
        assertTabChosen(activity, 0);
        assertSame(goods, fragment(activity, ShangpinFragment.class));
        assertFalse(goods.isHidden());
        assertTrue(fragment(activity, CommendFragment.class).isHidden());

        activity.findViewById(R.id.ib_gooddetails_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsAToast() throws Exception {
        // p999 is not in the data, so the server answers status 404; the screen shows a toast and
        // adds no fragments.
        MStoreGoodDetailsUI activity = start("p999", 1);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        makeServerUnreachable();
        // Clears the first toast so the next check reads only the toast of the unreachable server.
        ShadowToast.reset();
        start("p100", 1);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());

        // The proxy still points at the closed port, but with no network the screen reports the
        // network message rather than the failed request.
        disconnectNetwork();
        start("p100", 1);
        assertEquals("当前无网络连接，请检查网络后再试", ShadowToast.getTextOfLatestToast());
    }
}
