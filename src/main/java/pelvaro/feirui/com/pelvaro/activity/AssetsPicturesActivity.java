/*
 * Edits the asset picture grid. It copies the static assetsList into a local list and appends an
 * empty LocalMedia as the trailing add cell. Adding goes through the album permission request
 * (code 201), then album selection (code 102). Each picked image is copied into the cache dir and
 * inserted before the add cell. Back or the back view writes every item except the add cell back
 * to the static list.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.R;
import pelvaro.feirui.com.pelvaro.adapter.AssetsPicturesAdapter;
import pelvaro.feirui.com.pelvaro.utils.UCropUtil;

/**
 * 资产图片：从相册添加（复制到缓存目录）、删除，返回时写回 NewStockRightsProjectActivity.assetsList
 */
public class AssetsPicturesActivity extends BaseActivity {

    // 最后一项是"添加"格子
    private List<LocalMedia> pictures = new ArrayList<>();
    /**
     * Kept as a field so the listener and onActivityResult can refresh the same grid.
     */
    private AssetsPicturesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_pictures);
        findViewById(R.id.v_back).setOnClickListener(v -> finishWithResult());

        // Starts from the caller's static list; edits stay local until finishWithResult writes
        // them back.
        pictures.addAll(NewStockRightsProjectActivity.assetsList);
        // Placeholder for the add cell; every later insert and the write-back rely on it staying
        // last.
        pictures.add(new LocalMedia());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new AssetsPicturesAdapter(this, pictures);
        adapter.setOnDeleteOrAddClickListener(new AssetsPicturesAdapter.OnDeleteOrAddClickListener() {
            @Override
            public void addClicked() {
                // The grant result comes back through onRequestPermissionsResult with code 201,
                // which then opens the album.
                UCropUtil.requestAlbumPermission(AssetsPicturesActivity.this);
            }

            @Override
            public void deleteClicked(int position) {
                pictures.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Timestamped name, so each copy gets its own cache file.
            File file = new File(getCacheDir(), "assets_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Stops when read returns 0 or -1; the null check covers a resolver that returns
                // no stream, leaving the file empty.
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // On a copy error nothing is added, but the partly written file remains in the
                // cache.
                return;
            }
            LocalMedia media = new LocalMedia();
            media.setCompressPath(file.getPath());
            // Inserts just before the add cell; for [a, b, add] of size 3 it inserts at index 2,
            // giving [a, b, new, add].
            pictures.add(pictures.size() - 1, media);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 201) {
            // grantResults can be empty when the request is interrupted, which is treated like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UCropUtil.openAlbum(this);
            } else {
                Toast.makeText(this, "您拒绝了该权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back also writes changes back, so leaving by either path keeps the edits.
        finishWithResult();
    }

    private void finishWithResult() {
        NewStockRightsProjectActivity.assetsList.clear();
        // Drops the trailing add cell: with size 4 it copies indices 0 to 2. The subList views the
        // local list, so clearing the static list first does not affect it.
        NewStockRightsProjectActivity.assetsList.addAll(pictures.subList(0, pictures.size() - 1));
        // Reports RESULT_OK even when nothing was changed.
        setResult(RESULT_OK);
        finish();
    }
}
