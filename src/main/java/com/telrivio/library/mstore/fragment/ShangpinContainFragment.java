/*
 * Shows the goods summary page: it takes the details bean from the hosting MStoreGoodDetailsUI,
 * builds one pager page per non-empty picture URL, and fills in the name, price, recommend badge
 * and an empty comment section. onAttach must run before onCreateView, because bindEvent reads the
 * bean through mActivity, and initUI must find the views before bindEvent fills them. The adapter,
 * the page listener and the auto-advance task share mCurrentItem, so a manual swipe moves the
 * point the timer continues from. onDestroyView stops the repeating task.
 */
package com.telrivio.library.mstore.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mstore.bean.GoodsDetailsBean;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明  商品
 */
public class ShangpinContainFragment extends BaseFragment {
	/**
	 * Auto-advance task for the image pager. It reposts itself on vp_goodsdetails, so it keeps
	 * running until onDestroyView removes it.
	 */
	private Runnable mPagerAction;
	/**
	 * Index of the shown image, written by both the page listener and the auto-advance task, and
	 * kept within 0 to items.size() - 1 by the modulo and by the wrap at the last index.
	 */
	private int mCurrentItem = 0;
	/**
	 * Page views built by initAllItems, one per URL; the adapter serves them by position modulo
	 * the list size.
	 */
	private ArrayList<View> items = new ArrayList<View>();
	private MStoreGoodDetailsUI mActivity;
	private View mView;
	private ViewPager vp_goodsdetails;// 界面展示控件
	private TextView tv_currentpage, tv_totalpage, tv_goodsdetails_name,
			tv_new_good_price, tv_goodsdetails_num_color,
			tv_sp_contain_pingjia_num, tv_sp_contain_showall,
			tv_sp_contain_commend_no;

	private RelativeLayout rl_goodsdetails_canshu, rl_goodsdetails_num_color;
	private LinearLayout ll_sp_contain_commend;
	private ImageView iv_sp_contain_recommend;
	/**
	 * Number of built pages; the auto-advance task only moves the pager when this is non-zero.
	 */
	private int mItemCount;

	/**
	 * Makes the first timer run show page 0 instead of advancing, so the first image is held for
	 * one extra interval.
	 */
	private boolean isFirst = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast ties this fragment to MStoreGoodDetailsUI; any other host throws
		// ClassCastException here.
		mActivity = (MStoreGoodDetailsUI) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mstore_shangpin_contain_fragment,
				null);
		// Views must be looked up before bindEvent writes to them.
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	protected void initUI() {
		vp_goodsdetails = (ViewPager) mView.findViewById(R.id.vp_goodsdetails);
		tv_currentpage = (TextView) mView.findViewById(R.id.tv_currentpage);
		tv_totalpage = (TextView) mView.findViewById(R.id.tv_totalpage);
		iv_sp_contain_recommend = (ImageView) mView
				.findViewById(R.id.iv_sp_contain_recommend);
		tv_goodsdetails_name = (TextView) mView
				.findViewById(R.id.tv_goodsdetails_name);
		tv_new_good_price = (TextView) mView
				.findViewById(R.id.tv_new_good_price);
		rl_goodsdetails_canshu = (RelativeLayout) mView
				.findViewById(R.id.rl_goodsdetails_canshu);
		rl_goodsdetails_num_color = (RelativeLayout) mView
				.findViewById(R.id.rl_goodsdetails_num_color);
		tv_goodsdetails_num_color = (TextView) mView
				.findViewById(R.id.tv_goodsdetails_num_color);
		tv_sp_contain_pingjia_num = (TextView) mView
				.findViewById(R.id.tv_sp_contain_pingjia_num);
		ll_sp_contain_commend = (LinearLayout) mView
				.findViewById(R.id.ll_sp_contain_commend);
		tv_sp_contain_showall = (TextView) mView
				.findViewById(R.id.tv_sp_contain_showall);
		tv_sp_contain_commend_no = (TextView) mView
				.findViewById(R.id.tv_sp_contain_commend_no);
	}

	@Override
	protected void bindEvent() {
		// The bean is null until the activity's request succeeds; in that case nothing below runs,
		// so the pager stays empty and no timer is posted.
		GoodsDetailsBean bean = mActivity.getGDBean();
		if (bean != null) {
			// 加载图片
			List<String> list = new ArrayList<String>();
			list.removeAll(list);
			// Collects the main picture, then up to four detail pictures, skipping null or empty
			// URLs; the pages follow this order.
			if (!TextUtils.isEmpty(bean.getProductPic())) {
				list.add(bean.getProductPic());
			}
			if (!TextUtils.isEmpty(bean.getDetailPicture1())) {
				list.add(bean.getDetailPicture1());
			}
			if (!TextUtils.isEmpty(bean.getDetailPicture2())) {
				list.add(bean.getDetailPicture2());
			}
			if (!TextUtils.isEmpty(bean.getDetailPicture3())) {
				list.add(bean.getDetailPicture3());
			}
			if (!TextUtils.isEmpty(bean.getDetailPicture4())) {
				list.add(bean.getDetailPicture4());
			}
			// With no picture at all, a single empty URL is added, which initPagerItem turns into
			// one placeholder page, so the pager always has at least one page.
			if (list.size() > 0) {
				initAllItems(list);
			} else {
				list.add("");
				initAllItems(list);
			}
			vp_goodsdetails.setAdapter(new PagerAdapter() {
				@Override
				public Object instantiateItem(View container, int position) {
					// getCount equals items.size(), so the modulo leaves the position unchanged;
					// the same view object is returned here and later compared in
					// isViewFromObject.
					View layout = items.get(position % items.size());
					vp_goodsdetails.addView(layout);
					return layout;
				}

				@Override
				public void destroyItem(View container, int position,
						Object object) {
					View layout = items.get(position % items.size());
					vp_goodsdetails.removeView(layout);
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					return list.size();
				}

			});

			vp_goodsdetails
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// Keeping mCurrentItem in step with swipes makes the next timer tick
							// advance from the page the user chose.
							mCurrentItem = position % items.size();
							vp_goodsdetails.setCurrentItem(mCurrentItem);
							tv_currentpage.setText((mCurrentItem + 1) + "");
						}

						@Override
						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
			// With 3 pages, the first run at 1 s keeps page 0, then each run 2500 ms apart shows
			// 1, then 2, then wraps back to 0 after the last index.
			mPagerAction = new Runnable() {
				@Override
				public void run() {
					if (mItemCount != 0) {
						if (isFirst) {
							mCurrentItem = 0;
							isFirst = false;
						} else if (mCurrentItem == (items.size() - 1)) {
							mCurrentItem = 0;
						} else {
							mCurrentItem++;
						}
						vp_goodsdetails.setCurrentItem(mCurrentItem);
						tv_currentpage.setText((mCurrentItem + 1) + "");
					}
					// Reposts itself every 2500 ms (5 * 1000 / 2) until onDestroyView removes it.
					vp_goodsdetails.postDelayed(mPagerAction, 5 * 1000 / 2);
				}
			};
			// The first run comes after 1 s.
			vp_goodsdetails.postDelayed(mPagerAction, 1 * 1000);

			tv_goodsdetails_name.setText(bean.getProductName());
			tv_new_good_price.setText("￥：" + bean.getProductPrice());
			if (bean.isTop()) {
				iv_sp_contain_recommend.setVisibility(View.VISIBLE);
			} else {
				iv_sp_contain_recommend.setVisibility(View.GONE);
			}
			// The comment section is always shown in its empty state: the count is 0, the list is
			// hidden and the no-comment text is visible.
			tv_sp_contain_pingjia_num.setText("商品评价(0)");
			ll_sp_contain_commend.setVisibility(View.GONE);
			tv_sp_contain_commend_no.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without this, the task would keep reposting itself on the pager after the view is
		// destroyed.
		vp_goodsdetails.removeCallbacks(mPagerAction);
	}

	private void initAllItems(List<String> list) {
		items.clear();
		// The total is shown as "/N" next to the current page number, for example 2 and "/4".
		tv_totalpage.setText("/" + String.valueOf(list.size()));
		for (int i = 0; i < list.size(); i++) {
			items.add(initPagerItem(list.get(i)));
		}
		mItemCount = items.size();
	}

	private View initPagerItem(String imageUrl) {
		// The options show the default picture while loading and for empty URIs, and a failure
		// picture on error; images are cached in memory and on disk, and decoded as RGB_565 with
		// power-of-two subsampling to limit memory.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.img_moren_picture_big)
				.showImageOnLoading(R.drawable.img_moren_picture_big)
				.showImageOnFail(R.drawable.img_moren_picture_big_shibai)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		View layout = View.inflate(mActivity, R.layout.mstore_tuijian, null);
		ImageView imageView = (ImageView) layout
				.findViewById(R.id.iv_tuijian_header_img);
		// An empty or null URL skips the loader and sets the default picture as the background.
		if (imageUrl == null || imageUrl.equals("")) {
			imageView.setBackgroundResource(R.drawable.img_moren_picture_big);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(imageUrl, imageView,
							mOptions);
		}
		return layout;
	}
}
