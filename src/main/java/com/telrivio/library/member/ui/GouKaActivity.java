/*
 * Shows a member's card-purchase history as a pull-to-refresh list and opens a detail screen for a
 * tapped row. onCreate inflates the shared list layout. initUI then finds the views and installs
 * the refresh, retry and item-click listeners, and bindEvent attaches the adapter and starts the
 * first load; initUI must run first because bindEvent uses the views it finds. Every load goes
 * through getData, which fetches the records in one GET and refills gkList in place, the same list
 * instance the adapter holds. nodata then chooses between the list and the empty message, while
 * failures replace the list with the error view.
 */
package com.telrivio.library.member.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrivio.library.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mclass.bean.MingXiBean;
import com.telrivio.library.mclass.utils.MclassConfig;
import com.telrivio.library.member.adapter.GoKaAdapter;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.view.NetMessageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述 购卡记录
 */
public class GouKaActivity extends BaseActivity implements View.OnClickListener {

    private View base_top;
    private ImageButton btn_back;
    private TextView tv_title;
    private PullToRefreshListView ptrg_bill;
    private View bill_progress;
    private ImageView progress_image;
    private NetMessageView view_bill_netmessage;

    /**
     * Backing list shared by reference with goKaAdapter; it is only cleared and refilled, never
     * reassigned, so the adapter keeps pointing at the current rows.
     */
    private List<MingXiBean> gkList;
    private GoKaAdapter goKaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_listview);

        initUI();
        bindEvent();
    }

    @Override
    protected void initUI() {

        base_top = findViewById(R.id.base_top);
        base_top.setVisibility(View.VISIBLE);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_back.setVisibility(View.VISIBLE);
        tv_title.setText("购卡记录");
        ptrg_bill = (PullToRefreshListView) findViewById(R.id.ptrg_base);
        // Only the pull-down gesture is enabled, so there is no load-more at the bottom and every
        // refresh reloads the whole list.
        ptrg_bill.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        bill_progress = findViewById(R.id.base_progress);
        progress_image = (ImageView) findViewById(R.id.progress_image);
        view_bill_netmessage = (NetMessageView) findViewById(R.id.view_base_netmessage);

        //下拉刷新
        ptrg_bill.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                getData();

            }
        });

        //错误页面重新加载
        view_bill_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

            @Override
            public void onRefreshDeal() {
                // The retry path hides the error view and shows the spinner before requesting;
                // onFinished hides the spinner again once the request ends.
                view_bill_netmessage.setVisibility(View.GONE);
                showLoading(bill_progress, progress_image);
                getData();
            }
        });

        //设置item点击事件
        ptrg_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its header row at position 0, so data rows start
                // at position 1: tapping the first record gives position 1 and gkList index 0. The
                // whole bean travels as the "bean" extra, which GouKaDetailsActivity reads back as
                // Serializable.
                MingXiBean bean = gkList.get(position - 1);
                Intent intent = new Intent(GouKaActivity.this, GouKaDetailsActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void bindEvent() {
        btn_back.setOnClickListener(this);

        // The null checks keep an existing list and adapter if bindEvent runs again, so the pair
        // stays linked.
        if (gkList == null) {
            gkList = new ArrayList<>();
        }
        if (goKaAdapter == null) {
            goKaAdapter = new GoKaAdapter(GouKaActivity.this, gkList);
        }
        ptrg_bill.setAdapter(goKaAdapter);
        //显示加载中对话框，请求数据，和显示数据
        showLoading(bill_progress, progress_image);
        getData();
    }

    /**
     * With a network it requests the purchase list, and the callback resets the spinner and pull
     * state when the request ends; without one it shows the no-network view and hides the spinner
     * itself, since no callback will run.
     */
    private void getData() {

        //判断是否有网  回调中开启关闭对话框
        boolean hasNetwork = NetUtils.hasNetwork(GouKaActivity.this);
        if (hasNetwork) {
            String url = "http://api.service.example/miaojing//member/getUserRefillInfoList";
            RequestParams params = new RequestParams(url);
            // The member's id as stored under MclassConfig.USER_USERID, demo_user when none is.
            params.addBodyParameter("userId", PreferenceManager.getDefaultSharedPreferences(GouKaActivity.this)
                    .getString(MclassConfig.USER_USERID, "demo_user"));
            // A page size of 9999 asks for the records in a single page, so the screen has no
            // paging logic.
            params.addBodyParameter("pageSize", String.valueOf(9999));

            //调接口 访问 请求数据
            x.http().get(params, new Callback.CommonCallback<JSONObject>() {

                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                    // 响应取消

                }

                @Override
                public void onError(Throwable arg0, boolean arg1) {
                    // 响应出错
                    ptrg_bill.setVisibility(View.GONE);
                    view_bill_netmessage.setVisibility(View.VISIBLE);
                    view_bill_netmessage.showNetError("获取数据失败");
                }

                @Override
                public void onFinished() {
                    //使支持下拉刷新的listview停止刷新（始终执行）
                    hideLoading(bill_progress, progress_image);
                    // Ending the pull animation lets the next pull trigger another refresh.
                    ptrg_bill.onRefreshComplete();
                }

                @Override//访问成功 解析数据
                public void onSuccess(final JSONObject obt) {
                    //此时返回参数是jsonobject，可直接解析
                    int status = obt.optInt("status");
                    if (status == 200) {
                        //成功 请求数据
                        String pageItems = obt.optJSONObject("data").optString("pageItems");
                        List<MingXiBean> mlist = FastJsonTools.getBeans(pageItems, MingXiBean.class);
                        // Refilling rather than reassigning keeps the list the adapter was built
                        // with.
                        gkList.clear();
                        gkList.addAll(mlist);
                        goKaAdapter.updateList(gkList);
                        nodata();
                    } else {
                        //失败 无数据
                        ptrg_bill.setVisibility(View.GONE);
                        view_bill_netmessage.setVisibility(View.VISIBLE);
                        view_bill_netmessage.showNetError("获取数据失败");

                    }


                }
            });
        } else {
            //无网（网络不可用 开启无权限 ）
            ptrg_bill.setVisibility(View.GONE);
            hideLoading(bill_progress, progress_image);
            view_bill_netmessage.setVisibility(View.VISIBLE);
            view_bill_netmessage.showNetError();
        }
    }

    /**
     * An empty result hides the list and shows the empty message; one or more rows show the list
     * and hide the message view, which also clears an earlier error after a successful refresh.
     */
    protected void nodata() {
        if (gkList.size() < 1) { // 显示无数据
            ptrg_bill.setVisibility(View.GONE);
            view_bill_netmessage.setVisibility(View.VISIBLE);
            view_bill_netmessage.showEmpty("暂无购卡记录");
        } else {//显示有数据
            ptrg_bill.setVisibility(View.VISIBLE);
            view_bill_netmessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) { // 返回
            finish();
        }
    }


}
