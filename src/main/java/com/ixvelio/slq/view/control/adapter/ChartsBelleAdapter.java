/*
 * Shows a ranking as list rows. setData stores the RankingEO list and asks the list view to
 * redraw, and getView fills one recycled row per entry. Each row gets a sex icon, a follow-count
 * line built as HTML, a rank title with a medal for the top three, and an avatar loaded through
 * ImageCacheCore. A row's views are found once and kept in a HoldView stored as the row's tag.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.RankingEO;

import java.util.List;

public class ChartsBelleAdapter extends BaseAdapter {

	private Context context;
	private List<RankingEO> mRankingEOs;

	public ChartsBelleAdapter(Context context) {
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
			// This branch runs only the first time a row is used: the row is inflated and its
			// views are looked up once, so later reuse only reads the tag.
			mHoldView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.refreshlistview_charts_belle, null);
			mHoldView.txtFragmentChartsRichItemNick = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_nick);
			mHoldView.imgFragmentChartsRichItemSex = (ImageView) convertView
					.findViewById(R.id.img_fragment_charts_rich_item_sex);
			mHoldView.txtFragmentChartsRichItemHeight = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_height);
			mHoldView.txtFragmentChartsRichItemLocation = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_location);
			mHoldView.txtFragmentChartsRichItemAttendCount = (TextView) convertView
					.findViewById(R.id.txt_fragment_charts_rich_item_attend_count);
			mHoldView.imgFragmentChartsBelleIcon = (ImageView) convertView
					.findViewById(R.id.img_fragment_Charts_belle_Icon);
			mHoldView.imgFragmentChartsBelleHeadIcon = (RoundedImageView) convertView
					.findViewById(R.id.img_fragment_Charts_belle_Head_Icon);
			convertView.setTag(mHoldView);
		} else {
			mHoldView = (HoldView) convertView.getTag();
		}
		// 性别
		mHoldView.imgFragmentChartsRichItemSex.setImageBitmap(null);
		// The icon was cleared just above so that a reused row keeps no earlier icon. A null sex,
		// or a code that matches neither Man nor Woman, leaves the icon empty.
		if (mRankingEO.getSex() != null) {
			if (mRankingEO.getSex() == Sex.Man.getCode()) {
				mHoldView.imgFragmentChartsRichItemSex
						.setImageResource(R.drawable.sex_man);
			} else if (mRankingEO.getSex() == Sex.Woman.getCode()) {
				mHoldView.imgFragmentChartsRichItemSex
						.setImageResource(R.drawable.sex_woman);
			}
		}
		// 关注
		String followStr = "<font color='red'>" + mRankingEO.getFollowCount()
				+ "</font><font color='"
				+ context.getResources().getColor(R.color.Gmslq_txtColor_txt_other) + "'>人关注</font>";
		// followStr is HTML, so Html.fromHtml can give the count and the trailing label their own
		// font colors inside one TextView.
		mHoldView.txtFragmentChartsRichItemAttendCount.setText(Html
				.fromHtml(followStr));

		// 排名标记
		String nickStr = "";
		// Set back to visible because a reused row may have had the medal hidden by the last
		// branch below.
		mHoldView.imgFragmentChartsBelleIcon.setVisibility(View.VISIBLE);
		// The first three positions get a title and a medal drawable. Only the first title is
		// shown in red.
		if (position == 0) {
			nickStr = "<font color='red'>冠军</font>" + " - "
					+ mRankingEO.getNick();
			mHoldView.imgFragmentChartsBelleIcon
					.setImageResource(R.drawable.one);
		} else if (position == 1) {
			nickStr = "亚军" + " - " + mRankingEO.getNick();
			mHoldView.imgFragmentChartsBelleIcon
					.setImageResource(R.drawable.two);
		} else if (position == 2) {
			nickStr = "季军" + " - " + mRankingEO.getNick();
			mHoldView.imgFragmentChartsBelleIcon
					.setImageResource(R.drawable.three);
		} else {
			// From position 3 on, the rank is position plus one as plain text, with no medal. For
			// example, position 3 gives "4." followed by the nick.
			nickStr = position + 1 + "." + mRankingEO.getNick();
			mHoldView.imgFragmentChartsBelleIcon.setVisibility(View.GONE);
		}
		mHoldView.txtFragmentChartsRichItemNick.setText(Html.fromHtml(nickStr));

		// 用户头像
		mHoldView.imgFragmentChartsBelleHeadIcon
				.setImageResource(R.drawable.head_default);

		// The default head set above stays when the URL is null, empty or blank. Otherwise
		// ImageCacheCore is given the URL and the target view.
		if (!StringUtils.isBlank(mRankingEO.getAvatarURL())) {
			ImageCacheCore.instance().handlerCache(
					mRankingEO.getAvatarURL(),
					mHoldView.imgFragmentChartsBelleHeadIcon);
		}

		return convertView;
	}

	/**
	 * Holds a row's views so that getView does not repeat findViewById each time the row is
	 * reused.
	 */
	class HoldView {
		TextView txtFragmentChartsRichItemNick;
		ImageView imgFragmentChartsRichItemSex;
		TextView txtFragmentChartsRichItemHeight;
		TextView txtFragmentChartsRichItemAge;
		TextView txtFragmentChartsRichItemLocation;
		TextView txtFragmentChartsRichItemAttendCount;
		ImageView imgFragmentChartsBelleIcon;
		RoundedImageView imgFragmentChartsBelleHeadIcon;
	}
}
