// Replacement for the image picker library's request builder (obfuscated names kept):
// b_2.a(activity).a(max).a(camera).a(engine).b(requestCode) starts ImageSelectActivity for a
// result; the chosen paths come back under ImageSelectActivity.a.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;

import io.valuesfeng.picker.c.a_2;

public class b_2 {
    private final Activity activity;
    private int max = 1;

    private b_2(Activity activity) {
        this.activity = activity;
    }

    public static b_2 a(Activity activity) {
        return new b_2(activity);
    }

    /** The most images the user may choose. */
    public b_2 a(int max) {
        this.max = max;
        return this;
    }

    /** Whether a camera cell is offered; the replacement has none. */
    public b_2 a(boolean enableCamera) {
        return this;
    }

    public b_2 a(a_2 engine) {
        return this;
    }

    public void b(int requestCode) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_MAX, max);
        activity.startActivityForResult(intent, requestCode);
    }
}
