/*
 * Shows a product's picture-and-text description as a list inside the goods details screen. When
 * the view is created it takes the GoodsDetailsBean from the host activity, parses its
 * productOutline into TuWenBean entries with FastJsonTools, and either binds them through
 * MyTuWenAdapter or shows the NetMessageView empty state. An entry may have an image, text, or
 * both. Images fill the screen width, and once an image loads its scaled height is written back
 * into the entry, so later binds size the ImageView before the picture arrives.
 */
package com.telrivio.library.mstore.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.application.BaseApplication;
import com.telrivio.library.fragment.BaseFragment;
import com.telrivio.library.mstore.bean.GoodsDetailsBean;
import com.telrivio.library.mstore.bean.TuWenBean;
import com.telrivio.library.mstore.ui.MStoreGoodDetailsUI;
import com.telrivio.library.utils.FastJsonTools;
import com.telrivio.library.view.MyListView;
import com.telrivio.library.view.NetMessageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DetailsContainFragment extends BaseFragment {
    private MStoreGoodDetailsUI mActivity;
    private View mView;
    private MyListView mlv_details_commend;
    private NetMessageView view_details_commend;
    private List<TuWenBean> tuwenlist;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an MStoreGoodDetailsUI. It supplies the details bean and is also the
        // inflation context for the adapter rows.
        mActivity = (MStoreGoodDetailsUI) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mstore_details_fragment, null);
        // initUI must run first, because bindEvent uses both views it looks up.
        initUI();
        bindEvent();
        return mView;
    }

    @Override
    protected void initUI() {
        mlv_details_commend = (MyListView) mView.findViewById(R.id.mlv_details_commend);
        view_details_commend = (NetMessageView) mView.findViewById(R.id.view_details_commend);
    }

    @Override
    protected void bindEvent() {
        GoodsDetailsBean bean = mActivity.getGDBean();
        // If the bean is null, neither view's visibility is changed, so both keep whatever the
        // layout declares.
        if (bean != null) {
            String data = bean.getProductOutline();
            tuwenlist = FastJsonTools.getBeans(data, TuWenBean.class);
            // A null or empty parse result hides the list and shows the empty message instead.
            if (tuwenlist != null && tuwenlist.size() > 0) {
                mlv_details_commend.setVisibility(View.VISIBLE);
                view_details_commend.setVisibility(View.GONE);
                MyTuWenAdapter myTuWenAdapter = new MyTuWenAdapter();
                mlv_details_commend.setAdapter(myTuWenAdapter);
            } else {
                mlv_details_commend.setVisibility(View.GONE);
                view_details_commend.setVisibility(View.VISIBLE);
                view_details_commend.showEmpty();
            }
        }
    }

    public class MyTuWenAdapter extends BaseAdapter {
        /**
         * The same placeholder, failure and caching options as the goods list rows.
         */
        DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_moren_picture_big)
                .showImageOnLoading(R.drawable.img_moren_picture_big)
                .showImageOnFail(R.drawable.img_moren_picture_big_shibai)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        @Override
        public int getCount() {
            // The adapter is created only after tuwenlist was found non-empty, so it is not null
            // here.
            return tuwenlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.mstore_item_details_tuwen, null);
                holder = new ViewHolder();
                holder.item_iv = (ImageView) convertView.findViewById(R.id.item_iv_details);
                holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(tuwenlist.get(position).getImage())) {
                holder.item_iv.setVisibility(View.VISIBLE);
                // If a height was cached by an earlier load, the view is sized to screen width by
                // that height now. This keeps the row from opening at placeholder size and then
                // resizing.
                if (tuwenlist.get(position).getHeight() != 0) {
                    ViewGroup.LayoutParams lParams = holder.item_iv.getLayoutParams();
                    lParams.width = BaseApplication.getInstance().getScreenWidth();
                    lParams.height = tuwenlist.get(position).getHeight();
                    holder.item_iv.setLayoutParams(lParams);
                }
                // The listener receives only the view, so the position is stored as its tag. The
                // listener then uses whatever position the view carries when the image finishes.
                holder.item_iv.setTag(position);
                ImageLoader.getInstance().displayImage(tuwenlist.get(position).getImage(), holder.item_iv, mOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The tag is an Integer position; it goes through String to become an int.
                        int index = Integer.valueOf(String.valueOf(view.getTag()));
                        // Only entries without a cached height are measured, so each entry is
                        // scaled once.
                        if (tuwenlist.get(index).getHeight() == 0) {
                            // scale the image to screen width, keeping its aspect ratio
                            float rawWidth = loadedImage.getWidth();
                            float rawHeight = loadedImage.getHeight();
                            float width = BaseApplication.getInstance().getScreenWidth();
                            float height = 0;
                            // If rawWidth is 0, height stays 0 and nothing is stored, so the next
                            // bind measures again.
                            if (rawWidth != 0) {
                                // Keeps the aspect ratio. For example, an 800x600 image on a
                                // 1080-pixel-wide screen gives 600*1080/800 = 810. The float is
                                // truncated to int when it is stored.
                                height = rawHeight * width / rawWidth;
                                tuwenlist.get(index).setHeight((int) height);
                            }
                            // The cast needs the ImageView's parent in mstore_item_details_tuwen
                            // to be a LinearLayout; any other parent throws ClassCastException.
                            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            lParams.width = (int) width;
                            lParams.height = (int) height;
                            view.setLayoutParams(lParams);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // Entries without an image collapse the ImageView, so it takes no space.
                holder.item_iv.setVisibility(View.GONE);
            }
            // Visibility is set in both branches because the row may have been recycled from an
            // entry that had text.
            if (!TextUtils.isEmpty(tuwenlist.get(position).getText())) {
                holder.item_tv.setVisibility(View.VISIBLE);
                holder.item_tv.setText(tuwenlist.get(position).getText());
            } else {
                holder.item_tv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds one row's image and text views; it is stored as the row's tag for reuse.
     */
    class ViewHolder {
        ImageView item_iv;
        TextView item_tv;
    }
}
