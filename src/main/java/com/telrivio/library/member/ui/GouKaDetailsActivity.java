/*
 * Displays one card-purchase record passed in from the list screen. onCreate finds the views in
 * initUI, fills them in initData from the MingXiBean carried in the "bean" intent extra, and then
 * wires the back button in bindEvent; initUI must come before initData because initData writes
 * into the views it finds. The header part (date line, icon, name lines) depends on the card type,
 * while the lower rows show branch, service, validity, amount, payment method and payment time.
 * getData fetches the member's records over the network and fills the lower rows from the first
 * record returned, swapping the details container for the message view on failure. getWeekDay
 * turns a yyyy-MM-dd string into a weekday name for the date line.
 */
package com.telrivio.library.member.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.mclass.utils.MclassConfig;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GouKaDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btn_back;
    private TextView tv_title, tv_goka_time, tv_goka_name, tv_goka_thing, tv_goka_youhui;
    private ImageView iv_goka_image;

    private LinearLayout ll_gouka_details_all;

    private TextView tv_gk_details_mendian, tv_gk_details_xiangmu, tv_gk_details_youxiao, tv_gk_details_use_mendian,
            tv_gk_details_pay, tv_gk_details_pay_style, tv_gk_details_pay_time;

    /**
     * Row holding the validity field, shown only for count cards.
     */
    private LinearLayout ll_goukadetails_youxiao;

    private View base_progress;
    private ImageView progress_image;
    private NetMessageView view_base_netmessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goukadetails);
        initUI();
        initData();
        bindEvent();
    }

    private void initData() {
        btn_back.setVisibility(View.VISIBLE);
        // The bean comes from the list screen's item click; every following line reads from it, so
        // the extra has to be present.
        MingXiBean bean = (MingXiBean) getIntent().getSerializableExtra("bean");
        String time = bean.getAddTime();
        // Only a time longer than 10 characters fills the date line: its first 10 characters are
        // taken as the yyyy-MM-dd part, so a value shaped like "yyyy-MM-dd HH:mm:ss" becomes that
        // date, two spaces and its weekday. A bare 10-character date or an empty time leaves the
        // line as the layout set it.
        if (!TextUtils.isEmpty(time)) {
            if (time.length() > 10) {
                String date = time.substring(0, 10);
                tv_goka_time.setText(date + "  " + getWeekDay(date));
            }
        }
        String cardType = bean.getType();
        if (!TextUtils.isEmpty(cardType)) {
            // Type "1" is shown as a count card: attribute and service name, card number, the
            // recharge-versus-credit line, and the validity row visible. Any other non-empty type
            // is shown as a stored-value card. An empty or null type skips both branches, so the
            // title, icon and header lines keep their layout values.
            if ("1".equals(cardType)) {//计次卡
                tv_title.setText("购卡记录-计次");
                iv_goka_image.setImageResource(R.drawable.icon_jici);
                tv_goka_name.setText(bean.getAttrName() + "——" + bean.getServiceContent());
                tv_goka_thing.setText("卡号：" + bean.getCardNumber());
                tv_goka_youhui.setText("充值" + bean.getAmout() + "元抵" + bean.getFee() + "元用");
                ll_goukadetails_youxiao.setVisibility(View.VISIBLE);

            } else {//储值卡
                tv_title.setText("购卡记录-储值");
                iv_goka_image.setImageResource(R.drawable.icon_chuzhi);
                tv_goka_name.setText("卡号：" + bean.getCardNumber());
                tv_goka_thing.setText("充值" + bean.getAmout() + "元抵" + bean.getFee() + "元用");
                // The discount is divided by 10 for display, so a stored "85" shows as 8.5
                // followed by 折. With no discount the third header line is left untouched.
                String discount = bean.getDiscount();
                if (!TextUtils.isEmpty(discount)) {
                    tv_goka_youhui.setText("享受折扣：" + Float.valueOf(discount) / 10 + "折");
                }
                // Stored-value cards hide the validity row, so only count cards show an
                // expiration.
                ll_goukadetails_youxiao.setVisibility(View.GONE);
            }
        }

        tv_gk_details_mendian.setText(bean.getBranchName());
        tv_gk_details_xiangmu.setText(bean.getServiceId());

        String expirationTime = bean.getExpirationTime();
        // An empty or null expiration time is shown as the permanent-validity text instead of a
        // blank field.
        if (TextUtils.isEmpty(expirationTime)) {
            tv_gk_details_youxiao.setText("永久有效");
        } else {
            tv_gk_details_youxiao.setText(expirationTime);
        }

        tv_gk_details_use_mendian.setText(bean.getBranchId());
        tv_gk_details_pay.setText(bean.getAmout());

        // Payment codes "2", "3" and "4" map to their own labels; every other code, including
        // null, falls through to the cash label.
        String rechargeType = bean.getRechargeType();
        if ("2".equals(rechargeType)) {//支付宝
            tv_gk_details_pay_style.setText("支付宝支付");
        } else if ("3".equals(rechargeType)) {//网银
            tv_gk_details_pay_style.setText("网银支付");
        } else if ("4".equals(rechargeType)) {//微信
            tv_gk_details_pay_style.setText("微信支付");
        } else {//现金
            tv_gk_details_pay_style.setText("现金支付");
        }

        // The full add time is shown here, while the date line at the top keeps only its first 10
        // characters.
        tv_gk_details_pay_time.setText(bean.getAddTime());

    }

    @Override
    protected void initUI() {
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_goka_time = (TextView) findViewById(R.id.tv_goka_time);
        tv_goka_name = (TextView) findViewById(R.id.tv_goka_name);
        tv_goka_thing = (TextView) findViewById(R.id.tv_goka_thing);
        tv_goka_youhui = (TextView) findViewById(R.id.tv_goka_youhui);
        iv_goka_image = (ImageView) findViewById(R.id.iv_goka_image);

        ll_gouka_details_all = (LinearLayout) findViewById(R.id.ll_gouka_details_all);

        tv_gk_details_mendian = (TextView) findViewById(R.id.tv_gk_details_mendian);
        tv_gk_details_xiangmu = (TextView) findViewById(R.id.tv_gk_details_xiangmu);
        ll_goukadetails_youxiao = (LinearLayout) findViewById(R.id.ll_goukadetails_youxiao);
        tv_gk_details_youxiao = (TextView) findViewById(R.id.tv_gk_details_youxiao);
        tv_gk_details_use_mendian = (TextView) findViewById(R.id.tv_gk_details_use_mendian);
        tv_gk_details_pay = (TextView) findViewById(R.id.tv_gk_details_pay);
        tv_gk_details_pay_style = (TextView) findViewById(R.id.tv_gk_details_pay_style);
        tv_gk_details_pay_time = (TextView) findViewById(R.id.tv_gk_details_pay_time);

        base_progress = findViewById(R.id.base_progress);
        progress_image = (ImageView) findViewById(R.id.progress_image);
        view_base_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);
    }

    /**
     * Fetches the member's refill records by user id and shows the first one in the lower rows.
     * Unlike the list screen it sends no pageSize. onFinished hides the spinner once the request
     * ends; the offline branch hides it directly, because no callback runs there.
     */
    private void getData() {
        //判断是否有网  回调中开启关闭对话框
        boolean hasNetwork = NetUtils.hasNetwork(this);
        if (hasNetwork) {
            String url = "http://api.service.example/miaojing//member/getUserRefillInfoList";
            RequestParams params = new RequestParams(url);
            // The member's id as stored under MclassConfig.USER_USERID, demo_user when none is.
            params.addBodyParameter("userId", PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(MclassConfig.USER_USERID, "demo_user"));

            //调接口 访问 请求数据
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                    // 响应取消

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // 响应出错
                    ll_gouka_details_all.setVisibility(View.GONE);
                    view_base_netmessage.setVisibility(View.VISIBLE);
                    view_base_netmessage.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    //隐藏加载（始终执行）
                    hideLoading(base_progress, progress_image);
                }

                @Override//访问成功 解析数据
                public void onSuccess(final JSONObject obt) {
                    //此时返回参数是jsonobject，可直接解析
                    int status = obt.optInt("status");
                    if (status == 200) {
                        //成功 请求数据
                        String pageItems = obt.optJSONObject("data").optString("pageItems");
                        List<MingXiBean> mlist = FastJsonTools.getBeans(pageItems, MingXiBean.class);
                        // Detail views are filled when the list has at least one entry.
                        // Otherwise the error view is shown.
                        if (mlist != null && mlist.size() > 0) {
                            //成功 数据不为空
                            ll_gouka_details_all.setVisibility(View.VISIBLE);

                            //成功 请求数据
                            MingXiBean bean = mlist.get(0);
                            // Only the lower rows are refreshed from the fetched record; the
                            // card-type header set in initData stays as it was.
                            tv_gk_details_mendian.setText(bean.getBranchName());
                            tv_gk_details_xiangmu.setText(bean.getServiceId());
                            tv_gk_details_use_mendian.setText(bean.getBranchId());
                            tv_gk_details_pay.setText(bean.getAmout());

                            // Same mapping as initData: codes other than "2", "3" and "4" show as
                            // cash.
                            String rechargeType = bean.getRechargeType();
                            if ("2".equals(rechargeType)) {//支付宝
                                tv_gk_details_pay_style.setText("支付宝支付");
                            } else if ("3".equals(rechargeType)) {//网银
                                tv_gk_details_pay_style.setText("网银支付");
                            } else if ("4".equals(rechargeType)) {//微信
                                tv_gk_details_pay_style.setText("微信支付");
                            } else {//现金
                                tv_gk_details_pay_style.setText("现金支付");
                            }

                            tv_gk_details_pay_time.setText(bean.getAddTime());

                        } else {
                            //失败 无数据
                            ll_gouka_details_all.setVisibility(View.GONE);
                            // An empty or null parsed list is handled the same way as a non-200
                            // status: the details container is hidden and the failure message is
                            // shown.
                            view_base_netmessage.setVisibility(View.VISIBLE);
                            view_base_netmessage.showNetError("获取数据失败");
                        }
                    } else {
                        //失败 无数据
                        ll_gouka_details_all.setVisibility(View.GONE);
                        view_base_netmessage.setVisibility(View.VISIBLE);
                        view_base_netmessage.showNetError("获取数据失败");
                    }


                }
            });
        } else {
            // Without a network the details container is hidden and the plain network-error
            // message is shown.
            ll_gouka_details_all.setVisibility(View.GONE);
            hideLoading(base_progress, progress_image);
            view_base_netmessage.setVisibility(View.VISIBLE);
            view_base_netmessage.showNetError();
        }
    }

    /**
     * Parses with yyyy-MM-dd and formats with pattern "E", the short weekday name in the device's
     * default locale. If parsing fails, the stack trace is printed and an empty string is
     * returned, so the date line ends after the date. Both formatters are created per call, so no
     * SimpleDateFormat instance is shared.
     */
    @SuppressLint("SimpleDateFormat")
    public String getWeekDay(String dateStr) {
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatD = new SimpleDateFormat("E");
        String day = "";
        try {
            Date d = formatYMD.parse(dateStr);
            day = formatD.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    @Override
    public void onClick(View v) {
        // The activity listens for clicks only on the back button, which closes the screen.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }


}
