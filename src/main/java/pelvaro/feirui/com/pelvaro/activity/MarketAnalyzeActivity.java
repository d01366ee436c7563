/*
 * Edits four text fields of a MarketAnalyze: target users, profit mode, competitors and advantage
 * resource. The starting values come from the MARKET_ANALYZE extra. Tapping a row opens
 * OneLineEditActivity with a title, a hint and the row's current text, and records in
 * currentEditing which row is being edited, so that onActivityResult writes the returned content
 * back into the matching TextView. Save builds a new MarketAnalyze from the four trimmed texts and
 * returns it with RESULT_OK; back finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.MarketAnalyze;

public class MarketAnalyzeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key used both for the incoming object and for the one returned on save.
     */
    public static final String MARKET_ANALYZE = "market_analyze";
    /**
     * These values, 1 to 4, mark the row being edited in currentEditing; they are not request
     * codes, since every edit is started with request code 1.
     */
    public static final int TARGET_USERS = 0X01;
    public static final int PROFIT_MODE = 0X02;
    public static final int COMPETITORS = 0X03;
    public static final int ADVANTAGE_RESOURCE = 0X04;

    private TextView tvSave;
    private View vTargetUsers;
    private TextView tvTargetUsers;
    private View vProfitMode;
    private TextView tvProfitMode;
    private View vCompetitor;
    private TextView tvCompetitor;
    private View vAdvantageResource;
    private TextView tvAdvantageResource;

    private MarketAnalyze marketAnalyze;
    private View vBack;
    /**
     * Starts at 0, which matches no row, so a result arriving before any row was tapped changes
     * nothing.
     */
    private int currentEditing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_analyze);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vTargetUsers = findViewById(R.id.v_target_users);
        tvTargetUsers = findViewById(R.id.tv_target_users);
        vProfitMode = findViewById(R.id.v_profit_mode);
        tvProfitMode = findViewById(R.id.tv_profit_mode);
        vCompetitor = findViewById(R.id.v_competitor);
        tvCompetitor = findViewById(R.id.tv_competitor);
        vAdvantageResource = findViewById(R.id.v_advantage_resource);
        tvAdvantageResource = findViewById(R.id.tv_advantage_resource);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vTargetUsers.setOnClickListener(this);
        vProfitMode.setOnClickListener(this);
        vCompetitor.setOnClickListener(this);
        vAdvantageResource.setOnClickListener(this);
    }

    private void initData() {
        // With no extra the views keep their layout text and the field stays null until save.
        marketAnalyze = (MarketAnalyze) getIntent().getSerializableExtra(MARKET_ANALYZE);
        if (marketAnalyze != null) {
            tvTargetUsers.setText(marketAnalyze.getTargetUsers());
            tvProfitMode.setText(marketAnalyze.getProfitMode());
            tvCompetitor.setText(marketAnalyze.getCompetitor());
            tvAdvantageResource.setText(marketAnalyze.getAdvantageResource());
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent serves either as the result returned on save or as the launch intent of an
        // edit screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_save:
                // A new object is filled from the displayed texts, so the returned data is what
                // the screen shows, with edges trimmed: "  a b " becomes "a b".
                marketAnalyze = new MarketAnalyze();
                marketAnalyze.setTargetUsers(tvTargetUsers.getText().toString().trim());
                marketAnalyze.setProfitMode(tvProfitMode.getText().toString().trim());
                marketAnalyze.setCompetitor(tvCompetitor.getText().toString().trim());
                marketAnalyze.setAdvantageResource(tvAdvantageResource.getText().toString().trim());
                intent.putExtra(MARKET_ANALYZE, marketAnalyze);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.v_target_users:
                currentEditing = TARGET_USERS;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.target_users));
                intent.putExtra("hint", getResources().getString(R.string.input_the_target_users));
                // The current text is passed so the edit screen starts from it instead of from
                // blank.
                intent.putExtra("content", tvTargetUsers.getText().toString());

                startActivityForResult(intent, 1);
                break;
            case R.id.v_profit_mode:
                currentEditing = PROFIT_MODE;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.profit_mode));
                // Profit mode and competitor use their title string as the hint as well.
                intent.putExtra("hint", getResources().getString(R.string.profit_mode));
                intent.putExtra("content", tvProfitMode.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_competitor:
                currentEditing = COMPETITORS;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.competitor));
                intent.putExtra("hint", getResources().getString(R.string.competitor));
                intent.putExtra("content", tvCompetitor.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_advantage_resource:
                currentEditing = ADVANTAGE_RESOURCE;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.advantage_resource));
                intent.putExtra("hint", getResources().getString(R.string.project_advantage));
                intent.putExtra("content", tvAdvantageResource.getText().toString());
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; currentEditing alone picks the target row, and a
        // cancelled edit or missing data leaves the text unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (currentEditing) {
                case TARGET_USERS:
                    // Each branch reads the same content extra that the edit screen was started
                    // with.
                    tvTargetUsers.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case PROFIT_MODE:
                    tvProfitMode.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case COMPETITORS:
                    tvCompetitor.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case ADVANTAGE_RESOURCE:
                    tvAdvantageResource.setText(String.valueOf(data.getStringExtra("content")));
                    break;
            }
        }
    }
}
