/*
 * Binds a list of DatingEO entries to list rows, each showing nickname, a distance or
 * province/city line, up to six diamond icons, sex and verification badges, an avatar and two
 * HTML-styled text lines. Callers replace the list with setData, prepend a batch with addLastData
 * or append one with addMoreData, and each of these calls notifyDataSetChanged so the list
 * re-queries getCount and getView. getView reuses rows through a HoldView stored as the row tag.
 * It resets the badges, the avatar and the diamond container before filling them, because a
 * recycled row still carries the previous entry's state. Tapping a diamond opens either the user's
 * own tab or a HomePageActivity for that entry's uid.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.common.utils.Utils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;

import java.util.ArrayList;
import java.util.List;

public class NearbyRefreshListEntryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Overwritten on every getView call, so it only reflects the entry bound most recently; the
     * click listeners therefore read mdatingEOs by position instead of this field.
     */
    private DatingEO datingEO;

    /**
     * The context inflates rows and starts activities, and it is cast to SlqActivity when a
     * diamond on the user's own entry is tapped.
     */
    public NearbyRefreshListEntryAdapter(Context context) {
        this.context = context;
    }

    /**
     * setData stores the caller's list reference itself, so later addLastData and addMoreData
     * calls modify that same list object.
     */
    private List<DatingEO> mdatingEOs = new ArrayList<DatingEO>();

    public void setData(List<DatingEO> mAppointments) {
        mdatingEOs = mAppointments;
        notifyDataSetChanged();
    }

    public void addLastData(List<DatingEO> mAppointments) {
        // Inserts at index 0, so the new batch appears above the existing entries in its own
        // order.
        mdatingEOs.addAll(0, mAppointments);
        notifyDataSetChanged();
    }

    public void addMoreData(List<DatingEO> mAppointments) {
        mdatingEOs.addAll(mAppointments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mdatingEOs.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads mdatingEOs by position directly rather than going through getItem or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView mHoldView;
        if (convertView == null) {
            mHoldView = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_nearbyfragment_entry, null);
            mHoldView.txt_list_nearbyfragment_nickname = (TextView) convertView.findViewById(R.id.txt_list_nearbyfragment_nickname);
            mHoldView.txt_list_nearbyfragment_location = (TextView) convertView.findViewById(R.id.txt_list_nearbyfragment_location);
            mHoldView.txt_list_nearby_fragment_content = (TextView) convertView.findViewById(R.id.txt_list_nearby_fragment_content);
            mHoldView.txtLisNearbyFragmentAttendCount = (TextView) convertView.findViewById(R.id.txt_lis_nearby_fragment_attend_count);
            mHoldView.img_list_nearbyfragment_headIcon = (RoundedImageView) convertView.findViewById(R.id.img_list_nearbyfragment_headIcon);
            mHoldView.imgNearbyFragmentEntryIsphotoConfirm = (ImageView) convertView.findViewById(R.id.img_nearby_fragment_entry_isphotoConfirm);
            mHoldView.imgNearbyFragmentEntryIsRmvbConfirm = (ImageView) convertView.findViewById(R.id.img_nearby_fragment_entry_isRmvbConfirm);
            mHoldView.linNearbyFragmentEntryWorth = (LinearLayout) convertView.findViewById(R.id.lin_nearbyFragment_entry_worth);
            mHoldView.imgRefreshListNearbEntrySex = (ImageView) convertView.findViewById(R.id.img_refresh_list_nearb_entry_sex);

            // Storing the holder as the tag lets a recycled convertView skip the findViewById
            // lookups.
            convertView.setTag(mHoldView);
        } else {
            mHoldView = (HoldView) convertView.getTag();
        }

        datingEO = mdatingEOs.get(position);
        mHoldView.txt_list_nearbyfragment_nickname.setText(datingEO.getNick());
        StringBuffer location = new StringBuffer();
        // The distance is truncated to a whole number by longValue and divided by 1000, so metres
        // become kilometres, e.g. 2345.9 becomes 2345 and then 2.345.
        Float distanceFloat = (Float.valueOf(((datingEO.getDistance()).longValue()))) / 1000;
        // own entries and far-away entries show province/city instead of distance
        if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(datingEO.getUid())
                || distanceFloat >= ConfigureContants.DISTNCE_MAIN) {
            // Province and city are concatenated with no separator, and the city is skipped when
            // it equals the province, so a matching pair is shown only once.
            if (!StringUtils.isBlank(datingEO.getProvince())) {
                location.append(datingEO.getProvince());
            }
            if (!StringUtils.isBlank(datingEO.getCity())
                    && !datingEO.getCity().equals(datingEO.getProvince())) {
                location.append(datingEO.getCity());
            }
        } else {
            location.append(Utils.formatHold(distanceFloat) + "km");
        }
        mHoldView.txt_list_nearbyfragment_location.setText(location.toString().trim());

        //先删除所有钻石
        mHoldView.linNearbyFragmentEntryWorth.removeAllViewsInLayout();
        // The cast applies to the balance before the integer division, so 17000 gives 3 diamonds;
        // the count is capped at 6, so 40000 gives 8 and then 6.
        int diamondCount = (int) datingEO.getChargeBalance() / 5000;
        if (diamondCount >= 6) {
            diamondCount = 6;
        }
        for (int i = 0; i < diamondCount; i++) {
            // A fresh diamond view and listener are created on every bind. The listener captures
            // position and looks up mdatingEOs when clicked, so it acts on whatever entry holds
            // that index at click time.
            View imageView = LayoutInflater.from(context).inflate(R.layout.list_diamon_home_page, null);
            mHoldView.linNearbyFragmentEntryWorth.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // For the user's own entry it switches the hosting SlqActivity to tab 4.
                    // Otherwise it passes the entry's uid to HomePageActivity under the
                    // currentHomePageInfoUID extra.
                    if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(mdatingEOs.get(position).getUid())) {
                        ((SlqActivity) context).changeSlqTab(4);
                    } else {
                        Intent intent = new Intent(context, HomePageActivity.class);
                        intent.putExtra("currentHomePageInfoUID", mdatingEOs.get(position).getUid());
                        context.startActivity(intent);
                    }
                }
            });
        }

        // The sex branches below only set badges when their conditions hold, so the badges are
        // cleared first to keep a recycled row from showing the previous entry's icons.
        mHoldView.imgNearbyFragmentEntryIsphotoConfirm.setImageBitmap(null);
        mHoldView.imgRefreshListNearbEntrySex.setImageBitmap(null);
        mHoldView.imgNearbyFragmentEntryIsRmvbConfirm.setImageBitmap(null);

        // A sex code that matches neither Woman nor Man falls through both branches and leaves all
        // three badges empty.
        if (datingEO.getSex() != null) {
            if (datingEO.getSex().intValue() == Sex.Woman.getCode()) {
                mHoldView.imgRefreshListNearbEntrySex.setImageResource(R.drawable.sex_woman);
                if (datingEO.isHasPhotoAuth()) {
                    mHoldView.imgNearbyFragmentEntryIsphotoConfirm.setImageResource(R.drawable.isphotoconfirm_women);
                }
                if (datingEO.getHasVideoAuth()) {
                    mHoldView.imgNearbyFragmentEntryIsRmvbConfirm.setImageResource(R.drawable.isrmvbconfrim_woman);
                }
            } else if (datingEO.getSex().intValue() == Sex.Man.getCode()) {
                mHoldView.imgRefreshListNearbEntrySex.setImageResource(R.drawable.sex_man);
                if (datingEO.isHasPhotoAuth()) {
                    mHoldView.imgNearbyFragmentEntryIsphotoConfirm.setImageResource(R.drawable.isphotoconfirm_man);
                }
                if (datingEO.getHasVideoAuth()) {
                    mHoldView.imgNearbyFragmentEntryIsRmvbConfirm.setImageResource(R.drawable.isrmvbconfirm_man);
                }
            }
        } else {
            mHoldView.imgRefreshListNearbEntrySex.setImageBitmap(null);
        }
        // The default avatar is set first, so a blank URL, or a cache load that has not finished,
        // never shows the avatar left over from a recycled row.
        mHoldView.img_list_nearbyfragment_headIcon.setImageResource(R.drawable.head_default);
        if (!StringUtils.isBlank(mdatingEOs.get(position).getAvatarURL())) {
            ImageCacheCore.instance().handlerCache(datingEO.getAvatarURL(), mHoldView.img_list_nearbyfragment_headIcon);
        }

        // The content line is a fixed prefix followed by the dating-type text from SlqUtils,
        // rendered through Html.fromHtml.
        String datingStr = SlqUtils.DatingContent2Str(datingEO.getDatingType());
        String contentText = "想找个人一起" + datingStr;
        mHoldView.txt_list_nearby_fragment_content.setText(Html.fromHtml(contentText));
        // getColor returns an int, so string concatenation puts the colour into the font tag as
        // decimal digits.
        String wantType = "<font color='" + context.getResources().getColor(R.color.Gmslq_txtColor_txt_location) + "'>";
        wantType += SlqUtils.publishType2Str(datingEO.getPublishType());
        // The publish type is shown in the location colour, followed by the denomination in the
        // pink colour.
        mHoldView.txtLisNearbyFragmentAttendCount.setText(Html.fromHtml(wantType
                + " </font><font color='" + context.getResources().getColor(R.color.Gmslq_backColor_pink) + "'>"
                + String.valueOf(datingEO.getDenomination()) + "</font>"));
        return convertView;
    }

    /**
     * Holds one row's child views, looked up once at inflation and reused while the row is
     * recycled.
     */
    static class HoldView {
        TextView txt_list_nearbyfragment_nickname;
        TextView txt_list_nearbyfragment_age;
        TextView txt_list_nearbyfragment_location;
        TextView txt_nearbyfragment_createTime;
        TextView txtLisNearbyFragmentAttendCount;
        TextView txt_list_nearbyfragment_height;
        TextView txt_list_nearby_fragment_content;
        RoundedImageView img_list_nearbyfragment_headIcon;
        ImageView imgNearbyFragmentEntryIsphotoConfirm;
        ImageView imgNearbyFragmentEntryIsRmvbConfirm;
        LinearLayout linNearbyFragmentEntryWorth;
        ImageView imgRefreshListNearbEntrySex;
    }
}
