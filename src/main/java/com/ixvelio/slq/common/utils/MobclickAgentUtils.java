/*
 * Reads online config parameters from the MobclickAgent analytics SDK and reports errors to it.
 * String values are returned as fetched and logged, while switches count as on only for the exact
 * text YES. Update checking pairs getUmengVersion, which picks the version key by distribution
 * channel, with a part-by-part numeric comparison against the installed version name. Error
 * reporting logs the exception's messages and the full trace text built by FormatStackTrace before
 * passing the exception to the SDK.
 */
package com.ixvelio.slq.common.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.ixvelio.slq.common.ConfigureContants;
import com.ixvelio.slq.view.ui.GmSlqApplication;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class MobclickAgentUtils {

    /**
     * 友盟统计分析
     */
    // 开关名称
    public static final String BOOLEAN_PAY_CREDIT_ENABLE_KEY = "PAY-CREDIT-ENABLE";
    public static final String BOOLEAN_PAY_ALIPAY_ENABLE_KEY = "PAY-ALIPAY-ENABLE";
    public static final String BOOLEAN_PAY_UNIPAY_ENABLE_KEY = "PAY-UNIPAY-ENABLE";
    public static final String BOOLEAN_PAY_WECHAT_ENABLE_KEY = "PAY-WECHAT-ENABLE";
    // 友盟版本字符串
    public static final String STR_APP_VERSION_KEY = "APP-VERSION";
    public static final String STR_APP_VERSION_91MARKET_KEY = "APP-VERSION-91MARKET";

    /**
     * 获取从友盟统计中获取的参数值
     *
     */
    public static String getMobclickAgentStrValue(Context context,String key) {
        String retString = MobclickAgent.getConfigParams(context, key);
        Log.i("MobclickAgentUtils:" + key, retString);
        return retString;
    }

    /**
     * 获取从友盟统计中获取的开关值
     *
     */
    public static Boolean getMobclickAgentBooleanValue(Context context,String key) {
        String retString = MobclickAgent.getConfigParams(context, key);
        Log.i("MobclickAgentUtils:" + key, retString);
        // With the constant on the left, a null value is also handled: null, yes or NO all give
        // false.
        return "YES".equals(retString) ? true : false;
    }

    /**
     * 检查是否要即时更新版本号 判断友盟参数设置的版本是否大于当前应用版本，大于需要更新
     *
     */
    public static boolean isNeedUpdateversion(Context context) {
        // A blank remote version skips the comparison and returns false.
        String retString = getUmengVersion(context);
        if (!StringUtils.isBlank(retString)) {
            try {
                // 需要更新直接返回
                String ourVersion = PreferenceUtils.getVersionName();
                Log.i("MobclickAgentUtils", "当前应用的版本号：" + ourVersion);
                // The dot-separated parts compare as numbers, so "1.10" ranks above "1.9", and a
                // missing part counts as 0. Any exception while reading the local version or a
                // part that is not a number yields false.
                String[] remoteParts = retString.trim().split("\\.");
                String[] ourParts = ourVersion.trim().split("\\.");
                // Example: remote 2.1 against ours 2.0.5 matches 2 with 2 at part 0, then 1 > 0 at
                // part 1 gives true; remote 2.0 against 2.0.0 stays equal to the end and falls
                // through to false.
                for (int i = 0; i < Math.max(remoteParts.length, ourParts.length); i++) {
                    int remotePart = i < remoteParts.length ? Integer.parseInt(remoteParts[i]) : 0;
                    int ourPart = i < ourParts.length ? Integer.parseInt(ourParts[i]) : 0;
                    if (remotePart != ourPart)
                        return remotePart > ourPart;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached when the versions are equal or the remote value is blank.
        return false;
    }

    /**
     * OFFICIAL reads STR_APP_VERSION_KEY and Market_91 reads STR_APP_VERSION_91MARKET_KEY; any
     * other channel returns the empty string.
     */
    public static String getUmengVersion(Context context){
        String retString = "";
        switch (ConfigureContants.AppDistributionChannels){
            case OFFICIAL:
                retString=MobclickAgent.getConfigParams(context, STR_APP_VERSION_KEY);
                break;
            case Market_91 :
                retString=MobclickAgent.getConfigParams(context, STR_APP_VERSION_91MARKET_KEY);
                break;
        }

        Log.i("MobclickAgentUtils", "友盟版本参数" + retString);
        return retString;
    }

    /**
     * 上传错误信息到友盟统计分析
     * @param ex:异常
     */
    public static void reportAppErrorToMobcliAgent(Context context,Throwable ex){
        Log.i("-----CrashHandler----", "友盟统计分析：上传错误信息");
        Log.i("-----CrashHandler----", "友盟统计分析：getLocalizedMessage\n"+ex.getLocalizedMessage());
        Log.i("-----CrashHandler----", "友盟统计分析：上传错误信息:getMessage\n" +ex.getMessage());
        Log.i("-----CrashHandler----", "友盟统计分析：上传错误信息:FormatStackTrace\n" +FormatStackTrace(ex));
        MobclickAgent.reportError(GmSlqApplication.getContext(), ex);
    }

    /**
     * 将异常的堆栈打印信息转换为String
     * @param throwable 异常
     * @return 堆栈错误信息
     */
    private static String FormatStackTrace(Throwable throwable)  {
        String ret = "";
        if (throwable == null)
            return ret;

        ret = throwable.getStackTrace().toString();

        Writer writer = null;
        PrintWriter printWriter = null;

        try
        {
            // Printing the stack trace into a PrintWriter over a StringWriter gathers the whole
            // trace, causes included, as one string.
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            writer.flush();

            ret = writer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            return throwable.getStackTrace().toString();
        } finally  {
            if (writer != null)  {
                try
                {
                    printWriter.close();
                    writer.close();
                } catch (IOException e)  {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
