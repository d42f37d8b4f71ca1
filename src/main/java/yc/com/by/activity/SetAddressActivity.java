/*
 * Address list screen: a swipe-menu list shows entries from an in-memory list seeded with three
 * identical sample addresses. Swiping a row shows one delete item that removes the entry from that
 * list and refreshes the adapter; nothing is saved. The adapter's edit callback and the
 * new-address button both open EditAddressActivity with a "hasData" flag, the edit path also
 * passing the entry's fields. After opening the editor this screen finishes, so it is rebuilt from
 * the sample data the next time it is started.
 */
package yc.com.by.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.by.base.BaseActivity;
import com.by.bean.AddressInfo;
import com.by.utils.ByDensityUtils;
import com.by.widget.swipemenulistview.SwipeMenu;
import com.by.widget.swipemenulistview.SwipeMenuCreator;
import com.by.widget.swipemenulistview.SwipeMenuItem;
import com.by.widget.swipemenulistview.SwipeMenuListView;
import com.dalmenix.bywaterpurifier.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import yc.com.by.adapter.AddressAdapter;

@ContentView(R.layout.activity_setting_address)
public class SetAddressActivity extends BaseActivity {

    @ViewInject(R.id.addressSettingback)
    private LinearLayout backBtn;
    @ViewInject(R.id.newAddressBtn)
    private RelativeLayout newAddressBtn;
    @ViewInject(R.id.addressSwipeMenuLv)
    private SwipeMenuListView addressSwipeMenuLv;

    /**
     * Shares addressList with this activity, so a removal here must be followed by notifyList to
     * show on screen.
     */
    private AddressAdapter addressAdapter;

    private List<AddressInfo> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list must exist before the adapter is built, because the adapter receives this same
        // list instance.
        initAddressList();
        addressAdapter = new AddressAdapter(this , addressList);
        addressAdapter.setOnEditClickListener(new AddressAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position) {
                gotoEditAddress(position);
            }
        });
        addressSwipeMenuLv.setAdapter(addressAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // The creator adds exactly one item, so menu index 0 is always delete.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        x.app());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(ByDensityUtils.dp2px(x.app(), 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(20);
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        addressSwipeMenuLv.setMenuCreator(creator);
        addressSwipeMenuLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        addressList.remove(position);
                        addressAdapter.notifyList(addressList);
                        break;
                }
                return false;
            }
        });

    }

    private void initAddressList() {
        addressList = new ArrayList<>();
        addressList.add(new AddressInfo("张三", "13800000000", "示例省示例市示例区", "示例地址"));
        addressList.add(new AddressInfo("张三", "13800000000", "示例省示例市示例区", "示例地址"));
        addressList.add(new AddressInfo("张三", "13800000000", "示例省示例市示例区", "示例地址"));
    }

    @Event(R.id.addressSettingback)
    private void back2PersonInfo(View v) {
        finish();
    }

    /**
     * position comes from the adapter's edit callback. The four fields go into a Bundle stored
     * under the "data" extra, next to hasData=true, which the editor can use to tell this case
     * from a new address.
     */
    private void gotoEditAddress(int position) {
        Intent intent = new Intent(this, EditAddressActivity.class);
            intent.putExtra("hasData", true);
            Bundle bundle = new Bundle();
            bundle.putString("username", addressList.get(position).getUserName());
            bundle.putString("phone", addressList.get(position).getPhone());
            bundle.putString("location", addressList.get(position).getLocation());
            bundle.putString("address", addressList.get(position).getAddress());
            intent.putExtra("data", bundle);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * hasData=false with no "data" bundle opens the editor empty.
     */
    @Event(R.id.newAddressBtn)
    private void addNewAddress(View v) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("hasData", false);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Also applied to the back button, which simply calls finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

}
