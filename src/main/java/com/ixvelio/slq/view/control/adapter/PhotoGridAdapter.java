/*
 * Fills a photo grid from PhotoDTO entries. A cell with a blank image URL shows an add-picture
 * placeholder; any other cell loads the photo through ImageCacheCore, adds an uploading or
 * checking label, and shows a lock for approved paid-visibility photos. setmPhotoEO has to run
 * before the grid queries getCount, because mPhotoEOs starts out null. Cells are recycled through
 * a HoldView tag, and getView resets the label, loading image and lock visibility on every bind.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.PhotoCheckStatus;
import com.ixvelio.slq.common.enums.PhotoPower;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private List<PhotoDTO> mPhotoEOs;
	private Context context;
	public PhotoGridAdapter(Context context){
		this.context=context;
	}
	/**
	 * Stores the caller's list reference and asks the grid to rebind every cell.
	 */
	public void setmPhotoEO(List<PhotoDTO> mPhotoEOs){
		Log.e("photoGridAdapter","重新设置数据源");
		this.mPhotoEOs=mPhotoEOs;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mPhotoEOs.size();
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
		Log.i("photoGridAaapter:GridView", "**************");
		final PhotoDTO mPhotoEO = mPhotoEOs.get(position);
		HoldView mHoldView;
		if(convertView==null){
			mHoldView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_fragment_photo, null);
			mHoldView.img_grid_fragment_photo=(ImageView)convertView.findViewById(R.id.img_grid_fragment_photo);
			mHoldView.txtGridFragmentPhotoState=(TextView)convertView.findViewById(R.id.txt_grid_fragment_photo_state);
			mHoldView.imgGridFragmentPhotoAdd=(ImageView)convertView.findViewById(R.id.img_grid_fragment_photo_add);
			mHoldView.imgGridFragmentphotoisLock=(ImageView)convertView.findViewById(R.id.img_rid_fragment_photo_isLock);
            mHoldView.imgGridFragmentLoading=(ImageView)convertView.findViewById(R.id.img_grid_fragment_loading);
			convertView.setTag(mHoldView);	
		}else{
			mHoldView =(HoldView)convertView.getTag();
		}
		// Made visible first because a recycled cell may have hidden them on an earlier bind; the
		// branches below hide them again where needed.
		mHoldView.txtGridFragmentPhotoState.setVisibility(View.VISIBLE);
        mHoldView.imgGridFragmentLoading.setVisibility(View.VISIBLE);
		// empty slot shows the "add picture" placeholder
		if(StringUtils.isBlank(mPhotoEO.getImageURL())){
			// Clears any photo left in a recycled cell before the placeholder is shown.
			mHoldView.img_grid_fragment_photo.setImageBitmap(null);
			mHoldView.imgGridFragmentPhotoAdd.setImageResource(R.drawable.add_pic);
			mHoldView.txtGridFragmentPhotoState.setVisibility(View.GONE);
            mHoldView.imgGridFragmentLoading.setVisibility(View.GONE);
		}else {
			mHoldView.imgGridFragmentPhotoAdd.setImageBitmap(null);
			// Only the UPLOADING and Checking statuses show a label; every other status hides it.
			if(mPhotoEO.getCheckStatus()==PhotoCheckStatus.UPLOADING.getCode()){
				mHoldView.txtGridFragmentPhotoState.setText("上传中");
			}else if (mPhotoEO.getCheckStatus()==PhotoCheckStatus.Checking.getCode()) {
				mHoldView.txtGridFragmentPhotoState.setText("审核中");
			}else{
				mHoldView.txtGridFragmentPhotoState.setVisibility(View.GONE);
			}
            String imageURLReplace = mPhotoEO.getImageURL();
            Uri imageUri = Uri.parse(mPhotoEO.getImageURL());
            String uriScheme = imageUri.getScheme();
            // local paths have no scheme
            if (uriScheme == null) {
                imageURLReplace= "file://"+imageURLReplace;
            }

			ImageCacheCore.instance().handlerCache(imageURLReplace, mHoldView.img_grid_fragment_photo);
		}

		mHoldView.imgGridFragmentphotoisLock.setVisibility(View.GONE);
		// The lock is hidden first at 286 and then shown only when the photo has passed checking
		// and its look authority is CostVisible.
		if(mPhotoEO.getCheckStatus()==PhotoCheckStatus.Pass.getCode()&&mPhotoEO.getLookAuthority()==PhotoPower.CostVisible.getCode()){
			mHoldView.imgGridFragmentphotoisLock.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class HoldView {
		ImageView img_grid_fragment_photo;
		TextView  txtGridFragmentPhotoState;
		ImageView imgGridFragmentPhotoAdd;
		ImageView imgGridFragmentphotoisLock;
        ImageView imgGridFragmentLoading;
	}
	
}
