/*
 * Feedback form page. It inflates the form, shows the device model and Android version taken from
 * CommonUtils.getDeviceInfo, and wires the back and submit buttons. Submission is handled by
 * FeedbackSubmitListener, which reads the two package-private text fields, and by
 * FeedbackCallback, which closes the page on success.
 */
package com.brarifen.mall.bbc.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarifen.mall.bbc.R;
import com.brarifen.mall.bbc.utils.CommonUtils;
import com.brarifen.mall.bbc.utils.view.TitleView;

import java.util.List;

/**
 * 意见反馈
 *
 */

public final class FeedbackFragment extends android.support.v4.app.Fragment {
    private TitleView titleView;
    private TextView phoneInfo;

    /**
     * Package-private so FeedbackSubmitListener can read the contact and content text directly.
     */
    EditText contactEdit;
    EditText contentEdit;
    private Button commitButton;



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.user_feedback, container, false);

        this.commitButton = (Button) rootView.findViewById(R.id.commit);

        this.contentEdit = (EditText) rootView.findViewById(R.id.content);
        this.contactEdit = (EditText) rootView.findViewById(R.id.contact);

        this.titleView = (TitleView) rootView.findViewById(R.id.rl_toptitle);
        this.phoneInfo = (TextView) rootView.findViewById(R.id.phoneinfo);

        // The left title action is the back button and receives a listener below.
        this.titleView.setTitleBar("意见反馈", "back", "", "");


        // Indexes 0, 3 and 4 of the device info list are joined into one line such as model, then
        // Android plus the version, then a further field.
        List<String> deviceInfo = CommonUtils.getDeviceInfo(getActivity());
        // A list shorter than five entries or a null entry throws here. The exception is only
        // logged, and the phone info text stays as laid out.
        try {
            this.phoneInfo.setText(deviceInfo.get(0).toString() + " " + "Android"
                    + deviceInfo.get(3).toString() + " " + deviceInfo.get(4).toString());

        } catch (Exception e) {
            e.printStackTrace();
        }


        //返回
        this.titleView.leftButton.setOnClickListener(new FeedbackBackListener(this));


        // Validation and the network request happen in FeedbackSubmitListener, not in this
        // fragment.
        this.commitButton.setOnClickListener(new FeedbackSubmitListener(this));


        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The page name must match onPageEnd in onPause so MobclickAgent can pair the start and
        // end of the visit.
        com.umeng.analytics.MobclickAgent.onPageStart("UserFeedbackFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("UserFeedbackFragment");
    }


}
