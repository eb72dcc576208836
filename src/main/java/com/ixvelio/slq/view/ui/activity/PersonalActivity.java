/*
 * Lets the signed-in user view and edit their profile fields and send them to the server. Input
 * dialogs, a shared bottom list dialog and the results of other screens all write into the
 * userInfoDTO field. After each change, initData redraws every row from that field, and this
 * screen sends nothing until save is tapped. Saving runs an AsyncTask that uploads the avatar
 * first when it is a local path, then posts the other fields, stores the server's user through
 * AuthCore and closes the screen. Choosing a residence first runs a task that parses and caches a
 * place list, then opens the picker screen.
 */
package com.ixvelio.slq.view.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.rounded.RoundedImageView;
import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.common.ToastSingle;
import com.ixvelio.slq.common.enums.FileType;
import com.ixvelio.slq.common.enums.Sex;
import com.ixvelio.slq.common.utils.LogUtils;
import com.ixvelio.slq.common.utils.SlqUtils;
import com.ixvelio.slq.common.utils.Utils;
import com.ixvelio.slq.common.utils.XmlUtils;
import com.ixvelio.slq.core.AppCore;
import com.ixvelio.slq.core.auth.AuthCore;
import com.ixvelio.slq.core.auth.model.impl.SLQAuthInfoImpl;
import com.ixvelio.slq.core.image.ImageCacheCore;
import com.ixvelio.slq.data.utils.TransUtils;
import com.ixvelio.slq.sdk.core.HttpEngine;
import com.ixvelio.slq.sdk.model.dto.UserInfoDTO;
import com.ixvelio.slq.sdk.model.request.ModifyUserRequest;
import com.ixvelio.slq.sdk.model.request.UploadRequest;
import com.ixvelio.slq.sdk.model.response.ModifyUserResponse;
import com.ixvelio.slq.sdk.model.response.UploadResponse;
import com.ixvelio.slq.view.control.adapter.PopListAdapter;
import com.ixvelio.slq.view.control.enums.ActivityRequestEnum;
import com.ixvelio.slq.view.ui.GmSlqApplication;
import com.ixvelio.slq.view.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description [个人信息变更Activity]
 */

public class PersonalActivity extends BaseActivity {

    public final static String ALTER_INFO_FILED = "ALTER_INFO_FILED";
    // 退出
    private TextView txtActivityPersonalIngrol;
    // 保存 更改
    private TextView txtActivityPersonalSave;
    // 头像
    private RelativeLayout relProfileAvatarImg;
    // 身高
    private RelativeLayout relProfileHeightTxt;
    // 年收入
    private RelativeLayout relProfileIncomeTxt;
    // 常住地
    private RelativeLayout relProfileLocationTxt;
    // 婚姻状态
    private RelativeLayout relProfileMarrayTxt;
    // 昵称
    private RelativeLayout relProfileNickTxt;
    // 性别
    private RelativeLayout relProfileSexTxt;
    // 体重
    private RelativeLayout relProfileWeightTxt;

    // 用户信息
    private UserInfoDTO userInfoDTO;

    /**
     * A single bottom-anchored dialog shared by sexChange and marrayChange. Each call sets its own
     * list data, title and item listener before the dialog is used.
     */
    private AlertDialog dialog;

    /**
     * Layout for that dialog, inflated once in initView. The code relies on its child order: index
     * 0 closes the dialog, index 1 is the ListView and index 2 is the title TextView.
     */
    private ViewGroup currentDialogView;
    /**
     * Options currently shown in the list dialog, rebuilt on each open. A clicked position is
     * mapped back to a stored value by this order.
     */
    private List<String> strings;
    private PopListAdapter popListAdapter;
    // 加载圆圈-为选择地点
    private ProgressDialog mProgressDialogLocation;

    // 加载圆圈
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // initView must run first, because initData reads both the views and userInfoDTO that
        // initView assigns.
        initView();
        initData();
    }

    private void initView() {
        txtActivityPersonalIngrol = (TextView) findViewById(R.id.txt_activity_personal_ingrol);
        txtActivityPersonalIngrol.setOnClickListener(this);
        txtActivityPersonalSave = (TextView) findViewById(R.id.txt_activity_personal_save);
        txtActivityPersonalSave.setOnClickListener(this);
        relProfileAvatarImg = (RelativeLayout) findViewById(R.id.rel_profile_avatar_img);
        relProfileAvatarImg.setOnClickListener(this);
        relProfileHeightTxt = (RelativeLayout) findViewById(R.id.rel_profile_height_txt);
        relProfileHeightTxt.setOnClickListener(this);
        relProfileIncomeTxt = (RelativeLayout) findViewById(R.id.rel_profile_income_txt);
        relProfileIncomeTxt.setOnClickListener(this);
        relProfileLocationTxt = (RelativeLayout) findViewById(R.id.rel_profile_location_txt);
        relProfileLocationTxt.setOnClickListener(this);
        relProfileMarrayTxt = (RelativeLayout) findViewById(R.id.rel_profile_marray_txt);
        relProfileMarrayTxt.setOnClickListener(this);
        relProfileNickTxt = (RelativeLayout) findViewById(R.id.rel_profile_nick_txt);
        relProfileNickTxt.setOnClickListener(this);
        relProfileWeightTxt = (RelativeLayout) findViewById(R.id.rel_profile_weight_txt);
        relProfileWeightTxt.setOnClickListener(this);
        relProfileSexTxt = (RelativeLayout) findViewById(R.id.rel_profile_sex_txt);
        relProfileSexTxt.setOnClickListener(this);
        // Edits on this screen are made to the user info object taken from the current auth info.
        SLQAuthInfoImpl slqAuthInfoImpl = AuthCore.instance().getAuthInfo();
        if (slqAuthInfoImpl != null) {
            userInfoDTO = slqAuthInfoImpl.getUserInfoDTO();
        }
        // The dialog is built once here, and its window gets bottom gravity and the slide
        // animation before it is ever shown.
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        // Inflated with no parent, so it is attached only when a list dialog passes it to
        // dialog.setContentView.
        currentDialogView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_personal_info_change, null);

        window.setWindowAnimations(R.style.BottomDialogAnimationstyle);

        popListAdapter = new PopListAdapter(getBaseContext());
    }

    /**
     * Redraws every row from userInfoDTO, which is why each edit path calls it after changing a
     * field. Rows are reached by position: in each value row, child 1 is a ViewGroup whose child 0
     * is the value TextView, and in the avatar row child 1 is the RoundedImageView. Reordering the
     * layout breaks these casts.
     */
    private void initData() {
        if (userInfoDTO.getAvatarURL() != null) {
            String imgPath = userInfoDTO.getAvatarURL();
            // A value with no scheme, or with a scheme not containing "http", is treated as a
            // local path and gets a "file://" prefix. "https" also contains "http" and is loaded as
            // is. The upload task uses the same test to decide whether to upload the avatar.
            if (Uri.parse(userInfoDTO.getAvatarURL()).getScheme() == null || !Uri.parse(userInfoDTO.getAvatarURL()).getScheme().contains("http")) {
                imgPath = "file://" + imgPath;
            }
            // Loads the avatar through the image cache into the round image view. With no avatar,
            // the default head drawable is shown instead.
            ImageCacheCore.instance().handlerCache(imgPath, (RoundedImageView) relProfileAvatarImg.getChildAt(1));
        } else
            ((RoundedImageView) relProfileAvatarImg.getChildAt(1)).setImageResource(R.drawable.head_default);
        // Weight and height are shown with their units. A null value leaves the row's existing
        // text as it is, whereas marital status and sex below are cleared to an empty string.
        if (userInfoDTO.getWeight() != null)
            ((TextView) ((ViewGroup) relProfileWeightTxt.getChildAt(1)).getChildAt(0)).setText(Utils.isStrNull(userInfoDTO.getWeight()) + "kg");
        if (userInfoDTO.getHeight() != null)
            ((TextView) ((ViewGroup) relProfileHeightTxt.getChildAt(1)).getChildAt(0)).setText(Utils.isStrNull(userInfoDTO.getHeight()) + "cm");
        // Income is stored as a full amount but entered in units of 10,000 (万元), so it is divided
        // back here: an entry of 25 is stored as 250000 and shown from 250000 / 10000.
        if (userInfoDTO.getIncome() != null)
            ((TextView) ((ViewGroup) relProfileIncomeTxt.getChildAt(1)).getChildAt(0)).setText(userInfoDTO.getIncome() / 10000 + "W");
        ((TextView) ((ViewGroup) relProfileLocationTxt.getChildAt(1)).getChildAt(0)).setText(Utils.isStrNull(userInfoDTO.getProvince()) + Utils.isStrNull(userInfoDTO.getCity()));
        // A status of 0 shows 未婚, any other non-null value shows 已婚, and null clears the row.
        if (userInfoDTO.getMarryStatus() != null) {
            if (userInfoDTO.getMarryStatus() == 0)
                ((TextView) ((ViewGroup) relProfileMarrayTxt.getChildAt(1)).getChildAt(0)).setText("未婚");
            else ((TextView) ((ViewGroup) relProfileMarrayTxt.getChildAt(1)).getChildAt(0)).setText("已婚");
        } else ((TextView) ((ViewGroup) relProfileMarrayTxt.getChildAt(1)).getChildAt(0)).setText("");
        // A sex equal to Sex.Man's code shows 男, any other non-null code shows 女, and null clears
        // the row.
        if (userInfoDTO.getSex() != null) {
            if (userInfoDTO.getSex() == Sex.Man.getCode())
                ((TextView) ((ViewGroup) relProfileSexTxt.getChildAt(1)).getChildAt(0)).setText("男");
            else ((TextView) ((ViewGroup) relProfileSexTxt.getChildAt(1)).getChildAt(0)).setText("女");
        } else ((TextView) ((ViewGroup) relProfileSexTxt.getChildAt(1)).getChildAt(0)).setText("");
        ((TextView) ((ViewGroup) relProfileNickTxt.getChildAt(1)).getChildAt(0)).setText(Utils.isStrNull(userInfoDTO.getNick()));
    }

    @Override
    public void onClickEffective(View v) {
        // Dispatches clicks by view id. The edit cases only change userInfoDTO and redraw the
        // screen; the save case is the only one that talks to the server.
        switch (v.getId()) {
            case R.id.txt_activity_personal_ingrol:
                finish();
                break;
            case R.id.txt_activity_personal_save:
                // Each tap starts a new task on the same user info object. The progress dialog it
                // shows is dismissed in onPostExecute.
                new updatePersonalInfoAsynTask().execute(userInfoDTO);
                break;
            case R.id.rel_profile_avatar_img:
                // The path of the picked image comes back through onActivityResult when the result
                // is RESULT_OK.
                SlqUtils.getImage(this, SlqUtils.ImagePurpose.AVATURL);
                break;
            case R.id.rel_profile_nick_txt:
                final EditText nickInput = new EditText(this);
                AlertDialog.Builder nickBuilder = new AlertDialog.Builder(this);
                // Any text is accepted as the nickname, including an empty one, and it is stored
                // exactly as typed.
                nickBuilder.setTitle("昵称").setView(nickInput)
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userInfoDTO.setNick(nickInput.getText().toString());
                                initData();
                            }
                        });
                nickBuilder.show();
                break;
            case R.id.rel_profile_sex_txt:
                sexChange();
                break;
            case R.id.rel_profile_height_txt:
                final EditText heightInput = new EditText(this);
                // On OK, the trimmed text goes through Integer.valueOf. Text it rejects, such as
                // an empty field or a number beyond int range, throws into the empty catch, so
                // height and its row stay unchanged.
                heightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                AlertDialog.Builder heighBuilder = new AlertDialog.Builder(this);
                heighBuilder.setTitle("身高(cm)").setView(heightInput)
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    userInfoDTO.setHeight(Integer.valueOf(heightInput.getText().toString().trim()));
                                    initData();
                                } catch (Exception ex) {
                                }
                            }
                        });
                heighBuilder.show();
                break;
            case R.id.rel_profile_weight_txt:
                final EditText weightInput = new EditText(this);
                // Same rule as height: text that Integer.valueOf rejects leaves the weight
                // unchanged.
                weightInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                AlertDialog.Builder weightBuilder = new AlertDialog.Builder(this);
                weightBuilder.setTitle("体重(kg)").setView(weightInput)
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    userInfoDTO.setWeight(Integer.valueOf(weightInput.getText().toString().trim()));
                                    initData();
                                } catch (Exception ex) {
                                }
                            }
                        });
                weightBuilder.show();
                break;
            case R.id.rel_profile_income_txt:
                final EditText incomeInput = new EditText(this);
                incomeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                AlertDialog.Builder incomeBuilder = new AlertDialog.Builder(this);
                incomeBuilder.setTitle("年收入(万元)").setView(incomeInput)
                        .setNegativeButton("Cancel", null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The entry is in units of 10,000 and is multiplied before
                                    // storing, so 25 becomes 250000. Text that Long.valueOf
                                    // rejects leaves the income unchanged.
                                    userInfoDTO.setIncome(10000 * Long.valueOf(incomeInput.getText().toString().trim()));
                                    initData();
                                } catch (Exception ex) {
                                }
                            }
                        });
                incomeBuilder.show();
                break;
            case R.id.rel_profile_location_txt:
                LogUtils.getInstance().outPut("parseLocationAsynTask常住地选择", "打算进入");
                // The location picker opens only after this task finishes. The empty-string
                // argument is never read by the task.
                new parseLocationAsynTask().execute("");
                break;
            case R.id.rel_profile_marray_txt:
                marrayChange();
                break;
        }
    }

    /**
     * Both pickers are handled by resultCode, not requestCode. RESULT_OK is treated as an image
     * pick, and its path becomes the avatar. A result code equal to PERMANENT.getCode() carries
     * province and city in the extras. initData runs for every result, including cancelled ones,
     * so the screen always matches userInfoDTO.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            String imageURL = SlqUtils.getLastImagePathFromAction(data, this);
            LogUtils.getInstance().outPut("PersonalActivity", "最后处理完成，准备上传的头像地址：" + imageURL);
            // If this path has no scheme containing "http", initData loads it as a file and the
            // save task uploads it.
            userInfoDTO.setAvatarURL(imageURL);
        }
        if (resultCode == ActivityRequestEnum.PERMANENT.getCode()) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                LogUtils.getInstance().outPut("PersonalActivity", "解析从更改居住地页面返回");
                // These keys must match exactly the ones the returning screen puts in its extras;
                // a missing key stores null.
                userInfoDTO.setProvince(bundle.getString("KEY_USE_PROVINCE"));
                userInfoDTO.setCity(bundle.getString("KEY_USER_CITY"));
            }
        }
        initData();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @Description [性别更改点击事件处理]
     */
    private void sexChange() {
        // show() comes before setContentView, so the custom layout replaces the content the
        // AlertDialog sets up when it is first shown. The same view is set again on every open.
        dialog.show();
        dialog.setContentView(currentDialogView);
        strings = new ArrayList<String>();
        strings.add(new String("男"));
        strings.add(new String("女"));
        // 男 is at position 0 and 女 at position 1, matching the cases in the item listener below.
        popListAdapter.setPopData(strings);
        ((TextView) (currentDialogView.getChildAt(2))).setText("性别");
        ((ListView) (currentDialogView.getChildAt(1))).setAdapter(popListAdapter);
        ((ListView) (currentDialogView.getChildAt(1))).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed first. A position outside 0 and 1 changes nothing but
                // still triggers a redraw.
                dialog.dismiss();
                switch (position) {
                    case 0:
                        userInfoDTO.setSex(Sex.Man.getCode());
                        break;
                    case 1:
                        userInfoDTO.setSex(Sex.Woman.getCode());
                        break;
                }
                initData();
            }
        });
        // The view at child 0 only dismisses the dialog and leaves the data untouched.
        currentDialogView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @Description [婚姻选择点击事件调用方法]
     */
    private void marrayChange() {
        // Reuses the same dialog and view as sexChange, replacing its list, title and listeners.
        dialog.show();
        dialog.setContentView(currentDialogView);
        strings = new ArrayList<String>();
        // The list order is the reverse of the stored codes: position 0 (已婚) stores 1 and position
        // 1 (未婚) stores 0. This agrees with initData, which shows 未婚 only for 0.
        strings.add(new String("已婚"));
        strings.add(new String("未婚"));
        popListAdapter.setPopData(strings);
        ((TextView) (currentDialogView.getChildAt(2))).setText("婚姻状况");
        ((ListView) (currentDialogView.getChildAt(1))).setAdapter(popListAdapter);
        ((ListView) (currentDialogView.getChildAt(1))).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                switch (position) {
                    case 0:
                        userInfoDTO.setMarryStatus(1);
                        break;
                    case 1:
                        userInfoDTO.setMarryStatus(0);
                        break;
                }
                initData();
            }
        });
        currentDialogView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * @Description [解析常住地选择的异步后台]
     */
    class parseLocationAsynTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            mProgressDialogLocation = ProgressDialog.show(PersonalActivity.this, "", "正在解析...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The place list is parsed only when the AppCore cache has no entry under this key, so
            // later opens skip the parse. The task returns null, and onPostExecute ignores that
            // result.
            if (AppCore.instance().getCacheMap("PERMANENT_XML_PARSE_RESULT") == null) {
                AppCore.instance().setCacheMap("PERMANENT_XML_PARSE_RESULT", XmlUtils.parsePList(getBaseContext(), "area.plist"));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            mProgressDialogLocation.dismiss();
            // Opens the picker with request code PERMANENT. Its reply is read in onActivityResult
            // by matching the result code.
            startActivityForResult(new Intent(PersonalActivity.this, PermanentOptBaseActivity.class), ActivityRequestEnum.PERMANENT.getCode());
            super.onPostExecute(result);
        }
    }

    /**
     * @Description [更新当前用户信息的异步]
     */
    class updatePersonalInfoAsynTask extends AsyncTask<UserInfoDTO, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            // Kept in a field so that onPostExecute can dismiss it.
            mProgressDialog = ProgressDialog.show(PersonalActivity.this, "", "正在请求...");
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(UserInfoDTO... params) {
            try {
                // 先判断是否有图，如果有图，走上传图的操作
                HttpEngine<UploadRequest, UploadResponse> httpEngineAvatar =
                        new HttpEngine<>();
                UploadRequest requestAvater = new UploadRequest();
                LogUtils.getInstance().outPut("AppCore", "待上传的头像地址：" + params[0].getAvatarURL());
                // Uses the same scheme test as initData: a null avatar, or one whose scheme
                // contains "http", skips the upload entirely.
                if (params[0].getAvatarURL() != null && (Uri.parse(params[0].getAvatarURL()).getScheme() == null
                        || !Uri.parse(params[0].getAvatarURL()).getScheme().contains("http"))
                        ) {
                    // The file at this path is sent with the Avatar file type.
                    requestAvater.setFilePathString(params[0].getAvatarURL());
                    requestAvater.setType(FileType.Avatar);
                    UploadResponse responseAvatar = httpEngineAvatar.syncRequest(requestAvater, UploadResponse.class);
                    // On success the auth info gets the server path behind FILE_PREFIX. A failed
                    // upload fails the task before the text update, and the picked avatar stays.
                    if (responseAvatar != null && "200".equals(responseAvatar.getCode())) {
                        // 获得返回的信息，上传头像成功
                        SLQAuthInfoImpl authInfoImpl = AuthCore.instance().getAuthInfo();
                        // The server's avatar path is written into the auth info's user, which
                        // logined then stores again.
                        UserInfoDTO uploadDTO = authInfoImpl.getUserInfoDTO();
                        uploadDTO.setAvatarURL(ConfigureContants.FILE_PREFIX + responseAvatar.getUser().getAvatarURL());
                        authInfoImpl.setUserInfoDTO(uploadDTO);
                        AuthCore.instance().logined(authInfoImpl);
                        LogUtils.getInstance().outPut("AppCore", "上传头像成功");
                    } else {
                        return false;
                    }
                }
                // 待上传字符
                LogUtils.getInstance().outPut("PersonalActivity", "开始上传文字信息");
                HttpEngine<ModifyUserRequest, ModifyUserResponse> httpEngineWord =
                        new HttpEngine<>();
                ModifyUserRequest requestWord = new ModifyUserRequest();
                // A copy of userInfoDTO (the stored user info), so clearing the avatar here leaves
                // it on the stored user info, and the request carries no avatar.
                final UserInfoDTO waitForUploadInfoDTO = TransUtils.Transform(userInfoDTO, UserInfoDTO.class);
                waitForUploadInfoDTO.setAvatarURL(null);
                requestWord.setUserInfo(waitForUploadInfoDTO);
                ModifyUserResponse responseWord = httpEngineWord.syncRequest(requestWord, ModifyUserResponse.class);
                // The user from the response replaces the stored one, including the avatar written
                // in the upload step. A null or non-200 response, or an exception, makes the task
                // return false, and the screen stays open.
                if (responseWord != null && responseWord.getCode().equals("200")) {
                    UserInfoDTO resUserInfoDTO = responseWord.getUserInfo();
                    // The response user's avatar value is prefixed with FILE_PREFIX before it is
                    // stored, the same way as in the upload step.
                    resUserInfoDTO.setAvatarURL(ConfigureContants.FILE_PREFIX + resUserInfoDTO.getAvatarURL());
                    SLQAuthInfoImpl authInfoImpl = AuthCore.instance().getAuthInfo();
                    authInfoImpl.setUserInfoDTO(resUserInfoDTO);
                    AuthCore.instance().logined(authInfoImpl);
                    LogUtils.getInstance().outPut("PersonalActivity", "文字信息更新完成");
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread and dismisses the progress dialog first. On success it
            // refreshes the user fragment held by the application and closes the screen. On
            // failure it shows a toast and keeps the edits, so saving can be tried again.
            mProgressDialog.dismiss();
            if (result) {
                GmSlqApplication.getContext().currentUserInforFragment.updateWalletUserFragment();
                PersonalActivity.this.finish();
            } else {
                ToastSingle.show("更新失败");
            }
            super.onPostExecute(result);
        }
    }
}
