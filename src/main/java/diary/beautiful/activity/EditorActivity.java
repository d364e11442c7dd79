/*
 * Edits one diary as rich-text HTML. onCreate takes the diary from the intent, or builds an empty
 * one, gives it an id, and either loads its existing HTML from Storage or picks a storage location
 * and builds a new path from it, the user id and the diary id. Edits mark the content unsaved;
 * save writes the HTML to index.html, then asks for a title and tag and inserts or updates the
 * database row. back asks before discarding unsaved edits.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.chinalwb.are.AREditor;

import diary.beautiful.R;
import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;
import diary.beautiful.storage.Storage;
import diary.beautiful.utils.EntitySerializableHelper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class EditorActivity extends AppCompatActivity {
    @BindView(R.id.are_editor)
    AREditor arEditor;
    private Diary diary;
    private Storage mStorage;
    /* diary已经创建 */
    private AtomicBoolean isEdit;
    // 当前arEditor的内容已经成功保存
    private AtomicBoolean saved;
    private Repository repository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        ButterKnife.bind(this);
        repository = new Repository(this);
        // Starts true so an untouched diary can be left without a prompt.
        saved = new AtomicBoolean(true);
        isEdit = new AtomicBoolean(false);

        // 获取当前页面的diary，如果没有则表明是新建diary
        Intent in = this.getIntent();
        if (in != null) {
            diary = EntitySerializableHelper.deserializeDiary(in);
            // isEdit decides the id below: when true the diary keeps its id, otherwise it gets the
            // user's highest stored id plus one, e.g. 7 gives 8 and no stored diary gives 0 + 1 =
            // 1. The id must be set before the path is built, since the path includes it.
            isEdit.set(in.getBooleanExtra("isEdit", false));
        } else {
            diary = Diary.builder().build();
        }
        ((Runnable) () -> {
            // 设定diary的id，diary id 是当前用户已保存Diary最大id + 1，如果是已保存的，则沿用原来的id
            diary.setDiaryId(isEdit.get() ? diary.getDiaryId() : Optional.ofNullable(repository.getLastDiaryIdByUserId(diary.getUserId())).orElse(0) + 1);
        }).run();

        mStorage = new Storage(this);

        // 获取文本内容
        StringBuilder sb = new StringBuilder();
        // 如果不是新建的diary，则打开文件读取
        if (!diary.getPath().equals("")) {
            try {
                // The bytes are decoded with the platform default charset, matching the getBytes
                // call in save.
                sb.append(new String(mStorage.readHTML(diary).array()));
            } catch (IOException e) {
                Toast.makeText(this, "无法读取文件，可能是因为没有权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 如果是新建的diary则根据配置选择存储的位置
            String path = "";
            try {
                path = mStorage.chooseFileLocation().getPath();
            } catch (IOException e) {
                // 如果发生异常则默认存放在私有外部存储
                Toast.makeText(this, "存储异常", Toast.LENGTH_SHORT).show();
            } finally {
                // Runs even after an IOException, when path is still empty, so the diary always
                // ends up with a path.
                diary.setPath(mStorage.pathBuilder(path,
                    String.valueOf(diary.getUserId()),
                    String.valueOf(diary.getDiaryId())));
            }
        }
        // Loaded before the listener is attached, so filling the editor does not mark it unsaved;
        // if reading failed it starts empty.
        arEditor.fromHtml(sb.toString());
        arEditor.getARE().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saved.set(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        arEditor.setHideToolbar(false);
    }

    /**
     * diary保存在本地文件存储系统中,操作成功是添加路径记录并存入数据库
     * diary的保存：
     * 1. arEditor中的edit通过html来保存，并写入index.html文件
     * 2. 在弹窗中设置diary的标题，标签
     * 3. 在sqlite上保存diary
     */
    public void save(View v) {
        try {
            Log.d("Editor", diary.getPath());
            // 获取用户编辑并写入文件
            StringBuilder sb = new StringBuilder(arEditor.getHtml());
            // Overwrites the first six characters, relying on the HTML starting with <html>:
            // "<html><body>x" becomes "<html><head>…viewport…</head><body>x".
            sb.replace(0, "<html>".length(), "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /></head>");
            // The file is written before the dialog, so the content is kept even if the user
            // cancels the title dialog.
            mStorage.saveContent(ByteBuffer.wrap(sb.toString().getBytes()), diary, "index.html");
            // 用户设置标签、标题等信息，特地设置的弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View tagView = getLayoutInflater().inflate(R.layout.dialog_title, null);
            builder.setView(tagView);
            builder.setPositiveButton("确定", (dialog, id) -> {
                diary.setDiaryTitle(((EditText) tagView.findViewById(R.id.diary_diaryTitle)).getText().toString());
                diary.setDiaryTag(((EditText) tagView.findViewById(R.id.diary_diaryTag)).getText().toString());
                // 保存Diary到数据库中，已保存的diary只更新标题和标签
                if (!repository.isDiaryIdExistsInDiary(diary.getDiaryId())) {
                    // A new id inserts the whole diary; an existing one only has its title and tag
                    // updated, since the content already lives in the file.
                    repository.saveDiary(diary);
                } else {
                    repository.getDataStore().update(Diary.class).set(Diary.DIARY_TITLE, diary.getDiaryTitle())
                            .set(Diary.DIARY_TAG, diary.getDiaryTag()).where(Diary.DIARY_ID.eq(diary.getDiaryId())).get().value();
                }
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            });
            builder.setNegativeButton("取消", (dialog, id) -> dialog.cancel());
            builder.show();
            // Set as soon as the dialog is shown, whatever the user then picks in it.
            saved.set(true);
        } catch (IOException e) {
            Toast.makeText(this, "保存失败，可能没有权限", Toast.LENGTH_SHORT).show();
        }
    }

    public void back(View v) {
        if (!saved.get()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("日记未保存");
            builder.setMessage("是否现在保存？");
            builder.setPositiveButton("保存", (dialog, id) -> {
                dialog.cancel();
                // save does not finish the activity, so the user stays in the editor after
                // choosing to save.
                save(v);
            });
            builder.setNegativeButton("放弃", (dialog, id) -> {
                dialog.cancel();
                finish();
            });
            builder.setNeutralButton("取消", (dialog, id) -> dialog.cancel());
            builder.show();
        } else {
            finish();
        }
    }
}
