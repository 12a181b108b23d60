/*
 * Page that shows its own position: newInstance stores the position in the arguments, and
 * onCreateView reads it back into the text view as 这是第N个fragment ("this is fragment N").
 */
package app.order.action;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatra.o2o.R;

public class ConfirmPageFragment extends Fragment {

    public static ConfirmPageFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        ConfirmPageFragment fragment = new ConfirmPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_confirm, container, false);

        TextView textView = (TextView) view.findViewById(R.id.text);
        // getArguments() is non-null only for instances built by newInstance, so creating this
        // fragment any other way would throw here.
        int position = getArguments().getInt("position");
        textView.setText("这是第" + position + "个fragment");

        return view;
    }
}
