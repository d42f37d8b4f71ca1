/*
 * Turns the LAN device beans into WifiBean rows for the parent adapter, one row per device,
 * holding the did and the device type.
 */
package yc.com.by.adapter;

import android.content.Context;

import com.by.bean.LocalDeviceBean;
import com.by.bean.WifiBean;

import java.util.ArrayList;

/**
 * Lists the purifiers found on the LAN: the did as id and the device type as name.
 */
public class LocalDeviceAdapter extends IntranetDeviceAdapter {

	public LocalDeviceAdapter(Context mContext, ArrayList<LocalDeviceBean> devices) {
		// The parent starts on an empty list, and the loop then adds one row per device in the
		// order of devices.
		super(new ArrayList<WifiBean>(), mContext);
		for (LocalDeviceBean bean : devices) {
			list.add(new WifiBean(bean.getDid(), bean.getDeviceType()));
		}
	}
}
