/*
 * Binds nearby dating entries to the rows of a wide list layout and wires each row's taps. The
 * owning screen gives the adapter its list through setData, prepends with addLastData and appends
 * with addMoreData. It must call setBothListView before any row is tapped or a follow result
 * arrives, because both the follow click and attendHandler read that list view. getView fills a
 * recycled row from mDatingEOs by position and attaches listeners that read the list again when
 * tapped. A follow change is confirmed in a dialog and sent on ThreadPoolEngine; on success it is
 * posted to attendHandler, which flips the item's flag and repaints its button if the row is on
 * screen.
 */
package com.ixvelio.slq.view.control.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.DatingType;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.RequestUtils;
import com.ixvelio.slq.common.utils.SharedPreferencesUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.Utils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.core.thread.CustomRunnable;
import com.ixvelio.slq.core.thread.ThreadPoolEngine;
import com.ixvelio.slq.data.eo.DatingEO;
import com.ixvelio.slq.view.control.RefuseForceTabAbstract;
import com.ixvelio.slq.view.ui.activity.ActiveInviteBaseActivity;
import com.ixvelio.slq.view.ui.activity.BrowseBaseActivity;
import com.ixvelio.slq.view.ui.activity.DialogActivity;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.activity.PublishDatingActivity;
import com.ixvelio.slq.view.ui.activity.SlqActivity;
import com.ixvelio.slq.view.ui.widget.RefreshBothListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽屏
 */
public class NearbyRefreshListBroadAdapter extends BaseAdapter {
	/* 上下文 */
	private Context context;
	/* 活动约会 */
	private List<DatingEO> mDatingEOs = new ArrayList<DatingEO>();
	/* 当前项的约会对象 */
	private DatingEO datingEO;

	/**
	 * The list view this adapter serves. It is set through setBothListView and used to map item
	 * positions to on-screen children.
	 */
	private RefreshBothListView bothListView;

	/**
	 * The Handler built here binds to the looper of the thread running the constructor. So the
	 * adapter is expected to be made on the main thread, where handleMessage then touches row
	 * views while the follow request runs elsewhere.
	 */
	public NearbyRefreshListBroadAdapter(Context context) {
		super();
		this.context = context;

		attendHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The item is looked up again, since the list may have been refreshed or prepended
				// while the request ran; -1 when it is no longer in the list.
				DatingEO item = (DatingEO) msg.obj;
				int itemPosition = mDatingEOs.indexOf(item);
				// The flag is updated on the object even when the item is no longer in the list.
				item.setHasFollow(msg.arg2 == 1);
				// Children are counted from the first visible position plus one: item 12 with
				// first visible position 10 maps to child 3. A row scrolled away yields null and
				// is repainted only on its next bind, which reads the updated flag.
				int visiblePosition = bothListView.getFirstVisiblePosition();
				// 该项可能已滚出屏幕或已不在列表中
				View itemView = itemPosition < 0 ? null : bothListView.getChildAt(itemPosition - visiblePosition + 1);
				if (itemView != null) {
					Button itemBtn = (Button) itemView.findViewById(R.id.btn_nearby_attend);

					if (item.getHasFollow()) {
						itemBtn.setText(context.getResources().getString(R.string.attendFragment_unattend_txt));
						itemBtn.setTextColor(context.getResources().getColor(R.color.slq_color_200));
						itemBtn.setBackgroundResource(R.drawable.follow_add_main);
					} else {
						itemBtn.setText(context.getResources().getString(R.string.attendFragment_attend_txt));
						itemBtn.setTextColor(context.getResources().getColor(R.color.Gmslq_backColor_pink));
						itemBtn.setBackgroundResource(R.drawable.follow_remove_main);
					}
				}
				// The preference flag is written after every successful change, whether or not the
				// row was visible.
				SharedPreferencesUtils.getInstance().put("MAIN_QUERY_FROM_LOCAL_FOLLOW", true).commit();

			}
		};
	}
	/**
	 * Must be called before any follow click or follow result, since both call into this view
	 * directly.
	 */
	public void setBothListView(RefreshBothListView bothListView) {
		this.bothListView = bothListView;
	}

	/**
	 * 设置数据结构
	 * 
	 * @param mAppointments
	 */
	public void setData(List<DatingEO> mAppointments) {
		// The given list itself is kept, so later addLastData and addMoreData change the caller's
		// list, which must therefore accept additions.
		this.mDatingEOs = mAppointments;
		notifyDataSetChanged();
	}

	/**
	 * 添加最新数据结构
	 * 
	 * @param mAppointments
	 */
	public void addLastData(List<DatingEO> mAppointments) {
		// Prepends, so every existing row moves down by the number added. Positions already
		// captured in listeners then point at other rows until the rows are rebound.
		this.mDatingEOs.addAll(0, mAppointments);
		notifyDataSetChanged();
	}

	/**
	 * 添加更多数据结构
	 * 
	 * @param mAppointments
	 */
	public void addMoreData(List<DatingEO> mAppointments) {
		// Appends at the end, so positions already captured in row listeners keep pointing at the
		// same entries.
		this.mDatingEOs.addAll(mAppointments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatingEOs.size();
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
		HoldView mHoldView = null;
		// Only a freshly inflated row looks up its views; a recycled row reuses the HoldView
		// stored in its tag. Every view below is therefore set again on each bind, or it would
		// show the previous entry's values.
		if (convertView == null) {
			mHoldView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_nearbyfragment_broad, null);
			mHoldView.txt_list_nearbyfragment_nickname = (TextView) convertView
					.findViewById(R.id.txt_list_nearbyfragment_nickname);
			mHoldView.txt_list_nearbyfragment_location = (TextView) convertView
					.findViewById(R.id.txt_list_nearbyfragment_location);
			mHoldView.txt_list_nearby_fragment_content = (TextView) convertView
					.findViewById(R.id.txt_list_nearby_fragment_content);
			mHoldView.txtListNearbyFragmentNeedMoney = (TextView) convertView
					.findViewById(R.id.txt_list_nearby_fragment_need_money);
			mHoldView.Linear_item_list_nearby_userinfo = (LinearLayout) convertView
					.findViewById(R.id.Linear_item_list_nearby_userinfo);
			mHoldView.Relative_list_nearby_photo = (RelativeLayout) convertView
					.findViewById(R.id.Relative_list_nearby_photo);
			mHoldView.img_list_nearbyfragment_headIcon = (RoundedImageView) convertView
					.findViewById(R.id.img_list_nearbyfragment_headIcon);
			mHoldView.img_nearbyfragment_photo = (ImageView) convertView.findViewById(R.id.img_nearbyfragment_photo);
			mHoldView.imgRefreshListNearbBroadSex = (ImageView) convertView
					.findViewById(R.id.img_refresh_list_nearb_broad_sex);
			mHoldView.btnNearbyInvent = (Button) convertView.findViewById(R.id.btn_nearby_invent);
			mHoldView.btnNearbyAttend = (Button) convertView.findViewById(R.id.btn_nearby_attend);
			mHoldView.linNearbyFragmentBroadWorth = (LinearLayout) convertView
					.findViewById(R.id.lin_nearby_fragment_broad_worth);
			mHoldView.txt_nearbyfragment_thumbnailCount = (TextView) convertView
					.findViewById(R.id.txt_nearbyfragment_thumbnailCount);
			mHoldView.RelativeListNearbyPhoto = (RelativeLayout) convertView.findViewById(R.id.Relative_list_nearby_photo);
			mHoldView.imgNearbyFragmentBroadHasPhotoConfirm = (ImageView) convertView.findViewById(R.id.img_nearby_fragment_broad_hasPhotoConfirm);
			mHoldView.imgNearbyFragmentBroadHasRmvbConfirm = (ImageView) convertView.findViewById(R.id.img_nearby_fragment_broad_hasRmvbConfirm);
			mHoldView.relListNearbyfragmentBroadEnterToHome = (RelativeLayout)convertView.findViewById(R.id.rel_list_nearbyfragment_broad_enter_to_home);
			convertView.setTag(mHoldView);
		} else {
			mHoldView = (HoldView) convertView.getTag();
		}


		// A shared field holding the entry being bound. The listeners below do not use it; they
		// read mDatingEOs by the captured position when tapped.
		datingEO = mDatingEOs.get(position);

		mHoldView.txt_list_nearbyfragment_nickname.setText(datingEO.getNick()); // 昵称
		StringBuffer location = new StringBuffer();
		// The distance is divided by 1000, so 2350 becomes 2.35 and is shown through
		// Utils.formatHold with a km suffix.
		Float distanceFloat = (float) datingEO.getDistance() / 1000;
		// The user's own entry, or one at or beyond ConfigureContants.DISTNCE_MAIN, shows province
		// and city instead of a distance.
		if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(datingEO.getUid())
				|| distanceFloat >= ConfigureContants.DISTNCE_MAIN) {

			if (datingEO.getProvince() != null && (!"".equals(datingEO.getProvince()))) {
				location.append(datingEO.getProvince());// 省
			}
			// The city is skipped when empty or equal to the province, so a province and city both
			// named X print X once.
			if (datingEO.getCity() != null && (!"".equals(datingEO.getCity())) && (!datingEO.getCity().equals(datingEO.getProvince()))) {
				location.append(datingEO.getCity());// 市
			}
		} else {
			LogUtils.getInstance().outPut("DistanceFloat", String.valueOf(distanceFloat));
			location.append(Utils.formatHold(distanceFloat) + "km");
		}

		// 设置距离
		mHoldView.txt_list_nearbyfragment_location.setText(location.toString().trim());

		// 用户价值
		mHoldView.linNearbyFragmentBroadWorth.removeAllViewsInLayout();
		//5000为一个钻石
		int diamondCount = (int) datingEO.getChargeBalance() / 5000;
		//最多显示6个
		if(diamondCount>=6){
			diamondCount=6;
		}
		// The diamond row was emptied above, so a recycled row does not keep the last entry's
		// diamonds. For example, a balance of 12000 gives 2 diamonds, and 40000 gives 8, capped to
		// 6. Each inflated diamond gets its own listener.
		for (int i = 0; i < diamondCount; i++) {
			View imageView = LayoutInflater.from(context).inflate(R.layout.list_diamon_home_page, null);
			mHoldView.linNearbyFragmentBroadWorth.addView(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same rule as enterHomePage: the user's own diamonds switch to tab 4, and other
					// users' diamonds open their home page.
					if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid()
							.equals(mDatingEOs.get(position).getUid())) {
						((SlqActivity) context).changeSlqTab(4);
					} else {
						Intent homePageIntent = new Intent(context, HomePageActivity.class);
						homePageIntent.putExtra("currentHomePageInfoUID", mDatingEOs.get(position).getUid());
						context.startActivity(homePageIntent);
					}
				}
			});
		}
		// Badge and sex icons are cleared first because a recycled row would otherwise keep them
		// when this entry has no matching sex code or auth flag.
		mHoldView.imgNearbyFragmentBroadHasPhotoConfirm.setImageBitmap(null);
		mHoldView.imgNearbyFragmentBroadHasRmvbConfirm.setImageBitmap(null);
		mHoldView.imgRefreshListNearbBroadSex.setImageBitmap(null);
		// 性别
		if (datingEO.getSex() != null) {
			// Only the Woman and Man codes set icons. The video and photo badges appear only when
			// their flag is set, using a drawable chosen by sex.
			if (datingEO.getSex() == Sex.Woman.getCode()) {
				mHoldView.imgRefreshListNearbBroadSex.setImageResource(R.drawable.sex_woman);
				if(datingEO.getHasVideoAuth()){
					mHoldView.imgNearbyFragmentBroadHasRmvbConfirm.setImageResource(R.drawable.isrmvbconfrim_woman);
				}
				if(datingEO.isHasPhotoAuth()){
					mHoldView.imgNearbyFragmentBroadHasPhotoConfirm.setImageResource(R.drawable.isphotoconfirm_women);
				}
			} else if (datingEO.getSex() == Sex.Man.getCode()) {
				mHoldView.imgRefreshListNearbBroadSex.setImageResource(R.drawable.sex_man);
				if(datingEO.getHasVideoAuth()){
					mHoldView.imgNearbyFragmentBroadHasRmvbConfirm.setImageResource(R.drawable.isrmvbconfirm_man);
				}
				if(datingEO.isHasPhotoAuth()){
					mHoldView.imgNearbyFragmentBroadHasPhotoConfirm.setImageResource(R.drawable.isphotoconfirm_man);
				}
			}
		} else {
			mHoldView.imgRefreshListNearbBroadSex.setImageBitmap(null);
		}
		// The count shows as text such as 3张; with a count of 0 the photo container is hidden,
		// which also removes the album tap target below.
		mHoldView.txt_nearbyfragment_thumbnailCount.setText(datingEO.getPhotoCount() + "张");
		if (datingEO.getPhotoCount() > 0) {
			mHoldView.RelativeListNearbyPhoto.setVisibility(View.VISIBLE);
		} else {
			mHoldView.RelativeListNearbyPhoto.setVisibility(View.GONE);
		}

		// Defaults are set before loading, so a recycled row shows no previous avatar or photo
		// while ImageCacheCore fills the views. A null URL keeps the default.
		mHoldView.img_list_nearbyfragment_headIcon.setImageResource(R.drawable.head_default);
		mHoldView.img_nearbyfragment_photo.setImageDrawable(null);

		// 设置头像
		if (mDatingEOs.get(position).getAvatarURL() != null) {
			ImageCacheCore.instance().handlerCache(datingEO.getAvatarURL(), mHoldView.img_list_nearbyfragment_headIcon);
		}
		if(mDatingEOs.get(position).getImageURL() != null){
			ImageCacheCore.instance().handlerCache(datingEO.getImageURL(), mHoldView.img_nearbyfragment_photo);
		}

		// Opens the entry's home page through enterHomePage, using the position from this bind.
		mHoldView.relListNearbyfragmentBroadEnterToHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				enterHomePage(position);
			}
		});

		// 设置需求类型
		mHoldView.txt_list_nearby_fragment_content.setText(Html.fromHtml("想找个人一起"
				+ SlqUtils.DatingContent2Str(datingEO.getDatingType())));
		// 设置礼金类型
		String wantType = "<font color='" + context.getResources().getColor(R.color.Gmslq_txtColor_txt_location)
				+ "'>";
		// A publish type matching neither code leaves the first font span empty, so only the
		// amount shows.
		if (datingEO.getPublishType() == DatingType.Accept.getCode()) {
			wantType = wantType + "想要礼金";
		} else if (datingEO.getPublishType() == DatingType.Give.getCode()) {
			wantType = wantType + "送礼金";
		}
		// 设置付款金额
		mHoldView.txtListNearbyFragmentNeedMoney.setText(Html.fromHtml(wantType
				+ "</font>" + "<font color='"
				+ context.getResources().getColor(R.color.Gmslq_backColor_pink) + "'>"
				+ String.valueOf(datingEO.getDenomination()) + "</font>"));

		// Opens the album of the entry's user, read by position at tap time.
		mHoldView.Relative_list_nearby_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到照相册界面
				Intent intent = new Intent(context, BrowseBaseActivity.class);
				intent.putExtra("FROMUID", mDatingEOs.get(position).getUid());
				intent.putExtra("DISPLAY_TOOLBAY_STYLE",
						BrowseBaseActivity.DISPLAY_TOOLBAY_STYLE_OTHERS);
				context.startActivity(intent);
			}
		});
		// Visibility is restored first because a recycled row may have been hidden for the user's
		// own entry.
		mHoldView.btnNearbyAttend.setVisibility(View.VISIBLE);
		// On the user's own entry, the invite button reads as edit and follow is hidden. Otherwise
		// the follow button shows the current flag with the same text, color and background that
		// attendHandler applies.
		if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(datingEO.getUid())) {
			mHoldView.btnNearbyInvent.setText("修改约会");
			mHoldView.btnNearbyAttend.setVisibility(View.GONE);
		} else {
			mHoldView.btnNearbyInvent.setText("邀请TA");
			// 设置关注
			if (datingEO.getHasFollow()) {
				mHoldView.btnNearbyAttend.setText(context.getResources().getString(R.string.attendFragment_unattend_txt));
				mHoldView.btnNearbyAttend.setTextColor(context.getResources().getColor(R.color.slq_color_200));
				mHoldView.btnNearbyAttend.setBackgroundResource(R.drawable.follow_add_main);
			} else {
				mHoldView.btnNearbyAttend.setText(context.getResources().getString(R.string.attendFragment_attend_txt));
				mHoldView.btnNearbyAttend.setTextColor(context.getResources().getColor(R.color.Gmslq_backColor_pink));
				mHoldView.btnNearbyAttend.setBackgroundResource(R.drawable.follow_remove_main);
			}
		}

		// 关注网络操作
		mHoldView.btnNearbyAttend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The tapped item itself goes to the request, since its position may change before
				// the confirmation or the result.
				final DatingEO item = mDatingEOs.get(position);
				v.setEnabled(false);
				LogUtils.getInstance().outPut("NearBy",
						String.valueOf(position - bothListView.getFirstVisiblePosition()));
				// The request runs only after confirmation, and cancel does nothing. The dialog
				// title is chosen below from the item's flag after the buttons are set.
				AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context).setNegativeButton(
						"取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// When NetUtils reports no network, nothing is sent and the row keeps its
						// state.
						if (!NetUtils.isNetWorkEnableWithToast(context)) {
							return;
						}
						// The request runs on the thread pool. addFollow or removeFollow is chosen
						// from the item's flag at run time. Any exception ends the task without
						// posting, so the row keeps its old state.
						ThreadPoolEngine.getInstance().submit(new CustomRunnable() {

							@Override
							public void run() {
								try {
									boolean result;
									boolean isFollow;
									if (!item.getHasFollow()) {
										result = RequestUtils.addFollow(item.getUid());
										isFollow = true;
									} else {
										result = RequestUtils.removeFollow(item.getUid());
										isFollow = false;
									}
									// 重新生成关注列表
									LogUtils.getInstance().outPut("NearByFrashListView",
											"开始更新关注列表");

									// Only a successful call refreshes the follow list and posts
									// the item (obj) and new state (arg2, 1 for followed).
									// Otherwise the row stays as it was.
									if (result) {
										// The follow list is requested on the worker thread before
										// the result is posted to the main thread.
										RequestUtils.getSelfFollowList(context);
										Message message = attendHandler.obtainMessage();
										message.obj = item;
										message.arg2 = isFollow ? 1 : 0;
										message.sendToTarget();
									}
								} catch (Exception e) {

								}

							}
						});
					}
				});

				if (!item.getHasFollow()) {
					confirmBuilder.setTitle("确定关注TA吗？");
				} else {
					confirmBuilder.setTitle("确定不再关注TA吗");
				}
				confirmBuilder.show();
				v.setEnabled(true);
			}
		});

		// Invite is gated on VIP. A VIP on their own entry opens PublishDatingActivity; on another
		// entry it opens DialogActivity with the service, dating, applicant and referenced user
		// ids. A non-VIP gets a dialog offering ActiveInviteBaseActivity.
		mHoldView.btnNearbyInvent.setOnClickListener(new RefuseForceTabAbstract() {

			@Override
			public void onClick(View v) {
				LogUtils.getInstance().outPut(
						"邀请约会的单击效果",
						AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid() + "-------"
								+ mDatingEOs.get(position).getUid());
				if (AuthCore.instance().getAuthInfo().getUserInfoDTO().isHasVip()) {
					if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid()
							.equals(mDatingEOs.get(position).getUid())) {
						((Activity) context).startActivity(new Intent(context, PublishDatingActivity.class));
					} else {
						// 邀请约会
						Intent intent = new Intent(context, DialogActivity.class);
						intent.putExtra("DialogActivity_Service_ID", mDatingEOs.get(position)
								.getServiceId());// 订单编号
						intent.putExtra("DialogActivity_Dating_ID", mDatingEOs.get(position)
								.getDatingId()); // 约会单编号
						intent.putExtra("DialogActivity_Apply_ID", AuthCore.instance().getAuthInfo()
								.getUserInfoDTO().getUid()); // 申请人ID
						intent.putExtra("DialogActivity_Ref_UID", mDatingEOs.get(position).getUid()); // 引导人ID
						((Activity) context).startActivity(intent);
					}
				} else {
					AlertDialog.Builder vipBuilder = new AlertDialog.Builder(context)
							.setTitle("只有VIP用户才可以邀请")
							.setPositiveButton("立即升级VIP", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(context, ActiveInviteBaseActivity.class);
									((SlqActivity) context).startActivity(intent);

								}
							}).setNegativeButton("再看看", null);
					vipBuilder.show();
				}
			}
		});
		return convertView;
	}

	/**
	 * 视图临时类
	 */
	static class HoldView {
		/**
		 * Views found once per inflated row and kept in its tag so recycled rows skip the lookups.
		 */
		TextView txt_list_nearbyfragment_nickname;// 昵称
		TextView txt_list_nearbyfragment_height;// 身高
		TextView txt_list_nearbyfragment_location;// 地址
		TextView txt_list_nearby_fragment_content;// 需求描述
		TextView txt_list_nearbyfragment_age;// 年龄
		TextView txtListNearbyFragmentNeedMoney;// 赠送钱数

		Button btnNearbyAttend;// 关注
		Button btnNearbyInvent;// 邀请约会
		Button btnNearbyMsg;// 聊天
		LinearLayout linNearbyFragmentBroadWorth;
		LinearLayout Linear_item_list_nearby_userinfo;
		RelativeLayout Relative_list_nearby_photo;
		LinearLayout Lin_list_near_attendList;
		LinearLayout lin_nearby_attend_follow_list;
		/**
		 * Found by the same id as Relative_list_nearby_photo, so both fields hold one container:
		 * the one hidden for zero photos and the one that opens the album.
		 */
		RelativeLayout RelativeListNearbyPhoto;
		RoundedImageView img_list_nearbyfragment_headIcon;

		ImageView img_nearbyfragment_photo;

		ImageView imgRefreshListNearbBroadSex;

		TextView txt_nearbyfragment_thumbnailCount;

		TextView txt_nearbyfragment_createTime;
		ImageView imgNearbyFragmentBroadHasPhotoConfirm;
		ImageView imgNearbyFragmentBroadHasRmvbConfirm;
		RelativeLayout relListNearbyfragmentBroadEnterToHome;
	}

	/* 进入个人空间 */
	private void enterHomePage(int position) {
		// The user's own entry switches the SlqActivity to tab 4, so context must be that
		// activity. Any other entry opens HomePageActivity with its uid.
		if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getUid().equals(mDatingEOs.get(position).getUid())) {
			((SlqActivity) context).changeSlqTab(4);
		} else {
			Intent intent = new Intent(context, HomePageActivity.class);
			intent.putExtra("currentHomePageInfoUID", mDatingEOs.get(position).getUid());
			context.startActivity(intent);
		}
	}

	/**
	 * Assigned in the constructor. It receives follow results posted from the worker thread, with
	 * the item in obj and 1 or 0 in arg2.
	 */
	private Handler attendHandler;
}
