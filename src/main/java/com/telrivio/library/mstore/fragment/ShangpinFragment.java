/*
 * Hosts the goods summary and the details below it as two child fragments inside a DragLayout, and
 * reacts to dragging between them by switching the activity's header and the buy bar. The child
 * fragments are added from initUI, which runs in onCreateView after onAttach has stored the
 * activity. Dragging to the lower page calls settext(false) and hides the buy bar; dragging back
 * calls settext(true) and shows the bar again.
 */
package com.telrivio.library.mstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrivio.library.R;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.telrivio.library.mstore.view.DragLayout;

/**
 * 说明  商品
 */
public class ShangpinFragment extends BaseFragment {
	private View mView;
	private DragLayout dragLayout;
	private MStoreGoodDetailsUI mActivity;
	private ShangpinContainFragment spcFragment;
	private DetailsContainFragment dlcFragment;
	private LinearLayout ll_shangpin_buy;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (MStoreGoodDetailsUI) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mstore_shangpin_fragment, null);
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	protected void initUI() {
		spcFragment = new ShangpinContainFragment();
		dlcFragment = new DetailsContainFragment();
		// commit is asynchronous, so the child fragments build their views when this transaction
		// executes, after initUI returns.
		getChildFragmentManager().beginTransaction()
				.add(R.id.first, spcFragment)
				.add(R.id.second, dlcFragment)
				.commit();
		dragLayout = (DragLayout) mView.findViewById(R.id.draglayout);
		dragLayout.setNextPageListener(nextIntf);
		dragLayout.setPostPageListener(postIntf);
		ll_shangpin_buy = (LinearLayout) mView.findViewById(R.id.ll_shangpin_buy);
	}

	/**
	 * Field initializers run at construction, so both listeners exist before initUI registers them
	 * with the DragLayout.
	 */
	DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
		@Override
		public void onDragNext() {
			mActivity.settext(false);
			ll_shangpin_buy.setVisibility(View.GONE);
		}
	};
	DragLayout.ShowPostPageNotifier postIntf = new DragLayout.ShowPostPageNotifier() {
		@Override
		public void onDragPost() {
			mActivity.settext(true);
			ll_shangpin_buy.setVisibility(View.VISIBLE);
		}
	};

	@Override
	protected void bindEvent() {
	}
}
