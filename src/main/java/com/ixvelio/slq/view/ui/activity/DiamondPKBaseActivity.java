/*
 * Shows a diamond PK screen that compares the signed-in user's charge balance with an opponent's
 * UID, avatar URL and balance, which arrive as Intent extras. onCreate sets the layout, init looks
 * up the views of two included panels, and initData reads the extras, takes the user's own data
 * from AuthCore and makes exactly one panel visible. With an opponent UID, the head-to-head panel
 * shows both avatars, both diamond counts and win, lose or draw art. Without one, the single-user
 * panel shows only the user's avatar and count. The back image finishes the screen and the grab
 * button opens RapidActivity.
 */
package com.ixvelio.slq.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.utils.StringUtils;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.view.ui.base.BaseActivity;

/**
 * 钻石PK页面
 */
public class DiamondPKBaseActivity extends BaseActivity {
    /**** 对手的UID ******/
    public static final String Diamond_PK_Opponent_UID = "UID";
    /**** 对手的AvatarURL ****/
    public static final String Diamond_PK_Opponent_AvatarURL = "AvatarURL";
    /**** 对手的钻石值 ****/
    public static final String Diamond_PK_Opponent_ChargeBalance = "ChargeBalance";

    /**** 对手的UID ******/
    private String UID;
    /**** 对手的AvatarURL ****/
    private String avatURL;
    /**** 对手的钻石值 ****/
    private Long opponentChargeBalance;

    /**
     * Both controls register this activity as their click listener in init, and onClickEffective
     * dispatches on their ids.
     */
    private ImageView imgActivityJewelPkBack;
    private Button btnActivityJewelPkGetDiamond;

    /*** 不是第一名 ***/
    private View includeItemActivityJewelPkOther;
    /**
     * Opponent's side of the head-to-head panel (avatar, state face, diamond count). The three
     * fields after it are the same views for the user's side.
     */
    private RoundedImageView imgItemActivityJewelPkOtherOpponentAvatarURL;
    private ImageView imgItemActivityJewelPkOtherOpponentPkState;
    private TextView txtItemActivityJewelPkOtherOpponentDiamond;
    private RoundedImageView imgItemActivityJewelPkOtherSelfAvatarURL;
    private ImageView imgItemActivityJewelPkOtherSelfPkState;
    private TextView txtItemActivityJewelPkOtherSelfDiamond;

    /***第一名***/
    private View includeItemActivityJewelNo;
    /**
     * Views of the single-user panel, looked up inside its include rather than across the whole
     * layout.
     */
    private ImageView imgItemActivityJewelNoHeadIcon;
    private TextView txtItemActivityJewelNoDiamondCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the findViewById lookups there need the
        // inflated views.
        setContentView(R.layout.activity_jewel_pk);
        init();
        // initData runs after init because it writes into the views that init found.
        initData();
    }

    /****
     * 界面初始化
     ****/
    private void init() {
        imgActivityJewelPkBack = (ImageView) findViewById(R.id.img_activity_jewel_pk_back);
        // Clicks go through this activity's onClickEffective, which tells the two controls apart
        // by view id.
        imgActivityJewelPkBack.setOnClickListener(this);
        btnActivityJewelPkGetDiamond = (Button) findViewById(R.id.btn_activity_jewel_pk_getDiamond);
        btnActivityJewelPkGetDiamond.setOnClickListener(this);

	/****
         * 不是第一名
	 ****/

        includeItemActivityJewelPkOther = findViewById(R.id.include_item_activity_jewel_pk_other);
        // Looked up inside the include so that the ids resolve within that panel.
        imgItemActivityJewelPkOtherOpponentAvatarURL = (RoundedImageView) includeItemActivityJewelPkOther.findViewById(R.id.img_item_activity_jewel_pk_other_opponent_avatarURL);
        imgItemActivityJewelPkOtherOpponentPkState = (ImageView) includeItemActivityJewelPkOther.findViewById(R.id.img_item_activity_jewel_pk_other_opponent_pk_state);
        txtItemActivityJewelPkOtherOpponentDiamond = (TextView) includeItemActivityJewelPkOther.findViewById(R.id.txt_item_activity_jewel_pk_other_opponent_diamond);
        imgItemActivityJewelPkOtherSelfAvatarURL = (RoundedImageView) includeItemActivityJewelPkOther.findViewById(R.id.img_item_activity_jewel_pk_other_self_avatarURL);
        imgItemActivityJewelPkOtherSelfPkState = (ImageView) includeItemActivityJewelPkOther.findViewById(R.id.img_item_activity_jewel_pk_other_self_pk_state);
        txtItemActivityJewelPkOtherSelfDiamond = (TextView) includeItemActivityJewelPkOther.findViewById(R.id.txt_item_activity_jewel_pk_other_self_diamond);

	/****
         * 第一名
	 ***/

        includeItemActivityJewelNo = findViewById(R.id.include_item_activity_jewel_no);
        imgItemActivityJewelNoHeadIcon = (ImageView) includeItemActivityJewelNo.findViewById(R.id.img_item_activity_jewel_no_head_icon);
        txtItemActivityJewelNoDiamondCount = (TextView) includeItemActivityJewelNo.findViewById(R.id.txt_item_activity_jewel_no_diamond_count);
    }

    /**** 数据初始化 *****/
    private void initData() {

        Intent diamondIntent = getIntent();
        // A missing UID extra leaves UID null, and that alone selects the single-user panel later.
        UID = diamondIntent.getStringExtra(Diamond_PK_Opponent_UID);
        avatURL = diamondIntent.getStringExtra(Diamond_PK_Opponent_AvatarURL);
        // If the extra is absent it defaults to 0, so the opponent then counts as zero diamonds
        // and zero balance in the comparison.
        opponentChargeBalance = diamondIntent.getLongExtra(Diamond_PK_Opponent_ChargeBalance, 0l);

	/**** 获取自己的信息 ****/
        UserInfoDTO userInfoDTO = AuthCore.instance().getAuthInfo().getUserInfoDTO();

	/**** 不是第一名 ****/
        if (UID != null) {
            // Each branch sets the visibility of both panels, so exactly one is shown.
            includeItemActivityJewelPkOther.setVisibility(View.VISIBLE);
            includeItemActivityJewelNo.setVisibility(View.GONE);
	    /**** 对手的头像显示 ****/
            if (avatURL != null) {
                // Only a null URL falls back to the default head here; any non-null string is
                // handed to the image cache.
                ImageCacheCore.instance().handlerCache(avatURL, imgItemActivityJewelPkOtherOpponentAvatarURL);
            } else {
                imgItemActivityJewelPkOtherOpponentAvatarURL.setImageResource(R.drawable.head_default);
            }
            /**** 自己的头像显示 ****/
            if (!StringUtils.isBlank(userInfoDTO.getAvatarURL())) {
                // The user's URL is tested with isBlank, so null, empty and whitespace-only values
                // all give the default head.
                ImageCacheCore.instance().handlerCache(userInfoDTO.getAvatarURL(), imgItemActivityJewelPkOtherSelfAvatarURL);
            } else {
                imgItemActivityJewelPkOtherSelfAvatarURL.setImageResource(R.drawable.head_default);
            }
	    /***** 对手和自己的钻石个数 ******/
            txtItemActivityJewelPkOtherOpponentDiamond.setText(String.valueOf((int) (opponentChargeBalance / 5000L)));
            // Diamonds are the balance divided by 5000 with integer truncation, then cast to int.
            // For example, 12,000 shows 2 and 4,999 shows 0. The same rule applies to the opponent
            // on the line above.
            txtItemActivityJewelPkOtherSelfDiamond.setText(String.valueOf((int) (userInfoDTO.getChargeNumber() / 5000L)));
	    /**** 设置PK的状态 ******/
            if (userInfoDTO.getChargeNumber() < opponentChargeBalance) {
                // The outcome compares raw balances, not diamond counts. A user at 6,000 against
                // an opponent at 9,000 sees 1 diamond on each side but still gets the loss art
                // (loss background, opponent laughing, user crying).
                includeItemActivityJewelPkOther.setBackgroundResource(R.drawable.pk_failed);
                imgItemActivityJewelPkOtherOpponentPkState.setImageResource(R.drawable.laugh_left);
                imgItemActivityJewelPkOtherSelfPkState.setImageResource(R.drawable.cry_right);
            } else if (AuthCore.instance().getAuthInfo().getUserInfoDTO().getChargeNumber() > opponentChargeBalance) {
                // A higher balance, here re-read through AuthCore, is a win: the win background is
                // shown and the faces swap sides.
                includeItemActivityJewelPkOther.setBackgroundResource(R.drawable.pk_win);
                imgItemActivityJewelPkOtherOpponentPkState.setImageResource(R.drawable.cry_left);
                imgItemActivityJewelPkOtherSelfPkState.setImageResource(R.drawable.laugh_right);
            } else {
                // Only exactly equal balances reach this branch, which draws the draw background
                // with the convince face on both sides.
                includeItemActivityJewelPkOther.setBackgroundResource(R.drawable.pk_deuce);
                imgItemActivityJewelPkOtherOpponentPkState.setImageResource(R.drawable.convince_left);
                imgItemActivityJewelPkOtherSelfPkState.setImageResource(R.drawable.convince_right);

            }

        } else {
	    /**** 第一名*******/
            includeItemActivityJewelPkOther.setVisibility(View.GONE);
            // Single-user panel: no comparison is made and the opponent extras go unused.
            includeItemActivityJewelNo.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(userInfoDTO.getAvatarURL())) {
                ImageCacheCore.instance().handlerCache(userInfoDTO.getAvatarURL(), imgItemActivityJewelNoHeadIcon);
            } else {
                imgItemActivityJewelNoHeadIcon.setImageResource(R.drawable.head_default);
            }
            // Uses the same truncating division by 5000, so 25,000 shows 5.
            txtItemActivityJewelNoDiamondCount.setText(String.valueOf((int) (userInfoDTO.getChargeNumber() / 5000L)));
        }
    }

    @Override
    public void onClickEffective(final View v) {
        // Ids other than the two handled below fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.img_activity_jewel_pk_back://返回
                finish();
                break;
            case R.id.btn_activity_jewel_pk_getDiamond://速抢
                // This screen is not finished here, so it stays below RapidActivity.
                startActivity(new Intent(getBaseContext(), RapidActivity.class));
                break;
            default:
                break;

        }
    }
}
