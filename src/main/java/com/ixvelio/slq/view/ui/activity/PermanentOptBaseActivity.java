/*
 * Picks a province and then a city from the list cached under "PERMANENT_XML_PARSE_RESULT" and
 * returns both names to the caller. One ListView and one adapter serve both levels:
 * isNeedPermanentOptDeepIn tells whether currentBaseClasses holds provinces or cities, a province
 * tap swaps in its children, and the back button either finishes or restores the province list. A
 * city tap puts both names in the result Intent and finishes.
 */
package com.ixvelio.slq.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.permanent.BaseClass;
import com.ixvelio.slq.common.permanent.IDesList;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.view.control.adapter.PermanentOptBaseAdapter;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.List;

public class PermanentOptBaseActivity extends BaseActivity {

    /**
     * 因为可以进入到二层或者三层以选择市区，所以需要标识当前在哪一层
     */
    private boolean isNeedPermanentOptDeepIn = true;
    private TextView txtActivityPermanentTitle;
    private ImageView imgActivityPermanentBack;
    private ListView listView;

    /**
     * 当前选中的省
     */
    private String province;
    /**
     * 当前选中的市
     */
    private String city;

    /**
     * intent键值对的键
     */
    public static final String KEY_USE_PROVINCE = "KEY_USE_PROVINCE";
    /**
     * Keys of the two result extras; the province comes from the first tap and the city from the
     * second.
     */
    public static final String KEY_USER_CITY = "KEY_USER_CITY";
    /**
     * listView的适配器
     */
    private PermanentOptBaseAdapter permanentOptBaseAdapter;

    /**
     * Holds the list at the current level; item clicks and the back button replace it and push the
     * same reference into the adapter.
     */
    private List<? extends BaseClass> currentBaseClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permanent);
        listView = (ListView) findViewById(R.id.listView_activity_permanent);
        txtActivityPermanentTitle = (TextView) findViewById(R.id.txt_activity_permanent_title);
        imgActivityPermanentBack = (ImageView) findViewById(R.id.img_activity_permanent_back);

        imgActivityPermanentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At province level back closes the screen; at city level it resets the title and
                // reloads the province list from the cache.
                if (isNeedPermanentOptDeepIn) {
                    finish();
                } else {
//                    处理为返回级联省市
                    isNeedPermanentOptDeepIn = true;
                    txtActivityPermanentTitle.setText("常住地");
                    // province keeps the earlier tap's value until the next province tap
                    // overwrites it.
                    currentBaseClasses = (List<? extends BaseClass>) AppCore.instance().getCacheMap("PERMANENT_XML_PARSE_RESULT");
                    permanentOptBaseAdapter.setDesCribes(currentBaseClasses);
                }
            }
        });
        initData();
    }

    private void initData() {
        currentBaseClasses = (List<? extends BaseClass>) AppCore.instance().getCacheMap("PERMANENT_XML_PARSE_RESULT");
        Log.i("--------PermanentOptBaseActivity:位置----------", new Gson().toJson(currentBaseClasses));
        // With no cached list, neither the adapter nor the item listener is set, so the list stays
        // empty and only the back button responds.
        if (currentBaseClasses != null) {
            permanentOptBaseAdapter = new PermanentOptBaseAdapter(this);
            permanentOptBaseAdapter.setDesCribes(currentBaseClasses);
            listView.setAdapter(permanentOptBaseAdapter);
            listView.setOnItemClickListener(permanentClickListener);
        }

    }

    private AdapterView.OnItemClickListener permanentClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//            判断如果为省界面，则进入市界面.
            if (isNeedPermanentOptDeepIn) {
                // The title changes to the tapped province even when it has no child list and the
                // screen stays at province level.
                province = currentBaseClasses.get(position).getDes();
                txtActivityPermanentTitle.setText(province);

                //不出现区县选择
                List<? extends BaseClass> listChild = ((IDesList)currentBaseClasses.get(position)).getChildList();
                // Only a province with a child list switches to the city level.
                if(listChild!=null) {
                    isNeedPermanentOptDeepIn = false;
                    // A single child is skipped over: its own children are shown instead, so a
                    // province with one entry lists that entry's children directly.
                    if(listChild.size()==1) {
                        listChild = ((IDesList)listChild.get(listChild.size()-1)).getChildList();
                    }
                    Log.i("----PermanentOptBaseActivity--------", new Gson().toJson(listChild));
                    currentBaseClasses = listChild;
                    permanentOptBaseAdapter.setDesCribes(currentBaseClasses);
                }
            } else {
                city = currentBaseClasses.get(position).getDes();
                Intent intent = new Intent();
                intent.putExtra(KEY_USE_PROVINCE, province);
                intent.putExtra(KEY_USER_CITY, city);
                // The caller gets ActivityRequestEnum.PERMANENT's code as the result code, with
                // both names as extras.
                setResult(ActivityRequestEnum.PERMANENT.getCode(), intent);
                finish();
            }
        }
    };

    @Override
    public void onClickEffective(View v) {

    }
}
