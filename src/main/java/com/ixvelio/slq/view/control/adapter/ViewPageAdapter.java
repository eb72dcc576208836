/*
 * Supplies full-screen zoomable pages to a ViewPager, one per PhotoDTO given to setPhotosData.
 * instantiateItem inflates a new page each time, adds it to the container and returns the page
 * itself as the key. isViewFromObject compares that key by identity, and destroyItem removes the
 * page again. A single tap finishes the hosting activity with a zoom-out transition, so the
 * context must be a BrowseBaseActivity.
 */
package com.ixvelio.slq.view.control.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.view.ui.activity.BrowseBaseActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    private Context context;
    private List<PhotoDTO> photoDTOs;

    public ViewPageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Calling getCount before this method throws, because photoDTOs starts out null.
     */
    public void setPhotosData(List<PhotoDTO> photoDTOs) {
        this.photoDTOs = photoDTOs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photoDTOs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.browser_view, null);
        final ImageViewTouch iv = (ImageViewTouch) convertView.findViewById(R.id.img_browser_item);
        iv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        iv.setImageDrawable(null, null, -1, 8.0F);
        iv.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

            @Override
            public void onSingleTapConfirmed() {
                ((BrowseBaseActivity) context).finish();
                ((BrowseBaseActivity) context).overridePendingTransition(R.anim.activity_visiable, R.anim.zoom_out);
            }

        });
        // Cleared so that a null URL leaves the page blank instead of showing an earlier image.
        iv.setImageBitmap(null);
        if (photoDTOs.get(position).getImageURL() != null) {
            String imageUrl;
            if (photoDTOs.get(position).getImageURL().contains("http://")
                    || photoDTOs.get(position).getImageURL().contains("https://")) {
                imageUrl = photoDTOs.get(position).getImageURL();
            } else {
                imageUrl = "file://"+ photoDTOs.get(position).getImageURL();
            }
            ImageCacheCore.instance().handlerCache(imageUrl, iv);
        }
        // The page is added at index 0, and the same view is returned as the key that destroyItem
        // later removes.
        container.addView(convertView, 0);
        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
