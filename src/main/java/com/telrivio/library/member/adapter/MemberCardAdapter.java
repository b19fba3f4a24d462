/*
 * Binds ChuZhiBean card records to rows of the item_membercard layout, where each row holds two
 * alternative panels: one for count-based cards (计次卡) and one for stored-value cards (储值卡).
 * getView reuses views through a Holder in the view tag, shows either a header or a divider line
 * depending on isShow, then fills the panel chosen by the type field and hides the other. The two
 * panels apply the same rules for expiry and usable stores. updateList replaces the list and
 * redraws.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.member.bean.ChuZhiBean;

import java.util.List;

public class MemberCardAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must be non-null from construction on, since getCount calls size() on it directly.
     */
    private List<ChuZhiBean> mcList;
    public MemberCardAdapter(Context mContext,List<ChuZhiBean> mcList){
        this.mContext = mContext;
        this.mcList = mcList;
    }
    /**
     * A null argument is ignored, keeping the current list.
     */
    public void updateList(List<ChuZhiBean> list){
        if(list!=null){
            mcList = list;
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return mcList.size();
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
        Holder holder;
        if(convertView==null){
            convertView = View.inflate(mContext, R.layout.item_membercard, null);
            holder = new Holder();

            holder.tv_member_count = (TextView) convertView.findViewById(R.id.tv_member_count);
            holder.tv_member_type = (TextView) convertView.findViewById(R.id.tv_member_type);
            holder.tv_member_id = (TextView) convertView.findViewById(R.id.tv_member_id);

//		    储值卡使用的内容
            holder.tv_membercard_left = (TextView) convertView.findViewById(R.id.tv_membercard_left);
            holder.tv_membercard_zhekou = (TextView) convertView.findViewById(R.id.tv_membercard_zhekou);
            holder.tv_membercard_chuzhi_chongdi = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_chongdi);
            holder.tv_membercard_chuzhi_youxiaoqi = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_youxiaoqi);
            holder.tv_membercard_chuzhi_user_mendian = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_user_mendian);
            holder.tv_membercard_chuzhi_use_xiangmu = (TextView) convertView.findViewById(R.id.tv_membercard_chuzhi_use_xiangmu);
            holder.ll_member_chuzhi = (LinearLayout) convertView.findViewById(R.id.ll_member_chuzhi);

//计次卡内容
            holder.ll_member_jici = (LinearLayout) convertView.findViewById(R.id.ll_member_jici);
            holder.tv_membercard_num = (TextView) convertView.findViewById(R.id.tv_membercard_num);
            holder.tv_membercard_jici_pay = (TextView) convertView.findViewById(R.id.tv_membercard_jici_pay);
            holder.tv_membercard_jici_youxiao = (TextView) convertView.findViewById(R.id.tv_membercard_jici_youxiao);
            holder.tv_membercard_jici_mendian = (TextView) convertView.findViewById(R.id.tv_membercard_jici_mendian);

            holder.rl_memebr_count = (RelativeLayout) convertView.findViewById(R.id.rl_memebr_count);
            holder.view_member =  convertView.findViewById(R.id.view_member);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // isShow switches between the card-count header and a thin divider, so exactly one of the
        // two is visible in each row.
        boolean isShow = mcList.get(position).isShow();
        if(isShow){
            holder.rl_memebr_count.setVisibility(View.VISIBLE);
            holder.view_member.setVisibility(View.GONE);
        }else{
            holder.rl_memebr_count.setVisibility(View.GONE);
            holder.view_member.setVisibility(View.VISIBLE);
        }
        holder.tv_member_id.setText("卡号："+mcList.get(position).getCardNumber());

        String type = mcList.get(position).getType();
        if(!TextUtils.isEmpty(type)){
            // Type "2" selects the count-card panel; every other non-empty type falls into the
            // stored-value panel. Both branches set the visibility of both panels, so a recycled
            // row with a non-empty type shows only its own card's panel.
            if("2".equals(type)){//计次卡
                holder.ll_member_jici.setVisibility(View.VISIBLE);
                holder.ll_member_chuzhi.setVisibility(View.GONE);
                holder.tv_member_type.setVisibility(View.VISIBLE);
                // The header shows the card total, e.g. a num of 3 gives "计次卡    (共3张)"; the type
                // label is shown only for count cards.
                holder.tv_member_count.setText("计次卡    (共"+mcList.get(position).getNum()+"张)");
                holder.tv_membercard_num.setText(mcList.get(position).getRemainingNumber());

                holder.tv_membercard_jici_pay.setText("实付款(元)："+mcList.get(position).getAmount());
                String expirationTime = mcList.get(position).getExpirationTime();
                if(!TextUtils.isEmpty(expirationTime)){
                    // The literal text "null" is shown as lifetime validity (终生有效). An empty value
                    // empties the text.
                    if("null".equals(expirationTime)){
                        holder.tv_membercard_jici_youxiao.setText("有效期：终生有效");
                    }else{
                        holder.tv_membercard_jici_youxiao.setText("有效期："+expirationTime);
                    }
                }else{
                    holder.tv_membercard_jici_youxiao.setText("");
                }

                // Card type "1" limits use to the single store named by getBranchIdName; any other
                // non-empty value says the card works in every store of the group.
                String cardType = mcList.get(position).getCardType();
                if (!TextUtils.isEmpty(cardType)) {
                    if ("1".equals(cardType)) {
                        holder.tv_membercard_jici_mendian.setText("使用门店："+mcList.get(position).getBranchIdName());
                    } else {
                        holder.tv_membercard_jici_mendian.setText("使用门店：集团下所有门店");
                    }
                }

            }else{//储值卡
                holder.ll_member_chuzhi.setVisibility(View.VISIBLE);
                holder.ll_member_jici.setVisibility(View.GONE);
                holder.tv_member_type.setVisibility(View.GONE);
                holder.tv_member_count.setText("储值卡    (共"+mcList.get(position).getNum()+"张)");

                holder.tv_membercard_left.setText(mcList.get(position).getBalance());
                String discount = mcList.get(position).getDiscount();
                if (!TextUtils.isEmpty(discount)) {
                    // Divided by 10 for display: "85" shows as "享受折扣:8.5折"; an empty value shows
                    // "暂无", and a non-numeric one makes Float.valueOf throw NumberFormatException.
                    float zhe = Float.valueOf(discount) / 10;
                    holder.tv_membercard_zhekou.setText("享受折扣:" + zhe + "折");
                } else {
                    holder.tv_membercard_zhekou.setText("享受折扣:暂无");
                }


                // Shows the recharge amount and the value it counts for, e.g. amount 100 and fee
                // 120 give "充值100元抵120元用".
                holder.tv_membercard_chuzhi_chongdi.setText("充值"+mcList.get(position).getAmount()+"元抵"+mcList.get(position).getFee()+"元用");
                String expirationTime = mcList.get(position).getExpirationTime();
                if(!TextUtils.isEmpty(expirationTime)){
                    // Same expiry rule as the count-card panel: the text "null" means lifetime
                    // validity and an empty value clears the line.
                    if("null".equals(expirationTime)){
                        holder.tv_membercard_chuzhi_youxiaoqi.setText("有效期：终生有效");
                    }else{
                        holder.tv_membercard_chuzhi_youxiaoqi.setText("有效期："+expirationTime);
                    }
                }else{
                    holder.tv_membercard_chuzhi_youxiaoqi.setText("");
                }

                // Same store rule as the count-card panel, written to the stored-value panel's own
                // view.
                String cardType = mcList.get(position).getCardType();
                if (!TextUtils.isEmpty(cardType)) {
                    if ("1".equals(cardType)) {
                        holder.tv_membercard_chuzhi_user_mendian.setText("使用门店："+mcList.get(position).getBranchIdName());
                    } else {
                        holder.tv_membercard_chuzhi_user_mendian.setText("使用门店：集团下所有门店");
                    }
                }

                // The item text is concatenated as returned, so a null value appears as the word
                // "null".
                holder.tv_membercard_chuzhi_use_xiangmu.setText("使用项目："+mcList.get(position).getHairdressingItem());

            }
        }
        return convertView;
    }




    /**
     * Caches every view of one row; the views of both panels are held so the row can switch card
     * type on reuse without new lookups.
     */
    static class Holder{
        TextView tv_member_count;//卡的数量
        TextView tv_member_type;//卡的类型
        TextView tv_member_id;//卡的id

//		计次卡使用到的内容
        LinearLayout ll_member_jici;
        TextView tv_membercard_num;
        TextView tv_membercard_jici_pay;//付款
        TextView tv_membercard_jici_youxiao;//计次有效期
        TextView tv_membercard_jici_mendian;//计次使用门店

//		储值卡使用到的内容
        LinearLayout ll_member_chuzhi;
        TextView tv_membercard_left;
        TextView tv_membercard_zhekou;
        TextView tv_membercard_chuzhi_chongdi;//储值抵用
        TextView tv_membercard_chuzhi_youxiaoqi;//储值有效期
        TextView tv_membercard_chuzhi_user_mendian;
        TextView tv_membercard_chuzhi_use_xiangmu;

        RelativeLayout rl_memebr_count;//代表一张卡  有需要显示的内容
        View view_member;//显示为一条线
    }

}
