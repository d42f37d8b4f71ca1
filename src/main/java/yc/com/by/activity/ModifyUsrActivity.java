/*
 * Shows the activity_modifyusrname layout and adds no behaviour beyond what BaseActivity gives.
 */
package yc.com.by.activity;

import android.os.Bundle;

import com.by.base.BaseActivity;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_modifyusrname)
public class ModifyUsrActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
