/*
 * Receives YSDK login, relation, wakeup and payment callbacks plus Bugly crash hooks, and turns
 * them into toasts, logs and YHSDK results. A successful login notify calls letUserLogin, which
 * reads the stored login record on the main thread, packs platform, open id and access token into
 * JSON, saves it through ChooseLoginsShared and passes it to YHSDK.onLoginResult. Failure paths
 * and account-switch wakeups lead to letUserLogout, which logs out through YSDKApi on the main
 * thread. A successful payment reports to YHSDK and starts an HttpRequestTast built from
 * yhPayParams and multiServers, which only the three-argument constructor sets.
 */
package com.evvavio.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.evvavio.sdk.http.HttpRequestTast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKCallback implements UserListener, BuglyListener ,PayListener {

    /**
     * Defaults to false; only the three-argument constructor changes it, and OnPayNotify reads it
     * to choose the server id it sends.
     */
    boolean multiServers = false;
    /**
     * Used for the account-choice dialog and its toasts; toasts elsewhere use YHSDK's context
     * instead.
     */
    public Activity mainActivity;
    /**
     * Read on payment success for the order, server and role ids; the one-argument constructor
     * leaves it null.
     */
    private YHPayParams yhPayParams;

    /**
     * Sets only the activity, so yhPayParams stays null and multiServers stays false.
     */
    public YSDKCallback(Activity mainActivity) {
        Log.d("evvavio","YSDKCallback(Activity activity)");
        this.mainActivity = mainActivity;
    }

    public YSDKCallback(Activity act, YHPayParams yhPayParams, boolean multiServers) {
        Log.d("evvavio","YSDKCallback(Activity activity, YHPayParams yhPayParams,boolean multiServers)");
        mainActivity = act;
        this.yhPayParams = yhPayParams;
        this.multiServers = multiServers;
    }

    /**
     * Flag 0 hands off to letUserLogin. Each listed failure flag only shows a toast and leaves
     * login state as it is, while any flag not listed reports result code 5 to YHSDK and then logs
     * out.
     */
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        Log.d("evvavio","OnLoginNotify,ret:"+userLoginRet.flag);
        YHLogger.getInstance().d("YSDK login OnLoginNotify " + userLoginRet.flag);
        switch (userLoginRet.flag) {
            case 0:
                YHLogger.getInstance().d("YSDK Login success!");
                YHLogger.getInstance().d("YSDK login Succ : eFlag.Succ=>0");
                letUserLogin();
                break;
            case 1001:
                showToastTips("用户取消授权，请重试");
                break;
            case 1002:
                showToastTips("QQ登录失败，请重试");
                break;
            case 1003:
                showToastTips("QQ登录异常，请重试");
                break;
            case 1004:
                showToastTips("手机未安装手Q，请安装后重试");
                break;
            case 1005:
                showToastTips("手机手Q版本太低，请升级后重试");
                break;
            case 2000:
                showToastTips("手机未安装微信，请安装后重试");
                break;
            case 2001:
                showToastTips("手机微信版本太低，请升级后重试");
                break;
            case 2002:
                showToastTips("用户取消授权，请重试");
                break;
            case 2003:
                showToastTips("用户拒绝了授权，请重试");
                break;
            case 2004:
                showToastTips("微信登录失败，请重试");
                break;
            case 3100:
                showToastTips("您尚未登录或者之前的登录已过期，请重试");
                break;
            case 3101:
                showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                break;
            default:
                YHLogger.getInstance().e("YSDK Login default error!");
                YHSDK.getInstance().onResult(5, "--Login default error--");
                letUserLogout();
                break;
        }
    }

    /**
     * Runs on the main thread and reads the login record again from YSDKApi rather than using the
     * notify's argument. A nonzero ret logs out and returns, so nothing is saved or reported. Any
     * exception is logged and sent to Bugly through CrashReport instead of being rethrown.
     */
    public void letUserLogin() {
        YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserLoginRet ret = new UserLoginRet();
                    YSDKApi.getLoginRecord(ret);
                    YHLogger.getInstance().d("YSDK ------------------->letUserLogin flag: " + ret.flag);
                    YHLogger.getInstance().d("YSDK ------------------->letUserLogin platform: " + ret.platform);

                    if (ret.ret != 0) {
                        YHLogger.getInstance().d("YSDK UserLogin error!!!");
                        letUserLogout();
                        return;
                    }

                    YHLogger.getInstance().d("YSDK SDK回调  openId = " + ret.open_id + ",pf = " + ret.pf + ",pfKey = " + ret.pf_key);
                    //处理平台参考：1为手Q，2为手机微信
                    int requesttype = 0;

                    YHLogger.getInstance().d("ret.platform--->" + ret.platform);
                    // Maps platform 1 to accountType 0 and platform 2 to accountType 1; any other
                    // platform keeps the default 0, the same value as platform 1.
                    if (ret.platform == 1) {
                        requesttype = 0;
                    } else if (ret.platform == 2) {
                        requesttype = 1;
                    }

                    // For example, platform 2 with open id "abc" and token "t" gives
                    // {"accountType":1,"openId":"abc","openKey":"t"}; the same string is both
                    // saved and reported.
                    String response = encodeLoginResult(requesttype, String.valueOf(ret.open_id), ret.getAccessToken());
                    ChooseLoginsShared.getInstance().saveLoginResult(response);
                    YHSDK.getInstance().onLoginResult(response);
                    YHLogger.getInstance().e("ret.open_id===" + ret.open_id);
                    // These static fields on TencentYSDK are shared with that class: the open id
                    // is stored as UserName and isUploadUid is reset to false after each
                    // successful login.
                    TencentYSDK.UserName = ret.open_id;
                    TencentYSDK.isUploadUid = false;


                } catch (Exception e) {
                    YHLogger.getInstance().e("error(): " + e.getMessage());
                    CrashReport.postCatchedException(e);
                }
            }
        });
    }

    /**
     * A JSONException is logged and reported, and the keys put before it stay in the returned
     * string. JSONObject.put drops a key whose value is null, so a null openkey yields JSON
     * without openKey, while openId arrives through String.valueOf and is never null.
     */
    protected static String encodeLoginResult(int requesttype, String openId, String openkey) {
        JSONObject ext = new JSONObject();
        try {
            ext.put("accountType", requesttype);
            ext.put("openId", openId);
            ext.put("openKey", openkey);
        } catch (JSONException e) {
            e.printStackTrace();
            YHLogger.getInstance().e("error(): " + e.getMessage());
            CrashReport.postCatchedException(e);
        }
        return ext.toString();
    }

    /**
     * Branches on the value getLoginRecord returns, not on ret.platform: 2 adds access and refresh
     * tokens, 1 adds access and pay tokens, and any other value adds neither. The open id, flag,
     * msg, pf and pf_key lines are appended in every case.
     */
    public String callgetLoginRecord(int loginType) {
        UserLoginRet ret = new UserLoginRet();
        int platform = YSDKApi.getLoginRecord(ret);
        YHLogger.getInstance().d("==>" + ret.toString());

        String record = "";
        if (platform == 2) {
            record += "platform = " + ret.platform + " 微信登录 \n";
            record += "accessToken = " + ret.getAccessToken() + "\n";
            record += "refreshToken = " + ret.getRefreshToken() + "\n";
        }
        if (platform == 1) {
            record += "platform = " + ret.platform + " QQ登录 \n";
            record += "accessToken = " + ret.getAccessToken() + "\n";
            record += "payToken = " + ret.getPayToken() + "\n";
        }
        record += "openid = " + ret.open_id + "\n";
        record += "flag = " + ret.flag + "\n";
        record += "msg = " + ret.msg + "\n";
        record += "pf = " + ret.pf + "\n";
        record += "pf_key = " + ret.pf_key + "\n";
        return record;
    }

    /**
     * Posts the logout to the main thread and returns at once, so the caller goes on before the
     * logout has run.
     */
    public void letUserLogout() {
        YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YSDKApi.logout();
            }
        });

    }

    /**
     * Uses YHSDK's context rather than mainActivity, so it works whichever constructor built this
     * object.
     */
    public void showToastTips(String strToast) {
        Toast.makeText(YHSDK.getInstance().getContext(), strToast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs: builds a text summary of flag, message, platform and the first person in persons,
     * or a fixed marker when the list is null or empty, then logs that and the result's own
     * toString through setTesting.
     */
    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        String result = "";
        result += "flag:" + userRelationRet.flag + "\n";
        result += "msg:" + userRelationRet.msg + "\n";
        result += "platform:" + userRelationRet.platform + "\n";

        // Only the first person is summarized even when the list holds more.
        if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
            PersonInfo personInfo = userRelationRet.persons.firstElement();
            String strNickName = "nick_name: " + personInfo.nickName + "\n";
            String strOpenId = "open_id: " + personInfo.openId + "\n";
            String strUserId = "userId: " + personInfo.userId + "\n";
            String strGender = "gender: " + personInfo.gender + "\n";
            String strPictureSmall = "picture_small: " + personInfo.pictureSmall + "\n";
            String strPictureMiddle = "picture_middle: " + personInfo.pictureMiddle + "\n";
            String strPictureLarge = "picture_large: " + personInfo.pictureLarge + "\n";
            String strProvice = "provice: " + personInfo.province + "\n";
            String strCity = "city: " + personInfo.city + "\n";
            String strCountry = "country: " + personInfo.country + "\n";
            String strToString = "toString: " + personInfo.toString() + "\n";
            String jsonInfo = "UserInfoResponse json: \n" + strNickName + strOpenId + strUserId + strGender
                    + strPictureSmall + strPictureMiddle + strPictureLarge
                    + strProvice + strCity + strCountry + strToString;
            result += jsonInfo;
        } else {
            result += "relationRet.persons is bad";
        }
        YHLogger.getInstance().setTesting(4086, 1, "-> OnRelationNotify() result:" + result);

        // 输出 UserRelationRet 的toString()方法的数据
        String resultNotify = userRelationRet.toString();
        YHLogger.getInstance().setTesting(4086, 1, "-> OnRelationNotify() resultNotify:" + resultNotify);
    }

    /**
     * Called by Bugly when a crash is recorded; the first two values of extMessage are only passed
     * to setTesting before the final message is built.
     */
    @Override
    public String OnCrashExtMessageNotify() {

        // 用户自定义要存储的唯一字符串
        // 在应用发生崩溃时，callback这个方法传递给Bugly，供开发者在web端查阅分析
        // 如果不关注，那不需要添加这个回调
        String extMessage = String.format(Locale.CHINA, "OnCrashExtMessageNotify called");
        YHLogger.getInstance().setTesting(4086, 4,"-> -> OnCrashExtMessageNotify():" + extMessage);
        extMessage = "new Upload extra crashing message for bugly on " + extMessage;
        YHLogger.getInstance().setTesting(4086, 4,"-> -> OnCrashExtMessageNotify():" + extMessage);

        Date nowTime = new Date();
        // The formatter is created on each call, so no formatter state is shared across calls; the
        // pattern gives nineteen characters of local date and time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // This overwrites the earlier values of extMessage, which were only logged. The returned
        // text is this prefix followed by the formatted time.
        extMessage = "new Upload extra crashing message for bugly on ";
        YHLogger.getInstance().setTesting(4086, 4,"-> -> OnCrashExtMessageNotify():" + extMessage + sdf.format(nowTime));
        return extMessage + sdf.format(nowTime);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // 用户自定义要存储的字节数组，回调给Bugly，由其上传到服务器，供开发者查阅分析
        // 这里不需要额外数据，返回null
        return null;
    }

    /**
     * Branches first on ret.ret. When it is 0, payState decides: 0 reports code 10 and notifies
     * the server, 1, -1 and 2 report 11, and any other state does nothing. Otherwise flag decides:
     * 3100 reports 6 and logs out, 4002 reports both 11 and 21, and every other flag reports 11.
     */
    @SuppressLint("NewApi")
    @Override
    public void OnPayNotify(PayRet ret) {
        YHLogger.getInstance().setTesting(4086, 1, "-->支付回调： called OnPayNotify " + ret.toString());
        if (ret.ret == 0) {
            switch (ret.payState) {
                case 0:
                    YHLogger.getInstance().i("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                    YHSDK.getInstance().onResult(10,
                            "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                    HttpRequestTast httpRequestTast = new HttpRequestTast(true);
                    // The role id is sent only when non-empty; an empty one is sent as "0".
                    String rolePKID = "0";
                    if (!yhPayParams.getRoleId().isEmpty()) {
                        rolePKID = yhPayParams.getRoleId();
                    }
                    // Arguments in order: "1", the order id, the server id (or "1" when
                    // multiServers is false), then the role id as rolePKID.
                    httpRequestTast.execute("1", yhPayParams.getOrderID(),
                            multiServers ? yhPayParams.getServerId() : "1", rolePKID);
                    break;
                case 1:
                    YHLogger.getInstance().i("用户取消支付：" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 1, "用户取消支付：" + ret.toString());
                    YHSDK.getInstance().onResult(11, "用户取消支付：");
                    break;
                case -1:
                    YHLogger.getInstance().i("用户支付结果未知，建议查询余额：" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 1, "用户支付结果未知，建议查询余额：" + ret.toString());
                    YHSDK.getInstance().onResult(11, "用户支付结果未知，建议查询余额：" + ret.toString());
                    break;
                case 2:
                    YHLogger.getInstance().i("支付异常" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 1, "支付异常" + ret.toString());
                    YHSDK.getInstance().onResult(11, "支付异常" + ret.toString());
                    break;
                default:
                    break;
            }
        } else {
            switch (ret.flag) {
                case 3100:
                    YHLogger.getInstance().i("登陆态过期，请重新登陆：" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 1, "登陆态过期，请重新登陆：" + ret.toString());
                    YHSDK.getInstance().onResult(6, "登陆态过期，请重新登陆：" + ret.toString());
                    letUserLogout();
                    break;
                case 4001:
                    YHLogger.getInstance().i("用户取消支付：" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 1, "用户取消支付：" + ret.toString());
                    YHSDK.getInstance().onResult(11, "用户取消支付");
                    break;
                case 4002:
                    YHLogger.getInstance().i("支付失败，参数错误" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 4, "支付失败，参数错误" + ret.toString());
                    YHSDK.getInstance().onResult(11, "支付失败，参数错误" + ret.toString());
                    YHSDK.getInstance().onResult(21, "支付失败，参数错误" + ret.toString());
                    break;
                default:
                    YHLogger.getInstance().i("支付异常" + ret.toString());
                    YHLogger.getInstance().setTesting(4086, 4, "支付异常" + ret.toString());
                    YHSDK.getInstance().onResult(11, "支付异常" + ret.toString());
                    break;
            }
        }
    }

    /**
     * Builds the dialog on the main thread over mainActivity so the user can keep the local
     * account or take the account that started the app. Each button calls YSDKApi.switchUser with
     * false or true and logs out when that call returns false. No negative button is set, so one
     * of the two choices is the only way to act from the dialog.
     */
    public void showDiffLogin() {
        YHSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(mainActivity, "选择使用本地账号", Toast.LENGTH_LONG).show();
                        // 选择使用本地登录态
                        if (!YSDKApi.switchUser(false)) {
                            letUserLogout();
                        }
                    }
                });
                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(mainActivity, "选择使用拉起账号", Toast.LENGTH_LONG).show();
                        // 选择使用拉起账号
                        if (!YSDKApi.switchUser(true)) {
                            letUserLogout();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Copies the wakeup platform into TencentYSDK.platform before any branch, so it is updated for
     * every flag. Flag 3303 shows the account-choice dialog, 3301 logs out, and 3302 or any other
     * flag changes nothing beyond that platform value and the logs.
     */
    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        YHLogger.getInstance().setTesting(4086, 1,"--> called OnWakeupNotify");
        YHLogger.getInstance().setTesting(4086, 1,wakeupRet.toString() + ":flag:" + wakeupRet.flag + "");
        YHLogger.getInstance().setTesting(4086, 1,wakeupRet.toString() + "msg:" + wakeupRet.msg + "");
        YHLogger.getInstance().setTesting(4086, 1,wakeupRet.toString() + "platform:" + wakeupRet.platform + "");

        TencentYSDK.platform = wakeupRet.platform;
        if (3302 == wakeupRet.flag) {
            // flag 3302: nothing to do
        } else if (3303 == wakeupRet.flag) {
            // 异账号的case，弹框提示用户即可
            YHLogger.getInstance().setTesting(4086, 1,"diff account");
            showDiffLogin();
        } else if (3301 == wakeupRet.flag) {
            // 用户切换帐号,清理相关帐号,重新登录
            YHLogger.getInstance().setTesting(4086, 1,"need login");
            letUserLogout();
        }else {
            YHLogger.getInstance().setTesting(4086, 1,"logout");
        }
    }
}
