/*
 * request first checks every permission with isGranted and returns an observable that emits true
 * and completes when none is missing. Otherwise it finds or adds a fragment without a view under
 * TAG, stores a new PublishSubject in it and asks the system through that fragment. The fragment's
 * callback reduces the grant results to one boolean, emits it and completes. The fragment holds
 * one subject at a time, so a newer request replaces the pending one.
 */
package com.sina.licaishi_library.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions and answers, once, whether all of them are granted. A headless
 * fragment added to the activity receives the system's answer.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissions";
    /**
     * Sent with the request and checked in the callback, so results carrying any other request
     * code are ignored.
     */
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true when every permission is granted (at once when they already are), else false. */
    public Observable<Boolean> request(final String... permissions) {
        // &= keeps checking every entry; an empty permissions array leaves this true, so the
        // method returns true without asking.
        boolean all = true;
        for (String p : permissions) {
            all &= isGranted(p);
        }
        if (all) {
            return Observable.just(true);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            // commitNow attaches the fragment before requestPermissions runs below, because an
            // unattached fragment cannot request. The state-loss variant lets the commit run even
            // after the activity has saved its state.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        // A PublishSubject replays nothing, so the caller must subscribe before the dialog answers
        // to receive the result.
        PublishSubject<Boolean> subject = PublishSubject.create();
        fragment.subject = subject;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return subject;
    }

    /** Receives the answer of the permission dialog. */
    public static class PermissionsFragment extends Fragment {

        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || subject == null) {
                return;
            }
            // Starts false when the result array is empty, which Android delivers for an
            // interrupted request, so a cancelled dialog reports false.
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            // The field is cleared before emitting, so a repeated callback, or a new request made
            // inside onNext, cannot reuse the completed subject.
            PublishSubject<Boolean> s = subject;
            subject = null;
            s.onNext(all);
            s.onComplete();
        }
    }
}
