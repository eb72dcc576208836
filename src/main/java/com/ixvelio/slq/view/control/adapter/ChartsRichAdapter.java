/*
 * Shows a wealth ranking as list rows. setData installs the RankingEO list and triggers a redraw,
 * and getView fills a recycled row from the entry at its position. A row carries a rank title with
 * a medal for the top three, an avatar from ImageCacheCore, a sex icon, and up to six diamond
 * views derived from the charge balance. Each diamond can be tapped. It leads to the current
 * user's own tab in SlqActivity, or to HomePageActivity for the ranked user, depending on whether
 * the entry's uid matches the logged-in user from AuthCore.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.RankingEO;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;

import java.util.List;

public class ChartsRichAdapter extends BaseAdapter {

	private Context context;
	private List<RankingEO> mRankingEOs;

	public ChartsRichAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<RankingEO> mRankingEOs) {
		this.mRankingEOs = mRankingEOs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads the list given to setData, so setData has to run before the adapter is attached to
		// a list view.
		return mRankingEOs.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RankingEO mRankingEO = mRankingEOs.get(position);
		HoldView mHoldView;
		// 复用convertView
		if (convertView == null) {
			// The row is inflated and its views are looked up only once; the holder is kept as the
			// row's tag for reuse.
			mHoldView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.refreshlistview_charts_rich, null);
			mHoldView.imgRefreshListChartsSex = (ImageView) convertView
					.findViewById(R.id.img_refresh_list_charts_sex);
			mHoldView.txtFragmentChartsRichItemNick = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_nick);
			mHoldView.txtFragmentChartsRichItemHeight = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_height);
			mHoldView.txtFragmentChartsRichItemLocation = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_location);
			mHoldView.imgFragmentChartsRichIcon = (ImageView) convertView
					.findViewById(R.id.img_fragment_charts_rich_icon);
			mHoldView.imgFragmentChartsRichHeadIcon = (RoundedImageView) convertView
					.findViewById(R.id.img_fragment_charts_rich_head_icon);
			mHoldView.linRefreshChartsRichDiamond = (LinearLayout) convertView.findViewById(R.id.lin_refresh_charts_rich_diamond);
			convertView.setTag(mHoldView);
		} else {
			mHoldView = (HoldView) convertView.getTag();
		}
		String nickStr = "";
		// Shown again here because a reused row may have had the medal hidden by the else branch
		// below.
		mHoldView.imgFragmentChartsRichIcon.setVisibility(View.VISIBLE);
		if (position == 0) {
			nickStr = "<font color='red'>冠军</font>" + "  "
					+ mRankingEO.getNick();
			mHoldView.imgFragmentChartsRichIcon
					.setImageResource(R.drawable.one);
		} else if (position == 1) {
			nickStr = "亚军" + "  " + mRankingEO.getNick();
			mHoldView.imgFragmentChartsRichIcon
					.setImageResource(R.drawable.two);
		} else if (position == 2) {
			nickStr = "季军" + "  " + mRankingEO.getNick();
			mHoldView.imgFragmentChartsRichIcon
					.setImageResource(R.drawable.three);
		} else {
			// Position 3 and later get a plain number and no medal. For example, position 9 gives
			// "10." followed by the nick.
			nickStr = position + 1 + "." + mRankingEO.getNick();
			mHoldView.imgFragmentChartsRichIcon.setVisibility(View.GONE);
		}
		mHoldView.txtFragmentChartsRichItemNick.setText(Html.fromHtml(nickStr));

		mHoldView.imgFragmentChartsRichHeadIcon
				.setImageResource(R.drawable.head_default);
		// Only a null URL skips loading; in that case the default head set just above is what
		// remains.
		if (mRankingEO.getAvatarURL() != null) {
			ImageCacheCore.instance().handlerCache(mRankingEO.getAvatarURL(),
					mHoldView.imgFragmentChartsRichHeadIcon);
		}

		// 性别
		if (mRankingEO.getSex().intValue() == Sex.Man.getCode()) {
			mHoldView.imgRefreshListChartsSex
					.setImageResource(R.drawable.sex_man);
		} else if (mRankingEO.getSex().intValue() == Sex.Woman.getCode()) {
			mHoldView.imgRefreshListChartsSex
					.setImageResource(R.drawable.sex_woman);
		}
		// 钻石
		mHoldView.linRefreshChartsRichDiamond.removeAllViewsInLayout();
		// The diamond container was emptied just above, because a reused row still holds the
		// diamond views added for its previous entry.
		Log.i("RichFragmentAdapter", position + "--------"
				+ mRankingEO.getChargeBalance());
		// 每5000余额一颗钻石，最多6颗
		Long diamondCount = mRankingEO.getChargeBalance() / 5000;
		// Integer division rounds down, and the cap applies after it. A balance of 12000 gives 2
		// diamonds, 29999 gives 5, and 40000 gives 8, which is capped to 6.
		diamondCount = diamondCount < 6 ? diamondCount : 6;
		Log.i("diamondCount", String.valueOf(diamondCount));
		// Each diamond is a newly inflated list_diamon_home_page view. diamondCount is unboxed for
		// the comparison.
		for (int i = 0; i < diamondCount; i++) {
			View imageView = LayoutInflater.from(context).inflate(R.layout.list_diamon_home_page, null);
			mHoldView.linRefreshChartsRichDiamond.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The uid is read from mRankingEOs when the tap happens, not from the captured
					// entry. When it equals the logged-in uid, the context is cast to SlqActivity
					// and switched to tab 4, so in that case the adapter needs a SlqActivity as
					// its context.
					if(AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(mRankingEOs.get(position).getUid())){
						((SlqActivity)context).changeSlqTab(4);
					}else{
						Intent intent = new Intent(context,
								HomePageActivity.class);
						intent.putExtra("currentHomePageInfoUID", mRankingEOs.get(position).getUid());
						context.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the row views that getView finds once and then reuses through the row tag.
	 */
	class HoldView {
		ImageView imgRefreshListChartsSex;
		TextView txtFragmentChartsRichItemNick;
		TextView txtFragmentChartsRichItemHeight;
		TextView txtFragmentChartsRichItemAge;
		TextView txtFragmentChartsRichItemMoneyLeft;
		TextView txtFragmentChartsRichItemLocation;
		ImageView imgFragmentChartsRichIcon;
		RoundedImageView imgFragmentChartsRichHeadIcon;
		LinearLayout linRefreshChartsRichDiamond;
	}
}
