/*
 * Shows the contact card of a dedicated service agent and offers complaint, call and back actions.
 * initData may be called by the host before or after the view exists: it always stores both DTOs
 * but fills views only once isCreate is set, and onCreateView replays the stored DTOs so data
 * passed early still appears. With a null userInfoDTO the info block is hidden. The complaint
 * button opens FeedBackActivity with the agent's nick, uid and the complaint type code; the call
 * button asks for confirmation in a dialog and then starts ACTION_CALL; back pops the fragment
 * back stack.
 */
package com.ixvelio.slq.view.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.enums.FeedbackType;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.sdk.model.dto.DatingDTO;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.ui.activity.FeedBackActivity;
import com.ixvelio.slq.view.ui.base.BaseFragment;

/**
 * <p/>
 * 描述:专属客服信息
 * </p>
 */
public class SettingDialogFragment extends BaseFragment {
    private View mContentView;
    private LinearLayout linActivityDialogSettingMoreServiceInfo;
    private Button btnActivityDialogSettingMoreComplain;
    private ImageView imgActivityDialogSettingMoreBack;

    private ImageView imgActivityDialogSettingMoreServiceHeadIcon;
    private TextView txtActivityDialogSettingMoreServiceRefName;
    private TextView txtActivityDialogSettingMoreServiceName;
    private TextView txtActivityDialogSettingMoreServicePhone;
    private TextView txtActivityDialogSettingMoreServiceWeixin;
    private Button btnActivityDialogSettingMorePhoneCall;

    /**
     * The agent whose details are shown; the complaint and call actions also read it.
     */
    UserInfoDTO userInfoDTO;
    /**
     * Only used for the heading, whose nick names whose agent this is.
     */
    DatingDTO datingDTO;
    /**
     * Becomes true once initView has bound the views. initData checks it because it may be called
     * before the view exists; onCreateView then fills the views from the data stored by then.
     */
    private boolean isCreate = false;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.activity_dialog_setting_more, null);
        initView();
        // Replays whatever initData stored before the view existed; both may still be null, which
        // hides the info block.
        initData(datingDTO, userInfoDTO);
        return mContentView;
    }

    private void initView() {
        linActivityDialogSettingMoreServiceInfo = (LinearLayout) mContentView.findViewById(R.id.lin_activity_dialog_setting_more_service_info);
        btnActivityDialogSettingMoreComplain = (Button) mContentView.findViewById(R.id.btn_activity_dialog_setting_more_complain);
        btnActivityDialogSettingMoreComplain.setOnClickListener(this);
        imgActivityDialogSettingMoreBack = (ImageView) mContentView.findViewById(R.id.img_activity_dialog_setting_more_back);
        imgActivityDialogSettingMoreBack.setOnClickListener(this);


        imgActivityDialogSettingMoreServiceHeadIcon = (ImageView) mContentView.findViewById(R.id.img_activity_dialog_setting_more_service_head_icon);
        txtActivityDialogSettingMoreServiceRefName = (TextView) mContentView.findViewById(R.id.txt_activity_dialog_setting_more_service_refname);
        txtActivityDialogSettingMoreServiceName = (TextView) mContentView.findViewById(R.id.txt_activity_dialog_setting_more_service_name);
        txtActivityDialogSettingMoreServicePhone = (TextView) mContentView.findViewById(R.id.txt_activity_dialog_setting_more_service_phone);
        txtActivityDialogSettingMoreServiceWeixin = (TextView) mContentView.findViewById(R.id.txt_activity_dialog_setting_more_service_weixin);

        btnActivityDialogSettingMorePhoneCall = (Button) mContentView.findViewById(R.id.btn_activity_dialog_setting_more_phone_call);
        btnActivityDialogSettingMorePhoneCall.setOnClickListener(this);

        isCreate = true;


    }

    /**
     * 初始化数据
     * @param datingDTO
     * @param userInfoDTO
     */
    public void initData(DatingDTO datingDTO, UserInfoDTO userInfoDTO) {
        this.datingDTO = datingDTO;
        this.userInfoDTO = userInfoDTO;
        if (isCreate) {

            if (userInfoDTO != null) {
                linActivityDialogSettingMoreServiceInfo.setVisibility(View.VISIBLE);
                // A null avatar shows the default drawable; otherwise FILE_PREFIX plus the path is
                // loaded into the head icon through ImageCacheCore.
                if (userInfoDTO.getAvatarURL() != null) {
                    ImageCacheCore.instance().handlerCache(ConfigureContants.FILE_PREFIX + userInfoDTO.getAvatarURL(), imgActivityDialogSettingMoreServiceHeadIcon);
                } else {
                    imgActivityDialogSettingMoreServiceHeadIcon.setImageResource(R.drawable.head_default);
                }
                // The name line is "客服" (agent) followed by the nick.
                txtActivityDialogSettingMoreServiceName.setText("客服" + userInfoDTO.getNick());
                txtActivityDialogSettingMoreServicePhone.setText("手机号：" + userInfoDTO.getPhone());
                txtActivityDialogSettingMoreServiceWeixin.setText("微信号：" + userInfoDTO.getWeChatId());

                // With a datingDTO whose nick is "A" the heading reads "A的专属客服"; without one it
                // reads "我的专属客服" (my dedicated agent).
                if (datingDTO != null) {
                    txtActivityDialogSettingMoreServiceRefName.setText(datingDTO.getNick() + "的专属客服");
                } else {
                    txtActivityDialogSettingMoreServiceRefName.setText("我的专属客服");

                }

            } else {
                // GONE removes the info block from the layout when there is no agent.
                linActivityDialogSettingMoreServiceInfo.setVisibility(View.GONE);

            }

        }
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            // 投诉
            case R.id.btn_activity_dialog_setting_more_complain:
                Intent feedBackComplainIntent = new Intent(getActivity(), FeedBackActivity.class);
                // The extras carry the agent's nick and uid together with the complaint type code.
                feedBackComplainIntent.putExtra("COMPLAINNICK", userInfoDTO.getNick());
                feedBackComplainIntent.putExtra("FEEDBACKTYPE", FeedbackType.Complaint.getTypeCode());
                feedBackComplainIntent.putExtra("COMPLAINUId", userInfoDTO.getUid());
                getActivity().startActivity(feedBackComplainIntent);
                break;
            // 电话呼叫
            case R.id.btn_activity_dialog_setting_more_phone_call:

                // The positive button, labelled 取消 (cancel), only closes the dialog; the negative
                // button, labelled 呼叫 (call), places the call, and the title shows the phone
                // number.
                AlertDialog.Builder callServicePhone = new AlertDialog.Builder(getActivity()).
                        setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // A tel: URI with ACTION_CALL dials directly; any exception, such as a
                            // missing call permission or no handling app, is caught and logged
                            // instead of crashing.
                            Uri uri = Uri.parse("tel:" + userInfoDTO.getPhone());
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            LogUtils.getInstance().outPut("DialogActivity:调用拨号程序", "拨号失败");
                        }
                    }
                }).setTitle(userInfoDTO.getPhone());
                callServicePhone.show();
                break;
            case R.id.img_activity_dialog_setting_more_back:
                // Pops the top entry of the fragment manager's back stack.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
