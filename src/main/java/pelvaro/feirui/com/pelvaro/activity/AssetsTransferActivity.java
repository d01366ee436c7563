/*
 * Edits one asset-transfer record field by field and hands it back to the caller as an activity
 * result. onCreate binds the views, makes this activity the click listener for every row, then
 * fills the rows from an AssetsTransfer passed under ASSETS_TRANSFER. The region row opens
 * ChooseProvinceActivity, and the choice returns through onNewIntent. The asset-type row opens a
 * three-option bottom dialog. The other rows open edit screens whose "content" result
 * onActivityResult routes by currentEditing. setSaveState enables Save only when
 * TextViewNotEmptyUtil.allNotEmpty accepts the seven value views. Save builds a new AssetsTransfer
 * from their texts and finishes with RESULT_OK.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.entity.Project.AssetsTransfer;
import pelvaro.feirui.com.pelvaro.utils.DialogUtil;
import pelvaro.feirui.com.pelvaro.utils.TextViewNotEmptyUtil;

/**
 * description： 资产转让编辑界面
 */

public class AssetsTransferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same key is read in initData to receive the record and written in the Save branch to
     * return it, so caller and this screen must agree on it.
     */
    public static final String ASSETS_TRANSFER = "assets_transfer";  // Intent 传值用的key

    private View vBack;
    private TextView tvSave;

    // 所在地区
    private View vBelongedRegion;
    private TextView tvBelongedRegion;

    // 存量资产类别
    private View vAssetsType;
    private TextView tvAssetsType;

    //资产类别
    private View vAssetsClass;
    private TextView tvAssetsClass;

    // 权属人
    private View vAssetsMainBody;
    private TextView tvAssetsMainBody;

    // 资产出让形式
    private View vTransferRange;
    private TextView tvTransferRange;

    // 资产评估总价
    private View vAssetsFullyAssessment;
    private TextView tvAssetsFullyAssessment;

    // 转让底价
    private View vTransferPrice;
    private TextView tvTransferPrice;

    /**
     * This holds the record that was passed in. Save replaces it with a freshly built object, so
     * only the seven fields set from the text views reach the result.
     */
    private AssetsTransfer assetsTransfer;

    /**
     * These tags record which field an edit screen was opened for. Every launch uses request code
     * 1, so onActivityResult tells the results apart by currentEditing, not by requestCode.
     */
    private final int ASSETS_CLASS = 1;
    private final int ASSETS_MAIN_BODY = 2;
    private final int TRANSFER_RANGE = 3;
    private final int ASSETS_FULLY_ASSESSMENT = 4;
    private final int TRANSFER_PRICE = 5;
    /**
     * This holds the tag of the most recent edit launch. It starts at 0, which matches no case in
     * onActivityResult.
     */
    private int currentEditing;

    /**
     * The order matters: initViews must find the views before setListeners attaches to them and
     * before initData writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_transfer);
        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        vBack = findViewById(R.id.v_back);
        tvSave = findViewById(R.id.tv_save);
        vBelongedRegion = findViewById(R.id.v_belonged_region);
        vAssetsType = findViewById(R.id.v_assets_type);
        vAssetsClass = findViewById(R.id.v_assets_class);
        vAssetsMainBody = findViewById(R.id.v_assets_main_body);
        vTransferRange = findViewById(R.id.v_transfer_range);
        vAssetsFullyAssessment = findViewById(R.id.v_assets_fully_assessment);
        vTransferPrice = findViewById(R.id.v_transfer_price);
        tvBelongedRegion = findViewById(R.id.tv_belonged_region);
        tvAssetsType = findViewById(R.id.tv_assets_type);
        tvAssetsClass = findViewById(R.id.tv_assets_class);
        tvAssetsMainBody = findViewById(R.id.tv_assets_main_body);
        tvTransferRange = findViewById(R.id.tv_transfer_range);
        tvAssetsFullyAssessment = findViewById(R.id.tv_assets_fully_assessment);
        tvTransferPrice = findViewById(R.id.tv_transfer_price);
    }

    private void setListeners() {
        vBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        vBelongedRegion.setOnClickListener(this);
        vAssetsType.setOnClickListener(this);
        vAssetsClass.setOnClickListener(this);
        vAssetsMainBody.setOnClickListener(this);
        vTransferRange.setOnClickListener(this);
        vAssetsFullyAssessment.setOnClickListener(this);
        vTransferPrice.setOnClickListener(this);
    }

    private void initData() {
        // getSerializableExtra returns null when the caller passed no record. All rows then stay
        // blank for a new entry.
        assetsTransfer = (AssetsTransfer) getIntent().getSerializableExtra(ASSETS_TRANSFER);
        if (assetsTransfer != null) {
            tvBelongedRegion.setText(assetsTransfer.getExistingRegion());
            tvAssetsType.setText(String.valueOf(assetsTransfer.getAssetsType()));
            tvAssetsClass.setText(assetsTransfer.getAssetsClass());
            tvAssetsMainBody.setText(assetsTransfer.getAssetsMainBody());
            tvTransferRange.setText(assetsTransfer.getTransferRange());
            tvAssetsFullyAssessment.setText(assetsTransfer.getAssetsFullyAssessment());
            tvTransferPrice.setText(assetsTransfer.getTransferPrice());
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch. For Save it is the result. For the picker rows it is the
        // launch intent. The back and dialog branches ignore it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_save:
                assetsTransfer = new AssetsTransfer();
                assetsTransfer.setExistingRegion(tvBelongedRegion.getText().toString());
                assetsTransfer.setAssetsType(tvAssetsType.getText().toString());
                assetsTransfer.setAssetsClass(tvAssetsClass.getText().toString());
                assetsTransfer.setAssetsMainBody(tvAssetsMainBody.getText().toString());
                assetsTransfer.setTransferRange(tvTransferRange.getText().toString());
                assetsTransfer.setAssetsFullyAssessment(tvAssetsFullyAssessment.getText().toString());
                assetsTransfer.setTransferPrice(tvTransferPrice.getText().toString());
                intent.putExtra(ASSETS_TRANSFER, assetsTransfer);
                // The caller receives RESULT_OK with the new record under ASSETS_TRANSFER in its
                // own onActivityResult.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.v_back:
                finish();
                break;
            case R.id.v_belonged_region:
                // The region picker is started with startActivity, not for a result. The province
                // and city screens send the choice back by starting this activity with CLEAR_TOP
                // and SINGLE_TOP, which lands in onNewIntent.
                intent.setClass(this, ChooseProvinceActivity.class);
                intent.putExtra("choseRegion", tvBelongedRegion.getText().toString());
                // 2 is the fromWhere value that the province and city screens map back to
                // AssetsTransferActivity.
                intent.putExtra("fromWhere", 2);
                startActivity(intent);
                break;
            case R.id.v_assets_type:
                // Each option writes its label into tvAssetsType and then rechecks Save, because
                // this path never passes through onActivityResult.
                DialogUtil.createBottomTripleOptionsDialog(this,
                        getResources().getString(R.string.choose_assets_type),
                        getResources().getString(R.string.entity_assets),
                        getResources().getString(R.string.finance_assets),
                        getResources().getString(R.string.digital_assets),
                        new DialogUtil.OnTripleOptionsClickListener() {
                            @Override
                            public void firstOptionClicked() {
                                tvAssetsType.setText(getResources().getString(R.string.entity_assets));
                                setSaveState();
                            }

                            @Override
                            public void secondOptionClicked() {
                                tvAssetsType.setText(getResources().getString(R.string.finance_assets));
                                setSaveState();
                            }

                            @Override
                            public void thirdOptionClicked() {
                                tvAssetsType.setText(getResources().getString(R.string.digital_assets));
                                setSaveState();
                            }
                        }
                );
                break;
            case R.id.v_assets_class:
                // currentEditing is set before launching so the shared request code can be routed
                // when the result arrives.
                currentEditing = ASSETS_CLASS;
                intent.setClass(this, TwentyWordsEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.assets_class));
                intent.putExtra("hint", getResources().getString(R.string.input_assets_class));
                // The current text goes along as "content" so the edit screen opens with the
                // existing value.
                intent.putExtra("content", tvAssetsClass.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_assets_main_body:
                currentEditing = ASSETS_MAIN_BODY;
                intent.setClass(this, TwentyWordsEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.assets_main_body));
                intent.putExtra("hint", getResources().getString(R.string.input_assets_main_body));
                intent.putExtra("content", tvAssetsMainBody.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_transfer_range:
                currentEditing = TRANSFER_RANGE;
                intent.setClass(this, TwentyWordsEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.transfer_range));
                intent.putExtra("hint", getResources().getString(R.string.input_transfer_range));
                intent.putExtra("content", tvTransferRange.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_assets_fully_assessment:
                currentEditing = ASSETS_FULLY_ASSESSMENT;
                // The two amount fields use the one-line editor instead of
                // TwentyWordsEditActivity, and the title string doubles as the hint.
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.assets_fully_assessment));
                intent.putExtra("hint", getResources().getString(R.string.assets_fully_assessment));
                intent.putExtra("content", tvAssetsFullyAssessment.getText());
                startActivityForResult(intent, 1);
                break;
            case R.id.v_transfer_price:
                currentEditing = TRANSFER_PRICE;
                intent.setClass(this, OneLineEditActivity.class);
                intent.putExtra("title", getResources().getString(R.string.transfer_price));
                intent.putExtra("hint", getResources().getString(R.string.transfer_price));
                intent.putExtra("content", tvTransferPrice.getText());
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or an empty result leaves every text unchanged. setSaveState below
        // still runs in that case.
        if (resultCode == RESULT_OK && data != null) {
            switch (currentEditing) {
                case ASSETS_CLASS:
                    tvAssetsClass.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case ASSETS_MAIN_BODY:
                    tvAssetsMainBody.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case TRANSFER_RANGE:
                    tvTransferRange.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case ASSETS_FULLY_ASSESSMENT:
                    tvAssetsFullyAssessment.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                case TRANSFER_PRICE:
                    tvTransferPrice.setText(String.valueOf(data.getStringExtra("content")));
                    break;
                default:
                    break;
            }
        }
        // This runs after every returning edit screen, so Save follows the latest field contents.
        setSaveState();
    }

    // 判断"保存"应该是什么状态
    private void setSaveState() {
        // The list is rebuilt on each call, and its order has no effect on the result.
        List<TextView> list = new ArrayList<>();
        list.add(tvBelongedRegion);
        list.add(tvAssetsType);
        list.add(tvAssetsClass);
        list.add(tvAssetsMainBody);
        list.add(tvTransferRange);
        list.add(tvAssetsFullyAssessment);
        list.add(tvTransferPrice);
        // As an example, if only tvTransferPrice is still blank, allNotEmpty is false and Save
        // stays disabled.
        if (TextViewNotEmptyUtil.allNotEmpty(list)) {
            tvSave.setEnabled(true);
        } else {
            tvSave.setEnabled(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The region picker delivers its choice here under "region". The value is a bare region
        // name, or a province name and city name joined by a middle dot, such as A·B.
        tvBelongedRegion.setText(intent.getStringExtra("region"));
    }
}
