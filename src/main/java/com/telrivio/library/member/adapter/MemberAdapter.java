/*
 * Binds MemberBean entries to rows of the member_item_show layout, showing nickname, photo, days
 * since the store visit and, for type "1" entries, a birthday countdown. Rows are recycled through
 * a Holder kept in the view tag. A tap on a row's chat icon goes to the MemberCallBack given to
 * the constructor, together with the row position.
 */
package com.telrivio.library.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrivio.library.R;
import com.telrivio.library.member.bean.MemberBean;
import com.telrivio.library.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private Context mContext;
    private List<MemberBean> mList;
    /**
     * The callback is stored in a field declared near the end of the class and must be non-null
     * whenever the chat icon can be tapped, because onClick calls it without a check.
     */
    public MemberAdapter(Context mContext,List<MemberBean> mList,MemberCallBack mCallBack){
        this.mContext = mContext;
        this.mList = mList;
        this.mCallBack = mCallBack;
    }
    public void updateList(List<MemberBean> list){
        if(list!=null){
            mList = list;
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        Holder holder;
        if(view==null){
            view = View.inflate(mContext, R.layout.member_item_show, null);
            holder = new Holder();

            holder.riv_member_photo = (RoundedImageView) view.findViewById(R.id.riv_member_photo);
            holder.iv_member_chat = (ImageView) view.findViewById(R.id.iv_member_chat);
            holder.tv_memeber_name = (TextView) view.findViewById(R.id.tv_memeber_name);
            holder.tv_memeber_style = (TextView) view.findViewById(R.id.tv_memeber_style);
            holder.tv_memeber_leftbirth = (TextView) view.findViewById(R.id.tv_memeber_leftbirth);
            holder.tv_memeber_time = (TextView) view.findViewById(R.id.tv_memeber_time);

            view.setTag(holder);
        }else{
            holder = (Holder) view.getTag();
        }
        holder.tv_memeber_name.setText(mList.get(position).getNickName());
        // An empty photo URL sets the default icon, replacing the image the recycled view held;
        // otherwise ImageLoader loads the URL into the view.
        if(!TextUtils.isEmpty(mList.get(position).getPhoto())){
            ImageLoader.getInstance().displayImage(mList.get(position).getPhoto(), holder.riv_member_photo);
        }else{
            holder.riv_member_photo.setImageResource(R.drawable.icon_pic);
        }

        // The day count is concatenated as is: 3 becomes "3天前到店".
        holder.tv_memeber_time.setText(mList.get(position).getServiceDays()+"天前到店");

        String type = mList.get(position).getType();
        if(!TextUtils.isEmpty(type)){
            // Type "1" shows both birthday views with the remaining days, such as "还有5天生日"; any
            // other non-empty type hides them with GONE so they take no space.
            if("1".equals(type)){//即将过生日的人
                holder.tv_memeber_style.setVisibility(View.VISIBLE);
                holder.tv_memeber_leftbirth.setVisibility(View.VISIBLE);
                holder.tv_memeber_leftbirth.setText("还有"+mList.get(position).getBirthdays()+"天生日");
            }else{
                holder.tv_memeber_style.setVisibility(View.GONE);
                holder.tv_memeber_leftbirth.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind and captures the final position, so a recycled icon
        // reports the row it shows now rather than the one it was created for.
        holder.iv_member_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.ChatCalllBack(position);
            }
        });
        return view;
    }




    static class Holder{
        RoundedImageView riv_member_photo;
        TextView tv_memeber_name;
        TextView tv_memeber_style;
        TextView tv_memeber_leftbirth;
        TextView tv_memeber_time;
        ImageView iv_member_chat;
    }

    private MemberCallBack mCallBack;
    /**
     * Implemented by the host to react to chat taps; it receives the adapter position of the
     * tapped row.
     */
    public interface MemberCallBack{
        public void ChatCalllBack(int position);
    }
}
