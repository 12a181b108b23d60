/*
 * Lets the user set an unlock gesture in two draws. The first valid draw is stored and shown on
 * the indicator, and a matching second draw sends the pattern's password form to the host
 * activity. A draw of fewer than four cells, or a second draw that differs, shows a red, shaking
 * tip with a vibration and leaves the stored state unchanged. The activity receives the result
 * only if it implements GestureSetListener, which is checked in onAttach.
 */
package app.security;

import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import account.ui.BaseFragment;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.LockPatternIndicator;
import com.bellatra.o2o.common.view.LockPatternView;

import java.util.List;

public class SetGestureFragment extends BaseFragment implements
        LockPatternView.PatternListener{

    private LockPatternView patternView;
    private TextView tipsText;
    private LockPatternIndicator patternIndicator;

    private Animation shakeAnimation;
    private Vibrator vibrator;

    /**
     * String form of the first accepted draw; the second draw is compared against it, and it is
     * cleared after a match.
     */
    private String firstPattern;
    /**
     * True between an accepted first draw and a matching second one; it selects both the tip text
     * and the branch taken in handlePattern.
     */
    private boolean hasFirstPattern;

    /**
     * Stays null when the host does not implement GestureSetListener; a successful set is then
     * reported to no one.
     */
    private GestureSetListener callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_set_gesture, container, false);
        initTitleBar(view);
        initViews(view);
        return view;
    }

    public void initViews(View view) {
        patternView = (LockPatternView) view.findViewById(R.id.view_lock_pattern);
        tipsText = (TextView) view.findViewById(R.id.text_password_tips);
        patternIndicator = (LockPatternIndicator) view.findViewById(R.id.lock_patter_indicator);
        patternView.setOnPatternListener(this);

        shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_anim);
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
    }

    private void initTitleBar(View view) {

        TextView titleText = (TextView) view.findViewById(R.id.title_textview);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.title_set_gesture));

        ImageView backImgView = (ImageView) view.findViewById(R.id.left_imgview);

        backImgView.setOnClickListener(new SetBackClickListener(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GestureSetListener) {
            callback = (GestureSetListener) context;
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {

    }

    @Override
    public void onPatternProgress(int progress) {

    }

    @Override
    public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
        handlePattern(pattern);
        // The grid is cleared after every draw, whatever the outcome, so each attempt starts
        // empty.
        patternView.clearPattern();
    }

    private void handlePattern(List<LockPatternView.PatternCell> pattern) {

        // A short draw is rejected at either stage; at the confirm stage the stored first pattern
        // is kept, and only the tip text differs.
        if (pattern.size() < 4) {

            if (!hasFirstPattern) {
                showTip(getString(R.string.gesture_set_illegal));
            } else {
                showTip(getString(R.string.gesture_set_again));
            }

            return;
        }

        String patternStr = LockPatternView.patternToString(pattern);

        if (!hasFirstPattern) {
            //第一次绘制手势密码
            firstPattern = patternStr;
            hasFirstPattern = true;
            patternIndicator.setIndicator(pattern);
            tipsText.setText(getString(R.string.gesture_set_confirm));
            tipsText.setTextColor(getResources().getColor(R.color.middle_gray_font));
        } else {
            //第二次输入手势密码
            if (firstPattern.equals(patternStr)) {
                // Comparison uses patternToString, while the value reported comes from
                // patternToPassword of the same cells; resetting these fields makes any later draw
                // start a new two-step setup.
                hasFirstPattern = false;
                firstPattern = null;
                patternIndicator.clearIndicator();
                //设置成功，通知设置结果
                notifyCallback(LockPatternView.patternToPassword(pattern));
            } else {
                // On a mismatch the first pattern stays stored, so the user only repeats the
                // confirm draw.
                showTip(getString(R.string.gesture_set_again));
            }
        }
    }

    private void notifyCallback(String pass) {
        if (callback != null) {
            callback.onGestureSet(pass);
        }
    }

    private void showTip(String text) {
        tipsText.setText(text);
        tipsText.setTextColor(Color.RED);
        tipsText.startAnimation(shakeAnimation);
        // The 300-millisecond vibration runs alongside the shake animation, so the user notices
        // the error without reading the tip.
        vibrator.vibrate(300);
    }

    public interface GestureSetListener {

        void onGestureSet(String pattern);
    }
}
