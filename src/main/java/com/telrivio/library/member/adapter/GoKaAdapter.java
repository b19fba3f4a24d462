/*
 * Binds a list of MingXiBean records to rows of the item_goka layout through an Android
 * BaseAdapter. getView inflates a row once, caches its views in a Holder stored as the view tag,
 * and on reuse only rebinds text and image; the row's date gets a weekday name from getWeekDay.
 * The type field picks one of two ways to fill the same four text slots. updateList swaps the
 * whole list and asks the list view to redraw.
 */
package com.telrivio.library.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.mclass.bean.MingXiBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class GoKaAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null from construction on, since getCount calls size() on it directly.
     */
    private List<MingXiBean> gkList;

    public GoKaAdapter(Context mContext,List<MingXiBean> gkList){
        this.mContext = mContext;
        this.gkList = gkList;
    }

    /**
     * A null list is ignored and the current list stays; otherwise the new list replaces the old
     * one by reference.
     */
    public void updateList(List<MingXiBean> list){
        if(list!=null){
            gkList = list;
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return gkList.size();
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
        // Recycled rows carry their Holder in the view tag, so findViewById runs only when a row
        // is first inflated.
        Holder holder;
        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.item_goka, null);
            holder = new Holder();

            holder.tv_goka_time = (TextView) convertView.findViewById(R.id.tv_goka_time);
            holder.tv_goka_name = (TextView) convertView.findViewById(R.id.tv_goka_name);
            holder.tv_goka_thing = (TextView) convertView.findViewById(R.id.tv_goka_thing);
            holder.tv_goka_youhui = (TextView) convertView.findViewById(R.id.tv_goka_youhui);

            holder.iv_goka_image = (ImageView) convertView.findViewById(R.id.iv_goka_image);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        String time = gkList.get(position).getAddTime();
        // Times of at least 10 characters are shown, others leave the view empty. The first 10 are
        // taken as yyyy-MM-dd, so "yyyy-MM-dd HH:mm:ss" is cut to its date part before the weekday
        // is added.
        holder.tv_goka_time.setText("");
        if(!TextUtils.isEmpty(time)){
            if(time.length()>=10){
                time = time.substring(0, 10);
                holder.tv_goka_time.setText(time+"  "+ getWeekDay(time));
            }
        }
        // Type "1" fills the slots with name plus service, card number, and recharge offer; any
        // other non-empty type shows the card number first, the offer second and a discount third.
        String cardType = gkList.get(position).getType();
        if (!TextUtils.isEmpty(cardType)) {
            if ("1".equals(cardType)) {//计次
                holder.iv_goka_image.setImageResource(R.drawable.icon_jici);
                holder.tv_goka_name.setText(gkList.get(position).getAttrName()+"——"+gkList.get(position).getServiceContent());
                holder.tv_goka_thing.setText("卡号："+gkList.get(position).getCardNumber());
                holder.tv_goka_youhui.setText("充值"+gkList.get(position).getAmout()+"元抵"+gkList.get(position).getFee()+"元用");
            } else{//储值
                holder.iv_goka_image.setImageResource(R.drawable.icon_chuzhi);
                holder.tv_goka_name.setText("卡号："+gkList.get(position).getCardNumber());
                holder.tv_goka_thing.setText("充值"+gkList.get(position).getAmout()+"元抵"+gkList.get(position).getFee()+"元用");
                String discount = gkList.get(position).getDiscount();
                if (!TextUtils.isEmpty(discount)) {
                    // Divided by 10 for display: "85" gives 8.5, shown as 8.5折; a non-numeric
                    // string makes Float.valueOf throw NumberFormatException.
                    float zhe = Float.valueOf(discount)/10;
                    holder.tv_goka_youhui.setText("享受折扣："+zhe+"折");
                } else {
                    holder.tv_goka_youhui.setText("");
                }
            }
        }
        return convertView;
    }




    static class Holder{
        TextView tv_goka_time;//时间
        TextView tv_goka_name;//卡名称
        TextView tv_goka_thing;//服务项目
        TextView tv_goka_youhui; //优惠
        ImageView iv_goka_image;//卡图片
    }

    @SuppressLint("SimpleDateFormat")
    public String getWeekDay(String dateStr) {
        // Both formats use the default locale, so the weekday name that "E" yields depends on the
        // device language. The formats are made per call rather than shared.
        SimpleDateFormat formatYMD = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatD = new SimpleDateFormat("E");
        String dayToday = "";
        // A string that does not parse as yyyy-MM-dd leaves the result empty, so the row shows the
        // date followed by two spaces and nothing else.
        try {
            Date myDateTime = formatYMD.parse(dateStr);
            dayToday = formatD.format(myDateTime); // 获取星期几
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dayToday;
    }
}
