/*
 * Shows the name, ID number and validity text read from an ID card and lets the user correct the
 * name before confirming. The scanned result arrives through the fragment arguments and is
 * unpacked in onAttach, so it is ready when the layout is built. On confirm, a name that passes
 * IDCard.isChinaName is stored with the raw ID number in SuperBuilder's static fields. The
 * fragment then pops the back stack and asks the host activity to show the live step with "auth".
 * An invalid name only shows a toast and leaves everything unchanged.
 */
package com.garvetor.SuperReal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.garvetor.SuperReal.R;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.util.IDCard;
import com.garvetor.SuperReal.util.Utils;

public class ConfirmFragment extends BaseFragment {

    /**
     * Set in onAttach from the "result" argument; initLayout and confirm read it, so newInstance
     * must be used to create this fragment.
     */
    private IDResponse idResponse;
    private EditText etName;


    /**
     * The result goes into the arguments bundle rather than a field, so the system can restore it
     * if it recreates the fragment.
     */
    public static ConfirmFragment newInstance(IDResponse result) {
        ConfirmFragment fragment = new ConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        idResponse = (IDResponse) getArguments().getSerializable("result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_fragment_confirm, container, false);
        initLayout(view);
        return view;
    }

    private void initLayout(View view) {
        etName = (EditText) view.findViewById(R.id.et_name);
        // A name confirmed earlier in SuperBuilder takes priority over the scanned one; the
        // scanned name is only a first default.
        if (TextUtils.isEmpty(SuperBuilder.ID_NAME)) {
            etName.setText(idResponse.id_name);
        } else {
            etName.setText(SuperBuilder.ID_NAME);
        }

        TextView tvValid = (TextView) view.findViewById(R.id.tv_valid);
        TextView tvID = (TextView) view.findViewById(R.id.tv_id);
        // Only the displayed number is formatted; confirm stores the unformatted idResponse.id_no.
        tvID.setText(IDCard.formatIDCardNumber(idResponse.id_no));
        tvValid.setText(idResponse.start_card);
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                confirm();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    private void confirm() {

        // Trimmed so that leading or trailing spaces do not fail the name check.
        String name = etName.getText().toString().trim();

        if (IDCard.isChinaName(name)) {
            //隐藏软键盘
            Utils.hideInput(mHost, etName.getApplicationWindowToken());
            SuperBuilder.ID_NAME = etName.getText().toString().trim();
            SuperBuilder.ID_NO = idResponse.id_no;

            // Pops the top back-stack entry before the host moves on to the live step with the
            // "auth" argument.
            mHost.getFragmentManager().popBackStack();
            mHost.showLive("auth");
        } else {
            Toast.makeText(getActivity(), R.string.super_invalid_id_name_input, Toast.LENGTH_LONG).show();
        }
    }


}
