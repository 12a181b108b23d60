/*
 * Grid of condition buttons that reports the chosen condition to the host activity. onAttach keeps
 * the activity as the listener when it implements OnConditionSelectedListener. The nine buttons
 * bound in bindClicks all go to onClick, which passes on the button's displayed text.
 */
package app.order.action;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bellatra.o2o.R;

import account.ui.BaseFragment;

public class SearchConditionFragment extends BaseFragment implements View.OnClickListener {
    private OnConditionSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_condition, container, false);
        bindClicks(view);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and every click is
        // then ignored.
        if (context instanceof OnConditionSelectedListener) {
            listener = (OnConditionSelectedListener) context;
        }
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_check).setOnClickListener(this);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_unpay).setOnClickListener(this);
        view.findViewById(R.id.btn_complete).setOnClickListener(this);
        view.findViewById(R.id.btn_type_store).setOnClickListener(this);
        view.findViewById(R.id.btn_type_door).setOnClickListener(this);
        view.findViewById(R.id.btn_type_discount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only Button views are handled. The condition is identified by its label text, so
        // changing a button's string changes what the host receives.
        if (v instanceof Button) {
            Button button = (Button) v;

            if (listener != null) {
                listener.onConditionSelected(button.getText().toString());
            }
        }
    }

    public interface OnConditionSelectedListener {
        void onConditionSelected(String cond);
    }
}
