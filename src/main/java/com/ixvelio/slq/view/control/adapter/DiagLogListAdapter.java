/*
 * Shows a message conversation as a list in which each LetterEO becomes a left or right bubble.
 * getItemViewType compares the letter's sender with the uid given to setUID, and that picks one of
 * two layouts. getView inflates a layout only for a new row, builds a RestaurantListViewItemHolder
 * from it and stores the holder as the row tag. UpdateUI then fills the holder with the sender's
 * avatar, a time header that is skipped for close messages, an upload spinner, and content that
 * depends on the media type: text, a recommended-user card or a picture. Taps open a user's home
 * page or a full picture view.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.MessageType;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.eo.LetterEO;
import com.ixvelio.slq.view.ui.activity.BrowseBaseActivity;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;

import java.util.List;

public class DiagLogListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<LetterEO> mLetterEOs;
	/**
	 * Compared with each letter's sender to choose the layout. setUID must be called before the
	 * list asks for view types.
	 */
	private String uId;

	// 内容点击回调
	public interface onContentClickListener {
		public void onContentClickCallBack(String recId);
	}

	public DiagLogListAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setUID(String uId) {
		this.uId = uId;
	}

	public void setLetterEOs(List<LetterEO> mLetterEOs) {
		this.mLetterEOs = mLetterEOs;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reads the list given to setLetterEOs, so that method has to run before the adapter is
		// attached.
		return mLetterEOs.size();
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
	public int getItemViewType(int position) {
		// Type 0 when this letter was sent by uId, otherwise 1. getView maps 0 to list_dialog_left
		// and 1 to list_dialog_right.
		return (uId.equals(mLetterEOs.get(position).getFromUid())) ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so that the list view only hands back a recycled row inflated from the same
		// layout as the position's type.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LetterEO itemLetterEO = mLetterEOs.get(position);
		RestaurantListViewItemHolder holder = null;
		if (convertView == null) {
			// The layout is chosen only when a row is inflated. A recycled row already matches the
			// type because of getViewTypeCount.
			switch (getItemViewType(position)) {
			case 0:
				convertView = layoutInflater.inflate(R.layout.list_dialog_left,
						null);
				break;
			case 1:
				convertView = layoutInflater.inflate(
						R.layout.list_dialog_right, null);
				break;
			}
			holder = createRestaurantListViewItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RestaurantListViewItemHolder) convertView.getTag();
		}
		// UpdateUI rebinds the reused holder with this letter and its position. It needs the
		// position to compare this letter with the previous one.
		holder.UpdateUI(itemLetterEO, position);
		return convertView;
	}

	/**
	 * Both dialog layouts must contain all of these ids. The attend card views are looked up
	 * inside the included attend layout, not in the whole row.
	 */
	private RestaurantListViewItemHolder createRestaurantListViewItemHolder(
			View row) {

		RoundedImageView imgListDialogActivityHeadIcon = (RoundedImageView) row
				.findViewById(R.id.img_list_dialog_activity_headIcon);
		TextView txtListDialogActivityCreatetime = (TextView) row
				.findViewById(R.id.txt_list_dialog_activity_createtime);
		TextView txtListDialogActivityContent = (TextView) row
				.findViewById(R.id.txt_list_dialog_activity_content);
		ImageView imgListDialogActivityContent = (ImageView) row
				.findViewById(R.id.img_list_dialog_activity_content);
		ProgressBar progressListDialogActivity = (ProgressBar) row
				.findViewById(R.id.progress_list_dialog_activity);
		LinearLayout relListDialogActivityImg = (LinearLayout) row
				.findViewById(R.id.rel_list_dialog_activity_img);
		// 添加关注的Item
		View includeListDialogAttend = row
				.findViewById(R.id.include_list_dialog_attend);
		TextView txtListDialogActivityAttendNick = (TextView) includeListDialogAttend
				.findViewById(R.id.txt_list_dialog_activity_attend_nick);
		ImageView imgListDialogActivityAttendSex = (ImageView) includeListDialogAttend
				.findViewById(R.id.img_list_dialog_activity_attend_sex);
		RoundedImageView imgListDialogActivityAttendIcon = (RoundedImageView) includeListDialogAttend
				.findViewById(R.id.img_list_dialog_activity_attend_icon);
		return new RestaurantListViewItemHolder(imgListDialogActivityHeadIcon,
				txtListDialogActivityCreatetime, txtListDialogActivityContent,
				includeListDialogAttend, imgListDialogActivityContent,
				txtListDialogActivityAttendNick, imgListDialogActivityAttendSex,
				imgListDialogActivityAttendIcon, progressListDialogActivity,
				relListDialogActivityImg);
	}

	/**
	 * An inner, non-static class, so UpdateUI can use the adapter's context and mLetterEOs
	 * directly.
	 */
	class RestaurantListViewItemHolder {
		RoundedImageView imgListDialogActivityHeadIcon;
		TextView txtListDialogActivityCreatetime;
		TextView txtListDialogActivityContent;
		ImageView imgListDialogActivityContent;

		View includeListDialogAttend;
		ImageView imgListDialogActivityAttendSex;
		RoundedImageView imgListDialogActivityAttendIcon;
		TextView txtListDialogActivityAttendNick;

		ProgressBar progressListDialogActivity;
		LinearLayout relListDialogActivityImg;

		RestaurantListViewItemHolder(
				RoundedImageView imgListDialogActivityHeadIcon,
				TextView txtListDialogActivityCreatetime,
				TextView txtListDialogActivityContent,
				View includeListDialogAttend,
				ImageView imgListDialogActivityContent,

				TextView txtListDialogActivityAttendNick,
				ImageView imgListDialogActivityAttendSex,
				RoundedImageView imgListDialogActivityAttendIcon,

				ProgressBar progressListDialogActivity,
				LinearLayout relListDialogActivityImg) {
			this.imgListDialogActivityHeadIcon = imgListDialogActivityHeadIcon;
			this.txtListDialogActivityCreatetime = txtListDialogActivityCreatetime;
			this.txtListDialogActivityContent = txtListDialogActivityContent;
			this.imgListDialogActivityContent = imgListDialogActivityContent;
			this.progressListDialogActivity = progressListDialogActivity;
			this.relListDialogActivityImg = relListDialogActivityImg;

			this.includeListDialogAttend = includeListDialogAttend;
			this.imgListDialogActivityAttendIcon = imgListDialogActivityAttendIcon;
			this.imgListDialogActivityAttendSex = imgListDialogActivityAttendSex;
			this.txtListDialogActivityAttendNick = txtListDialogActivityAttendNick;
		}

		/**
		 * 改变UI
		 * 
		 * @param data
		 *            消息
		 * @param position
		 *            位置
		 */
		public void UpdateUI(final LetterEO data, final int position) {
			// The default head is set first, so a reused row shows no earlier avatar when the URL
			// below is null.
			imgListDialogActivityHeadIcon
					.setImageResource(R.drawable.head_default);
			// Letters from the logged-in user take that user's avatar from AuthCore; other letters
			// take the sender avatar carried in the letter.
			if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid()
					.equals(data.getFromUid())) {
				if (AuthCore.instance().getAuthInfo().getUserInfoDTO()
						.getAvatarURL() != null) {
					ImageCacheCore.instance().handlerCache(
							AuthCore.instance().getAuthInfo().getUserInfoDTO()
									.getAvatarURL(),
							imgListDialogActivityHeadIcon);
				}
			} else {
				if (data.getFromAvatarURL() != null) {
					ImageCacheCore.instance()
							.handlerCache(data.getFromAvatarURL(),
									imgListDialogActivityHeadIcon);
				}
			}
			
			// The header is hidden when this letter is less than 60000 ms after the previous one.
			// For example, times 100000 and 70000 differ by 30000, so the header is hidden. A
			// negative difference also hides it, and the first row always shows it.
			if (position != 0
					&& (data.getCreateTime() - mLetterEOs.get(position - 1)
							.getCreateTime()) < 60 * 1000) {
				txtListDialogActivityCreatetime.setVisibility(View.GONE);
			} else {
				txtListDialogActivityCreatetime.setText(StringUtils
						.compareToNowWithTime(data.getCreateTime().longValue()));
				txtListDialogActivityCreatetime.setVisibility(View.VISIBLE);
			}
			// The spinner shows while hasUpload is false, that is, until the letter is marked as
			// uploaded.
			if (data.isHasUpload() == false) {
				progressListDialogActivity.setVisibility(View.VISIBLE);
			} else {
				progressListDialogActivity.setVisibility(View.GONE);
			}
			// Each media branch sets the visibility of the text, the attend card and the image
			// box, since a reused row may come from a letter of another type.
			if (MessageType.Text.getTypeCode() == data.getMediaType()) {
				relListDialogActivityImg.setVisibility(View.GONE);
				txtListDialogActivityContent.setVisibility(View.VISIBLE);
				includeListDialogAttend.setVisibility(View.GONE);
				txtListDialogActivityContent.setText(data.getContent());
			} else if (MessageType.Suggest.getTypeCode() == data.getMediaType()) {
				Log.i("==推荐人==",
						new Gson().toJson(data) + "-----------"
								+ data.getProAvatarURL());
				relListDialogActivityImg.setVisibility(View.GONE);
				txtListDialogActivityContent.setVisibility(View.VISIBLE);
				// A recommendation shows its text plus a card for the recommended user. Tapping
				// the card opens HomePageActivity with the proUid.
				includeListDialogAttend.setVisibility(View.VISIBLE);

				includeListDialogAttend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								HomePageActivity.class);
						intent.putExtra("currentHomePageInfoUID",
								data.getProUid());
						context.startActivity(intent);

					}
				});
				txtListDialogActivityContent.setText(data.getContent());
				txtListDialogActivityAttendNick.setText(data.getProNick());
				// Any proSex value other than the Man code shows the woman icon.
				if (data.getProSex() == Sex.Man.getCode()) {
					imgListDialogActivityAttendSex
							.setImageResource(R.drawable.sex_man);
				} else {
					imgListDialogActivityAttendSex
							.setImageResource(R.drawable.sex_woman);
				}

				// The default head is set first, so the card does not keep an earlier recommended
				// user's picture when proAvatarURL is null.
				imgListDialogActivityAttendIcon
						.setImageResource(R.drawable.head_default);
				if (data.getProAvatarURL() != null) {
					Log.i("--------------DialogActivity:关注头像--------------",
							data.getProAvatarURL());
					ImageCacheCore.instance().handlerCache(
							data.getProAvatarURL(),
							imgListDialogActivityAttendIcon);
				}
			} else if (MessageType.Picture.getTypeCode() == data.getMediaType()) {
				includeListDialogAttend.setVisibility(View.GONE);
				txtListDialogActivityContent.setVisibility(View.GONE);
				relListDialogActivityImg.setVisibility(View.VISIBLE);
				// Cleared so that a reused row shows no earlier picture when imageURL is null.
				imgListDialogActivityContent.setImageBitmap(null);
				if (data.getImageURL() != null) {
					String imageUrl = data.getImageURL();
					// 非http地址按本地文件处理
					if (Uri.parse(imageUrl).getScheme() == null
							|| !Uri.parse(imageUrl).getScheme()
									.contains("http")) {
						imageUrl = "file://" + imageUrl;
					}
					Log.i("---------DialogActivity----ListAdapter:imageUrl---------", imageUrl);
					ImageCacheCore.instance().handlerCache(imageUrl,
							imgListDialogActivityContent);
				}
				imgListDialogActivityContent
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.i("--------DialogListAdapter------",
										new Gson().toJson(data));
								if (data.getImageURL() != null) {
									Intent intent = new Intent(context,
											BrowseBaseActivity.class);
									intent.putExtra(
											"ONE_PHOTO",
											data.getImageURL());
									intent.putExtra(
											"DISPLAY_TOOLBAY_STYLE",
											BrowseBaseActivity.DISPLAY_TOOLBAY_STYLE_NONE);
									context.startActivity(intent);
								} else {
									ToastSingle.show("查看图片错误");
								}
							}
						});
			}
		}
	}
}
