/*
 * Shows two message categories with red dots that mirror the unread flags held by
 * NotifyRepository, and opens the message list or the settings screen. The dots are recomputed
 * from the repository on every resume, whenever a MultiValueModel arrives over EventBus, and right
 * after a click clears a flag. The repository is therefore the only source of the dots' state, and
 * the fragment keeps no copy of it.
 */
package account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.event.BaseEvent;
import app.event.MultiValueModel;
import app.notify.NotifyRepository;

import com.bellatra.o2o.R;
import com.bellatra.o2o.message.activity.MessageListActivity;
import com.bellatra.o2o.message.activity.MessageSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息: order and money message categories, each with a red dot for unread pushes, and the
 * message settings.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    /**
     * message_type values of MessageListActivity, the same as the push message types.
     */
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_INCOME = 2;

    /**
     * Set in onCreateView; updateRedDots writes to both, so it relies on the view having been
     * created.
     */
    private View orderRedDot;
    private View incomeRedDot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        orderRedDot = rootView.findViewById(R.id.img_order_redot);
        incomeRedDot = rootView.findViewById(R.id.img_cash_redot);
        rootView.findViewById(R.id.rl_order_message).setOnClickListener(this);
        rootView.findViewById(R.id.rl_cash_message).setOnClickListener(this);
        rootView.findViewById(R.id.txt_message_setting).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the fragment receives
        // MultiValueModel for its whole lifetime, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the pair with onCreate's register; without it EventBus would keep a
        // reference to the destroyed fragment and go on delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flags can change while another screen is on top, so the dots are recomputed on each
        // return.
        updateRedDots();
    }

    private void updateRedDots() {
        NotifyRepository repository = NotifyRepository.getInstance();
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        orderRedDot.setVisibility(repository.isOrderFlag() ? View.VISIBLE : View.GONE);
        incomeRedDot.setVisibility(repository.isIncomeFlag() ? View.VISIBLE : View.GONE);
    }

    /**
     * A push sets the flags before posting MultiValueModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // This one method receives every posted BaseEvent subclass, so events of other types are
        // ignored here.
        if (event instanceof MultiValueModel) {
            updateRedDots();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_order_message:
                // The flag is cleared before openMessageList, whose updateRedDots call then hides
                // this dot at once instead of waiting for onResume.
                NotifyRepository.getInstance().setOrderFlag(false);
                openMessageList(TYPE_ORDER);
                break;
            case R.id.rl_cash_message:
                NotifyRepository.getInstance().setIncomeFlag(false);
                openMessageList(TYPE_INCOME);
                break;
            case R.id.txt_message_setting:
                startActivity(new Intent(getActivity(), MessageSettingActivity.class));
                break;
        }
    }

    /**
     * Passes type as the message_type extra, so a tap on the order row sends 1 and a tap on the
     * income row sends 2.
     */
    private void openMessageList(int type) {
        updateRedDots();
        Intent intent = new Intent(getActivity(), MessageListActivity.class);
        intent.putExtra("message_type", type);
        startActivity(intent);
    }
}
