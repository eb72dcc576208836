/*
 * Shows one summary line of a user's age, height, weight, place, income and marital status. On the
 * user's own page it also offers buttons to edit the profile or publish a dating entry. User data
 * arrives through updateViewData, which may be called before or after the view exists. isCreate,
 * set in initView, decides whether to render at once; otherwise onCreateView renders the stored
 * DTO through initData. The "IS_LOCAL_PAGE" argument decides whether the two buttons are shown.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.enums.MarryState;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.PhotoDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.ui.activity.PersonalActivity;
import com.ixvelio.slq.view.ui.activity.PublishDatingActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;

import java.util.List;

public class InfoUserFragment extends BaseFragment implements UserInfoBaseFragment.UserInfoChangeListener {

    private View mContentView;
    private Button btnUserinfofragmentDatingWant;
    private RelativeLayout relUserFragmentSocialStatus;
    private TextView txtUserinfofragmentDatingWant;
    private TextView txtUserinfofragmentBaseinfo;
    private Button btnUserinfofragmentBaseinfoChange;
    private RelativeLayout relUserFragmentProfessAprove;
    /**
     * Overwritten from the arguments in initView, so the initial true does not survive view
     * creation.
     */
    private boolean isLocalPage = true;
    /**
     * @Des 页面是否已经create过了
     */
    private boolean isCreate = false;
    /**
     * Latest user data from updateViewData. While it is null, initData leaves the summary text
     * untouched.
     */
    private UserInfoDTO mUserInfoDTO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.userfragment_info, null);
        initView();
        initData();
        return mContentView;
    }

    private void initView() {
        isCreate = true;
        // Arguments must be set before this fragment is shown. A bundle without the key yields
        // false, which hides the edit and publish buttons.
        isLocalPage = getArguments().getBoolean("IS_LOCAL_PAGE");
        relUserFragmentProfessAprove = (RelativeLayout) mContentView.findViewById(R.id.rel_userFragment_profess_aprove);
        relUserFragmentProfessAprove.setOnClickListener(this);

        relUserFragmentSocialStatus = (RelativeLayout) mContentView.findViewById(R.id.rel_userFragment_social_status);
        relUserFragmentSocialStatus.setOnClickListener(this);

        txtUserinfofragmentBaseinfo = (TextView) mContentView.findViewById(R.id.txt_userinfofragment_baseinfo);
        txtUserinfofragmentDatingWant = (TextView) mContentView.findViewById(R.id.txt_userinfofragment_dating_want);
        btnUserinfofragmentBaseinfoChange = (Button) mContentView.findViewById(R.id.btn_userinfofragment_baseinfo_change);
        btnUserinfofragmentBaseinfoChange.setOnClickListener(this);
        btnUserinfofragmentDatingWant = (Button) mContentView.findViewById(R.id.btn_userinfofragment_dating_want);
        btnUserinfofragmentDatingWant.setOnClickListener(this);
        // 个人空间里使用的布局文件都是一样的，但是修改与发布约会的按钮在不同页面显示是不同等
        if (isLocalPage) {  // 我的空间
            btnUserinfofragmentBaseinfoChange.setVisibility(View.VISIBLE);
            btnUserinfofragmentDatingWant.setVisibility(View.VISIBLE);
        } else {
            btnUserinfofragmentBaseinfoChange.setVisibility(View.GONE);
            btnUserinfofragmentDatingWant.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.btn_userinfofragment_baseinfo_change: // 修改一些信息
                startActivity(new Intent(getActivity(), PersonalActivity.class));
                // Both targets use the same enter and exit animations, applied right after
                // startActivity.
                getActivity().overridePendingTransition(R.anim.foot_in, R.anim.activity_visiable);
                break;
            case R.id.btn_userinfofragment_dating_want: // 发布约会
                startActivity(new Intent(getActivity(), PublishDatingActivity.class));
                getActivity().overridePendingTransition(R.anim.foot_in, R.anim.activity_visiable);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateViewData(UserInfoDTO userInfoDTO, DatingDTO datingDTO, List<PhotoDTO> photoDTOs) {
        mUserInfoDTO = userInfoDTO;
        if (isCreate) initData();
    }

    private void initData() {
        if (mUserInfoDTO != null) {
            LogUtils.getInstance().outPut("InfoUserFragment", "开始更新个人空间的子Fragment");
            StringBuffer baseInfoString = new StringBuffer();
            if (mUserInfoDTO.getAge() != null) {
                baseInfoString.append(mUserInfoDTO.getAge() + "岁\t\t");
            }
            if (mUserInfoDTO.getHeight() != null) {
                baseInfoString.append(mUserInfoDTO.getHeight() + "cm\t");
            }
            if (mUserInfoDTO.getWeight() != null) {
                baseInfoString.append(mUserInfoDTO.getWeight() + "kg\t");
            }
            if (mUserInfoDTO.getProvince() != null) {
                baseInfoString.append(mUserInfoDTO.getProvince());
            }
            if (mUserInfoDTO.getCity() != null) {
                baseInfoString.append(mUserInfoDTO.getCity());
            }
            // This separator is added even when province and city are both missing. The final trim
            // removes whitespace only at the ends, not in the middle.
            baseInfoString.append("\t\t");
            if (mUserInfoDTO.getIncome() != null) {
                // Income is shown in units of ten thousand yuan, so 150000 becomes "15.0万元" and
                // 12345 becomes "1.2345万元".
                baseInfoString.append(mUserInfoDTO.getIncome() / 10000.0 + "万元\t\t");
            }
            // Only the IsMarried code shows married; any other value shows unmarried.
            if (mUserInfoDTO.getMarryStatus() == MarryState.IsMarried.getTypeCode()) {
                baseInfoString.append("已婚\t\t");
            } else {
                baseInfoString.append("未婚\t\t");
            }
            // For example, age 28, height 175, weight 65, province "A", city "B", income 150000
            // and not married give "28岁\t\t175cm\t65kg\tAB\t\t15.0万元\t\t未婚" once the trailing tabs
            // are trimmed.
            txtUserinfofragmentBaseinfo.setText(baseInfoString.toString().trim());
        }
    }
}
