/*
 * Renders notification messages as list rows with a sender avatar, a sender label, the content,
 * the time from now, an unread-count badge and, for non-system senders, a second referenced image.
 * setMSG swaps in a new list and triggers a redraw. getView inflates or recycles a row through the
 * HoldView kept in its tag, logs the record as JSON, then resets every widget from the NotifyEO at
 * that position. Each image view gets a default drawable before ImageCacheCore is handed the URL.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.NotifyEO;

import java.util.ArrayList;
import java.util.List;

public class MSGListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty rather than null, so getCount returns 0 before setMSG runs. setMSG keeps the
     * caller's list itself.
     */
    private List<NotifyEO> mNotifyEOs = new ArrayList<>();

    public MSGListAdapter(Context context) {
        this.context = context;
    }

    public void setMSG(List<NotifyEO> notifyEOs) {
        this.mNotifyEOs = notifyEOs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNotifyEOs.size();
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
        HoldView mHoldView;
        if (convertView == null) {
            mHoldView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_msgfragment, null);
            mHoldView.txt_list_msgfragment_content = (TextView) convertView.findViewById(R.id.txt_list_msgfragment_content);
            mHoldView.txt_list_msgfragment_timefromNow = (TextView) convertView.findViewById(R.id.txt_list_msgfragment_timefromNow);
            mHoldView.imgListMsgfragmentHeadIcon = (ImageView) convertView.findViewById(R.id.img_list_msgfragment_headIcon);
            mHoldView.txtListMsgFragmentServiceNick = (TextView) convertView.findViewById(R.id.txt_list_msgFragment_service_nick);

            mHoldView.imgListMsgfragmentRefHeadIcon = (RoundedImageView) convertView.findViewById(R.id.img_list_msgfragment_ref_head_icon);

            mHoldView.txtRefreshListViewMsgFragmentUnRead = (TextView) convertView.findViewById(R.id.txt_refresh_listView_msgFragment_unRead);
            mHoldView.relRefreshListViewMsgFragmentUnReadMsgOver = (RelativeLayout) convertView.findViewById(R.id.rel_refresh_listView_msgFragment_unReadMsg_over);
            convertView.setTag(mHoldView);
        } else {
            mHoldView = (HoldView) convertView.getTag();
        }
        NotifyEO notifyEO = mNotifyEOs.get(position);
        Gson gson = new Gson();
        Log.i("MSGListAdapter", gson.toJson(notifyEO));
        // The badge is hidden for zero or negative counts. Both branches set visibility, so a
        // recycled row never shows a stale badge.
        if (notifyEO.getUnReadCount() > 0) {
            mHoldView.relRefreshListViewMsgFragmentUnReadMsgOver.setVisibility(View.VISIBLE);
            mHoldView.txtRefreshListViewMsgFragmentUnRead.setText(String.valueOf(notifyEO.getUnReadCount()));
        } else {
            mHoldView.relRefreshListViewMsgFragmentUnReadMsgOver.setVisibility(View.GONE);
        }
        // The default head is set first, so a recycled row does not keep the previous sender's
        // avatar when this record has no avatar URL.
        mHoldView.imgListMsgfragmentHeadIcon.setImageResource(R.drawable.head_default);
        if (notifyEO.getFromAvatarURL() != null) {
            ImageCacheCore.instance().handlerCache(notifyEO.getFromAvatarURL(), mHoldView.imgListMsgfragmentHeadIcon);
        }
        // Null and empty content both leave the text view cleared.
        if (notifyEO.getContent() != null && !"".equals(notifyEO.getContent())) {
            mHoldView.txt_list_msgfragment_content.setText(notifyEO.getContent());
        } else {
            mHoldView.txt_list_msgfragment_content.setText("");
        }
        String serviceName;
        // A fromUid equal to 1000072 gets the fixed system-notification label. Any other sender is
        // labelled with the customer-service prefix followed by its nick, so nick 07 shows as
        // 客服07.
        if ("1000072".equals(notifyEO.getFromUid())) {
            serviceName = "系统通知";
        } else {
            serviceName = "客服" + notifyEO.getFromNick();
        }
        mHoldView.txtListMsgFragmentServiceNick.setText(Html.fromHtml("<font color='"
                + context.getResources().getColor(R.color.slq_color_146) + "'>" + serviceName + "</font>"));

        // notifyDateTime is unboxed to a long and turned into a time-from-now string by
        // StringUtils.compareToNowWithTime.
        mHoldView.txt_list_msgfragment_timefromNow.setText(StringUtils.compareToNowWithTime(notifyEO.getNotifyDateTime().longValue()));

        // Clearing the referenced image first leaves it empty for system notifications, which skip
        // the block below, so a recycled row cannot show an image from an earlier record.
        mHoldView.imgListMsgfragmentRefHeadIcon.setImageBitmap(null);

        // 非系统通知才显示关联图片
        if (!notifyEO.getFromUid().equals("1000072")) {
            mHoldView.imgListMsgfragmentRefHeadIcon.setImageResource(R.drawable.head_default);
            if (notifyEO.getRefImageURL() != null) {
                ImageCacheCore.instance().handlerCache(notifyEO.getRefImageURL(), mHoldView.imgListMsgfragmentRefHeadIcon);
            }
        }

        return convertView;
    }

    static class HoldView {
        //头像ImageView
        ImageView imgListMsgfragmentHeadIcon;
        //发送者名称
        TextView txtListMsgFragmentServiceNick;
        //消息内容
        TextView txt_list_msgfragment_content;
        //消息时间
        TextView txt_list_msgfragment_timefromNow;

        /**
         * The referenced image, filled only for non-system senders after being cleared in getView.
         */
        RoundedImageView imgListMsgfragmentRefHeadIcon;

        //未读信息数
        RelativeLayout relRefreshListViewMsgFragmentUnReadMsgOver;
        TextView txtRefreshListViewMsgFragmentUnRead;
    }
}
