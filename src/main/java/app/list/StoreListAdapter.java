/*
 * Feeds an ExpandableListView from a list of groups, each group a List of Store objects. A group
 * row shows the city of its first store, and each child row shows two stores side by side, so a
 * group of n stores has n/2 children, rounded up. Group and child views inflate the same layout,
 * show or hide its title and store parts, and keep their views in a StoreHolder tag. Tapping a
 * store builds a Message carrying it and sends it through the Handler given to the constructor.
 */
package app.list;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.Logger;
import app.util.StringUtil;

import com.bellatra.o2o.R;
import com.bellatra.o2o.common.view.asyncimage.AsyncImageView;
import com.bellatra.o2o.store.model.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends BaseExpandableListAdapter {

    private final static String TAG = StoreListAdapter.class.getSimpleName();

    /**
     * Raw list whose elements are cast to List, and their elements to Store; a null element is a
     * group without stores.
     */
    private List stores;
    private Context context;
    private Handler handler;
    private LayoutInflater inflater;


    public StoreListAdapter(Context context, List stores, Handler handler) {
        this.context = context;
        this.stores = stores;
        this.handler = handler;
        this.inflater = LayoutInflater.from(this.context);

        // A null argument becomes an empty list, so getGroupCount returns 0 instead of failing.
        if (stores == null) {
            this.stores = new ArrayList();
        }

    }

    @Override
    public int getGroupCount() {
        return stores.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //For the two columns
        Logger.d(TAG, "getChildrenCount : " + groupPosition);
        List list = (List) stores.get(groupPosition);
        int childCount = 0;
        if (list == null) {
            childCount = 0;
        } else {
            int listSize = list.size();
            // Two stores fit in each child row: 4 stores give 2 rows, 5 give 3, and a null group
            // gives 0.
            if (listSize % 2 == 0) {
                childCount = listSize / 2;
            } else {
                childCount = listSize / 2 + 1;
            }
        }

        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Logger.d(TAG, "getGroup : " + groupPosition);
        return stores.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Logger.d(TAG, "getChild groupPosition[" + groupPosition + "] childPosition[" + childPosition + "]");
        List list = (List) stores.get(groupPosition);
        if (list == null) {
            return null;
        }
        // Here childPosition indexes the group's list directly and returns one Store, while
        // getChildView reads entries childPosition * 2 and childPosition * 2 + 1.
        return list.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable as list items; taps are handled by the listeners set on
        // each store layout.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getGroupView groupPosition[" + groupPosition + "] isExpanded[" + isExpanded + "]");
        StoreHolder holder = null;

        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout attributes are not applied.
            convertView = inflater.inflate(R.layout.item_store_list, null);
            holder = new StoreHolder();
            holder.groupTitle = (RelativeLayout) convertView.findViewById(R.id.group_title_relativelayout);
            holder.provinceView = (TextView) convertView.findViewById(R.id.province_textview);

            holder.store1Layout = (RelativeLayout) convertView.findViewById(R.id.store_1_relativelayout);
            holder.store2Layout = (RelativeLayout) convertView.findViewById(R.id.store_2_relativelayout);
            holder.storesLayout = (LinearLayout) convertView.findViewById(R.id.stores_linearlayout);
            holder.storesLayout.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (StoreHolder) convertView.getTag();
        }

        //This is a header
        holder.groupTitle.setVisibility(View.VISIBLE);
        holder.store1Layout.setVisibility(View.GONE);
        holder.store2Layout.setVisibility(View.GONE);

        List list = (List) stores.get(groupPosition);
        // A null or empty group leaves whatever text the reused view already had.
        if (list != null && list.size() != 0) {
            Store store = (Store) list.get(0);
            // An empty city clears the text the reused view already had.
            if (!StringUtil.isEmpty(store.getCity())) {
                holder.provinceView.setText(store.getCity());
            } else {
                holder.provinceView.setText("");
            }

        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Logger.d(TAG, "getChildView groupPosition[" + groupPosition + "] childPosition[" + childPosition + "]");
        StoreHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_store_list, null);
            holder = new StoreHolder();
            holder.groupTitle = (RelativeLayout) convertView.findViewById(R.id.group_title_relativelayout);
            holder.provinceView = (TextView) convertView.findViewById(R.id.province_textview);

            holder.store1Layout = (RelativeLayout) convertView.findViewById(R.id.store_1_relativelayout);
            holder.store2Layout = (RelativeLayout) convertView.findViewById(R.id.store_2_relativelayout);

            holder.photo1 = (AsyncImageView) convertView.findViewById(R.id.store_photo_1_imgview);
            holder.name1 = (TextView) convertView.findViewById(R.id.store_name_1_textview);

            holder.photo2 = (AsyncImageView) convertView.findViewById(R.id.store_photo_2_imgview);
            holder.name2 = (TextView) convertView.findViewById(R.id.store_name_2_textview);

            // The title is hidden only when the view is inflated; a reused child view keeps its
            // earlier visibility for the title and for store1Layout.
            holder.groupTitle.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (StoreHolder) convertView.getTag();
        }

        //This is a store
        List list = (List) stores.get(groupPosition);
        // Both early returns leave a reused view showing its previous content.
        if (list == null) {
            return convertView;
        }

        if (childPosition * 2 >= list.size()) {
            return convertView;
        }

        // For child 2 of a group with 5 stores this reads index 4. Index 5 is out of range, so the
        // second slot is hidden below.
        final Store store1 = (Store) list.get(childPosition * 2);

        // A banner URL is loaded with CENTER_CROP; without one, a local default image is shown
        // with CENTER_INSIDE.
        if (StringUtil.isNotEmpty(store1.getBanner_pic())) {
            Logger.d(TAG, "banner1 pic : " + store1.getBanner_pic());

            holder.photo1.setImageUrl(store1.getBanner_pic());
            holder.photo1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.photo1.setLocalImageRes(R.drawable.default_shopphoto_small);
            holder.photo1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        holder.name1.setText(store1.getShop_name());


        holder.store1Layout.setOnClickListener(new FirstStoreClickListener(this, store1));

        //Whether there is the second store
        if (childPosition * 2 + 1 >= list.size()) {
            // INVISIBLE rather than GONE keeps the slot's space in the layout.
            holder.store2Layout.setVisibility(View.INVISIBLE);
            return convertView;
        }

        holder.store2Layout.setVisibility(View.VISIBLE);

        final Store store2 = (Store) list.get(childPosition * 2 + 1);

        // Each bind sets a new listener holding this row's store, replacing the one from an
        // earlier use of the view.
        holder.store2Layout.setOnClickListener(new SecondStoreClickListener(this, store2));

        if (StringUtil.isNotEmpty(store2.getBanner_pic())) {
            Logger.d(TAG, "banner2 pic : " + store2.getBanner_pic());

            holder.photo2.setImageUrl(store2.getBanner_pic());
            holder.photo2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.photo2.setLocalImageRes(R.drawable.default_shopphoto_small);
            holder.photo2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        holder.name2.setText(store2.getShop_name());

        return convertView;
    }

    void forwardToFramework(Store store) {
        Logger.d(TAG, "forward2Framework store : " + store);

        // obtainMessage ties the message to this handler. The receiver finds the store under the
        // bundle key "selectedStore", and the message's what stays at its default.
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        // putSerializable requires Store to be Serializable.
        bundle.putSerializable("selectedStore", store);

        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void setStores(List stores) {
        // A null or empty list is ignored, so the previous groups stay shown; otherwise the
        // reference is replaced without copying.
        if (stores == null || stores.size() == 0) {
            return;
        }
        this.stores = stores;
        this.notifyDataSetChanged();
    }

    /**
     * Which fields are filled depends on the path that inflated the view. The group path sets the
     * title, storesLayout and both store layouts; the child path also sets photos and names, but
     * not storesLayout.
     */
    class StoreHolder {

        RelativeLayout groupTitle;
        TextView provinceView;

        LinearLayout storesLayout;

        RelativeLayout store1Layout;
        AsyncImageView photo1;
        TextView name1;

        RelativeLayout store2Layout;
        AsyncImageView photo2;
        TextView name2;
    }

}
