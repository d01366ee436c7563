/*
 * Hosts four tabs, switched by a bottom navigation bar, in the R.id.main_frame container. Each tab
 * fragment is created the first time its item is selected and is afterwards only hidden or shown.
 * Each init method adds its fragment if the field is still null, hides every tab created so far
 * through hideFragments, shows its own tab, commits, and records it in currentFragment, which
 * back-press handling and chat refreshes read. While resumed, the activity listens for chat
 * messages. It also fetches a daily reward at start, reports a share when it returns from one, and
 * logs out of chat and server when finally destroyed.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.fragment.DiscoverFragment;
import pelvaro.feirui.com.pelvaro.fragment.HomepageFragment;
import pelvaro.feirui.com.pelvaro.fragment.MineFragment;
import pelvaro.feirui.com.pelvaro.fragment.ProjectFragment;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.ToastUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;

/**
 * Extends BaseActivity; the four tab fields stay null until their tab is first selected.
 */
public class MainActivity extends BaseActivity {

    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;
    private EaseConversationListFragment easeConversationListFragment;
    private ProjectFragment projectFragment;

    public BottomNavigationViewEx bottomNavigationView;
    /**
     * The tab shown last; null until the first selection, which onCreate triggers.
     */
    Fragment currentFragment;
    /**
     * Static, so the last back-press time is shared by every instance and survives recreation; it
     * starts at 0, so the first press always shows the toast.
     */
    private static long backPressedStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        if (savedInstanceState != null) {
            // On recreation the fragment manager brings back the old tabs, which the fields below
            // do not know and would never hide. They are removed so the tabs are made as on a
            // first start.
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DiscoverFragment || fragment instanceof ProjectFragment
                        || fragment instanceof EaseConversationListFragment || fragment instanceof MineFragment)
                    restored.remove(fragment);
            }
            // commitNow applies the removals at once, before the discover tab is added below, so
            // old and new tabs never overlap.
            restored.commitNow();
        }
        getPermission();
        initViews();
        // Must run before the next line, because setSelectedItemId calls the selection listener,
        // and that listener is what creates and shows the first tab.
        setListeners();
        bottomNavigationView.setSelectedItemId(R.id.discover_fragment);
        getDailyReward();
    }

    private void initViews() {
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        bottomNavigationView.enableAnimation(false);
        bottomNavigationView.enableShiftingMode(false);
        bottomNavigationView.enableItemShiftingMode(false);
    }

    private void setListeners() {
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.discover_fragment:
                    initDiscoverFragment();
                    break;
                case R.id.project_fragment:
                    initProjectFragment();
                    break;
                case R.id.message_fragment:
                    initMessageFragment();
                    break;
                case R.id.mine_fragment:
                    initMineFragment();
                    break;
            }
            // Returning true marks the item as selected in the bar; an unknown id changes no tab
            // but is still accepted.
            return true;
        });
    }

    private void initProjectFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // On first selection the fragment is added in the same transaction that shows it, so it
        // appears with no separate commit.
        if (projectFragment == null) {
            projectFragment = new ProjectFragment();
            fragmentTransaction.add(R.id.main_frame, projectFragment);
        }
        // This also hides the fragment just added; the show that follows is queued later in the
        // same transaction and wins.
        hideFragments(fragmentTransaction);
        fragmentTransaction.show(projectFragment);
        // commit runs asynchronously, while currentFragment changes at once, so checks against it
        // see the new tab before the transaction has run.
        fragmentTransaction.commit();
        currentFragment = projectFragment;
    }

    private void initDiscoverFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
            fragmentTransaction.add(R.id.main_frame, discoverFragment);
        }
        hideFragments(fragmentTransaction);
        fragmentTransaction.show(discoverFragment);
        fragmentTransaction.commit();
        currentFragment = discoverFragment;
    }

    private void initMessageFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (easeConversationListFragment == null) {
            easeConversationListFragment = new EaseConversationListFragment();
            // A tapped conversation opens ChatRoomActivity with the conversation id as the userId
            // extra; saveId stores the id given by the list under ConstantUtil.XIAOMISHUID in the
            // LOGIN_CONFIG preferences.
            easeConversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
                @Override
                public void onListItemClicked(EMConversation emConversation) {
                    startActivity(new Intent(MainActivity.this, ChatRoomActivity.class).putExtra("userId", emConversation.conversationId()));
                }
                @Override
                public void saveId(String id) {
                    new SharedPreferencesHelper(MainActivity.this, ConstantUtil.LOGIN_CONFIG)
                            .put(ConstantUtil.XIAOMISHUID, id);
                }
            });
            fragmentTransaction.add(R.id.main_frame, easeConversationListFragment);
        }
        hideFragments(fragmentTransaction);
        fragmentTransaction.show(easeConversationListFragment);
        fragmentTransaction.commit();
        currentFragment = easeConversationListFragment;
    }

    private void initMineFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (mineFragment == null) {
            mineFragment = new MineFragment();
            fragmentTransaction.add(R.id.main_frame, mineFragment);
        }

        hideFragments(fragmentTransaction);
        fragmentTransaction.show(mineFragment);
        fragmentTransaction.commit();
        currentFragment = mineFragment;
    }

    /**
     * Hides each tab already created; tabs still null are skipped.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (projectFragment != null)
            fragmentTransaction.hide(projectFragment);
        if (discoverFragment != null)
            fragmentTransaction.hide(discoverFragment);
        if (easeConversationListFragment != null)
            fragmentTransaction.hide(easeConversationListFragment);
        if (mineFragment != null)
            fragmentTransaction.hide(mineFragment);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * A HomepageFragment tab handles back itself; every other tab leads to a double-press exit.
     */
    @Override
    public void onBackPressed() {
        if (currentFragment instanceof HomepageFragment)
            ((HomepageFragment) currentFragment).backPressed();
        else
            confirmedExit();
    }

    private void confirmedExit() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at t and t + 1500 ms finish the activity; presses at t and t + 2500 ms
        // show the toast again and restart the 2000 ms window at the second press.
        if (currentTime - backPressedStartTime < 2000) {
            finish();
        } else {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            backPressedStartTime = currentTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the UMShareAPI instance so share screens launched from here get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Shows the message extra as a toast, then posts EVENT_BASE_INFO_CHANGED on the default
        // EventBus for any subscriber to reload base info.
        ToastUtil.showNonRedundantShortToast(this, intent.getStringExtra("message"));
        EventBus.getDefault().post(ConstantUtil.EVENT_BASE_INFO_CHANGED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates the activity at once, so it keeps both logins. The chat
        // logout runs on its own thread so onDestroy does not wait for it. The server logout
        // result is ignored.
        if (!isChangingConfigurations())
            logOut();
    }

    /**
     * Public flag read by onRestart; this class only ever clears it, in onRestart and onResume.
     */
    public boolean isSharing;
    /**
     * True only between onResume and onPause.
     */
    private boolean isResume;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSharing) {
            // Cleared before the check, so one share is reported at most once even if the activity
            // restarts again.
            isSharing = false;
            // Coming back from a share screen without resuming counts as a completed share
            new Handler().postDelayed(() -> {
                // Read after the 200 ms delay on the main thread's Handler, so it sees whether
                // onResume ran in that time.
                if (!isResume)
                    shareSucceed();
            }, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so chat events reach the activity only while it
        // is in the foreground.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        isSharing = false;
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        isResume = false;
    }

    /**
     * Received, command and recalled messages refresh the conversation list; read, delivered and
     * changed events are ignored.
     */
    EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> list) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            refreshUIWithMessage();
        }

        @Override
        public void onMessageChanged(EMMessage emMessage, Object o) {

        }
    };


    private void refreshUIWithMessage() {
        // The refresh is posted to the UI thread because it touches fragment views.
        runOnUiThread(() -> {
            // Only refreshes while the conversation tab is the current one; the null check covers
            // the case where that tab was never created, since both fields are then null and
            // equal.
            if (currentFragment == easeConversationListFragment && easeConversationListFragment != null)
                easeConversationListFragment.refresh();
        });
    }

    private void getDailyReward() {
        // The callback keeps this activity to show the reward dialog on its UI thread.
        OkHttpUtil.doGet(UrlUtil.DAILY_REWARD, new DailyRewardCallback(this));
    }

    @SuppressLint("CheckResult")
    private void getPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEachCombined emits one combined result: granted is only logged, denied with
        // rationale shows a toast, and denied without rationale does nothing; the subscription is
        // not kept, hence the CheckResult suppression.
        rxPermissions
                .requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (permission.granted)
                        Timber.tag(getClass().getSimpleName()).d("Granted");
                    else if (permission.shouldShowRequestPermissionRationale)
                        ToastUtil.showNonRedundantShortToast(MainActivity.this, getString(R.string.permission_denied));
                });
    }

    private void shareSucceed() {
        // The callback shows a share-success dialog when the server answers with code 200.
        OkHttpUtil.doGet(UrlUtil.SHARE_SUCCESSFUL, new ShareSuccessCallback(this));
    }

    private void logOut() {
        // The try only covers creating and starting the thread; exceptions thrown by logout itself
        // happen on that other thread and are not caught here.
        try {
            new Thread(() ->
                    EMClient.getInstance().logout(true)).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtil.doGet(UrlUtil.LOG_OUT, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {

            }
        });
    }
}
