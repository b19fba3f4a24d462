/*
 * Shows one product's details under three tabs. initUI reads productId and isTop from the
 * launching intent, bindEvent shows a progress dialog and starts the request, and a successful
 * response stores the parsed bean, marks it as top when isTop is 1 and opens the first tab. Tab
 * fragments are created lazily in setTabFragment and reach the data through getGDBean, which stays
 * null until the request succeeds. ShangpinFragment calls settext to switch the header between the
 * tab row and a plain title.
 */
package com.telrivio.library.mstore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.activity.BaseActivity;
import com.telrivio.library.mstore.bean.GoodsDetailsBean;
import com.telrivio.library.mstore.fragment.CommendFragment;
import com.telrivio.library.mstore.fragment.DetailsFragment;
import com.telrivio.library.mstore.fragment.ShangpinFragment;
import com.telrivio.library.utils.BaseDialogs;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.utils.NetUtils;
import com.telrivio.library.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 说明 mStore商品详情界面
 */
public class MStoreGoodDetailsUI extends BaseActivity implements
		OnClickListener {
	private FragmentManager fragmentManager;
	private ImageButton ib_gooddetails_back;
	private TextView tv_gooddetails_shangpin, tv_gooddetails_details,
			tv_gooddetails_commend;
	private ShangpinFragment spFragment;
	private DetailsFragment dlFragment;
	private CommendFragment cdFragment;
	private View view_gooddetails_shangpin;
	private View view_gooddetails_details;
	private View view_gooddetails_commend;
	private Dialog mDialog;
	private String productId;
	/**
	 * A value of 1 from the intent marks the product as top; any other value, including the
	 * default 0 when the extra is absent, does not.
	 */
	private int isTop;
	/**
	 * Set only by a successful request, and read by the tab fragments through getGDBean.
	 */
	private GoodsDetailsBean GDBean;
	private LinearLayout ll_goodsdetails;
	private TextView tv_goodsdetails_title;

	public GoodsDetailsBean getGDBean() {
		return GDBean;
	}

	public void setGDBean(GoodsDetailsBean gDBean) {
		GDBean = gDBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: their pages would be built before the data arrives,
		// and the fields below would not point at them. The tabs are built again after loading.
		super.onCreate(null);
		setContentView(R.layout.mstore_goodsdetailsui);
		initUI();
		bindEvent();
	}

	@Override
	protected void initUI() {
		mDialog = BaseDialogs.alertProgress(this);
		productId = getIntent().getStringExtra("productId");
		isTop = getIntent().getIntExtra("isTop", 0);
		fragmentManager = getSupportFragmentManager();
		ib_gooddetails_back = (ImageButton) findViewById(R.id.ib_gooddetails_back);
		tv_gooddetails_shangpin = (TextView) findViewById(R.id.tv_gooddetails_shangpin);
		view_gooddetails_shangpin = findViewById(R.id.view_gooddetails_shangpin);
		tv_gooddetails_details = (TextView) findViewById(R.id.tv_gooddetails_details);
		view_gooddetails_details = findViewById(R.id.view_gooddetails_details);
		tv_gooddetails_commend = (TextView) findViewById(R.id.tv_gooddetails_commend);
		view_gooddetails_commend = findViewById(R.id.view_gooddetails_commend);

		ll_goodsdetails=(LinearLayout) findViewById(R.id.ll_goodsdetails);
		tv_goodsdetails_title=(TextView) findViewById(R.id.tv_goodsdetails_title);
	}

	/** 展示选中的Fragment **/
	protected void setTabFragment(int type) {
		// Type 0, 1 or 2 selects summary, details or comments; any other value only resets the
		// tabs and hides every fragment. The chosen fragment is created and added on first use and
		// only shown afterwards, so each one keeps its state while hidden.
		resetTv();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hiding all existing fragments first leaves only the chosen one visible in
		// rl_mstore_good_content.
		hideFragments(fragmentTransaction);
		switch (type) {
		case 0:
			tv_gooddetails_shangpin.setTextColor(getResources().getColor(
					R.color.confirm_mormal));
			view_gooddetails_shangpin.setVisibility(View.VISIBLE);
			if (spFragment == null) {
				spFragment = new ShangpinFragment();
				fragmentTransaction.add(R.id.rl_mstore_good_content,
						spFragment);
			} else {
				fragmentTransaction.show(spFragment);
			}
			break;
		case 1:
			tv_gooddetails_details.setTextColor(getResources().getColor(
					R.color.confirm_mormal));
			view_gooddetails_details.setVisibility(View.VISIBLE);
			if (dlFragment == null) {
				dlFragment = new DetailsFragment();
				fragmentTransaction.add(R.id.rl_mstore_good_content,
						dlFragment);
			} else {
				fragmentTransaction.show(dlFragment);
			}
			break;
		case 2:
			tv_gooddetails_commend.setTextColor(getResources().getColor(
					R.color.confirm_mormal));
			view_gooddetails_commend.setVisibility(View.VISIBLE);
			if (cdFragment == null) {
				cdFragment = new CommendFragment();
				fragmentTransaction.add(R.id.rl_mstore_good_content,
						cdFragment);
			} else {
				fragmentTransaction.show(cdFragment);
			}
			break;
		default:
			break;
		}
		// The first tab opens when the data arrives, which may be after the state was saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Fragments that have not been created yet are null and are skipped.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (spFragment != null) {
			fragmentTransaction.hide(spFragment);
		}
		if (dlFragment != null) {
			fragmentTransaction.hide(dlFragment);
		}
		if (cdFragment != null) {
			fragmentTransaction.hide(cdFragment);
		}
	}

	/**
	 * Puts every tab back to the normal text colour and hides every underline; setTabFragment then
	 * highlights one tab.
	 */
	private void resetTv() {
		tv_gooddetails_shangpin.setTextColor(getResources().getColor(
				R.color.title_text));
		tv_gooddetails_details.setTextColor(getResources().getColor(
				R.color.title_text));
		tv_gooddetails_commend.setTextColor(getResources().getColor(
				R.color.title_text));

		view_gooddetails_shangpin.setVisibility(View.INVISIBLE);
		view_gooddetails_details.setVisibility(View.INVISIBLE);
		view_gooddetails_commend.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void bindEvent() {
		ib_gooddetails_back.setOnClickListener(this);
		tv_gooddetails_shangpin.setOnClickListener(this);
		tv_gooddetails_details.setOnClickListener(this);
		tv_gooddetails_commend.setOnClickListener(this);

		// The dialog is shown before the request starts; getData dismisses it when the request
		// finishes or when there is no network.
		mDialog.show();
		getData();
	}

	/** 获取商品详情数据 **/
	private void getData() {
		// Without a network no request is made: the dialog is closed and a toast is shown, and the
		// bean stays null.
		if (NetUtils.hasNetwork(this)) {
			String getGoodsDetailsURL = "http://api.example/miaojing//mall/getProductInfoDetailForMobile";
			RequestParams params = new RequestParams(getGoodsDetailsURL);
			params.addBodyParameter("productId", productId);
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToastUtils.showShort(MStoreGoodDetailsUI.this, "获取数据失败");
				}

				@Override
				public void onFinished() {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(JSONObject result) {
					// Only status 200 counts as success; its "data" field is parsed into the bean,
					// and any other status shows the failure toast.
					int status = result.optInt("status");
					if (status == 200) {
						String successString = result.optString("data");
						GoodsDetailsBean GDB = FastJsonTools.getBean(
								successString, GoodsDetailsBean.class);
						setGDBean(GDB);
						// The top flag comes from the launching intent, not from the response.
						if (isTop == 1) {
							GDBean.setTop(true);
						} else {
							GDBean.setTop(false);
						}
						// Opening tab 0 here creates the summary fragment with the bean already in
						// place, unless a tab click created it earlier.
						setTabFragment(0);
					} else {
						ToastUtils.showShort(MStoreGoodDetailsUI.this, "获取数据失败");
					}
				}
			});
		} else {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			ToastUtils.showShort(this, "当前无网络连接，请检查网络后再试");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_gooddetails_back) {
			finish();
		} else if (v.getId() == R.id.tv_gooddetails_shangpin) {
			setTabFragment(0);
		} else if (v.getId() == R.id.tv_gooddetails_details) {
			setTabFragment(1);
		} else if (v.getId() == R.id.tv_gooddetails_commend) {
			setTabFragment(2);
		}
	}
	
	/**
	 * true shows the tab row and hides the plain title, and false does the reverse;
	 * ShangpinFragment's drag listeners make these calls.
	 */
	public void settext(boolean isShow){
		if(isShow){
			ll_goodsdetails.setVisibility(View.VISIBLE);
			tv_goodsdetails_title.setVisibility(View.GONE);
		}else{
			ll_goodsdetails.setVisibility(View.GONE);
			tv_goodsdetails_title.setVisibility(View.VISIBLE);
		}
	}
}
