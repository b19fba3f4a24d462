/*
 * Binds a list of goods beans to list rows. Each row inflates mstore_item_goodlist once and keeps
 * its four child views in a Holder stored as the view tag, so recycled rows skip the findViewById
 * lookups. updateList swaps the backing list and asks the list widget to redraw. getView fills
 * each row from gList by position: a recommend badge when isTop is 1, the picture through the
 * shared ImageLoader, and the name and price.
 */
package com.telrivio.library.mstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.mstore.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean> gList;
    /**
     * Every row shares these options. The same drawable shows for an empty URI and while loading,
     * and a separate one shows on failure. Results are cached in memory and on disk, RGB_565 uses
     * 2 bytes per pixel instead of 4, and IN_SAMPLE_INT downsamples by whole-number factors.
     */
    DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.img_moren_picture_big)
            .showImageOnLoading(R.drawable.img_moren_picture_big)
            .showImageOnFail(R.drawable.img_moren_picture_big_shibai)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    public GoodsListAdapter(Context context, List<GoodsBean> list) {
        mContext = context;
        gList = list;
    }

    /**
     * A null list is ignored: the old list stays and no redraw is requested.
     */
    public void updateList(List<GoodsBean> list) {
        if (list != null) {
            gList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reads the list directly, so a null list passed to the constructor fails here.
        return gList.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null for every position, and getItemId returns 0, so row data reaches the
        // views only through gList inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no recycled row to reuse, so a new row is inflated and
        // its holder is attached as the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.mstore_item_goodlist, null);
            holder = new Holder();
            holder.iv_store_good_photo = (ImageView) convertView
                    .findViewById(R.id.iv_store_good_photo);
            holder.iv_store_good_recommend = (ImageView) convertView
                    .findViewById(R.id.iv_store_good_recommend);
            holder.tv_store_good_name = (TextView) convertView
                    .findViewById(R.id.tv_store_good_name);
            holder.tv_store_good_price = (TextView) convertView
                    .findViewById(R.id.tv_store_good_price);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The badge is set in both branches because a recycled row may still show the previous
        // item's state.
        if (gList.get(position).getIsTop() == 1) {
            holder.iv_store_good_recommend.setVisibility(View.VISIBLE);
        } else {
            holder.iv_store_good_recommend.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(gList.get(position).getListPicture(), holder.iv_store_good_photo, mOptions);
        holder.tv_store_good_name.setText(gList.get(position).getProductName());
        // The price is shown after a currency-sign-and-colon prefix, with no formatting of the
        // number.
        holder.tv_store_good_price.setText("￥：" + gList.get(position).getProductPrice());
        return convertView;
    }

    static class Holder {
        ImageView iv_store_good_photo;
        ImageView iv_store_good_recommend;
        TextView tv_store_good_name;
        TextView tv_store_good_price;
    }
}
