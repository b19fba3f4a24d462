/*
 * Abstract fragment base whose subclasses must supply initUI and bindEvent.
 */
package com.telrivio.library.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract void initUI();

    protected abstract void bindEvent();
}
