/*
 * Static helpers for payment and withdrawal screens. Integer codes map to labels, drawables and
 * colors, and amount strings are checked, with a toast shown for each rejection. The class also
 * formats numbers, shows or hides the soft keyboard and converts between dp and px. Code lookups
 * return an empty string or -1 for codes outside their switch, except getStatusColorRes, which
 * falls back to gray. getWithdrawStatus, getWithdrawTip, getStatusColorRes and isWithdrawFinished
 * share the withdraw status codes 0 to 5, and 3, 4 and 5 count as finished.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.ToastUtil;

import com.bellatra.o2o.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PayUtils {
    /**
     * Uses codes 1 to 5; getPayIconRes maps the same codes to icons.
     */
    public static String getPayTypeName(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "微信支付";
                break;
            case 2:
                text = "支付宝支付";
                break;
            case 3:
                text = "银行卡支付";
                break;
            case 4:
                text = "货到付款";
                break;
            case 5:
                text = "线下支付";
                break;
        }
        return text;
    }

     public static  String getSettleTypeName(int type) {
         String text = "";
         switch (type) {
             case 1:
                 text = "平台代收";
                 break;
             case 2:
                 text = "商户自有";
                 break;
         }
         return text;
     }

    public static String getShopTypeName(int type) {
        String text = "";
        switch (type) {
            case 1:
                text = "店";
                break;
            case 2:
                text = "外";
                break;
            case 3:
                text = "付";
                break;
        }
        return text;
    }

    //进度指示图标
    public static int getStatusIconRes(int status) {
        // -1 is returned for any status other than 1, 2 or 3 and is not a usable resource id.
        int iconRes = -1;
        switch (status) {
            case 1:
                iconRes = R.drawable.green_circle_bg;
                break;
            case 2:
                iconRes = R.drawable.red_circle_bg;
                break;
            case 3:
                iconRes = R.drawable.orange_circle_bg;
                break;
        }
        return iconRes;
    }

    //提现状态文字
    public static String getWithdrawStatus(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = "待处理";
                break;
            case 1:
                text = "已处理";
                break;
            case 2:
                text = "提现中";
                break;
            case 3:
                text = "提现成功";
                break;
            case 4:
                text = "提现失败";
                break;
            case 5:
                text = "拒绝提现";
                break;
        }
        return text;
    }

    /**
     * Statuses 0 to 2 share one tip; only the finished states 3 to 5 get their own text.
     */
    public static String getWithdrawTip(int status) {
        String text = "";
        switch (status) {
            case 0:
                text = "预计到账时间";
                break;
            case 1:
                text = "预计到账时间";
                break;
            case 2:
                text = "预计到账时间";
                break;
            case 3:
                text = "提现处理成功";
                break;
            case 4:
                text = "提现处理失败，请重新提现";
                break;
            case 5:
                text = "拒绝提现，请联系客服人员";
                break;
        }
        return text;
    }

    public static int getStatusColorRes(int status) {
        // Gray applies to every status except 3, which is blue, and 4 or 5, which are red.
        int colorRes = R.color.gray;
        switch (status) {
            case 3:
                colorRes = R.color.o2o_blue;
                break;
            case 4:
                colorRes = R.color.o2o_red;
                break;
            case 5:
                colorRes = R.color.o2o_red;
                break;
        }
        return colorRes;
    }

    public static boolean isWithdrawFinished(int status) {
        boolean isFinished = false;
        switch (status) {
            case 3:
                isFinished = true;
                break;
            case 4:
                isFinished = true;
                break;
            case 5:
                isFinished = true;
                break;
        }
        return  isFinished;
    }

    /**
     * Returns the amount when valid. Empty or zero input returns 0. Negative input, input under 1,
     * input over 100000 or input that cannot be parsed returns -1. A toast is shown before each
     * rejection. For example, "0.5" gives -1, and "abc" makes Double.valueOf throw, so the catch
     * returns -1.
     */
    public static double parseWithdrawAmount(Activity activity, String amount) {
        try {
            if (TextUtils.isEmpty(amount)) {
                ToastUtil.showToast(activity, "输入金额有误");
                return 0;
            }
            double d = 0;
            d = Double.valueOf(amount);
            if (d == 0) {
                ToastUtil.showToast(activity, "输入金额有误");
                return 0;
            }
            if (d < 0) {
                ToastUtil.showToast(activity, "输入金额有误");
                return -1;
            }
            if (d < 1) {
                ToastUtil.showToast(activity, "提现金额必须大于1元");
                return -1;
            }
            if (d> 100000) {
                ToastUtil.showToast(activity, "单次提现金额不能超过100000");
                return -1;
            }
            return d;
        } catch (Exception e) {
            ToastUtil.showToast(activity, "输入金额有误");
        }

        return -1;
    }

    /**
     * Same return codes as parseWithdrawAmount but with no lower bound of 1, so "0.5" comes back
     * as 0.5.
     */
    public static double parseCollectAmount(Activity activity, String amount) {
        try {
            if (TextUtils.isEmpty(amount)) {
                ToastUtil.showToast(activity, "输入金额有误");
                return 0;
            }
            double d = 0;
            d = Double.valueOf(amount);
            if (d == 0) {
                ToastUtil.showToast(activity, "输入金额有误");
                return 0;
            }
            if (d < 0) {
                ToastUtil.showToast(activity, "输入金额有误");
                return -1;
            }
            if (d> 100000) {
                ToastUtil.showToast(activity, "单次收银金额不能超过100000");
                return -1;
            }
            return d;
        } catch (Exception e) {
            ToastUtil.showToast(activity, "输入金额有误");
        }

        return -1;
    }

    public static int checkDecimalPlaces(Activity activity, Double d) {
        // Counts the digits after the dot in formatAmount's text: 12.345 gives "12.345", split
        // into ["12", "345"], so count is 3 and the toast is shown. A whole number has no dot and
        // gives 0. A null d throws on unboxing.
        String stringValue = formatAmount(d);
        int count = 0;
        // formatAmount uses the default locale's separator. Where that is a comma, the split finds
        // no dot and the count stays 0.
        String[] parts = stringValue.split("\\.");
        if (parts != null && parts.length == 2) {
            count = parts[1].length();
        }
        if (count > 2) {
            ToastUtil.showToast(activity, "最多能输入两位小数");
        }

        return count;
    }

    public static String formatAmount(double value) {
        // Up to 15 fraction digits with no trailing zeros and no grouping, so 2.50 formats as
        // "2.5" and 3.0 as "3".
        DecimalFormat decimalFormat = new DecimalFormat("0.###############");
        return decimalFormat.format(value);
    }

    public static int getPayIconRes(int type) {
        int resId = -1;
        switch (type) {
            case 1:
                resId = R.mipmap.pay_wechat;
                break;
            case 2:
                resId = R.mipmap.pay_alipay;
                break;
            case 3:
                resId = R.mipmap.pay_unionpay;
                break;
            case 4:
                resId = R.mipmap.pay_delivery;
                break;
            case 5:
                resId = R.mipmap.pay_offine;
                break;
        }
        return resId;
    }

    public static void toggleSoftInput(String state, View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any state other than the exact string "open" hides the keyboard; a null state throws.
        if (state.equals("open")) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest int: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //是否全为数字
    public static boolean isAllDigits(String string) {
        // Scans from the last char back. An empty string has nothing to check and returns true,
        // and Character.isDigit also accepts digits of other scripts.
        int l = string.length();
        while (--l >= 0) {
            if (!Character.isDigit(string.charAt(l))) {
                return false;
            }
        }
        return true;
    }

    public static double roundDown(double d) {
        double result = 0;
        try {
            // US symbols, so the text has a dot that Double.valueOf reads in any locale.
            DecimalFormat decimalFormat = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.US));
            // FLOOR keeps at most two decimals and rounds toward negative infinity: 3.789 gives
            // 3.78 and -1.234 gives -1.24. If anything throws, the result stays 0.
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            result = Double.valueOf(decimalFormat.format(d));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatMoney(double amount) {
        // Rounds down first, so 2.999 shows "2.99", not "3.00". %.2f uses the default locale, so
        // its separator may be a comma.
        return String.format("%.2f", roundDown(amount));
    }
}
