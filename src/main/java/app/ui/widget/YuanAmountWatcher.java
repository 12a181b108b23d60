/*
 * Formats a yuan amount typed into an EditText. The first digit gets a ￥ prefix and a first
 * character that is not a digit is cleared. Text without a dot is capped at six characters, and
 * only one dot and two decimals are kept. A leading zero may only be followed by a dot. Rewritten
 * text goes through buildAmountSpan. beforeTextChanged stores the old text in lastText, which
 * adjustDecimalCount compares with the new text. decimalCount carries the decimal count between
 * calls, and each setText runs onTextChanged again when this watcher is attached to the same
 * field.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import app.util.ToastUtil;

public class YuanAmountWatcher implements TextWatcher {

    private EditText editText;
    /**
     * Counted decimal digits, kept in [0, 3] by adjustDecimalCount and compared with the new count
     * in updateDecimalState.
     */
    private int decimalCount = 0;
    private Activity activity;
    /**
     * Field text just before the current change. TextWatcher calls beforeTextChanged before
     * onTextChanged, so this is set before adjustDecimalCount reads it.
     */
    private String lastText;

    public YuanAmountWatcher(Activity activity, EditText editText) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence amount, int start, int count, int after) {
        lastText = editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence amount, int start, int before, int count) {
        editText.setSelection(amount.toString().length());
        // A single character that is not a digit, such as a dot or a letter, is cleared.
        if (amount.length() == 1) {
            if (!PayUtils.isAllDigits(amount.toString())) {
                amount = "";
                editText.setText(amount);
            }
        }
        // A single digit gets the ￥ prefix, so "5" becomes "￥5"; the sign then counts in every
        // later length and index.
        if (amount.length() == 1 && !amount.toString().contains("￥")) {
            editText.setText(buildAmountSpan(activity, String.valueOf("￥" + amount.subSequence(0, 1))));
        }

        // The six characters include the ￥, so without a dot five digits stay: "￥123456" becomes
        // "￥12345".
        if (amount.toString().length() > 6) {
            if (!amount.toString().contains(".")) {
                editText.setText(buildAmountSpan(activity, String.valueOf(amount.subSequence(0, 6))));
            }
        }
        if (amount.equals("￥")) {
            amount = "";
            editText.setText(amount);
        }

        // On reaching a second dot, everything from the last dot on is dropped: "￥1.2." becomes
        // "￥1.2".
        if (amount.length() > 2) {
            int index = 0;
            for (int i = 0; i < amount.toString().length(); i++) {
                if (String.valueOf(amount.charAt(i)).equals(".")) {
                    index++;
                }
                if (index >= 2) {
                    //删除最后一个".", 以及.以后的字符
                    amount = amount.toString().substring(0, amount.toString().lastIndexOf("."));
                    editText.setText(buildAmountSpan(activity, amount.toString()));
                    break;
                }
            }

        }

        if (amount.toString().contains(".")) {
            // Keeps two digits after the first dot: "￥3.145" gives 6 - 1 - 2 = 3, which is over 2,
            // so it is cut to "￥3.14".
            if (amount.length() - 1 - amount.toString().indexOf(".") > 2) {
                amount = amount.toString().subSequence(0,
                        amount.toString().indexOf(".") + 3);
                editText.setText(buildAmountSpan(activity, amount.toString()));
                editText.setSelection(amount.length());
            }
        }
        if (amount.toString().trim().substring(0).equals(".")) {
            amount = "0" + amount;
            editText.setText(buildAmountSpan(activity, amount.toString()));
            editText.setSelection(2);
        }
        // A leading "0" followed by anything but a dot collapses to "0".
        if (amount.toString().startsWith("0")) {
            if (amount.toString().trim().length() > 1) {
                if (!amount.toString().substring(1, 2).equals(".")) {
                    editText.setText(buildAmountSpan(activity, amount.subSequence(0, 1).toString()));
                    editText.setSelection(1);
                }
            }
        }

        if (!amount.toString().contains(".")) { //整数，小数位数为0
            decimalCount = 0;
        } else { //小数
            if (amount.toString().contains(".")) {
                // Only a fraction of at most two digits updates the decimal state; longer
                // fractions were already cut above.
                if (amount.toString().length() - (amount.toString().indexOf(".") + 1) <= 2) {
                    updateDecimalState(amount.toString());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable amount) {
    }

    /**
     * Styles the text in a new span. The first character, the ￥ sign, is set to 32 dp and gray,
     * and every character after the first dot to 36 dp. With no dot, or nothing after it, only the
     * first-character spans apply. An empty string throws, because a span over 0 to 1 is out of
     * range.
     */
    public static SpannableString buildAmountSpan(Activity activity, String string) {
        SpannableString spannableString = new SpannableString(string.subSequence(0, string.length()));
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(PayUtils.dpToPx(activity, 32));
        spannableString.setSpan(absoluteSizeSpan1, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
        spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (string.contains(".")) {
            int index = string.indexOf(".");
            if (string.length() > index + 1) {
                AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(PayUtils.dpToPx(activity, 36));
                spannableString.setSpan(absoluteSizeSpan2, index + 1, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Rewrites the field through buildAmountSpan when the count rises from 1 or 2, or falls from
     * 3. This refreshes the fraction span. The new count is stored in every case.
     */
    private void updateDecimalState(String amount) {
        int currentDecimalCount = decimalCount;
        currentDecimalCount = adjustDecimalCount(amount, currentDecimalCount);
        if (currentDecimalCount > decimalCount) { //小数位数由少变多
            switch (decimalCount) {
                case 0:
                    break;
                case 1:
                case 2:
                    editText.setText(buildAmountSpan(activity, amount));
                    break;
                case 3:
                    ToastUtil.showToast(activity, "出现错误");
                    break;
            }
        } else if (currentDecimalCount < decimalCount) { //由多变少
            switch (decimalCount) {
                case 1:
                case 2:
                    break;
                case 3:
                    editText.setText(buildAmountSpan(activity, amount));
                    break;

            }
        }
        decimalCount = currentDecimalCount;
    }

    /**
     * 返回值范围 [0, 3]
     */
    private int adjustDecimalCount(String amount, int currentDecimalCount) {
        // countOld and countNow are the dot plus its following digits, so "￥1.25" gives 3. With no
        // dot in lastText, countOld stays 0.
        int countOld = 0;
        if (lastText.contains(".")) {
            countOld = lastText.length() - lastText.indexOf(".");
        }
        int countNow = amount.length() - amount.indexOf(".");
        // Steps only when both fractions have at most two digits and both texts have at most one
        // dot. For example, going from "￥1.2" (countOld 2) to "￥1.25" (countNow 3) raises the
        // count by one, clamped to [0, 3].
        if (countNow < 4 && countOld < 4) {
            if (countDots(lastText) < 2 && countDots(amount) < 2) {
                if (countNow > countOld) {
                    currentDecimalCount++; //最多3
                    if (currentDecimalCount > 3) currentDecimalCount = 3;
                } else if (countNow < countOld) {
                    currentDecimalCount--; //最少0
                    if (currentDecimalCount < 0) currentDecimalCount = 0;
                }
            }
        }

        return currentDecimalCount;
    }

    //统计"."的个数
    private int countDots(String string) {
        // Any exception, such as a null string, resets the count to 0.
        int count = 0;
        try {
            for (int i = 0; i < string.length(); i++) {
                if (".".equals(String.valueOf(string.charAt(i)))) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }

        return count;
    }
}
