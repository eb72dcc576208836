package billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 支付平台界面（银联、支付宝）的替身：立即以 RESULT_OK 返回 "pay_result" = "fail"（未支付）。
 */
public class UnionPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same answer for every order; tn never arrives.
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        finish();
    }
}
