/*
 * Hosts a ViewPager whose pages are OrderListFragment instances built once in onCreate, one per
 * tab title, and keeps all of them alive so a reload reaches each. Reloads come from three places:
 * a StoreChangedEvent or NoFieldModelC on the EventBus, and a page's own onRefreshRequested; the
 * reloaded flag keeps one row action from reloading twice. EventBus registration in onCreate is
 * paired with onDestroy, so events arrive for the fragment's whole life, even while it has no
 * view.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.ui.BaseFragment;

import app.event.BaseEvent;
import app.event.NoFieldModelC;
import app.event.StoreChangedEvent;
import app.order.action.OrderListFragment;

import com.bellatra.o2o.R;
import com.bellatra.o2o.order.activity.SearchOrderActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单: one OrderListFragment page per list type, with tab titles and a search entry.
 */
public class OrderFragment extends BaseFragment implements OrderListFragment.OrderListFragmentListener,
        View.OnClickListener {
    /**
     * Tab titles of the list types of OrderConstants; the index is the list type.
     */
    private static final String[] TAB_TITLES = {"待确认", "待处理", "货到付款", "退款", "已完成", "全部"};

    private final List<OrderListFragment> pages = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * selectTab may come before the pager exists; the index is applied once it does.
     */
    private int selectedTab;
    /**
     * Set by a page's row action, which reloads the pages itself; its NoFieldModelC follows at once.
     */
    private boolean reloaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (int listType = 0; listType < TAB_TITLES.length; listType++) {
            OrderListFragment page = OrderListFragment.newInstance(listType);
            // A row action on one page refreshes every page, since the order moves between lists.
            page.setListener(this);
            pages.add(page);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Another store was chosen, or an order changed (NoFieldModelC, from the order detail or a
     * page's row action): the lists reload, once per change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // && binds tighter than ||, so a StoreChangedEvent always reloads while a NoFieldModelC is
        // skipped once after a row action: onRefreshRequested reloads and sets reloaded, the
        // following NoFieldModelC finds it true and only clears it, and a later NoFieldModelC
        // reloads again.
        if (event instanceof StoreChangedEvent || event instanceof NoFieldModelC && !reloaded) {
            reloadPages();
        }
        // Every BaseEvent clears the flag, including kinds that trigger nothing.
        reloaded = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        rootView.findViewById(R.id.img_search_order).setOnClickListener(this);
        viewPager = (ViewPager) rootView.findViewById(R.id.order_viewpager);
        // A limit equal to the page count keeps every page's view alive, so reloadPages reaches
        // them all instead of skipping detached ones.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new OrderPagerAdapter(getChildFragmentManager()));
        // Applies a tab chosen through selectTab before the view existed, without animation.
        viewPager.setCurrentItem(selectedTab, false);
        return rootView;
    }

    public void selectTab(int index) {
        selectedTab = index;
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onRefreshRequested() {
        reloadPages();
        // Set after the reload, so the NoFieldModelC from the same row action is skipped in
        // onEventMainThread.
        reloaded = true;
    }

    private void reloadPages() {
        for (OrderListFragment page : pages) {
            // A page whose view is not yet created is skipped; it has nothing on screen to
            // refresh.
            if (page.getView() != null) {
                page.refresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_search_order) {
            startActivity(new Intent(getActivity(), SearchOrderActivity.class));
        }
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

        OrderPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreate, so the listener set there stays attached.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use the same position as pages, both built from TAB_TITLES.
            return TAB_TITLES[position];
        }
    }
}
