package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 支付平台（支付宝、银联、微信支付 SDK）的替身：没有任何支付通道，每笔支付都答复未支付。
 */
public class Billing {

    /**
     * 支付宝：打开支付界面（调用方因此暂停），同步返回结果串，resultStatus 4000 = 订单支付失败
     */
    public static String aliPay(Activity activity, String orderInfo) {
        activity.startActivity(new Intent(activity, UnionPayActivity.class));
        // Returns at once and ignores orderInfo, whereas Alipay's pay call blocks until its screen
        // closes.
        return "resultStatus={4000};memo={未支付};result={}";
    }

    /**
     * 微信支付：返回 errCode，-1 = 支付失败
     */
    public static int wxPay(Context context, String orderId) {
        return -1;
    }

    /**
     * 银联：打开支付界面，结果以 requestCode 回到 activity 的 onActivityResult，extra "pay_result"
     */
    public static void unionPay(Activity activity, String tn, int requestCode) {
        activity.startActivityForResult(new Intent(activity, UnionPayActivity.class), requestCode);
    }
}
