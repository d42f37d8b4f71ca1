/*
 * Shows the test_ui layout. The click handler that xUtils binds to the wheel time picker button
 * has an empty body, so pressing it does nothing.
 */
package f21.com.by.activity;

import android.os.Bundle;
import android.view.View;

import com.by.base.BaseActivity;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.test_ui)
public class UITestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.testWheelTimePicker)
    private void testWheelTimePicker(View v) {

    }
}
