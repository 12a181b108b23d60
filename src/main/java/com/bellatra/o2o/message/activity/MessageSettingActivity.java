/*
 * Screen for message notification settings: order and cash subscriptions plus sound and vibration.
 * On load it fetches the current settings, and applySettings sets the four switches from 1/-1
 * values. Meanwhile the applying flag keeps onCheckedChanged from sending those values back. Each
 * later toggle calls saveSetting with the switch id, which disables that switch and sends only the
 * changed group to NotifyRepository.updateSetting. MessageSettingSaveCallback receives the result
 * along with the id.
 */
package com.bellatra.o2o.message.activity;

import android.view.View;
import android.widget.CompoundButton;

import app.util.ConfigPrefs;
import app.util.Logger;

import com.alibaba.fastjson.JSONObject;
import com.bellatra.o2o.R;
import com.bellatra.o2o.base.activity.DWBaseActivity;
import com.bellatra.o2o.common.view.SwitchButton;

import app.notify.NotifyRepository;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingActivity extends DWBaseActivity implements CompoundButton.OnCheckedChangeListener {

    static final String TAG = MessageSettingActivity.class.getSimpleName();

    SwitchButton orderSwitch;
    SwitchButton cashSwitch;
    SwitchButton soundSwitch;
    SwitchButton vibrateSwitch;

    /**
     * Hidden by applySettings when both subscriptions are -1; no code in this class shows it
     * again.
     */
    private View soundTipsView;

    /**
     * Set while applySettings sets the switches, so loading the settings sends nothing back.
     */
    boolean applying;

    @Override
    public void initNoticeHelper() {
        setContentView(R.layout.activity_new_message_set);
        setTitleWithBack(getString(R.string.message_setting_title));

        orderSwitch = (SwitchButton) findViewById(R.id.switch_order);
        orderSwitch.setOnCheckedChangeListener(this);

        cashSwitch = (SwitchButton) findViewById(R.id.switch_cash);
        cashSwitch.setOnCheckedChangeListener(this);

        soundSwitch = (SwitchButton) findViewById(R.id.switch_sound);
        soundSwitch.setOnCheckedChangeListener(this);

        vibrateSwitch = (SwitchButton) findViewById(R.id.switch_vibrate);
        vibrateSwitch.setOnCheckedChangeListener(this);

        soundTipsView = findViewById(R.id.ll_sound_tips);
    }

    @Override
    public void initData() {
        loadSettings();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (applying) {
            return;
        }

        // The switch id picks the handler, and all four handlers end in saveSetting with that id.
        switch (compoundButton.getId()) {
            case R.id.switch_order:
                handleOrderSwitch(isChecked);
                break;

            case R.id.switch_cash:
                handleCashSwitch(isChecked);
                break;

            case R.id.switch_sound:
                handleSoundSwitch(isChecked);
                break;

            case R.id.switch_vibrate:
                handleVibrateSwitch(isChecked);
                break;

            default:
                break;
        }
    }

    private void loadSettings() {
        NotifyRepository.getInstance().fetchReadSetting(new MessageSettingCallback(this));
    }

    /**
     * "data":{
     "sound":1,          //是否允许声音（1是，-1否）
     "vibrates":1,       //是否允许震动（1是，-1否）
     "setting":{
     "order":1,      //是否订阅订单（1是，-1否）
     "income":1      //是否订阅提现（1是，-1否）
     }
     }
     */
    void applySettings(JSONObject data) {

        // All four values must be present: each getInteger result is unboxed to int, and a missing
        // key throws.
        JSONObject setting = data.getJSONObject("setting");

        int soundValue = data.getInteger("sound");

        // Only 1 turns a switch on; -1 or any other value leaves it off.
        if (1 == soundValue) {
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }

        // Local copies go under "switchSound" and "switchVibrate", read back from the switches
        // just set.
        ConfigPrefs.putBoolean("switchSound", soundSwitch.isChecked());


        int vibrateValue = data.getInteger("vibrates");

        if (1 == vibrateValue) {
            vibrateSwitch.setChecked(true);
        } else {
            vibrateSwitch.setChecked(false);
        }

        ConfigPrefs.putBoolean("switchVibrate", vibrateSwitch.isChecked());

        int orderValue = setting.getInteger("order");

        if (1 == orderValue) {
            orderSwitch.setChecked(true);
        } else {
            orderSwitch.setChecked(false);
        }

        int incomeValue = setting.getInteger("income");

        if (1 == incomeValue) {
            cashSwitch.setChecked(true);
        } else {
            cashSwitch.setChecked(false);
        }

        // Only exactly -1 for both hides the row: order 0 with income -1 keeps it visible.
        if (-1 == orderValue && -1 == incomeValue) {
            soundTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the subscription object from both switches: order on and cash off gives keys order
     * "1" and income "-1", as strings rather than the numbers in the loaded data.
     */
    private String buildSettingsJson() {
        String order;
        if (orderSwitch.isChecked()) {
            order = "1";
        } else {
            order = "-1";
        }

        String income;
        if (cashSwitch.isChecked()) {
            income = "1";
        } else {
            income = "-1";
        }

        Map<String, Object> map = new HashMap<>();
        map.put("order", order);
        map.put("income", income);

        return new JSONObject(map).toJSONString();
    }

    /**
     * Reads all switch states first, then nulls the parts not tied to the changed switch. Each
     * request therefore carries one group: the subscription JSON for order or cash, or a single
     * sound or vibrate value.
     */
    private void saveSetting(int id) {
        String sound;
        if (soundSwitch.isChecked()) {
            sound = "1";
        } else {
            sound = "-1";
        }

        String vibrate;
        if (vibrateSwitch.isChecked()) {
            vibrate = "1";
        } else {
            vibrate = "-1";
        }

        String setting = buildSettingsJson();

        switch (id) {
            case R.id.switch_order:
                // The switch is disabled while the request runs, and the id passed to
                // MessageSettingSaveCallback names which switch it was.
                orderSwitch.setEnabled(false);
                sound = null;
                vibrate = null;
                break;

            case R.id.switch_cash:
                cashSwitch.setEnabled(false);
                sound = null;
                vibrate = null;
                break;

            case R.id.switch_sound:
                soundSwitch.setEnabled(false);
                setting = null;
                vibrate = null;
                break;

            case R.id.switch_vibrate:
                vibrateSwitch.setEnabled(false);
                setting = null;
                sound = null;
                break;

            default:
                break;
        }

        // Null arguments mark the parts left unchanged: turning sound on sends (null, "1", null).
        NotifyRepository.getInstance().updateSetting(setting, sound, vibrate, new MessageSettingSaveCallback(this, id));
    }

    private void handleOrderSwitch(boolean isChecked) {
        // isChecked is only logged; saveSetting reads the switch state itself.
        Logger.d(TAG, String.format("doSwitchOrder is %s", isChecked));
        saveSetting(R.id.switch_order);
    }

    private void handleCashSwitch(boolean isChecked) {
        Logger.d(TAG, String.format("doSwitchCash is %s", isChecked));
        saveSetting(R.id.switch_cash);
    }

    private void handleSoundSwitch(boolean isChecked) {
        Logger.d(TAG, String.format("doSwitchSound is %s", isChecked));
        saveSetting(R.id.switch_sound);
    }

    private void handleVibrateSwitch(boolean isChecked) {
        Logger.d(TAG, String.format("doSwitchVibrate is %s", isChecked));
        saveSetting(R.id.switch_vibrate);
    }
}
