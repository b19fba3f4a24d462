/*
 * Fragment that casts its host to MStoreGoodDetailsUI on attach, inflates the details layout and
 * then calls initUI and bindEvent. Both hooks are empty, so the layout is shown with nothing bound
 * to it.
 */
package com.telrivio.library.mstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrivio.library.R;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;

public class CommendFragment extends BaseFragment {
    private MStoreGoodDetailsUI mActivity;
    private View mView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity of any other type throws ClassCastException here.
        mActivity = (MStoreGoodDetailsUI) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Because the layout is inflated with a null parent, its root layout_ attributes are not
        // applied against the container.
        mView = inflater.inflate(R.layout.mstore_details_fragment, null);
        initUI();
        bindEvent();
        return mView;
    }

    @Override
    protected void initUI() {

    }

    @Override
    protected void bindEvent() {

    }
}
