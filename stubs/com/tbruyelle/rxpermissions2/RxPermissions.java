// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks the system for permissions
// through a headless fragment and emits one combined Permission on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public RxPermissions(Fragment fragment) {
        this(fragment.requireActivity());
    }

    /** Emits granted when all are granted; else whether any denied one may still be asked. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // The combined Permission has no name, whereas the library's joins the requested
            // permission names.
            return Observable.just(new Permission(true, false));
        }
        return Observable.create(emitter -> {
            Request request = new Request();
            request.permissions = permissions;
            request.emitter = emitter;
            activity.getSupportFragmentManager().beginTransaction().add(request, null).commitNow();
        });
    }

    public static class Request extends Fragment {
        private String[] permissions;
        private ObservableEmitter<Permission> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (emitter == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = results.length > 0, rationale = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(names[i]);
                }
            }
            emitter.onNext(new Permission(granted, rationale));
            emitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
