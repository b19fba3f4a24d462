/*
 * Robolectric tests that call getView on MemberAdapter, MemberCardAdapter and GoodsListAdapter
 * with a ListView parent and compare each row's texts through texts from StubScreens, using its
 * waitFor for photos. Each adapter test hands a row back as convertView for another position to
 * check that the row is reused and fully overwritten. It also checks that updateList(null) leaves
 * the count unchanged. A last test checks the MclassConfig paths against the storage root.
 */
package com.telrivio.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.telrivio.library.mclass.utils.MclassConfig;
import com.telrivio.library.member.adapter.MemberAdapter;
import com.telrivio.library.member.adapter.MemberCardAdapter;
import com.telrivio.library.member.bean.ChuZhiBean;
import com.telrivio.library.member.bean.MemberBean;
import com.telrivio.library.mjj.utils.SDCardUtils;
import com.telrivio.library.mstore.adapter.GoodsListAdapter;
import com.telrivio.library.mstore.bean.GoodsBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The adapters as a calling screen uses them: handed a list, their rows set on a ListView. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest extends StubScreens {
    /**
     * Photo address for rows that should end up with a loaded bitmap; rows with an empty photo are
     * expected to keep a placeholder.
     */
    private static final String PHOTO = "http://img.service.example/goods/red_400x300.png";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ListView parent = new ListView(context);

    /** Waits until the image loader has set the photo: a bitmap, not a placeholder resource. */
    private static void waitForPhoto(ImageView view) throws InterruptedException {
        // A drawable built from a resource reports that resource's id, while -1 means it was set
        // from a bitmap, so a placeholder never satisfies the check.
        waitFor(() -> view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
    }

    /**
     * Every member built here has serviceDays "3" and birthdays "5", so only name, photo and type
     * vary.
     */
    private static MemberBean member(String nickName, String photo, String type) {
        MemberBean member = new MemberBean();
        member.setNickName(nickName);
        member.setPhoto(photo);
        member.setServiceDays("3");
        member.setType(type);
        member.setBirthdays("5");
        return member;
    }

    @Test
    public void memberAdapterShowsEachMemberAndReportsChatTaps() throws Exception {
        List<Integer> chats = new ArrayList<>();
        // Type "1" without a photo, then type "2" with one, covering both row layouts.
        List<MemberBean> members = Arrays.asList(member("小雨", "", "1"), member("阿杰", PHOTO, "2"));
        MemberAdapter adapter = new MemberAdapter(context, members, chats::add);
        View row = adapter.getView(0, null, parent);
        assertEquals(Arrays.asList("小雨", "生日", "还有5天生日", "3天前到店"), texts(row));
        ImageView photo = row.findViewById(R.id.riv_member_photo);
        assertEquals(R.drawable.icon_pic, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // Reusing row for position 1 must return the same object, with row 0's birthday lines gone
        // from it.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(Arrays.asList("阿杰", "3天前到店"), texts(row));
        waitForPhoto(photo);
        row.findViewById(R.id.iv_member_chat).performClick();
        // The chat tap reports the row's position, 1, to the callback.
        assertEquals(Collections.singletonList(1), chats);
        adapter.updateList(null);
        assertEquals(2, adapter.getCount());
    }

    private static ChuZhiBean card(boolean show, String type, String discount, String expirationTime, String cardType) {
        ChuZhiBean card = new ChuZhiBean();
        card.setShow(show);
        card.setType(type);
        card.setNum("2");
        card.setCardNumber("K0" + type);
        card.setRemainingNumber("8");
        card.setBalance("520");
        card.setAmount("1000");
        card.setFee("1200");
        card.setDiscount(discount);
        card.setExpirationTime(expirationTime);
        card.setCardType(cardType);
        card.setBranchIdName("一号店");
        card.setHairdressingItem("烫染");
        return card;
    }

    @Test
    public void memberCardAdapterShowsTheCountOrStoredValuePanel() {
        // A count card with show true; a stored-value card with discount "85", a dated expiry and
        // cardType "2"; and a stored-value card with an empty discount and a "null" expiry.
        List<ChuZhiBean> cards = Arrays.asList(card(true, "2", "", "null", "1"),
                card(false, "3", "85", "2027-12-31", "2"), card(false, "3", "", "null", "1"));
        MemberCardAdapter adapter = new MemberCardAdapter(context, cards);
        View row = adapter.getView(0, null, parent);
        // Count card: num 2 goes into the header, remainingNumber 8 and amount 1000 are shown, the
        // "null" expiry reads as lifelong, and cardType "1" names the branch.
        assertEquals(Arrays.asList("计次卡    (共2张)", "计次", "卡号：K02", "8", "实付款(元)：1000", "有效期：终生有效",
                "使用门店：一号店"), texts(row));
        assertEquals(View.GONE, row.findViewById(R.id.view_member).getVisibility());

        assertSame(row, adapter.getView(1, row, parent));
        // Stored value: balance 520, discount "85" shown as "8.5折", amount 1000 and fee 1200 in
        // one line, the given date, cardType "2" as all stores, and the item.
        assertEquals(Arrays.asList("卡号：K03", "520", "享受折扣:8.5折", "充值1000元抵1200元用", "有效期：2027-12-31",
                "使用门店：集团下所有门店", "使用项目：烫染"), texts(row));
        assertEquals(View.VISIBLE, row.findViewById(R.id.view_member).getVisibility());
        // An empty discount reads "暂无"; this row is built fresh, not reused.
        assertTrue(texts(adapter.getView(2, null, parent)).containsAll(Arrays.asList("享受折扣:暂无", "有效期：终生有效")));
        adapter.updateList(null);
        assertEquals(3, adapter.getCount());
    }

    private static GoodsBean goods(int isTop, String picture, String name, String price) {
        GoodsBean goods = new GoodsBean();
        goods.setIsTop(isTop);
        goods.setListPicture(picture);
        goods.setProductName(name);
        goods.setProductPrice(price);
        return goods;
    }

    @Test
    public void goodsListAdapterShowsPhotoBadgeNameAndPrice() throws Exception {
        // One top item with a photo, then one that is not top and has an empty picture.
        GoodsListAdapter adapter = new GoodsListAdapter(context,
                Arrays.asList(goods(1, PHOTO, "护发精油", "128.00"), goods(0, "", "造型梳", "39.90")));
        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_store_good_recommend).getVisibility());
        assertEquals(Arrays.asList("护发精油", "￥：128.00"), texts(row));
        ImageView photo = row.findViewById(R.id.iv_store_good_photo);
        waitForPhoto(photo);

        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(View.GONE, row.findViewById(R.id.iv_store_good_recommend).getVisibility());
        assertEquals(Arrays.asList("造型梳", "￥：39.90"), texts(row));
        // After reuse, the empty picture puts the img_moren_picture_big placeholder back in place
        // of row 0's loaded bitmap.
        assertEquals(R.drawable.img_moren_picture_big, shadowOf(photo.getDrawable()).getCreatedFromResId());
        adapter.updateList(null);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void mclassConfigPathsLieUnderTheStorageRoot() {
        // Expected root: the external storage directory plus "/" when it is mounted, otherwise
        // "/sdcard/".
        String root = SDCardUtils.isSDCardEnable() ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" : "/sdcard/";
        // All four paths must begin with that root followed by ".dbn/".
        assertEquals(root + ".dbn/", MclassConfig.ROOT_PATH);
        assertEquals(root + ".dbn/magic_images/", MclassConfig.IMAGE_PATH);
        assertEquals(root + ".dbn/.magic_hair/", MclassConfig.CACHED_IMAGE_PATH);
        assertEquals(root + ".dbn/magichair_temp_dir/", MclassConfig.PUBLISH_TEMP_PATH);
    }
}
