/*
 * Shows one of two fixed web pages in a WebView, picked by an int code in the starting intent.
 * initData matches the code against the codes in WebEnum, loads the matching URL and sets the page
 * title. The back image closes the screen.
 */
package com.ixvelio.slq.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvelio.gm_slq_android.R;
import com.ixvelio.slq.view.ui.base.BaseActivity;

public class WebPageBaseActivity extends BaseActivity {
    /**
     * Intent extra key; callers put the int code of a WebEnum constant under it.
     */
    public static final String WEB_ENUM_CODE = "webEnumCode";
    private ImageView imgActivityWebPageBack;
    private TextView txtActivityWebPageTitle;
    private WebView webActivityWebPageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        initView();
        initData();
    }

    private void initView() {
        webActivityWebPageContent = (WebView) findViewById(R.id.web_activity_web_page_content);
        imgActivityWebPageBack = (ImageView) findViewById(R.id.img_activity_web_page_back);
        imgActivityWebPageBack.setOnClickListener(this);
        txtActivityWebPageTitle = (TextView) findViewById(R.id.txt_activity_web_page_title);
    }

    private void initData() {
        // JavaScript is turned on before any page is loaded.
        webActivityWebPageContent.getSettings().setJavaScriptEnabled(true);
        // A missing extra gives -1, which matches no code, so nothing loads and the title keeps
        // its layout text.
        int webCode = getIntent().getIntExtra(WEB_ENUM_CODE, -1);
        String url = null;
        String titleStr = null;
        // For example, code 1 fails this test, matches PROTOCAL below, and loads that URL with the
        // title "用户协议".
        if (webCode == WebEnum.ABOUT_US.getCode()) {
            url = WebEnum.ABOUT_US.getUrl();
            titleStr = WebEnum.ABOUT_US.getDescribeStr();
        } else if (webCode == WebEnum.PROTOCAL.getCode()) {
            url = WebEnum.PROTOCAL.getUrl();
            titleStr = WebEnum.PROTOCAL.getDescribeStr();
        }
        if (url != null) {
            webActivityWebPageContent.loadUrl(url);
        }
        if (titleStr != null) {
            txtActivityWebPageTitle.setText(titleStr);
        }
    }

    @Override
    public void onClickEffective(View v) {
        switch (v.getId()) {
            case R.id.img_activity_web_page_back:
                finish();
                break;
        }

    }

    /**
     * Each constant holds the int code sent in the intent, the title text and the page URL.
     */
    enum WebEnum {
        ABOUT_US(0, "关于我们", "http://web.example/aboutus.html"),
        PROTOCAL(1, "用户协议", "http://web.example/agreement.html");


        private int code;
        private String describeStr;
        private String url;

        /**
         * @param code        网页 编码
         * @param describeStr TITLE 描述
         * @param url         Url
         */
        WebEnum(int code, String describeStr, String url) {
            this.code = code;
            this.describeStr = describeStr;
            this.url = url;

        }

        public String getUrl() {
            return url;
        }

        public int getCode() {
            return code;
        }

        public String getDescribeStr() {
            return describeStr;
        }
    }
}
