/*
 * Syncs one diary between a local repository and a server. A background thread collects the server
 * entry, the local entry and the local directory and zip paths into a map, then posts to the main
 * thread, which builds a four-digit status and shows a dialog with download, upload and cancel.
 * Upload zips the local directory, sends it over HTTP and writes the server entry from the local
 * one. Download fetches the zip, and a second thread waits for it and unpacks it. The single
 * instance keeps the paths of the latest sync in shared fields, so overlapping calls overwrite
 * each other's paths.
 */
package diary.beautiful.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import diary.beautiful.activity.ListActivity;
import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.HashMap;

/**
 * 采用单例模式
 * 对外暴露方法：
 * sync()   效果：同步云端与本地日记表项及对应文件
 */
public class SyncTool extends ListActivity {
    private static final String TAG = "SyncTool";

    /**
     * Volatile so the unlocked first check in getTool sees a fully built instance once another
     * thread has published it.
     */
    private static volatile SyncTool tool;


    //日记文件目录
    private String diaryDir = "";
    //日记压缩文件目录
    private String zipFilePath = "";


    /**
     * Private so instances come only from getTool.
     */
    private SyncTool() {
    }

    /**
     * Double-checked lazy creation: only the first caller that still finds the field null inside
     * the lock builds the instance, and later calls return it without locking.
     */
    public static SyncTool getTool() {

        if (tool == null) {
            synchronized (HttpTool.class) {
                if (tool == null) {
                    tool = new SyncTool();
                }
            }
        }
        return tool;

    }

    /**
     * Returns at once, since all work runs on a new thread and then on the main looper, so the
     * caller gets no result. The context must be able to show Toasts and dialogs, and userId and
     * diaryId must be non-null because the listeners call toString on them.
     */
    public void sync(Context context, Integer userId, Integer diaryId) {
        Repository repository = new Repository(context);
        // Filled only by the loader thread and read only by the posted Runnable, which is queued
        // as the loader's last step after every put.
        HashMap<String, Object> map = new HashMap<>();
        //执行初始化任务
        Thread initThread = new Thread() {
            @Override
            public void run() {
                // Keys "1" to "4" are read back and cast below; change both sides together. "1" is
                // left out when the server can't be reached.
                try {
                    // A null result still puts the key, which later means the server answered but
                    // has no such diary, unlike an absent key.
                    map.put("1", MysqlTool.getTool().getDiaryByID(userId, diaryId));
                } catch (UncheckedIOException e) {
                    e.printStackTrace();
                }
                map.put("2", repository.getDiaryByDiaryId(diaryId));
                String filePath = repository.getFilePathByDiaryId(diaryId);
                map.put("3", filePath + "/");//添加斜杠，否则在linux中有可能不识别为文件夹
                // The zip sits beside the directory: a stored path /x/d gives directory /x/d/ and
                // zip /x/d.zip.
                map.put("4", filePath + ".zip");
                //查询完成后回到主线程显示对话框，主线程不等网络
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        //查询期间页面已关闭，不再显示对话框
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }
                        Log.d(TAG, "sync: 初始化完成");
                        //数据读取完成，此时各个变量已经初始完成
                        Log.d(TAG, "sync: " + map.toString());

                        //代表运行云端数据版本比较的数据
                        DiaryModel serverDiaryModel = (DiaryModel) map.get("1");
                        //代表运行本地数据版本比较的数据
                        Diary localDiary = (Diary) map.get("2");
                        // Stored in fields, not locals, so the upload listener reads them when
                        // clicked, and a later sync on the same instance may change them first.
                        diaryDir = (String) map.get("3");
                        zipFilePath = (String) map.get("4");
                        if (localDiary == null) {
                            //无需处理同步事件
                            Log.d(TAG, "SyncTool: 初始化本地日记失败，日记表项不存在");
                            Toast.makeText(context, "从本地读取日记表项失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d(TAG, "SyncTool: 初始化本地日记" + localDiary.toString());
                        Log.d(TAG, "SyncTool: 初始化diaryDir=" + diaryDir);
                        Log.d(TAG, "SyncTool: 初始化zipFilePath" + zipFilePath);
                        Log.d(TAG, "onClick: 用户ID=" + userId + " 日记ID=" + diaryId);
                        boolean hasInRemoteRepository;
                        boolean hasInLocalRepository;//存在本地数据
                        boolean hasInLocalDir;
                        boolean hasInRemoteDir;//存在服务器数据
                        if (!map.containsKey("1")) {
                            //连不上服务器，不能当作云端没有此日记
                            Toast.makeText(context, "连接服务器失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A new server entry is built from defaults and stored only when the user
                        // uploads; the status treats the server as empty.
                        if (serverDiaryModel == null) {
                            hasInRemoteRepository = false;

                            //创建serverDiaryModel表项
                            serverDiaryModel = new DiaryModel.Builder(diaryId, userId).build();


                        } else {//查询到服务器数据表项
                            hasInRemoteRepository = true;
                        }
                        //本地表项此时必然存在
                        hasInLocalRepository = true;

                        //判断本地日记目录是否存在
                        File diary_dir_file = new File(diaryDir);
                        hasInLocalDir = diary_dir_file.exists();
                        // Paths shorter than four characters stop the sync before any status or
                        // dialog is built.
                        if (diaryDir.length() < 4) {
                            Log.d(TAG, "sync: 日记路径为空" + diaryDir);
                            Toast.makeText(context, "读取本地文件失败", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //服务端文件视为与服务端表项一致
                        hasInRemoteDir = hasInRemoteRepository;
                        // Digits in order are server entry, server files, local entry and local
                        // directory. Here the local entry is always 1 and server files copy the
                        // server entry, so a found server entry with a missing local directory
                        // gives 1110, and neither found gives 0010.
                        String diaryStatus = String.valueOf(hasInRemoteRepository ? 1 : 0) + (hasInRemoteDir ? 1 : 0) + (hasInLocalRepository ? 1 : 0) + (hasInLocalDir ? 1 : 0);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        // Null listeners only create the three buttons. Their real handlers are
                        // attached after show(), and each handler calls dismiss itself.
                        builder.setPositiveButton("下载", null);
                        builder.setNegativeButton("上传", null);
                        builder.setNeutralButton("取消", null);
                        final AlertDialog alertDialog = builder.create();//创建一个窗口
                        alertDialog.setTitle("同步方式选择");
                        final DiaryModel finalServerDiaryModel = serverDiaryModel;
                        String message = "";
                        switch (diaryStatus) {
                            case "1111":
                                Log.e(TAG, "sync: 判断同步时间之前打印两个日记表项" + localDiary + "  " + serverDiaryModel);
                                // Equal sync times take the else branch and report the cloud copy
                                // as newer.
                                if (localDiary.getSyncTime().after(serverDiaryModel.getSyncTime())) {//本地同步时间比较新
                                    message = "本地日记版本较新，请选择同步方式";
                                } else {
                                    message = "云端日记版本较新，请选择同步方式";
                                }
                                break;
                            case "0111":
                            case "0011":
                                message = "云端没有此日记，只有上传";
                                break;
                            case "1110":
                                message = "本地没有此日记，只能下载";
                                break;
                            // Reached by 0010, where neither the server entry nor the local
                            // directory exists.
                            default:
                                message = "日记可能丢失，请联系管理人员";
                                break;
                        }
                        alertDialog.setMessage(message);
                        // getButton returns the buttons only after the dialog has been shown, so
                        // this call must come before the three lookups.
                        alertDialog.show();
                        final Button downloadButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);//获取下载按钮对象
                        final Button uploadButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);//获取上传按钮对象
                        final Button exitButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);//获取取消按钮对象

                        switch (diaryStatus) {
                            // No break: 0011 falls into the 0111 case, and download ends up
                            // disabled either way.
                            case "0011":
                                //服务器没有对应表项，必须上传
                                downloadButton.setEnabled(false);
                            case "0111":
                                //服务器没有对应表项，只能上传
                                downloadButton.setEnabled(false);
                                break;
                            case "1110":
                                //本地没有日记文件，只能下载
                                uploadButton.setEnabled(false);
                                break;
                            case "1111":
                                //上传与下载均可
                                break;
                            // Matches the message default, so both actions are off and only cancel
                            // remains.
                            default:
                                //其他情况，禁止上传与下载
                                uploadButton.setEnabled(false);
                                downloadButton.setEnabled(false);
                                break;
                        }
                        alertDialog.show();
                        uploadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: 日记上传事件;日记文件路径=" + diaryDir + ";zip文件路径=" + zipFilePath);
                                // The zip is built first because upload sends the file at
                                // zipFilePath. Both paths are the field values at click time.
                                ZipTool.getTool().doZip(diaryDir, zipFilePath);//压缩文件到路径
                                HttpTool.getTool().upload(zipFilePath, userId.toString());
                                //选了上传才写服务器表项，云端没有时先添加
                                if (!hasInRemoteRepository) {
                                    MysqlTool.getTool().addDiary(finalServerDiaryModel);
                                    MysqlTool.getTool().updateDiary(finalServerDiaryModel);
                                }
                                // Runs whether or not the entry was just added, so the server
                                // entry ends up holding the local diary's fields, including its
                                // sync time.
                                updateServerByLocal(finalServerDiaryModel, localDiary);
                                alertDialog.dismiss();
                            }
                        });
                        downloadButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e(TAG, "onClick: 日记下载事件;日记文件路径=" + diaryDir + ";zip文件路径=" + zipFilePath);
                                HttpTool.getTool().download(userId.toString(), zipFilePath, diaryId.toString());
                                //HttpTool写完才把zip改成这个名字，在后台线程等它出现再解压，主线程不等；
                                //路径取点击时的值，等待时再次同步会改掉字段
                                final String zipPath = zipFilePath;
                                final String dirPath = diaryDir;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        int tryMax = 10;
                                        boolean flag;
                                        // Up to 10 checks, 1 s apart: once the downloaded zip exists it is
                                        // unpacked and the loop stops; this thread waits up to about 10 s.
                                        for (int i = 0; i < tryMax; i++) {
                                            Log.d(TAG, "onClick: 尝试解压次数" + i);
                                            File diaryZipFile = new File(zipPath);
                                            if (diaryZipFile.exists()) {
                                                // unZip runs once, on the first check that sees the
                                                // file, and the break ends further checks.
                                                ZipTool.getTool().unZip(zipPath, dirPath);//解压到选定地址
                                                break;
                                            }
                                            try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        //如果存在，则删除临时文件
                                        File diaryZipFile = new File(zipPath);
                                        // Deletes the zip if it exists at this point, whether or
                                        // not unZip ran, so only the unpacked directory is kept.
                                        if (diaryZipFile.exists()) {
                                            //删除本地临时文件
                                            flag = diaryZipFile.delete();
                                            if (flag) {
                                                Log.d(TAG, "onClick: 下载临时文件删除成功");
                                            }
                                        }
                                    }
                                }.start();
                                // Closes the dialog at once, while unpacking goes on in the thread
                                // started above.
                                alertDialog.dismiss();
                            }
                        });

                        exitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the dialog and reads or writes nothing.
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        //执行任务，完成后在主线程继续
        initThread.start();
    }

    //根据表项和文件是否存在，返回日记状态，用于之后的同步操作
    private String getDiaryStatus(DiaryModel serverDiaryModel, Diary localDiary, Integer userId, Integer diaryId, String diaryDir) {

        boolean hasInRemoteRepository;
        boolean hasInLocalRepository;//存在本地数据
        boolean hasInLocalDir;
        boolean hasInRemoteDir;//存在服务器数据

        // Unlike the flow in sync, a null local diary gives 0 in the third digit here. For
        // example, a server entry with no local entry and no directory gives 1100.
        if (localDiary == null) {
            hasInLocalRepository = false;

        } else {
            hasInLocalRepository = true;
        }
        if (serverDiaryModel == null) {
            hasInRemoteRepository = false;
        } else {//查询到服务器数据表项
            hasInRemoteRepository = true;
        }
        //判断本地日记目录是否存在
        File diary_dir_file = new File(diaryDir);
        hasInLocalDir = diary_dir_file.exists();
        //服务端文件视为与服务端表项一致
        hasInRemoteDir = hasInRemoteRepository;
        //返回4个二进制标识符
        //分别是,服务端数据表项,服务端数据文件,本地数据表项,本地数据文件
        //1为存在这个条件,0为不存在此条件
        return String.valueOf(hasInRemoteRepository ? 1 : 0) + (hasInRemoteDir ? 1 : 0) + (hasInLocalRepository ? 1 : 0) + (hasInLocalDir ? 1 : 0);
    }


    /**
     * Overwrites each copied field of the given model with the local diary's value, then sends it
     * with updateDiary. The passed object itself is changed, so the caller's reference holds the
     * new values.
     */
    private void updateServerByLocal(DiaryModel diaryModel, Diary diary) {
        //把diary中的数据复制到DiaryModel中，完成更新操作
        diaryModel.setUserId(diary.getUserId());
        diaryModel.setDiaryId(diary.getDiaryId());
        // The model keeps this flag as text, so the local value goes through toString.
        diaryModel.setHasPassword(diary.getHasPassword().toString());
        diaryModel.setDiaryLastEditTime(diary.getDiaryLastEditTime());
        diaryModel.setSyncTime(diary.getSyncTime());
        diaryModel.setDiaryCreateTime(diary.getDiaryCreateTime());
        diaryModel.setDiaryEmotion(diary.getDiaryEmotion());
        diaryModel.setDiaryTag(diary.getDiaryTag());
        diaryModel.setDiaryTitle(diary.getDiaryTitle());
        diaryModel.setDiaryPath(diary.getPath());
        diaryModel.setUserId(diary.getUserId());
        Log.d(TAG, "updateServerByLocal() called with: diary = [" + diary + "]");
        Log.d(TAG, "updateServerByLocal() called with: diaryModel = [" + diaryModel + "]");
        // Sends the whole updated model, so every field set above replaces the server's copy in
        // this one call.
        MysqlTool.getTool().updateDiary(diaryModel);

    }

}
