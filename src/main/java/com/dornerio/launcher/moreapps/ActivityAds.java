/*
 * Lists promoted apps fetched as a JSON array and opens an app's store page when its row is
 * tapped. onCreate creates the apps list and hands it to the adapter, shows a progress dialog,
 * then queues the request with response and error handlers that each receive this activity. Row
 * taps read the same list by position, so its contents must stay in step with what the adapter
 * shows.
 */
package com.dornerio.launcher.moreapps;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ads.AdsAdapter;
import app.ads.AdsErrorHandler;
import app.ads.AdsItem;
import app.ads.AdsResponseHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.iphone.ios15.launcher.R;

import java.util.ArrayList;

public class ActivityAds extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public ProgressDialog progressDialog;
    public ListView listView;
    public AdsAdapter adapter;
    public JsonArrayRequest appsRequest;
    public String adsUrl = "https://raw.githubusercontent.com/sample-owner/sample-repo/master/ad_apps.json";
    public RequestQueue requestQueue;
    /**
     * Backing list shared with the adapter; onItemClick indexes it by the tapped row's position.
     */
    public ArrayList<AdsItem> apps;
    public static final int NO_FLAGS = 0;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ads);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading...");
        this.listView = (ListView) findViewById(R.id.lv);
        this.listView.setOnItemClickListener(this);
        this.apps = new ArrayList<>();
        this.adapter = new AdsAdapter(this, R.layout.item_ads, this.apps);
        this.listView.setAdapter(this.adapter);
        // The progress dialog is shown before the request is queued, so it is already visible when
        // either handler is called.
        this.progressDialog.show();
        this.appsRequest = new JsonArrayRequest(this.adsUrl, new AdsResponseHandler(this), new AdsErrorHandler(this));
        this.requestQueue = Volley.newRequestQueue(this);
        this.requestQueue.add(this.appsRequest);
    }

    /**
     * Only a click on the back view finishes the activity; clicks on any other view are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.backAction) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Rows whose item has no package name do nothing when tapped.
        if (this.apps.get(position).packageName != null) {
            // Builds a market: link from the package name, for example id=com.x.y for package
            // com.x.y.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.apps.get(position).packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
