/*
 * Shows the proof and qualification files passed in as the "qualList" extra in a grid backed by
 * ProjectDetailFileGridViewAdapter. Tapping a cell opens PictureViewActivity with the whole list
 * and the tapped position, so the viewer can start at that file. The back button closes the
 * screen.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.ProjectDetailFileGridViewAdapter;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectDetailFileActivity extends BaseActivity {

    private TextView title_two_name;
    private Button btn_back;
    private GridView gridview;
    /**
     * The list is shared with the adapter and passed on as the "piclist" extra, so the grid
     * positions line up with the viewer's "selection" index.
     */
    private ArrayList<HashMap<String,String>> filelist;
    private ProjectDetailFileGridViewAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.project_detail_file);
        filelist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("qualList");
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        btn_back = (Button) findViewById(R.id.title_two_back);
        title_two_name.setText("证明/资质文件");
        btn_back.setOnClickListener(this);
        gridview = (GridView) findViewById(R.id.gridView1);
        adapter = new ProjectDetailFileGridViewAdapter(context, filelist);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The enter and exit calls wrap the launch so the item click is traced around the
                // activity start.
                NBSEventTraceEngine.onItemClickEnter(view,position,this);
                Intent intent = new Intent(context, PictureViewActivity.class);
                intent.putExtra("piclist", filelist);
                intent.putExtra("selection", position);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Opens the click trace, and onClickEventExit at the end of the method closes it.
        NBSEventTraceEngine.onClickEventEnter(view,this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
