/*
 * Drives the purchase-record list screen under Robolectric against the stub server that
 * StubScreens starts, editing the copied data file before or during a test to choose what the
 * server answers. Each test builds the screen with start(), waits with waitLoaded until the
 * progress view is gone, and then reads rows through the list's adapter. The adapter is a
 * HeaderViewListAdapter, so rows start at position 1 while records() counts only the wrapped
 * records. Unless a test stores a user id in the default settings, the records read are those
 * under "demo_user".
 */
package com.telrivio.library.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.R;
import com.telrivio.library.StubScreens;
import com.telrivio.library.mclass.utils.MclassConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GouKaActivityTest extends StubScreens {

    private GouKaActivity start() {
        // setup() runs the lifecycle up to a visible screen; the load it starts is answered by the
        // stub server on another thread, which is why callers follow it with waitLoaded.
        return Robolectric.buildActivity(GouKaActivity.class).setup().get();
    }

    private static ListView list(GouKaActivity activity) {
        // The id names the pull-to-refresh wrapper; getRefreshableView gives the inner ListView,
        // the one that holds the adapter and takes item clicks.
        return ((PullToRefreshListView) activity.findViewById(R.id.ptrg_base)).getRefreshableView();
    }

    /** The row of the list at that position; the pull-to-refresh header is row 0. */
    private static View row(GouKaActivity activity, int position) {
        // A null convertView makes the adapter build a fresh row on each call, so the result is a
        // detached copy and not the row on screen.
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    private static int records(GouKaActivity activity) {
        // Counts only the wrapped adapter's items, so the pull-to-refresh header is left out:
        // three records give 3, not 4.
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String message(GouKaActivity activity) {
        return ((TextView) activity.findViewById(R.id.view_base_netmessage)).getText().toString();
    }

    private static void waitLoaded(GouKaActivity activity) throws InterruptedException {
        // The progress view going GONE marks a finished load, whether it succeeded, came back
        // empty or failed; waitFor idles the main looper so the response callbacks run, and fails
        // after 10 s.
        waitFor(() -> activity.findViewById(R.id.base_progress).getVisibility() == View.GONE);
    }

    @Test
    public void listsTheRecordsAndOpensOneOnTap() throws Exception {
        GouKaActivity activity = start();
        assertEquals("购卡记录", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        waitLoaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.view_base_netmessage).getVisibility());
        assertEquals(3, records(activity));
        assertEquals(Arrays.asList("2026-11-02  Mon", "洗剪吹——10次", "卡号：C1001", "充值300元抵360元用"), texts(row(activity, 1)));
        // Only the second record shows a discount line, and only the first shows a service line;
        // the third row has neither, which the reuse check below relies on.
        assertEquals(Arrays.asList("2026-10-20  Tue", "卡号：C2002", "充值1000元抵1200元用", "享受折扣：8.5折"), texts(row(activity, 2)));
        assertEquals(Arrays.asList("2026-09-05  Sat", "卡号：C3003", "充值500元抵550元用"), texts(row(activity, 3)));
        // A row that showed a count card and is reused for a card without discount.
        assertEquals(texts(row(activity, 3)), texts(list(activity).getAdapter().getView(3, row(activity, 1), list(activity))));
        // Row 1 is a count card and row 2 a stored-value card, so each must carry its own icon
        // resource.
        ImageView countIcon = row(activity, 1).findViewById(R.id.iv_goka_image);
        ImageView valueIcon = row(activity, 2).findViewById(R.id.iv_goka_image);
        assertEquals(R.drawable.icon_jici, shadowOf(countIcon.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_chuzhi, shadowOf(valueIcon.getDrawable()).getCreatedFromResId());

        // Position 2 is the second record because the header takes 0; the click should start the
        // detail screen, and its intent is used as is to build that screen.
        list(activity).performItemClick(row(activity, 2), 2, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        GouKaDetailsActivity details = Robolectric.buildActivity(GouKaDetailsActivity.class, opened).setup().get();
        assertTrue(texts(details.getWindow().getDecorView()).containsAll(Arrays.asList("购卡记录-储值", "卡号：C2002", "微信支付")));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheRecordsOfTheMemberStoredInTheSettings() throws Exception {
        JSONObject data = data();
        JSONArray records = data.getJSONObject("records").getJSONArray("demo_user");
        // subList(2, 3) copies just the third record (C3003) under the new key; save writes it so
        // the next request sees it.
        data.getJSONObject("records").put("member_42", new JSONArray(records.subList(2, 3)));
        save(data);
        // Stored before start(), so the screen's first request already asks for member_42.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(MclassConfig.USER_USERID, "member_42").commit();
        GouKaActivity activity = start();
        waitLoaded(activity);
        assertEquals(1, records(activity));
        assertTrue(texts(row(activity, 1)).contains("卡号：C3003"));
    }

    @Test
    public void pullingDownLoadsTheListAgain() throws Exception {
        GouKaActivity activity = start();
        waitLoaded(activity);
        JSONObject data = data();
        JSONArray records = data.getJSONObject("records").getJSONArray("demo_user");
        // The clone keeps every field of the first record but the card number, and is appended
        // last, so after the reload it is row 4.
        records.add(((JSONObject) records.getJSONObject(0).clone()).fluentPut("cardNumber", "C4004"));
        save(data);
        // A 400-pixel drag down from near the top pulls the list past its refresh threshold; the
        // new record shows only if the pull sends a new request.
        drag(activity.findViewById(R.id.ptrg_base), 20, 420);
        waitFor(() -> records(activity) == 4);
        assertTrue(texts(row(activity, 4)).contains("卡号：C4004"));
    }

    @Test
    public void noRecordsShowsTheEmptyMessage() throws Exception {
        JSONObject data = data();
        // An empty array still gets a status 200 answer, with empty pageItems, so this is the
        // empty case rather than an error.
        data.getJSONObject("records").put("demo_user", new JSONArray());
        save(data);
        GouKaActivity activity = start();
        waitLoaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ptrg_base).getVisibility());
        assertEquals("暂无购卡记录", message(activity));
        // Only an error reloads on a tap.
        activity.findViewById(R.id.view_base_netmessage).performClick();
        // The progress view staying GONE shows the tap started no load.
        assertEquals(View.GONE, activity.findViewById(R.id.base_progress).getVisibility());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapReloads() throws Exception {
        JSONObject data = data();
        // Two separate parses: data stays unchanged for restoring later, while unknownUser lacks
        // demo_user so the server answers status 404.
        JSONObject unknownUser = data();
        unknownUser.getJSONObject("records").remove("demo_user");
        save(unknownUser);
        GouKaActivity activity = start();
        waitLoaded(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.ptrg_base).getVisibility());
        assertEquals("获取数据失败", message(activity));

        save(data);
        activity.findViewById(R.id.view_base_netmessage).performClick();
        // Checked before any waiting: the tap hides the message and shows progress at once, before
        // the response arrives.
        assertEquals(View.GONE, activity.findViewById(R.id.view_base_netmessage).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_progress).getVisibility());
        waitLoaded(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ptrg_base).getVisibility());
        assertEquals(3, records(activity));

        // The closed port lasts until @After restores it, so the refresh below fails to connect.
        makeServerUnreachable();
        drag(activity.findViewById(R.id.ptrg_base), 20, 420);
        waitFor(() -> activity.findViewById(R.id.view_base_netmessage).getVisibility() == View.VISIBLE);
        assertEquals("获取数据失败", message(activity));
    }

    @Test
    public void noNetworkShowsTheNetworkErrorWithoutARequest() throws Exception {
        disconnectNetwork();
        GouKaActivity activity = start();
        // With no active network the progress view never appears, which is how the test tells no
        // request was started.
        assertEquals(View.GONE, activity.findViewById(R.id.base_progress).getVisibility());
        // The pause and idle give any stray background load time to report before the final
        // checks.
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ptrg_base).getVisibility());
        assertEquals("当前无网络连接，请检查网络后再试", message(activity));
    }
}
