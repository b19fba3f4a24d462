/*
 * Checks the purchase-record detail screen on its own: record() builds a MingXiBean with fixed
 * fields and four chosen ones (type, discount, recharge type, expiry), open() hands it over the
 * way the list screen does, and the tests compare the visible texts in layout order. Between them
 * the tests show how each chosen field changes the title, the discount and validity lines and the
 * payment name.
 */
package com.telrivio.library.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.telrivio.library.R;
import com.telrivio.library.StubScreens;
import com.telrivio.library.mclass.bean.MingXiBean;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GouKaDetailsActivityTest extends StubScreens {

    /**
     * Only the four parameters vary; addTime appears twice, once as date plus weekday ("2026-11-02
     * Mon") and once raw as the last text.
     */
    static MingXiBean record(String type, String discount, String rechargeType, String expirationTime) {
        MingXiBean bean = new MingXiBean();
        bean.setAddTime("2026-11-02 10:15:00");
        bean.setType(type);
        bean.setAttrName("洗剪吹");
        bean.setServiceContent("10次");
        bean.setCardNumber("C1001");
        bean.setAmout("300");
        bean.setFee("360");
        bean.setDiscount(discount);
        bean.setBranchName("一号店");
        bean.setServiceId("洗剪吹");
        bean.setExpirationTime(expirationTime);
        bean.setBranchId("集团下所有门店");
        bean.setRechargeType(rechargeType);
        return bean;
    }

    /** Started as GouKaActivity starts it, with the record as the extra "bean". */
    static GouKaDetailsActivity open(MingXiBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GouKaDetailsActivity.class);
        return Robolectric.buildActivity(GouKaDetailsActivity.class, intent.putExtra("bean", bean)).setup().get();
    }

    @Test
    public void showsACountCardRecord() {
        // Type "1" gives the count-card title and the service line; an empty expiry shows as
        // "永久有效", and recharge type "2" names 支付宝支付.
        GouKaDetailsActivity activity = open(record("1", "", "2", ""));
        assertEquals(Arrays.asList("购卡记录-计次", "2026-11-02  Mon", "洗剪吹——10次", "卡号：C1001", "充值300元抵360元用",
                "一号店", "洗剪吹", "永久有效", "集团下所有门店", "300", "支付宝支付", "2026-11-02 10:15:00"),
                texts(activity.getWindow().getDecorView()));
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsAStoredValueCardRecord() {
        // Type "3" gives the stored-value title with no service line; discount "85" shows as 8.5折,
        // that is 85 / 10, and recharge type "4" names 微信支付.
        GouKaDetailsActivity activity = open(record("3", "85", "4", "2027-10-20"));
        assertEquals(Arrays.asList("购卡记录-储值", "2026-11-02  Mon", "卡号：C1001", "充值300元抵360元用", "享受折扣：8.5折",
                "一号店", "洗剪吹", "集团下所有门店", "300", "微信支付", "2026-11-02 10:15:00"),
                texts(activity.getWindow().getDecorView()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_goukadetails_youxiao).getVisibility());
    }

    @Test
    public void namesEachPaymentKind() {
        // Each pair is a recharge type and its expected name; null falls back to the same cash
        // name as "1". The expiry is non-empty, so it must show as given.
        String[][] kinds = {{"3", "网银支付"}, {"1", "现金支付"}, {null, "现金支付"}};
        for (String[] kind : kinds) {
            GouKaDetailsActivity activity = open(record("1", "", kind[0], "2027-01-01"));
            assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("2027-01-01", kind[1])));
        }
    }
}
