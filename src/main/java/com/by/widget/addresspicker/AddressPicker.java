/*
 * Shows three side-by-side wheels for province, city and district, filled from a nested JSON array
 * read from assets at construction. Each wheel's adapter lists the names of one level. Moving the
 * province wheel rebuilds the city and district adapters, and moving the city wheel rebuilds the
 * district one, which also resets those wheels to their first item. The getters walk the same
 * nesting from the wheels' current positions to return the chosen names joined together or their
 * numeric codes.
 */
package com.by.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 省市区三级地址选择器，数据来自 assets/region.json
 */
public class AddressPicker extends LinearLayout {
    private static final String REGION_FILE = "region.json";

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    // 省列表：[{"code","name","cities":[{"code","name","districts":[{"code","name"}]}]}]
    private JSONArray provinces;

    public AddressPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The wheels get equal weight and are added in this order, so the province wheel is
        // leftmost.
        provinceWheel = addWheel(context);
        cityWheel = addWheel(context);
        districtWheel = addWheel(context);

        // The regions must be loaded before any adapter is set; a missing or malformed file throws
        // IllegalStateException out of the constructor.
        provinces = loadRegion(context);
        provinceWheel.setAdapter(new RegionAdapter(provinces));
        // Fills the city and district wheels for the first province, so all three wheels show data
        // before any scroll.
        updateCities();
        // 换省时刷新市和区，换市时刷新区
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });
    }

    /**
     * 选中的省市区名称，如 "安徽省巢湖市无为县"
     */
    public String getAddressData() {
        // The names are joined with no separator, and optString gives an empty string for a
        // missing name.
        return getProvince().optString("name") + getCity().optString("name") + getDistrict().optString("name");
    }

    public int getProvinceNo() {
        // optInt yields 0 when the code is missing or not numeric.
        return getProvince().optInt("code");
    }

    public int getCityNo() {
        return getCity().optInt("code");
    }

    public int getDistrictNo() {
        return getDistrict().optInt("code");
    }

    private WheelView addWheel(Context context) {
        WheelView wheel = new WheelView(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private JSONObject getProvince() {
        return provinces.optJSONObject(provinceWheel.getCurrentItem());
    }

    private JSONObject getCity() {
        // Every province object must hold a cities array, and every city a districts array, for
        // these lookups to reach an object.
        return getProvince().optJSONArray("cities").optJSONObject(cityWheel.getCurrentItem());
    }

    private JSONObject getDistrict() {
        return getCity().optJSONArray("districts").optJSONObject(districtWheel.getCurrentItem());
    }

    private void updateCities() {
        // A new adapter resets the city wheel to item 0, and the district list is then rebuilt for
        // that first city.
        cityWheel.setAdapter(new RegionAdapter(getProvince().optJSONArray("cities")));
        updateDistricts();
    }

    private void updateDistricts() {
        districtWheel.setAdapter(new RegionAdapter(getCity().optJSONArray("districts")));
    }

    /**
     * 读取 assets 中的地区数据
     */
    private static JSONArray loadRegion(Context context) {
        try {
            InputStream in = context.getAssets().open(REGION_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole file is buffered and decoded once as UTF-8, so a multi-byte character
            // split across two 4096-byte reads stays intact.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return new JSONArray(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + REGION_FILE, e);
        } catch (JSONException e) {
            throw new IllegalStateException("bad " + REGION_FILE, e);
        }
    }

    /**
     * 以各项的 name 作为滚轮文字
     */
    private static class RegionAdapter implements WheelAdapter {
        /**
         * The array for one level; its order is the wheel's item order.
         */
        private JSONArray items;

        RegionAdapter(JSONArray items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.length();
        }

        @Override
        public String getItem(int index) {
            return items.optJSONObject(index).optString("name");
        }

        @Override
        public int getMaximumLength() {
            int max = 0;
            for (int i = 0; i < items.length(); i++) {
                // Gives the longest name's length in characters, or 0 for an empty list.
                max = Math.max(max, getItem(i).length());
            }
            return max;
        }
    }
}
