package com.telrivio.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The message shown in place of a list: an empty state by default, or an error that reloads the
 * list through the OnRefreshDealListener when it is tapped.
 */
public class NetMessageView extends TextView {
    private boolean isError;
    private OnRefreshDealListener mListener;

    public NetMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showEmpty();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isError && mListener != null) {
                    mListener.onRefreshDeal();
                }
            }
        });
    }

    public void showNetError() {
        showNetError("当前无网络连接，请检查网络后再试");
    }

    public void showNetError(String message) {
        isError = true;
        setText(message);
    }

    public void showEmpty() {
        showEmpty("暂无数据");
    }

    public void showEmpty(String message) {
        isError = false;
        setText(message);
    }

    public void setOnRefreshDealListener(OnRefreshDealListener listener) {
        mListener = listener;
    }

    public interface OnRefreshDealListener {
        void onRefreshDeal();
    }
}
