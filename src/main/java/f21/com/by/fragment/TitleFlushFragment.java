/*
 * Title bar for the flush screen. It sets fixed title and subtitle text on the injected views and
 * forwards back clicks to the host activity when it implements onBackClickListener.
 */
package f21.com.by.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.base.BaseFragment;
import com.dalmenix.bywaterpurifier.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_flush_title)
public class TitleFlushFragment extends BaseFragment {

    @ViewInject(R.id.backLl)
    private RelativeLayout backLl;

    @ViewInject(R.id.titleTv)
    private TextView titleTv;

    @ViewInject(R.id.realin)
    private RelativeLayout realin;

    @ViewInject(R.id.text_post)
    private TextView text_post;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv.setText("示例净水机");
        text_post.setText("滤芯冲洗");
        setBackClick();
    }

    private void setBackClick() {
        // The listener checks the activity at click time, not when it is attached.
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the activity does not implement the listener, the click does nothing.
                if (getActivity() instanceof onBackClickListener) {
                    ((onBackClickListener) getActivity()).onBackClick(v);
                }
            }
        });
    }

    public interface onBackClickListener {
        /**
         * Host activities implement this to handle the back action.
         */
        void onBackClick(View view);
    }
}
