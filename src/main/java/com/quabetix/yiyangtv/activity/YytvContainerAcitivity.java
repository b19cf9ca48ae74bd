/*
 * Hosts one fragment whose class name arrives in the "tag" extra. The fragment is built by
 * reflection and added to the container, and Back closes the whole activity.
 */
package com.quabetix.yiyangtv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;

public class YytvContainerAcitivity extends BaseActivity {
    private BaseFragment fragment;

    public static void start(Context context, String fragmentName) {
        Intent intent = new Intent(context, YytvContainerAcitivity.class);
        intent.putExtra("tag", fragmentName);
        context.startActivity(intent);
    }

    public void showFragment(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // A missing or empty tag shows a toast and leaves the container empty.
            showToast("开发中,敬请期待");
        } else {
            try {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction trasection = manager.beginTransaction();
                trasection.addToBackStack(null);
                // The fragment is created and added only once; a later call with any tag just
                // shows the existing one.
                if (null == fragment) {
                    // The tag must be the full name of a BaseFragment subclass with a public
                    // no-argument constructor. Any failure in this block is caught and printed,
                    // and the container stays empty.
                    fragment = (BaseFragment) Class.forName(tag).newInstance();
                    trasection.add(R.id.fragment_container, fragment, tag);
                }
                trasection.show(fragment);
                trasection.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onBackPressed () {
        // Closes the activity directly, so the back stack entry added in showFragment is never
        // popped by Back.
        finish();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The whole setup runs inside the try, so an error while inflating the layout or reading
        // the extra is printed instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.yy_acitivity_container);
            Intent intent = getIntent();
            String tag = intent.getStringExtra("tag");
            showFragment(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
