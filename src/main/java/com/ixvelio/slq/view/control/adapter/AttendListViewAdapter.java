/*
 * Shows followed users in list rows and lets the user follow or unfollow each one after a
 * confirmation dialog. getView reuses rows through the HoldView holder, whose updateView fills in
 * name, avatar, diamonds, sex, verification badges and the follow button. A confirmed tap starts a
 * background thread that calls HttpEngine synchronously; on the code "200" it updates the local
 * FOLLOW table through DataFactory and posts a Message to mHandler. The handler then changes the
 * item's follow flag or removes the item, and refreshes the list. setData must be called before
 * the list is shown, because getCount reads the list directly.
 */
package com.ixvelio.slq.view.control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.NetUtils;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.DataFactory;
import com.ixvelio.slq.data.IDataDAO;
import com.ixvelio.slq.data.enums.DataType;
import com.ixvelio.slq.data.eo.FollowEO;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.exception.HttpEngineException;
import com.ixvelio.slq.sdk.model.request.AddFollowRequest;
import com.ixvelio.slq.sdk.model.request.UnFollowRequest;
import com.ixvelio.slq.sdk.model.response.AddFollowResponse;
import com.ixvelio.slq.sdk.model.response.UnFollowResponse;
import com.ixvelio.slq.view.ui.activity.HomePageActivity;
import com.ixvelio.slq.view.ui.widget.SlideView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list given to setData, kept by reference, so removals made by mHandler also change the
	 * caller's list.
	 */
	private List<FollowEO> mFollowEOs;

	//上一个处于展开状态的滑动项
	private SlideView mLastSlideViewWithStatusOn;  
	/**
	 * Set to the item of whichever row was bound last; updateView's listeners use their own
	 * parameter of the same name, not this field.
	 */
	private FollowEO followEO;
	/**
	 * Decides what an unfollow does in mHandler: true removes the entry, false only clears its
	 * flag.
	 */
	private boolean isOwnFollowList;
	private Handler mHandler;
	public AttendListViewAdapter(Context context) {
		this.context = context;	
		// A Handler built without a Looper binds to the constructing thread, so this adapter must
		// be created on the UI thread. obj is the row's item taken when the request started, since
		// its position may change before the result arrives. arg2 is 1 after a follow and 0 after
		// an unfollow.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.arg2 == 1) {
					((FollowEO) msg.obj).setHasFollow(true);
				} else {
					// On one's own follow list an unfollowed user is removed from the shared list,
					// matched by equals; elsewhere only the flag is cleared, so the button shows
					// follow again.
					if (!isOwnFollowList) {
						((FollowEO) msg.obj).setHasFollow(false);
					} else {
						mFollowEOs.remove(msg.obj);
					}
				}
				// Redraws the rows so the button text and colors match the new flag or the shorter
				// list.
				AttendListViewAdapter.this.notifyDataSetChanged();
			};
		};
	}
	/**
	 * 
	 * @param isOwnFollowList 是否为自己的关注列表
	 */
	public void setOwnFollowList(boolean isOwnFollowList) {
		this.isOwnFollowList = isOwnFollowList;
	}
	public void setData(List<FollowEO> mFollowEOs) {
		this.mFollowEOs = mFollowEOs;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Throws NullPointerException if setData has not been called yet.
		return mFollowEOs.size();
	}

	@Override
	public Object getItem(int position) {
		return mFollowEOs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when an earlier entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView mHoldView = null;
		// A row is inflated only when there is none to recycle; the holder is stored as the view
		// tag so recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.refreshlistview_attendfragmnet, null);
			mHoldView = new HoldView(convertView);
			convertView.setTag(mHoldView);
		} else {
			mHoldView =  (HoldView)convertView.getTag();
		}
		followEO = mFollowEOs.get(position);
		mHoldView.updateView(followEO, position);
		return convertView;
	}

	/**
	 * 	关注
	 */
	private void addFollow(final FollowEO item) {
		// HttpEngine.syncRequest blocks, so each request runs on a new thread of its own, and only
		// the Handler touches the views.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("==DatingEO==",new Gson().toJson(item));
				HttpEngine<AddFollowRequest, AddFollowResponse> httpEngine = new HttpEngine<AddFollowRequest, AddFollowResponse>();
				AddFollowRequest request = new AddFollowRequest();
				request.setFollowUid(item.getUid());
				try {
					AddFollowResponse response = 
							httpEngine.syncRequest(request, AddFollowResponse.class);
					// Success means the code string "200"; any other code, a null response or an
					// HttpEngineException leaves the item and its row unchanged.
					if (response != null && response.getCode().equals("200")) { //关注成功
						DataFactory factory = new DataFactory();  
						IDataDAO<FollowEO, String> followDAO = factory.getDataDAO(context, DataType.FOLLOW);
						// The flag is set before the insert, so the local row records the user as
						// followed.
						item.setHasFollow(true);
						followDAO.insert(item);
						Message message = mHandler.obtainMessage();
						message.obj = item;
						message.arg2 = 1;
						// sendMessage passes the item to the handler's thread; this worker thread
						// never touches views.
						mHandler.sendMessage(message);
					}
				} catch (HttpEngineException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void removeFollow(final FollowEO item) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpEngine<UnFollowRequest, UnFollowResponse> httpEngine = new HttpEngine<UnFollowRequest, UnFollowResponse>();
				UnFollowRequest request = new UnFollowRequest();
				request.setFollowUid(item.getUid());
				Log.i("==UnFollowRequest==",new Gson().toJson(request));
				try {
					UnFollowResponse response = 
							httpEngine.syncRequest(request, UnFollowResponse.class);
					// As in addFollow, local data changes only after the server answers "200".
					if (response != null && response.getCode().equals("200")) {
						//若删除成功，删除本地数据库
						DataFactory factory = new DataFactory();  
						IDataDAO<FollowEO, String> iDataDAO = factory.getDataDAO(context, DataType.FOLLOW);
						Map<String, Object> idParmas = new HashMap<String, Object>();
						// Rows are deleted by the "UID" key, using the uid of the tapped item.
						idParmas.put("UID", item.getUid());
						iDataDAO.deleteById(idParmas);
						Log.i("==AttendListViewAdapter==", "取消关注成功");
						
						Message message = mHandler.obtainMessage();
						message.obj = item;
						// arg2 0 marks an unfollow, and the handler then clears the flag or
						// removes the entry, depending on isOwnFollowList.
						message.arg2 = 0;
						mHandler.sendMessage(message);
					}
				} catch (HttpEngineException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

    SlideView.OnSlideListener mOnSlideListener  = new SlideView.OnSlideListener() {

        @Override
        public void onSlide(View view, int status) {
            // When a different view reports a slide, the previously open row is shrunk first; a
            // view reporting SLIDE_STATUS_ON becomes the one remembered.
            if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                mLastSlideViewWithStatusOn.shrink();
            }
            // 2: 滑动项已展开
            if (status == SlideView.SLIDE_STATUS_ON) {
                mLastSlideViewWithStatusOn = (SlideView) view;
            }
        }
    };

	/**
	 * Caches the child views of one inflated row; updateView must reset every part, because a
	 * recycled row may still show another user.
	 */
	class HoldView {
		LinearLayout linAttendFragmentDiamond;
		TextView txt_list_attendfragment_nickname;
		TextView txt_list_attendfragment_height;
		TextView txt_list_attendfragment_age;
		Button btn_attendfragment_remove;
		RelativeLayout deleteHolder;	//删除关注容器
		TextView txt_list_attendfragment_location;
		ImageView img_list_attendfragment_headIcon;
		ImageView imgListAttendFragmentSex;	
		ImageView imgListAttendFragmentIsPhotoConfirm;
		ImageView imgListAttendFragmentIsVideoConfirm;
		
		HoldView(View convertView) {
			linAttendFragmentDiamond = (LinearLayout) convertView.findViewById(R.id.lin_attend_fragment_diamond);
			txt_list_attendfragment_nickname = (TextView) convertView.findViewById(R.id.txt_list_attendfragment_nickname);
			btn_attendfragment_remove = (Button) convertView.findViewById(R.id.btn_attendfragment_remove);
			img_list_attendfragment_headIcon = (ImageView) convertView.findViewById(R.id.img_list_attendfragment_headIcon);
			imgListAttendFragmentSex = (ImageView) convertView.findViewById(R.id.img_list_attend_fragment_sex);
			imgListAttendFragmentIsPhotoConfirm = (ImageView) convertView.findViewById(R.id.img_list_attend_fragment_isPhotoConfirm);
			imgListAttendFragmentIsVideoConfirm = (ImageView) convertView.findViewById(R.id.img_list_attend_fragment_isVideoConfirm);
			deleteHolder = (RelativeLayout) convertView.findViewById(R.id.holder);
		}
		
		void updateView(final FollowEO followEO, final int position) {
			txt_list_attendfragment_nickname.setText(followEO.getNick());
			img_list_attendfragment_headIcon.setImageResource(R.drawable.head_default);
			if(!StringUtils.isBlank(followEO.getAvatarURL())) {
				ImageCacheCore.instance().handlerCache(followEO.getAvatarURL(), img_list_attendfragment_headIcon);
			}
			//钻石个数控制
			linAttendFragmentDiamond.removeAllViewsInLayout();
			// Old diamonds were just cleared from the recycled row. The cast binds before the
			// division, so whole units of 5000 are counted and capped at 6: 12,000 gives 2, 40,000
			// gives 8 and is cut to 6, and a balance below 5000 draws none.
			int diamondCount = (int)followEO.getChargeBalance() / 5000;
			diamondCount = diamondCount >= 6 ? 6 : diamondCount;
			for(int i = 0; i < diamondCount; i++){
				View imageView = LayoutInflater.from(context).inflate(R.layout.list_diamon_home_page, null);
				imageView.setOnClickListener(new View.OnClickListener() {
		             @Override
		             public void onClick(View v) {
		     			Intent homePageIntent = new Intent(context, HomePageActivity.class );
						// The uid is read from the list at this row's position when the diamond is
						// tapped, and is passed to HomePageActivity as currentHomePageInfoUID.
						homePageIntent.putExtra("currentHomePageInfoUID", mFollowEOs.get(position).getUid()); //要传的值
						context.startActivity(homePageIntent);
		             }
		          });
				linAttendFragmentDiamond.addView(imageView);
			}
			
			//认证信息的显示
			imgListAttendFragmentIsPhotoConfirm.setVisibility(View.GONE);
			// Both badges are hidden first so a recycled row drops the last user's badges; they
			// show again only for a man or woman with the matching verification.
			imgListAttendFragmentIsVideoConfirm.setVisibility(View.GONE);
			if (followEO.getSex() != null) {
				// Sex is compared by its integer code with the Sex enum; the two branches differ
				// only in the drawables they use.
				if (followEO.getSex().intValue() == Sex.Man.getCode()) {
					imgListAttendFragmentSex.setImageResource(R.drawable.sex_man);
					if (followEO.isHasAuthPhoto()) {
						imgListAttendFragmentIsPhotoConfirm.setVisibility(View.VISIBLE);
						imgListAttendFragmentIsPhotoConfirm.setImageResource(R.drawable.isphotoconfirm_man);
					}
					if (followEO.isHasAuthVideo()) {
						imgListAttendFragmentIsVideoConfirm.setVisibility(View.VISIBLE);
						imgListAttendFragmentIsVideoConfirm.setImageResource(R.drawable.isrmvbconfirm_man);
					}
				} else if (followEO.getSex().intValue() == Sex.Woman.getCode()) {
					imgListAttendFragmentSex.setImageResource(R.drawable.sex_woman);
					if (followEO.isHasAuthPhoto()) {
						imgListAttendFragmentIsPhotoConfirm.setVisibility(View.VISIBLE);
						imgListAttendFragmentIsPhotoConfirm.setImageResource(R.drawable.isphotoconfirm_women);
					}
					if (followEO.isHasAuthVideo()) {
						imgListAttendFragmentIsVideoConfirm.setVisibility(View.VISIBLE);
						imgListAttendFragmentIsVideoConfirm.setImageResource(R.drawable.isrmvbconfrim_woman);
					}
				}
			}

			//是否关注其他人  否  显示“关注”，是  显示“取消关注”
			if (followEO.getHasFollow()) {
				// A followed user gets unfollow text, anyone else gets follow text, and the text
				// color and background switch along with it.
				btn_attendfragment_remove.setText(context.getResources().getString(R.string.attendFragment_unattend_txt));
				btn_attendfragment_remove.setTextColor(context.getResources().getColor(R.color.slq_color_200));
				btn_attendfragment_remove.setBackgroundResource(R.drawable.follow_add_main);
			} else {
				btn_attendfragment_remove.setText(context.getResources().getString(R.string.attendFragment_attend_txt));
				btn_attendfragment_remove.setTextColor(context.getResources().getColor(R.color.Gmslq_backColor_pink));
				btn_attendfragment_remove.setBackgroundResource(R.drawable.follow_remove_main);
			}
			// A new listener is set on every bind, replacing the one the recycled row had.
			btn_attendfragment_remove.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						//弹出确认对话框
						AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(context)
									.setNegativeButton("取消",new DialogInterface.OnClickListener() {				    
								        // Cancel does nothing beyond the dialog closing itself.
								        public void onClick(DialogInterface dialog, int which) {
								        	
								        }
									}).setPositiveButton("确定", new DialogInterface.OnClickListener() {			
						                public void onClick(DialogInterface dialog, int which) {
						            		// A request starts only when this network check
						            		// passes; otherwise nothing is sent or queued.
						            		if (NetUtils.isNetWorkEnableWithToast(context)) {
							        			// The item's current state is read when the dialog is
							        			// confirmed, so any result applied after binding is
							        			// respected.
							        			if(followEO.getHasFollow()){
													removeFollow(followEO);
							        			} else {
							        				addFollow(followEO);
							        			}
						            		}
						                }
						            });
						// The title, like the action, follows the item's flag at the moment of the
						// tap.
						if (!followEO.getHasFollow()) {
							confirmBuilder.setTitle("确定关注TA吗？");
						} else {
							confirmBuilder.setTitle("确定不再关注TA吗");

						}
						confirmBuilder.show();
					}
			});
				
			// Sets the avatar again from the list entry at position, falling back to the default
			// picture when its URL is blank.
			if(!StringUtils.isBlank(mFollowEOs.get(position).getAvatarURL())) {
				ImageCacheCore.instance().handlerCache(mFollowEOs.get(position).getAvatarURL(), img_list_attendfragment_headIcon);
			} else {
				img_list_attendfragment_headIcon.setImageResource(R.drawable.head_default);
			}
		}
	}
}
