/*
 * Renders a product's mixed image-and-text outline in a list on the goods details screen. On view
 * creation it reads the GoodsDetailsBean from the host activity and parses productOutline into
 * TuWenBean entries with FastJsonTools. Entries go to the inner MyTuWenAdapter; when there are
 * none, NetMessageView's empty message shows instead. Each row hides whichever of image and text
 * is empty. A loaded image is scaled to screen width, and its resulting height is saved on the
 * entry so recycled rows are pre-sized on later binds.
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

public class DetailsFragment extends BaseFragment {
    private MStoreGoodDetailsUI mActivity;
    private View mView;
    private MyListView mlv_details_commend;
    private NetMessageView view_details_commend;
    private List<TuWenBean> tuwenlist;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast throws if the host is not an MStoreGoodDetailsUI. The field serves both as the
        // source of the bean and as the context for inflating rows.
        mActivity = (MStoreGoodDetailsUI) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mstore_details_fragment, null);
        // The order matters: bindEvent reads the list and message views that initUI finds.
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
        // With no bean, nothing is bound and both views keep their layout-defined visibility.
        if (bean != null) {
            String data = bean.getProductOutline();
            tuwenlist = FastJsonTools.getBeans(data, TuWenBean.class);
            // A null or empty entry list shows the empty message in place of the list.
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
         * Placeholder on empty URI and while loading, a failure image, and memory plus disk
         * caching, with RGB_565 bitmaps downsampled by integer factors.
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
            // This is safe from null because bindEvent sets the adapter only when tuwenlist has
            // entries.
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
                // A non-zero height means this image was measured before, so the view is sized to
                // screen width by that height before loading. This avoids a jump when the bitmap
                // arrives.
                if (tuwenlist.get(position).getHeight() != 0) {
                    ViewGroup.LayoutParams lParams = holder.item_iv.getLayoutParams();
                    lParams.width = BaseApplication.getInstance().getScreenWidth();
                    lParams.height = tuwenlist.get(position).getHeight();
                    holder.item_iv.setLayoutParams(lParams);
                }
                // The position is kept on the view because the load callback gets only the view.
                // The callback reads the tag at completion time.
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
                        // Converts the Integer tag back to an int index through its string form.
                        int index = Integer.valueOf(String.valueOf(view.getTag()));
                        // An entry that already has a stored height is left alone, so measurement
                        // happens at most once per entry.
                        if (tuwenlist.get(index).getHeight() == 0) {
                            // scale the image to screen width, keeping its aspect ratio
                            float rawWidth = loadedImage.getWidth();
                            float rawHeight = loadedImage.getHeight();
                            float width = BaseApplication.getInstance().getScreenWidth();
                            float height = 0;
                            // A zero bitmap width leaves height at 0 and stores nothing, so the
                            // entry is measured again on its next load.
                            if (rawWidth != 0) {
                                // Height is scaled by screen width over bitmap width. For example,
                                // a 400x300 bitmap on a 720-pixel screen gives 300*720/400 = 540.
                                height = rawHeight * width / rawWidth;
                                tuwenlist.get(index).setHeight((int) height);
                            }
                            // The view's layout params must be LinearLayout.LayoutParams, meaning
                            // its parent in the row layout is a LinearLayout, or the cast throws.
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
                // A missing image removes the ImageView from layout, so a text-only row takes no
                // space for it.
                holder.item_iv.setVisibility(View.GONE);
            }
            // Both branches set visibility because a reused row may carry the previous entry's
            // state.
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
     * Caches a row's two views; it is kept as the row's tag between binds.
     */
    class ViewHolder {
        ImageView item_iv;
        TextView item_tv;
    }
}
